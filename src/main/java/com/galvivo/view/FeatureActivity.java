/*
 * The header view holds the picture and intro and is added to an XListView before the adapter is
 * set. initView shows a progress dialog and requests page 1 using whichever request method the
 * intent type selects. mySuccess unwraps data into list, head and pages: page 1 replaces the rows
 * and fills the header, while later pages append. onLoadMore advances pageNum until it passes
 * pages, and onRefresh resets it to 1. On failure a default page replaces the list, and tapping it
 * repeats the current request. pageNum, pages, alllist and cateBean are shared by these callbacks.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.adapter.FeatureAdapter;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.CateBean;
import com.galvivo.bean.CategoryDetailBaseBean;
import com.galvivo.bean.CategroyDetailBean;
import com.galvivo.common.Contants;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.CateGroyAction;
import com.loopj.android.http.RequestParams;
import com.jalrelix.hive.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.TitleView;
import com.widget.mylistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paged list of items for either a category (type Contants.CATEGROYLIST, by cateId) or a feature
 * (any other type, by featureId). The first page also fills the header and title. The title's
 * right button shares the header's content.
 */
public class FeatureActivity extends BaseActivity implements View.OnClickListener,	RequestInterface,
		XListView.IXListViewListener, AdapterView.OnItemClickListener, TitleView.OnClickRightListener {

	private TitleView title;
	private XListView xlv_feature_af;
	private RelativeLayout defaultpage_in_fh;
	private FeatureAdapter adapter;
	private Dialog dialog;
	private TextView tv_headview;
	private ImageView iv_headview;
	
	private String cateId;
	private CateBean cateBean;
	/**
	 * This 1-based page number is read directly by both request methods, so it must be set before
	 * either of them is called.
	 */
	private int pageNum = 1;
	/**
	 * Total page count from the latest reply; it stays 0 until a reply carries it.
	 */
	private int pages;
	private String featureId;
	private int type;
	private String shareUrl;
	/**
	 * Rows shown so far, in adapter order; header rows are not included.
	 */
	private List<CategroyDetailBean> alllist = new ArrayList<CategroyDetailBean>();

	@Override
	public void initView() {
		setContentView(R.layout.activity_feature);
		Intent intent = getIntent();
		cateId = intent.getStringExtra("cateId");
		featureId = intent.getStringExtra("featureId");
		type = intent.getIntExtra("type", 0);
		
		defaultpage_in_fh = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.defaultpage_in_fh);
		defaultpage_in_fh.setOnClickListener(this);
		
		title = (TitleView) findViewById(com.jalrelix.hive.R.id.title);
		title.setOnClickRightListener(this);
		title.setJustBack();
		
		xlv_feature_af = (XListView) findViewById(com.jalrelix.hive.R.id.xlv_feature_af);
		View view = View.inflate(this, com.jalrelix.hive.R.layout.headview_feature, null);
		iv_headview = (ImageView) view.findViewById(com.jalrelix.hive.R.id.iv_headview);
		tv_headview = (TextView) view.findViewById(com.jalrelix.hive.R.id.tv_headview);
		
		xlv_feature_af.addHeaderView(view);
		xlv_feature_af.setOnItemClickListener(this);
		// Pull-refresh starts off and is turned on in both callbacks, so a refresh cannot begin
		// before the first load has answered; onRefresh turns it off again until its reply comes.
		xlv_feature_af.setPullLoadEnable(true);
		xlv_feature_af.setPullRefreshEnable(false);
		xlv_feature_af.setXListViewListener(this);
		adapter = new FeatureAdapter(this);
		xlv_feature_af.setAdapter(adapter);
		
		// The dialog is shown only for the first load, but both callbacks dismiss it on every
		// reply, including replies to paging and retries.
		if(type==Contants.CATEGROYLIST){
			dialog = showProgress(this,getString(com.jalrelix.hive.R.string.wait));
			dialog.show();
			requestDataFromSerivce(1);
		}else{
			dialog = showProgress(this,getString(com.jalrelix.hive.R.string.wait));
			dialog.show();
			requestFeatureFromSerivce(1);
		}
	}

	/**
	 * Page tracking for "list" is started here and ended in onPause, so each visible period is
	 * counted once.
	 */
	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("list");
        MobclickAgent.onResume(this);
    }

	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("list");
        MobclickAgent.onPause(this);
    }
	
	private void requestFeatureFromSerivce(int i) {
		RequestParams params = new RequestParams();
		params.put("id", featureId);
		params.put("page", pageNum);
		CateGroyAction action = new CateGroyAction();
		action.getFeatureLists(i, params, this);
	}
	
	private void requestDataFromSerivce(int i) {
		RequestParams params = new RequestParams();
		params.put("cateId", cateId);
		params.put("page", pageNum);
		CateGroyAction action = new CateGroyAction();
		action.getCateGroyLists(i, params, this);
	}

	@Override
	public void onClick(View widget) {
		switch (widget.getId()) {
		case com.jalrelix.hive.R.id.defaultpage_in_fh:
			// The retry reuses pageNum as it stands: if loading page 3 failed, pageNum is already
			// 3, so the tap asks for page 3 again.
			if(type==Contants.CATEGROYLIST){
				requestDataFromSerivce(1);
			}else{
				requestFeatureFromSerivce(1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void mySuccess(int type, String content, boolean successful) {
		dialog.dismiss();
		stopXListView();
		// Any reply, even one flagged unsuccessful, hides the default page and shows the list
		// again.
		defaultpage_in_fh.setVisibility(View.GONE);
		xlv_feature_af.setVisibility(View.VISIBLE);
		
		if (successful) {
			JSONObject jsonObject = JSONObject.parseObject(content);
			//解析bean
			CategoryDetailBaseBean base = JSONObject.parseObject(content, CategoryDetailBaseBean.class);
			
			String dataString = jsonObject.getString("data");
			if (!StringUtils.isNullOrEmpty(dataString)) {
				//list和head都在data中，所以需要进行二次解析
				JSONObject json = JSONObject.parseObject(dataString);
				// The payload is nested, as in {"data":{"list":[...],"head":{...},"pages":3}},
				// which is why data is parsed a second time.
				String datalist = json.getString("list");
				String dataCatebean = json.getString("head");
				// getIntValue yields 0 when "pages" is missing; the next onLoadMore then stops at
				// once because 0 < 2.
				pages = json.getIntValue("pages");
				
				base.list = JSONObject.parseArray(datalist, CategroyDetailBean.class);
				base.head = JSONObject.parseObject(dataCatebean, CateBean.class);
				
				// The header, title and shareUrl are taken only from page 1, so later pages cannot
				// overwrite them.
				if (base.head != null && pageNum == 1) {
					cateBean = base.head;
					title.setTitle(cateBean.name);
					BaseImageLoader.showImage(cateBean.pic, iv_headview);
					tv_headview.setText(cateBean.intro);
					shareUrl = cateBean.shareUrl;
				}

				if (base.list != null) {
					// Page 1 replaces alllist with the parsed list itself, while later pages
					// append to it. For example, with pages=3, page 1 replaces the rows and pages
					// 2 and 3 are added after them.
					if (pageNum == 1) {
						alllist = base.list;
					} else {
						alllist.addAll(base.list);
					}
					adapter.setData(alllist);
					adapter.notifyDataSetChanged();
				}
			}
		} else {//服务器返回异常
			Toast.makeText(this, getResources().getString(com.jalrelix.hive.R.string.server_exception), Toast.LENGTH_SHORT).show();
		}
		  xlv_feature_af.setPullRefreshEnable(true);
	}

	@Override
	public void myFailure(int type) {
		xlv_feature_af.setPullRefreshEnable(true);
		dialog.dismiss();
		stopXListView();
		// 请求失败，显示缺省页
		defaultpage_in_fh.setVisibility(View.VISIBLE);
		xlv_feature_af.setVisibility(View.GONE);
		Toast.makeText(this, getResources().getString(com.jalrelix.hive.R.string.request_failure), Toast.LENGTH_SHORT).show();
	}
	
	private void showShare() {
		Intent intent = new Intent(this, ShareActivity.class);
		// cateBean must already be set, which rightClick checks before calling this.
		intent.putExtra("shareTitle",cateBean.name);
		intent.putExtra("shareContent", cateBean.intro);
		intent.putExtra("sharePicUrl", cateBean.pic);
		intent.putExtra("shareUrl", shareUrl);
		
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		 xlv_feature_af.setPullRefreshEnable(false);
		 xlv_feature_af.setFootHintTextNormal();
		 // The page and the rows are reset before the request, so the reply goes through the
		 // pageNum == 1 replace branch.
		 pageNum = 1;
		 if (alllist != null) {
			 alllist.clear();
		 }
		 if(type==Contants.CATEGROYLIST){
			 requestDataFromSerivce(1);
		 }else{
			 requestFeatureFromSerivce(1);
		 }
	}

	private void stopXListView() {
		xlv_feature_af.stopRefresh();
		xlv_feature_af.stopLoadMore();
		// The refresh time shown by the list is set to the current time after every stop.
		xlv_feature_af.setRefreshTime(Common.getStringDate(System.currentTimeMillis()));
	}

	@Override
	public void onLoadMore() {
		// pageNum grows even when nothing is sent. With pages=2 and pageNum=2, it becomes 3; since
		// 2 < 3, the footer hint is shown and no request is made, and pageNum stays at 3.
		pageNum++;
		if (pages < pageNum) {
			stopXListView();
			xlv_feature_af.setFootHintText();
		} else {
			if (type==Contants.CATEGROYLIST) {
				requestDataFromSerivce(1);
			} else {
				requestFeatureFromSerivce(1);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Rows start at position 2, as the position-2 below shows. The alllist index comes from
		// the wrapped adapter's getItem, which is cast to Integer here.
		if(alllist.size() > 0&& position > 1) {
			Intent intent = new Intent(this,DetailPageActivity.class);
			intent.putExtra("infoId", alllist.get(((Integer)adapter.getAdapter().getItem(position)).intValue()).infoId);
			startActivity(intent);
			
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("projectname",alllist.get(((Integer)adapter.getAdapter().getItem(position)).intValue()).title);
			map.put("projectname", alllist.get(position-2).infoId);
			// The map is sent as the project click event, with "projectfrom" marking the source as
			// the category list.
			map.put("projectfrom", "分类");
			//统计“项目”点击量
			MobclickAgent.onEvent(this, "projectClick", map);
			
		}
	}
	 
	@Override
	public void rightClick() {
		// Nothing to share until a first page has brought the header.
		if (cateBean != null) {
			showShare();
		}
	}
}
