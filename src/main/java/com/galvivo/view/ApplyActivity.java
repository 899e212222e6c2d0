/*
 * Shows the user's applied list as a paged XListView. It loads page 1 at start and further pages
 * on pull-up, shows a retry page on failure, and shows an empty-state page with a button to the
 * main screen. requestData sends every fetch through ApplyListAction with the page number. The
 * response comes back to mySuccess or myFailure tagged with its request code, which decides
 * whether the list is replaced or extended. pageNumber is shared by all paths: refresh, new-intent
 * reload, payment reload on resume and retry set or reuse it before calling requestData, and
 * load-more raises it first.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.ApplyListAdapter;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.ApplyListBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.ApplyListAction;
import com.loopj.android.http.RequestParams;
import com.utils.Common;
import com.widget.TitleView;
import com.widget.mylistview.XListView;

/**
 * 类名:已申请页面
 */
public class ApplyActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener, RequestInterface {
	private XListView type_xlv_fa;// 已申请XListView
	/**
	 * Static, so it outlives this instance; when it is true at onResume the list reloads from page
	 * 1, and only a successful first-page response clears it.
	 */
	public static boolean paySuccess = false;// 支付成功的标重
	private RelativeLayout defaultpage_in_fa, defaultpage_nomessage;// 没有网络重试页面
	private Button button_btn_dpage;// 有首页按钮
	private ApplyListBean dataBean;
	private Dialog dialog;
	/**
	 * Request codes travel with each request and come back in the callbacks; code 1 replaces the
	 * list and code 2 appends to it.
	 */
	private int APPLYLIST_CODE = 1; // 首次加载数据
	private int LOADMORE_CODE = 2; // 加载更多
	private int pageNumber = 1;// 请求页数
	private ApplyListAdapter adapter;
	/**
	 * Set only by onRefresh and cleared by the next requestData, so it suppresses the progress
	 * dialog for exactly one request.
	 */
	private boolean onRefresh;

