/*
 * Shows a paged list of applications in an XListView, loaded through ApplyListAction with this
 * fragment as the RequestInterface callback. requestData sends the current pageNumber with a
 * request code, and mySuccess uses that code either to rebuild the list from page 1 or to append a
 * further page. Pull-to-refresh resets to page 1 and pull-to-load-more advances the page. When the
 * public static paySuccess flag is true, onResume reloads from page 1, and the next successful
 * first-page load clears it.
 */
package com.galvivo.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.ApplyListAdapter;
import com.galvivo.base.BaseFragment;
import com.galvivo.bean.ApplyListBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.ApplyListAction;
import com.galvivo.request.StatisticsRequest;
import com.galvivo.view.MainActivity;
import com.loopj.android.http.RequestParams;
import com.utils.Common;
import com.widget.mylistview.XListView;

public class ApplyFragment extends BaseFragment implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener, RequestInterface {

	/**
	 * Set by newInstance; being static, it is shared by all instances and overwritten by each
	 * call.
	 */
	private static MainActivity myActivity;
	private XListView type_xlv_fa;
	private ApplyListAdapter adapter;
	private Dialog dialog;
	/**
	 * Request codes passed to requestData and echoed back to mySuccess to tell a first-page load
	 * from a load-more.
	 */
	private int APPLYLIST_CODE = 1;
	private int LOADMORE_CODE = 2;
	/**
	 * 1-based page number sent as the page parameter.
	 */
	private int pageNumber = 1;
	public static boolean paySuccess = false;
	private ApplyListBean dataBean;

	public static ApplyFragment newInstance(MainActivity activity) {
		ApplyFragment applyFragment = new ApplyFragment();
		myActivity = activity;
		return applyFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_apply, container, false);
		ImageView menu_iv_fa = (ImageView) view.findViewById(R.id.menu_iv_fa);
		menu_iv_fa.setOnClickListener(this);
		type_xlv_fa = (XListView) view.findViewById(R.id.type_xlv_fa);
		// Pulling stays off until the first page arrives, because load-more appends to dataBean
		// and the adapter, which only that first load creates.
		type_xlv_fa.setPullLoadEnable(false);
		type_xlv_fa.setPullRefreshEnable(false);
		type_xlv_fa.setXListViewListener(this);
		type_xlv_fa.setOnItemClickListener(this);
		requestData(APPLYLIST_CODE);
		// The dialog is dismissed in mySuccess, whatever the result.
		dialog = showProgress(getActivity(), getString(R.string.wait));
		dialog.show();
		return view;
	}

	private void requestData(int requestCode) {
		RequestParams params = new RequestParams();
		params.put("page", pageNumber);
		ApplyListAction.getIntence().request(requestCode, params, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (paySuccess == true) {
			pageNumber = 1;
			requestData(APPLYLIST_CODE);
			dialog = showProgress(getActivity(), getString(R.string.wait));
			dialog.show();
		}
		System.out.println("LoveFragment --- onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("LoveFragment --- onPause");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_iv_fa:
			MainActivity.mySwitchMenu();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onRefresh() {
		pageNumber = 1;
		requestData(APPLYLIST_CODE);
	}

	@Override
	public void onLoadMore() {
		// Example: after page 1 loads, one pull-up sends page 2 with LOADMORE_CODE, and the next
		// sends page 3.
		pageNumber++;
		requestData(LOADMORE_CODE);
	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		// Dismissed before the result is checked; when resultIstrue is false nothing else changes.
		dialog.dismiss();
		if (resultIstrue) {
			if (code == APPLYLIST_CODE) {
				// The response's data field is parsed into ApplyListBean, and a new adapter
				// replaces any previous one, so a refresh discards earlier pages.
				String dataString = JSONObject.parseObject(result).getString(
						"data");
				dataBean = JSONObject
						.parseObject(dataString, ApplyListBean.class);
				adapter = new ApplyListAdapter(getActivity(), getActivity(),
						dataBean.list);
				type_xlv_fa.setAdapter(adapter);
				type_xlv_fa.setPullLoadEnable(true);
				type_xlv_fa.setPullRefreshEnable(true);
				stopXListView();
				paySuccess = false;
			} else if (code == LOADMORE_CODE) {
				String dataString = JSONObject.parseObject(result).getString(
						"data");
				ApplyListBean loadMoreDataBean = JSONObject.parseObject(
						dataString, ApplyListBean.class);
				// An empty page ends paging: a toast is shown and pull-to-load is switched off
				// until the next first-page load turns it back on.
				if (loadMoreDataBean.list.size() == 0) {
					Toast.makeText(getActivity(),
							getString(R.string.nodata),
							Toast.LENGTH_SHORT).show();
					type_xlv_fa.setPullLoadEnable(false);
				} else {
					// New items go into the same list the adapter was built from, and
					// notifyDataSetChanged redraws it.
					dataBean.list.addAll(loadMoreDataBean.list);
					adapter.notifyDataSetChanged();
				}
				stopXListView();
			}
		}
	}

	@Override
	public void myFailure(int code) {

	}

	private void stopXListView() {
		// Both indicators are stopped whichever request finished, and the header's refresh time is
		// set to now.
		type_xlv_fa.stopRefresh();
		type_xlv_fa.stopLoadMore();
		type_xlv_fa.setRefreshTime(Common.Millisecond2String(System
				.currentTimeMillis()));
	}

	@Override
	public void onDestroy() {
		// The statistic and page view are recorded before super.onDestroy.
		StatisticsRequest.getIntence().paymentopen();
		myPV("申请界面", "返回");
		super.onDestroy();
	}

}
