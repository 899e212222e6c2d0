/*
 * Shows the user's favorite items as a paged list, fetched with UserFavorAction requests. Each
 * onResume reloads page 1 under a progress dialog. The reply comes back through mySuccess or
 * myFailure, told apart by request code: FAVOR_CODE replaces the list and LOADMORE_CODE appends to
 * it. pageNumber is the shared paging cursor, reset to 1 by onResume and onRefresh and advanced by
 * onLoadMore before it requests. Three views swap visibility: the list, a retry page shown on
 * failure, and an empty page whose button leads to the main screen.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.adapter.HomeListAdapter;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.ListForTypeBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.UserFavorAction;
import com.loopj.android.http.RequestParams;
import com.jalrelix.hive.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.TitleView;
import com.widget.mylistview.XListView;
import com.widget.mytextfount.MyStyleTextView;

import java.util.HashMap;

public class LoveActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener,RequestInterface {
	/**
	 * Page the next request asks for; it starts at 1 and only onLoadMore moves it past 1.
	 */
	private int pageNumber = 1;
	private XListView type_xlv_fl;
	/**
	 * Holds the list the adapter displays; load-more pages are appended to its list, so it must
	 * come from a first-page reply before any load-more reply.
	 */
	private ListForTypeBean dataBean;
	private HomeListAdapter adapter;
	private Button button_btn_dpage;
	private Dialog dialog;
	/**
	 * Request code for a first-page load, whose reply replaces the whole list.
	 */
	private int FAVOR_CODE = 65;
	/**
	 * Request code for a further page, whose reply is appended.
	 */
	private int LOADMORE_CODE = 9;
	/**
	 * Retry page shown when a request fails; tapping it reloads page 1.
	 */
	private RelativeLayout defaultpage_in_fl;
	/**
	 * Empty-state page, shown only when the first page comes back with no items.
	 */
	private RelativeLayout defaultpage_nomessage_al;
	@Override
	public void initView() {
		setContentView(R.layout.activity_love);
		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setJustBack();
		defaultpage_in_fl = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.defaultpage_in_fl);
		defaultpage_in_fl.setOnClickListener(this);
		defaultpage_nomessage_al=(RelativeLayout) findViewById(com.jalrelix.hive.R.id.defaultpage_nomessage_al);
		button_btn_dpage=(Button) findViewById(com.jalrelix.hive.R.id.button_btn_dpage);
		button_btn_dpage.setOnClickListener(this);
		((ImageView)findViewById(com.jalrelix.hive.R.id.image_iv_dpage)).setImageResource(com.jalrelix.hive.R.drawable.like_default);
		MyStyleTextView text_tv_dpage=(MyStyleTextView) findViewById(com.jalrelix.hive.R.id.text_tv_dpage);
		text_tv_dpage.setText(getString(com.jalrelix.hive.R.string.like_default_text));
		type_xlv_fl = (XListView) findViewById(com.jalrelix.hive.R.id.type_xlv_fl);
		// Load-more stays off until a first page of at least 10 items arrives; pull-to-refresh
		// stays off.
		type_xlv_fl.setPullLoadEnable(false);
		type_xlv_fl.setPullRefreshEnable(false);
		type_xlv_fl.setXListViewListener(this);
		type_xlv_fl.setOnItemClickListener(this);
	}
	/**
	 * Sends the current pageNumber with the given code, so mySuccess knows whether to replace or
	 * append.
	 */
	private RequestParams requestData(int code) {
		RequestParams params = new RequestParams();
		params.put("page", pageNumber);
		new UserFavorAction().request(params, code, this);
		return params;
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("myFavorite");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("myFavorite");
		MobclickAgent.onResume(this);
			// Each time the screen comes back, the list restarts from page 1, so leaving and
			// returning drops any pages loaded beyond the first.
			pageNumber = 1;
			RequestParams params = new RequestParams();
			params.put("page", 1);
			new UserFavorAction().request(params, FAVOR_CODE, this);
			// The progress dialog is shown only here, but mySuccess and myFailure dismiss it on
			// every reply, including load-more replies.
			dialog = showProgress(this, getString(com.jalrelix.hive.R.string.wait));
			dialog.show();
	}
	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
			// Any reply first brings the list back and hides the retry page; the empty page is
			// shown only by the zero-item branch below.
			dialog.dismiss();
			type_xlv_fl.setVisibility(View.VISIBLE);
			defaultpage_in_fl.setVisibility(View.GONE);
			if (resultIstrue) {
				if (code ==FAVOR_CODE) {
					String dataString = JSONObject.parseObject(result).getString(
							"data");
					dataBean = JSONObject.parseObject(dataString,
							ListForTypeBean.class);
					// Zero items on page 1 shows the empty page in place of the list.
					if (dataBean.list.size() == 0) {
						type_xlv_fl.setVisibility(View.GONE);
						defaultpage_in_fl.setVisibility(View.GONE);
						defaultpage_nomessage_al.setVisibility(View.VISIBLE);
						
					} else {
						// 10 items is taken as a full page; a shorter page means no more data. For
						// example, with 23 favorites, pages 1 and 2 bring 10 each and keep
						// load-more on, and page 3 brings 3 and turns it off.
						if (dataBean.list.size() < 10) {
							type_xlv_fl.setPullLoadEnable(false);
						} else {
							type_xlv_fl.setPullLoadEnable(true);
						}
						adapter = new HomeListAdapter(this, dataBean.list);
						type_xlv_fl.setAdapter(adapter);
					}
					stopXListView();
				}else if(code==LOADMORE_CODE){
					// A load-more reply with zero items shows a toast and disables further paging.
					String dataString = JSONObject.parseObject(result).getString(
							"data");
					ListForTypeBean	tempDdataBean = JSONObject.parseObject(dataString,
								ListForTypeBean.class);
					if (tempDdataBean.list.size() == 0) {
						Toast.makeText(this,
								getString(com.jalrelix.hive.R.string.nodata), Toast.LENGTH_SHORT)
								.show();
						type_xlv_fl.setPullLoadEnable(false);
					} else {
						if (tempDdataBean.list.size() < 10) {
							type_xlv_fl.setPullLoadEnable(false);
						} else {
							type_xlv_fl.setPullLoadEnable(true);
						}
						// Appends in place to the list the existing adapter was built with, so
						// notifyDataSetChanged is enough and the scroll position is kept.
						dataBean.list.addAll(tempDdataBean.list);
							adapter.notifyDataSetChanged();
					}
					stopXListView();
				}
			} else {
				// A reply the server marks unsuccessful is passed to StringUtils.myPrint, and the
				// list is left unchanged.
				StringUtils.myPrint(this, result);
				dialog.dismiss();
			}
	}

	@Override
	public void myFailure(int code) {
			// On any failure the list is swapped for the retry page, but the failure toast is
			// shown only when the first page failed.
			dialog.dismiss();
			type_xlv_fl.setVisibility(View.GONE);
			defaultpage_in_fl.setVisibility(View.VISIBLE);
			if(code==FAVOR_CODE){
				Toast.makeText(this, getResources().getString(com.jalrelix.hive.R.string.request_failure_inter), Toast.LENGTH_LONG).show();
			}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's getItem returns the item's id as a String, which the detail page receives
		// as infoId.
		String infoId=(String) parent.getAdapter().getItem(position);
		Intent intent=new Intent(this,DetailPageActivity.class);
		intent.putExtra("infoId", infoId);
		intent.putExtra("eventpage", "like");
		startActivity(intent);
		HashMap<String,String> map=new HashMap<>();
		map.put("projectname", infoId);
		map.put("projectfrom", "心愿单");
		MobclickAgent.onEvent(this, "projectClick",map);
	}

	// 下拉刷新的处理和上拉加载的处理
	@Override
	public void onRefresh() {
		pageNumber=1;
		requestData(FAVOR_CODE);
	}

	@Override
	public void onLoadMore() {
		// Advances the cursor first, so the request asks for the page after the last one shown.
		pageNumber++;
		requestData(LOADMORE_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.jalrelix.hive.R.id.defaultpage_in_fl:
			// Retry reruns onResume, which resets to page 1, requests again and shows the progress
			// dialog.
			onResume();
			break;
		case com.jalrelix.hive.R.id.button_btn_dpage:
			// The empty-page button opens the main screen on its found tab and closes this screen.
			Intent intent=new Intent(this,MainTwoActivity.class);
			intent.putExtra("turnToPage", "FoundFragment");
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Ends both the refresh and load-more indicators whichever one started the request, and stamps
	 * the refresh time.
	 */
	private void stopXListView() {
		type_xlv_fl.stopRefresh();
		type_xlv_fl.stopLoadMore();
		type_xlv_fl.setRefreshTime(Common.Millisecond2String(System
				.currentTimeMillis()));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
