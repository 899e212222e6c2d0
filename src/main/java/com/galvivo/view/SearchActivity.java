/*
 * Runs a keyword search screen that first asks the server for suggested tags, shows them as
 * buttons, and pages search results into a pull-to-load list. Every request goes through
 * SearchRequest with this activity as the callback, and mySuccess or myFailure tells the two
 * replies apart by request code. Paging state lives in pageNumber and lastNumber: refresh, the
 * search button, the keyboard action and tag taps all reset to page 1, while load-more advances
 * it. The visible panel is one of three: tags, result list, or the empty-result page.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.adapter.HomeListAdapter;
import com.galvivo.base.BaseActivity;
import com.galvivo.bean.ListForTypeBean;
import com.galvivo.bean.MarkBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.SearchRequest;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.FlowLayout;
import com.widget.mylistview.XListView;

import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener,RequestInterface ,XListView.IXListViewListener,AdapterView.OnItemClickListener{
/**
 * Holds the first page's result; later pages are appended to its list so the adapter built on that
 * list sees them.
 */
private ListForTypeBean dataBean;
private View segmentation_v_as;
private RelativeLayout def_rl_as;
private  String searchForm;
private XListView list_lv_as;
private FlowLayout mark_fl_as;
private LinearLayout mark_ll_as;
private LinearLayout search_ll_as;
private HomeListAdapter adapter;
private EditText text_et_as;
private Dialog dialog;
/**
 * pageNumber is the page requested next. lastNumber records the page a load-more asked for, so a
 * failed load-more can step back to one below it.
 */
private int pageNumber=1;
private int lastNumber=0;
/**
 * Request codes passed to SearchRequest and returned in the callbacks to tell a search reply from
 * a tag reply.
 */