	@Override
	public void initView() {
		setContentView(R.layout.activity_apply);
		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setJustBack();
		defaultpage_in_fa = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.defaultpage_in_fa);
		defaultpage_in_fa.setOnClickListener(this);
		defaultpage_nomessage = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.defaultpage_nomessage);
		button_btn_dpage = (Button) findViewById(com.jalrelix.hive.R.id.button_btn_dpage);
		button_btn_dpage.setOnClickListener(this);
		type_xlv_fa = (XListView) findViewById(com.jalrelix.hive.R.id.type_xlv_fa);
		// Both pull gestures stay off until the first page arrives, and mySuccess turns them on
		// according to the page size.
		type_xlv_fa.setPullLoadEnable(false);
		type_xlv_fa.setPullRefreshEnable(false);
		type_xlv_fa.setXListViewListener(this);
		type_xlv_fa.setOnItemClickListener(this);
		requestData(APPLYLIST_CODE);
	}
   //重写OnNewIntent方法用于刷新
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	String NeedRefush = intent.getStringExtra("NeedRefush");
		needRefushList(NeedRefush);
	}
	/**
	 * Only the exact string "true" triggers a reload; a missing extra or any other value leaves
	 * the list as it is.
	 */
	private void needRefushList(String needRefush) {
		if ("true".equals(needRefush)) {
			pageNumber = 1;
			requestData(APPLYLIST_CODE);
		}
	}
	/**
	 * 请求网络
	 */
	private void requestData(int requestCode) {
		// Load-more and pull-to-refresh have their own list indicators, so the blocking dialog is
		// shown only for first loads, retries and reloads.
		if (LOADMORE_CODE != requestCode && !onRefresh) {
			dialog = showProgress(this, getString(com.jalrelix.hive.R.string.wait));
			dialog.show();
		}
		onRefresh = false;
		RequestParams params = new RequestParams();
		// The page sent is whatever the caller left in pageNumber: onLoadMore raises it before
		// calling, while reload paths reset it to 1.
		params.put("page", pageNumber);
		new ApplyListAction().request(requestCode, params, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (paySuccess) {
			pageNumber = 1;
			requestData(APPLYLIST_CODE);
		}
		System.out.println("LoveFragment --- onResume");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.jalrelix.hive.R.id.defaultpage_in_fa:
			requestData(APPLYLIST_CODE);
			break;
		case com.jalrelix.hive.R.id.button_btn_dpage:// 如果无申请过订单，有首页按钮，跳到发现页面
			Intent intent = new Intent(this, MainTwoActivity.class);
			intent.putExtra("turnToPage", "FoundFragment");
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Any response, even one with resultIstrue false, hides the retry page and shows the list
		// again.
		type_xlv_fa.setVisibility(View.VISIBLE);
		defaultpage_in_fa.setVisibility(View.GONE);
		if (resultIstrue) {
			if (code == APPLYLIST_CODE) {
				String dataString = JSONObject.parseObject(result).getString(
						"data");
				dataBean = JSONObject.parseObject(dataString,
						ApplyListBean.class);
				if (dataBean.list.size() == 0) {
					type_xlv_fa.setVisibility(View.GONE);
					defaultpage_in_fa.setVisibility(View.GONE);
					defaultpage_nomessage.setVisibility(View.VISIBLE);
				} else {
					// Fewer than 10 entries is taken as the final page: 7 items leave pull-up off,
					// while 10 turn it on so that onLoadMore can ask for page 2.
					if (dataBean.list.size() < 10) {
						// A new adapter is built on each first-page response, which discards rows
						// appended by earlier load-mores.
						adapter = new ApplyListAdapter(this, this, dataBean.list);
						type_xlv_fa.setAdapter(adapter);
						type_xlv_fa.setPullLoadEnable(false);
						type_xlv_fa.setPullRefreshEnable(true);
						stopXListView();
					} else { // 有足10条数据，可以上拉加载更多
						adapter = new ApplyListAdapter(this, this, dataBean.list);
						type_xlv_fa.setAdapter(adapter);
						type_xlv_fa.setPullLoadEnable(true);
						type_xlv_fa.setPullRefreshEnable(true);
						stopXListView();
					}
				}
				// Cleared only here, so a payment reload that fails or returns an error keeps the
				// flag and runs again on the next resume.
				paySuccess = false;
			} else if (code == LOADMORE_CODE) {
				String dataString = JSONObject.parseObject(result).getString(
						"data");
				ApplyListBean loadMoreDataBean = JSONObject.parseObject(
						dataString, ApplyListBean.class);
				// An empty page ends paging by turning pull-up off; pageNumber keeps the empty
				// page's number until a refresh or reload resets it to 1.
				if (loadMoreDataBean.list.size() == 0) {// 数据加载完毕
					Toast.makeText(this, getString(com.jalrelix.hive.R.string.nodata),
							Toast.LENGTH_SHORT).show();
					type_xlv_fa.setPullLoadEnable(false);
				} else {
					// New rows are appended to the list that was handed to the adapter, and then
					// the adapter is told to redraw.
					dataBean.list.addAll(loadMoreDataBean.list);
					adapter.notifyDataSetChanged();
				}
				stopXListView();
			}
		}
	}

	@Override
	public void myFailure(int code) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Only a failure while on page 1 swaps the list for the retry page; the check runs before
		// the decrement below, so a failed load-more keeps the rows already shown.
		if (pageNumber == 1) {
			type_xlv_fa.setVisibility(View.GONE);
			defaultpage_in_fa.setVisibility(View.VISIBLE);
		}
		// A failed load-more goes back to the page on screen, so the next one asks for it again.
		if (code == LOADMORE_CODE) {
			pageNumber--;
		}
		stopXListView();
	}

	/**
	 * Ends both list indicators, whichever gesture started the request, and stamps the refresh
	 * header with the current time formatted by Common.
	 */
	private void stopXListView() {
		type_xlv_fa.stopRefresh();
		type_xlv_fa.stopLoadMore();
		type_xlv_fa.setRefreshTime(Common.Millisecond2String(System
				.currentTimeMillis()));
	}

	// ListView条目点击事件
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}


	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts from page 1 and sets onRefresh so that requestData skips the
		// dialog.
		pageNumber = 1;
		onRefresh = true;
		requestData(APPLYLIST_CODE);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request is sent, and myFailure lowers it again if that
		// request fails.
		pageNumber++;
		requestData(LOADMORE_CODE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
