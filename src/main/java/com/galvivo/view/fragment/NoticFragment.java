/*
 * Shows paged notices from the message center in a pull-to-refresh list, and switches to an
 * empty-state layout when no items have been loaded. Each request goes through MessageCenterAction
 * with a "page" parameter. The reply comes back to mySuccess or myFailure, which stop the list
 * spinners; on success the new page is appended to the list that backs the adapter. The first
 * fetch waits until the fragment is shown with needLoad set, refresh restarts at page 1, and
 * load-more moves to the next page.
 */
package com.galvivo.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.NoticFragmentAdapter;
import com.galvivo.bean.CommentReplysBean;
import com.galvivo.bean.MessageBaseBean;
import com.galvivo.bean.NoticBean;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.MessageCenterAction;
import com.loopj.android.http.RequestParams;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.mylistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class NoticFragment extends Fragment implements AdapterView.OnItemClickListener, RequestInterface,
		XListView.IXListViewListener {

	private XListView xlv;
	private NoticFragmentAdapter adapter;
	private RelativeLayout def_on_message;
	/**
	 * Set in onCreateView and cleared by onVisible, so the first page is fetched when the tab is
	 * first shown; setNeedLoad lets a caller ask for another fetch.
	 */
	private boolean needLoad;
	protected boolean isVisible;

	private int notic;

	List<CommentReplysBean> list = new ArrayList<CommentReplysBean>();
	/**
	 * Page sent with the next request. It starts at 1 and is moved by onRefresh, onLoadMore,
	 * myFailure and requestMessage(int, int).
	 */
	private int pageNumber = 1;

	private String CLEAR_MESSAGE = "clearMessage";

	public static NoticFragment newInstance() {
		NoticFragment mNoticFragment = new NoticFragment();
		return mNoticFragment;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notic, container, false);
		
		System.out.println("====0000==========onCreateView============");
		xlv = (XListView) view.findViewById(R.id.notic_xlv_fragment);
		def_on_message = (RelativeLayout) view.findViewById(R.id.def_on_message);

		xlv.setOnItemClickListener(this);
		xlv.setXListViewListener(this);
		xlv.setPullLoadEnable(true);
		xlv.setPullRefreshEnable(true);
		adapter = new NoticFragmentAdapter(getActivity());
		xlv.setAdapter(adapter);
		needLoad = true;
		return view;
	};
	public void setNeedLoad(boolean needLoad){
		this.needLoad = needLoad;
	}


	/**
	 * Sends the current pageNumber without clearing the list, so the reply is appended after the
	 * items already shown.
	 */
	private void requestMessage(int code) {
		RequestParams params = new RequestParams();
		params.put("page", pageNumber);
		MessageCenterAction mAddAction = new MessageCenterAction();
		mAddAction.applyMessageRequest(code, params, this);
	}
	/**
	 * Jumps to the given page and empties the list first, so the reply replaces the shown items
	 * instead of following them.
	 */
	public void requestMessage(int code,int page) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		pageNumber = page;
		list.clear();
		MessageCenterAction mAddAction = new MessageCenterAction();
		mAddAction.applyMessageRequest(code, params, this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {

		if (xlv != null) {
			xlv.stopLoadMore();
			xlv.stopRefresh();
			xlv.setRefreshTime(Common.getStringDate(System.currentTimeMillis()));
		}

		if (resultIstrue) {

			System.out.println(result);

			JSONObject jsonObject = JSONObject.parseObject(result);
			MessageBaseBean messageBaseBean = JSONObject.parseObject(result, MessageBaseBean.class);

			String data = jsonObject.getString("data");
			if (!StringUtils.isNullOrEmpty(data)) {
				messageBaseBean.data = JSONObject.parseObject(data, NoticBean.class);

				list.addAll(messageBaseBean.data.list);
				// The list holds earlier pages too. After a load-more that returns nothing, the
				// earlier items stay on screen; the empty-state layout appears only when every
				// loaded page was empty.
				if (list != null && list.size() != 0) {
					// A page of fewer than 10 items is taken as the last one, so pulling up to
					// load more is turned off; a full page of 10 keeps it on.
					if (messageBaseBean.data.list.size() < 10) {
						xlv.setPullLoadEnable(false);
					} else {
						xlv.setPullLoadEnable(true);
					}
					xlv.setVisibility(View.VISIBLE);
					def_on_message.setVisibility(View.GONE);
					adapter.setData(list);
					adapter.notifyDataSetChanged();
					refreshRedMessage();
				} else {
					def_on_message.setVisibility(View.VISIBLE);
					xlv.setVisibility(View.GONE);
				}

			}

		}
	}

	private void refreshRedMessage() {
		// A reply that arrives after the screen has gone has no activity to tell.
		if (getActivity() == null) {
			return;
		}

		// A non-zero stored notice count is reset to 0 before the clearMessage broadcast, so the
		// broadcast goes out only while a count is pending.
		notic = UserInfo.getIntence(getActivity()).getSharenotic();
		if (notic != 0) {
			UserInfo.getIntence(getActivity()).setSharenotic(0);
			Intent intent = new Intent(CLEAR_MESSAGE);
			getActivity().sendBroadcast(intent);
		}

	}

	@Override
	public void myFailure(int code) {
		if (xlv != null) {
			xlv.stopRefresh();
			xlv.stopLoadMore();
		}
		// A failed load-more asks for the same page again next time.
		if (pageNumber > 1) {
			pageNumber--;
		}
	}

	@Override
	public void onRefresh() {

		pageNumber = 1;
		list.clear();
		requestMessage(1);

	}

	@Override
	public void onLoadMore() {
		// Moves to the next page before the request is sent; myFailure steps it back if the
		// request fails.
		pageNumber++;
		requestMessage(1);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}
	private void onInvisible() {

	}
	private void onVisible() {
		if (needLoad) {
			// Page 1 afresh: the activity may have loaded it already (opened from a notification).
			requestMessage(1, 1);
			needLoad = false;
		}
	}
	
	
	
	
}