private final int SEARCH_CODE = 1;
private final int MARK_CODE = 8;
@Override
public void initView() {
	setContentView(R.layout.activity_search);	
	text_et_as=(EditText) findViewById(R.id.text_et_as);
	text_et_as.setOnEditorActionListener(new Search());
	final ImageView clear_iv_as=(ImageView) findViewById(R.id.clear_iv_as);
	clear_iv_as.setOnClickListener(this);
	ImageView backarrow_iv_as=(ImageView)findViewById(R.id.backarrow_iv_as);
	backarrow_iv_as.setOnClickListener(this);
	ImageButton search_btn_as=(ImageButton) findViewById(R.id.search_btn_as);
	search_btn_as.setOnClickListener(this);
	search_ll_as=(LinearLayout)findViewById(R.id.search_ll_as);
    segmentation_v_as=findViewById(R.id.segmentation_v_as);
	mark_fl_as=(FlowLayout) findViewById(R.id.mark_fl_as);
	mark_ll_as=(LinearLayout) findViewById(R.id.mark_ll_as);
	list_lv_as=(XListView)findViewById(R.id.list_lv_as);
	def_rl_as=(RelativeLayout)findViewById(R.id.def_rl_as);
	def_rl_as.setOnClickListener(this);
	text_et_as.addTextChangedListener(new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		
		// Reads the whole field rather than s. Clearing the text hides the clear icon and switches
		// back to the tag panel with the list hidden.
		public void afterTextChanged(Editable s) {
			String edtx=text_et_as.getText().toString();
			// Keeps the cursor at the end after text is set in code, for example when a tag fills
			// the field.
			text_et_as.setSelection(text_et_as.getText().length());
			if(StringUtils.isNotNull(edtx)){
				clear_iv_as.setVisibility(View.VISIBLE);	
			}else{
				clear_iv_as.setVisibility(View.GONE);	
				showDefPage(false);
			}
		}
	});
	// The caller's source label. It is sent with the search analytics event, and the value
	// "spread" triggers an automatic tag search once the tags arrive.
	searchForm=getIntent().getStringExtra("SearchForm");
	// Both pulls stay off until the first reply, since there is nothing to refresh or extend yet.
	list_lv_as.setPullLoadEnable(false);
	list_lv_as.setPullRefreshEnable(false);
	list_lv_as.setXListViewListener(this);
	list_lv_as.setOnItemClickListener(this);
	// This dialog covers the tag request and is dismissed by whichever callback answers it.
	dialog = showProgress(SearchActivity.this, getString(R.string.wait));
	dialog.show();
	new SearchRequest().mark(MARK_CODE, SearchActivity.this);
}
@Override
public void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("search");
	MobclickAgent.onResume(this);
}
@Override
public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("search");
	MobclickAgent.onPause(this);
}
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.backarrow_iv_as:
		finish();		
		break;
	case R.id.search_btn_as:
		pageNumber=1;
		search();
		break;
	case R.id.clear_iv_as:
		text_et_as.setText("");
		break;
	default:
		break;
	}
}
private void search() {
	String searchText=text_et_as.getText().toString();
	HashMap<String, String> map = new HashMap<String, String>();
	map.put("searchname", searchText);
	map.put("searchnamenumber", "1");
	map.put("searchfrom", searchForm);
	// The event is logged before the empty-text check, so searches with an empty field are counted
	// even though no request is sent.
	MobclickAgent.onEvent(this, "searchClick", map);
	if (StringUtils.isNotNull(searchText)) {
		// Only a first-page search shows the blocking dialog; load-more relies on the list footer
		// instead.
		if (pageNumber==1) {
			dialog = showProgress(SearchActivity.this, getString(R.string.wait));
			dialog.show();
		}
		RequestParams params=new RequestParams();
		params.put("keyword", searchText);
        params.put("page", pageNumber);
		new SearchRequest().request(SEARCH_CODE, params, SearchActivity.this);
		Common.hintKB(SearchActivity.this);
	}
}
@Override
public void mySuccess(int code, String result, boolean resultIstrue) {
	// Refresh is re-enabled on every reply, including the tag reply, after onRefresh switched it
	// off.
	list_lv_as.setPullRefreshEnable(true);
	if (dialog!=null) {
		dialog.dismiss();
	}
	if(resultIstrue){
		if (code==SEARCH_CODE) {
			if (pageNumber==1) {
				String dataString= JSONObject.parseObject(result).getString("data");
				dataBean=JSONObject.parseObject(dataString,ListForTypeBean.class);
				dialog.dismiss();
				// A first page replaces the adapter, so earlier results are dropped on a new
				// search or refresh.
				adapter=new HomeListAdapter(this,dataBean.list);
				list_lv_as.setAdapter(adapter);
				list_lv_as.setPullLoadEnable(true);
				// Ten items is taken as a full page: zero shows the empty page, one to nine shows
				// the list with load-more off, and ten or more leaves load-more on.
				if (dataBean.list.size()==0) {
					showDefPage(true);
				}else if (dataBean.list.size()<10) {
					list_lv_as.setPullLoadEnable(false);
					showListView();
				}else {
					showListView();
				}
			}else {
				String dataString= JSONObject.parseObject(result).getString("data");
				ListForTypeBean tempDdataBean=JSONObject.parseObject(dataString,ListForTypeBean.class);
				// An empty later page means the end was reached, so load-more is switched off and
				// the page counter is left where it is.
				if (tempDdataBean.list.size()==0) {
					showToast(getString(R.string.nodata));
					list_lv_as.setPullLoadEnable(false);
				}else {
					dataBean.list.addAll(tempDdataBean.list);
					adapter.notifyDataSetChanged();
				}
			}
			this.stopXListView();
		}else if (code==MARK_CODE) {
			String dataString= JSONObject.parseObject(result).getString("data");
			MarkBean markBean=JSONObject.parseObject(dataString,MarkBean.class);
			// Tag buttons are added only when the list has entries; the "spread" auto-search below
			// runs either way.
			if (markBean.List.size()>0) {
				fillMark(markBean.List);		
			}
			if ("spread".equals(searchForm)) {
				clickMark(getResources().getString(R.string.search_spread));	
			}
		}
	}else if (code==SEARCH_CODE) {
		// A false reply ends the list's loading and rolls a load-more back, as a failure does.
		if (pageNumber>1) {
			pageNumber=lastNumber-1;
		}
		this.stopXListView();
		showToast(JSONObject.parseObject(result).getString("msg"));
	}
}
private void fillMark(List<String> list) {
	// Walks the list backwards and inserts each button at index 0, so the final order matches the
	// list. For [a, b, c]: c gives [c], then b gives [b, c], then a gives [a, b, c].
	for(int i=list.size()-1;i>=0;i--){
		final String btnText=list.get(i);
		final TextView btn=new TextView(this);
		btn.setClickable(true);
		btn.setGravity(Gravity.CENTER);
		btn.setText(btnText);
		btn.setTextSize(14);
		btn.setPadding(Common.dip2px(this, 10), 0, Common.dip2px(this, 10), 0);
		btn.setTextColor(0xff848484);
		btn.setBackgroundResource(R.drawable.mark_green);
		// Height is a fixed 31 dp while the width wraps the text, with 10 dp of side padding.
		btn.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,Common.dip2px(this, 31)));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickMark(btnText);
			}
		});
		mark_fl_as.addView(btn,0);
	}
}
/**
 * Setting the text fires the text watcher first, then a page-1 search runs with that tag as the
 * keyword.
 */
