/*
 * Paged list of items for one type, given as the "type" intent extra. requestDate posts the type
 * and current page number. mySuccess either replaces the list (first page or refresh) or appends
 * to it (load more), and turns load-more off once a page comes back empty. A failed request hides
 * the list and title and shows a default page, which reloads page 1 when tapped. Tapping a row
 * opens the detail screen with the row's id and the type.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.HomeListAdapter;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.ListForTypeBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.HomePageAction;
import com.loopj.android.http.RequestParams;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.mylistview.XListView;

/**
 * 根据类别的到数据
 *
 */
public class ListForTypeActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, RequestInterface,
		View.OnClickListener {

	
	private XListView type_xlv_al;
	/**
	 * Page sent with each request; reset to 1 on refresh or retry and raised before each
	 * load-more.
	 */
	private int pageNumber = 1;
	private String type;
	/**
	 * Request codes that tell mySuccess whether to replace the list or append to it.
	 */
	private int LISTFORTYPE_CODE = 1;
	private int LOADMORE_CODE = 2;
	private HomeListAdapter adapter;
	/**
	 * Holds the list the adapter shows; load-more pages are added into it, so a first-page success
	 * must set it before any load-more.
	 */
	private ListForTypeBean dataBean;
	private Dialog dialog;
	private int LoadNumber = 1;
	private TextView title_tv_al;
	private RelativeLayout defaultpage_in_al, title_rl_al;
	/**
	 * Last first-visible row seen by the scroll listener; starting at 0 means row 0 is not
	 * recorded until the list scrolls away and back.
	 */
	private int lastPosition = 0;
	/**
	 * Comma-separated record of first-visible rows; scrolling from row 0 to 3 and then 5 gives
	 * "3,5,".
	 */
	private String eventShowData = "";

	@Override
	public void initView() {
		setContentView(R.layout.activity_listfortype);
		title_rl_al = (RelativeLayout) this.findViewById(R.id.title_rl_al);
		defaultpage_in_al = (RelativeLayout) this
				.findViewById(R.id.defaultpage_in_al);
		defaultpage_in_al.setOnClickListener(this);
		ImageView menu_iv_al = (ImageView) findViewById(R.id.menu_iv_al);
		menu_iv_al.setOnClickListener(this);
		title_tv_al = (TextView) findViewById(R.id.title_tv_al);
		type_xlv_al = (XListView) findViewById(R.id.type_xlv_al);
		// Pull actions stay off until the first page arrives, so load-more cannot run before
		// dataBean exists.
		type_xlv_al.setPullLoadEnable(false);
		type_xlv_al.setPullRefreshEnable(false);
		type_xlv_al.setXListViewListener(this);
		type_xlv_al.setOnItemClickListener(this);
		type_xlv_al.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView scrollView, int scrollState) {

			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				 // Only a change of first visible row is recorded, so repeated callbacks for the
				 // same row add nothing.
				 if (lastPosition != firstVisibleItem) {
		                lastPosition = firstVisibleItem;
		                // 记录每次滚动到的首个可见位置
		            	eventShowData = eventShowData+String.valueOf(firstVisibleItem)+",";
		            	System.out.println(eventShowData);
		            }
				
			}
		});
		type_xlv_al.setRefreshTime(Common.getStringDate(System
				.currentTimeMillis()));
         // Read before requestDate, which sends it as "type".
         type = getIntent().getStringExtra("type");
		// 请求数据
		requestDate(LISTFORTYPE_CODE);
	}
	
	

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's item at the tapped position is used as the id string passed to the detail
		// screen.
		String infoId = (String) parent.getAdapter().getItem(position);
		int index = (int) parent.getAdapter().getItemId(position);
		Intent intent = new Intent(this, DetailPageActivity.class);
		intent.putExtra("infoId", infoId);
		intent.putExtra("from", type);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 1, and its reply replaces the adapter.
		pageNumber = 1;
		requestDate(LISTFORTYPE_CODE);
	}

	@Override
	public void onLoadMore() {
		LoadNumber++;
		// The page is raised before the request, so after page 1 the next load asks for page 2.
		pageNumber++;
		requestDate(LOADMORE_CODE);
	}

	private void requestDate(int requestCode) {
		// Each request creates a new dialog, and the callbacks dismiss the most recent one.
		dialog = this.showProgress(this, getString(R.string.wait));
		dialog.show();
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("page", pageNumber);
		HomePageAction.getIntence().listForTypeRequest(requestCode, params,
				this);
	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		// Every reply, true or false, shows the title and list again and hides the default page.
		title_rl_al.setVisibility(View.VISIBLE);
		type_xlv_al.setVisibility(View.VISIBLE);
		defaultpage_in_al.setVisibility(View.GONE);
		dialog.dismiss();
		if (resultIstrue) {
			if (code == LISTFORTYPE_CODE) {
				// The reply's "data" field is parsed a second time into the bean.
				String dataString = JSONObject.parseObject(result).getString(
						"data");
				dataBean = JSONObject.parseObject(dataString,
						ListForTypeBean.class);
				dialog.dismiss();
				// A new adapter over the fresh list replaces the old one, and both pull actions
				// are enabled.
				adapter = new HomeListAdapter(this, dataBean.list);
				type_xlv_al.setAdapter(adapter);
				type_xlv_al.setPullLoadEnable(true);
				type_xlv_al.setPullRefreshEnable(true);
				stopXListView();
			} else if (code == LOADMORE_CODE) {
				dialog.dismiss();
				String dataString = JSONObject.parseObject(result).getString(
						"data");
				ListForTypeBean tempDdataBean = JSONObject.parseObject(
						dataString, ListForTypeBean.class);
				// An empty page means no more data: a toast is shown and load-more is turned off,
				// while pageNumber keeps its raised value.
				if (tempDdataBean.list.size() == 0) {
					showToast(getString(R.string.nodata));
					type_xlv_al.setPullLoadEnable(false);
				} else {
					// Appends into the list the adapter already holds, then redraws it.
					dataBean.list.addAll(tempDdataBean.list);
					adapter.notifyDataSetChanged();
				}
				stopXListView();
			}
		} else {
			// A false reply ends the refresh or load-more the list shows.
			stopXListView();
		}
	}

	@Override
	public void myFailure(int code) {
		// Dismisses the dialog if one exists, then replaces the list with the default page.
		if (dialog != null) {
			dialog.dismiss();
		}
		title_rl_al.setVisibility(View.GONE);
		type_xlv_al.setVisibility(View.GONE);
		defaultpage_in_al.setVisibility(View.VISIBLE);
		// Only a load-more failure stops the list's indicators; a first-page failure leaves just
		// the default page showing.
		if (code == LISTFORTYPE_CODE) {
		} else if (code == LOADMORE_CODE) {
			stopXListView();
		}
		// Prints a fixed failure message.
		StringUtils.myPrint(this, "请求服务器失败");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_iv_al:
			finish();
			break;
		case R.id.defaultpage_in_al:
			// The retry reloads the list from its first page, whichever request failed.
			pageNumber = 1;
			requestDate(LISTFORTYPE_CODE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Ends both the refresh and load-more indicators and stamps the refresh time with the current
	 * time.
	 */
	private void stopXListView() {
		type_xlv_al.stopRefresh();
		type_xlv_al.stopLoadMore();
		type_xlv_al.setRefreshTime(Common
				.Millisecond2String(System.currentTimeMillis()));
	}
}
