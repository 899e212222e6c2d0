package com.galvivo.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.MessageFragmentAdapter;
import com.galvivo.bean.CommentReplysBean;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.myinterface.SendCommentSuccessInterface;
import com.galvivo.myinterface.WriteCommentClickParamInterface;
import com.galvivo.request.MessageCenterAction;
import com.galvivo.view.DetailPageActivity;
import com.galvivo.view.MessageCenterActivity;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.mylistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageFragment extends Fragment implements AdapterView.OnItemClickListener, RequestInterface, XListView.IXListViewListener, View.OnClickListener, SendCommentSuccessInterface {
	List<CommentReplysBean> list = new ArrayList<>();
	private XListView xlv;
	private List<CommentReplysBean> listdata;
	private int pageNumber = 1;

	private LinearLayout bt_comment, bt_see;
	private RelativeLayout def_on_message;
	private WriteCommentClickParamInterface writeCommentClick;
	private LinearLayout ll;
	private PopupWindow pop;
	private MessageFragmentAdapter adapter;
	private int comment;
	private String CLEAR_MESSAGE = "clearMessage";

	public static MessageFragment newInstance() {
		MessageFragment messageFragment = new MessageFragment();
		return messageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		xlv = (XListView) view.findViewById(R.id.comment_xlv_fragment);
		def_on_message = (RelativeLayout) view.findViewById(R.id.def_on_message);
		ll = (LinearLayout) view.findViewById(R.id.ll);
		xlv.setOnItemClickListener(this);
		xlv.setXListViewListener(this);
		xlv.setPullLoadEnable(true);
		xlv.setPullRefreshEnable(true);
		((MessageCenterActivity) getActivity()).setCallBack(this);
		adapter = new MessageFragmentAdapter(getActivity());
		xlv.setAdapter(adapter);
		requestMessage(1);
		return view;
	}

	private void requestMessage(int code) {
		RequestParams params = new RequestParams();
		params.put("page", pageNumber);
		new MessageCenterAction().commentUserRequest(code, params, this);
	}

	public void requestMessage(int code, int page) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		pageNumber = page;
		list.clear();
		new MessageCenterAction().commentUserRequest(code, params, this);
	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		xlv.stopLoadMore();
		xlv.stopRefresh();
		xlv.setRefreshTime(Common.getStringDate(System.currentTimeMillis()));
		if (resultIstrue) {
			result = JSONObject.parseObject(result).getString("data");
			if (!StringUtils.isNullOrEmpty(result)) {
				listdata = JSONObject.parseArray(result, CommentReplysBean.class);
				list.addAll(listdata);
				if (list == null || list.size() == 0) {
					def_on_message.setVisibility(View.VISIBLE);
					xlv.setVisibility(View.GONE);

				} else {
					if (listdata.size() < 10) {
						xlv.setPullLoadEnable(false);

					} else {
						xlv.setPullLoadEnable(true);
					}
					def_on_message.setVisibility(View.GONE);
					xlv.setVisibility(View.VISIBLE);
					adapter.setData(list);
					adapter.notifyDataSetChanged();
					refreshRedMessage();
				}
			}
		}
	}

	private void refreshRedMessage() {
		// A reply that arrives after the screen has gone has no activity to tell.
		if (getActivity() == null) {
			return;
		}
		comment = UserInfo.getIntence(getActivity()).getSharecomment();
		if (comment != 0) {
			UserInfo.getIntence(getActivity()).setSharecomment(0);
			Intent intent = new Intent(CLEAR_MESSAGE);
			getActivity().sendBroadcast(intent);
		}
	}

	@Override
	public void myFailure(int code) {
		xlv.stopRefresh();
		xlv.stopLoadMore();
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
		pageNumber++;
		requestMessage(1);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		if (list.size() != 0) {
			showPopupWindow(list.get(position - 1), position - 1);
		}
	}

	private void showPopupWindow(final CommentReplysBean bean, final int position) {
		View view = View.inflate(getActivity(), R.layout.pop_view, null);
		bt_comment = (LinearLayout) view.findViewById(R.id.bt_comment);
		bt_see = (LinearLayout) view.findViewById(R.id.bt_see);
		RelativeLayout rl_screen = (RelativeLayout) view.findViewById(R.id.rl_screen);
		rl_screen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop.dismiss();
			}
		});
		bt_comment.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				pop.dismiss();
				if (list.get(position).utype == true && bean != null) {
					((MessageCenterActivity) getActivity()).setBean(bean);
					writeCommentClick.onWriteComentClick();
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.dont_comment_myself), Toast.LENGTH_SHORT).show();
				}
			}
		});

		bt_see.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (bean != null) {
					Intent intent = new Intent(getActivity(), DetailPageActivity.class);
					intent.putExtra("infoId", bean.sid);
					startActivity(intent);
					pop.dismiss();
					HashMap<String, String> map = new HashMap<>();
					map.put("projectname", bean.sid);
					map.put("projectfrom", "消息中心评论");
					MobclickAgent.onEvent(getActivity(), "projectClick", map);
				}
			}
		});
		pop = new PopupWindow(view, getScreenWidth(), getScreenHeight(), true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
		pop.showAtLocation(ll, Gravity.CENTER, 0, 0);
	}

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}

	@Override
	public void onClick(View v) {
	}

	public void setCallBack(WriteCommentClickParamInterface writeCommentClick) {
		this.writeCommentClick = writeCommentClick;

	}

	@Override
	public void onSendCommentSuccess() {
		onRefresh();
	}
}