private void clickMark(String btnText) {
	text_et_as.setText(btnText);
	pageNumber=1;
	search();
}
@Override
public void myFailure(int code) {
	list_lv_as.setPullRefreshEnable(true);
	if (dialog!=null) {
		dialog.dismiss();
	}
	if (code==SEARCH_CODE) {
		// Only load-more failures roll back. For example, page 2 is loaded, load-more sets 3, it
		// fails, and pageNumber goes back to 2. A failed refresh stops its header too.
		if (pageNumber>1) {
			pageNumber=lastNumber-1;
		}
		stopXListView();
	}
	showToast(this.getResources().getString(R.string.request_failure));
}
private void showDefPage(boolean isShow) {
	if (isShow) {
		mark_ll_as.setVisibility(View.GONE);
		list_lv_as.setVisibility(View.GONE);
		def_rl_as.setVisibility(View.VISIBLE);
	} else {
		mark_ll_as.setVisibility(View.VISIBLE);
		list_lv_as.setVisibility(View.GONE);
		def_rl_as.setVisibility(View.GONE);
	}	
}
private void showListView() {
	mark_ll_as.setVisibility(View.GONE);
	list_lv_as.setVisibility(View.VISIBLE);
	def_rl_as.setVisibility(View.GONE);
}
/**
 * Starts a page-1 search on the keyboard's search action only.
 */
class Search implements TextView.OnEditorActionListener{
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {	
		if (actionId==EditorInfo.IME_ACTION_SEARCH) {
			pageNumber=1;
			search();	
		}
		// Returning false leaves the event unhandled, so the editor's default action handling
		// still runs.
		return false;
	}
}
//  listView的item点击
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	// The adapter's item at this position is cast to String and sent to the detail page as its id.
	String infoId=(String) parent.getAdapter().getItem(position);
	int i=(int) parent.getAdapter().getItemId(position);
	Intent intent=new Intent(this,DetailPageActivity.class);
	intent.putExtra("infoId", infoId);
	startActivity(intent);
	//-------------- 统计分析-----------------		
	HashMap<String, String> map = new HashMap<String, String>();
	map.put("projectname", infoId);
	map.put("projectfrom", "搜索结果");
	MobclickAgent.onEvent(this, "projectClick", map);	
}
@Override
public void onRefresh() {
	// Refresh is turned off until a reply turns it back on, so a second pull cannot start while
	// one is pending.
	list_lv_as.setPullRefreshEnable(false);
	pageNumber=1;
	search();
}
@Override
public void onLoadMore() {
	// For example, after page 1, load-more sets both values to 2. If that request fails,
	// pageNumber becomes 2 - 1 = 1.
	pageNumber=pageNumber+1;
	lastNumber=pageNumber;
	search();
}
private void stopXListView(){
	// Both header and footer are stopped because the same method ends refresh and load-more
	// replies alike.
	list_lv_as.stopRefresh();
	list_lv_as.stopLoadMore();
	list_lv_as.setRefreshTime(Common.Millisecond2String(System.currentTimeMillis()));
}
}
