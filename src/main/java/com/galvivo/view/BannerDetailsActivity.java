/*
 * Shows one banner's details as a header above a paged comment list, with a title-bar share action
 * and an input bar for posting comments. Requests chain through the shared mySuccess callback. The
 * detail response builds the header and then asks for the first comment page, pull-up asks for the
 * next pages, and a posted comment triggers a fresh first-page load. Each request is tagged with
 * one of four codes that selects the branch in mySuccess and myFailure. pageNumber is the only
 * paging state and is reset to 1 by a retry or a posted comment. A failure hides the content and
 * title behind a retry page that restarts the whole chain.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.adapter.BannerDetailsHeaderAdapter;
import com.galvivo.adapter.CommentAdapter;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.BannerDetailsBean;
import com.galvivo.bean.CommentBean;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.BannerDetailsAction;
import com.galvivo.request.CommentAction;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.jalrelix.hive.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.NoScrollingListView;
import com.widget.TitleView;
import com.widget.mylistview.XListView;

public class BannerDetailsActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener,
		RequestInterface, TitleView.OnClickRightListener {

	private Dialog dialog, sendCommentDialog;
	private XListView main_xlv_ab;// 界面XListView
	private TitleView title_view;
	private SelectSharePopupWindow mySharePopupWindow;
	private String id;
	private String shareUrl;
	private BannerDetailsBean bannerDetailList;
	/**
	 * Codes 1 to 4 tag the detail, first comment page, load-more and posted-comment requests; the
	 * callbacks compare them only for equality.
	 */
	private int BANNERDETAIL_CODE = 1;// 详情请求码
	private int COMMENTREQUEST_CODE = 2;// 评论请求请求码
	private int SENDCOMMENT_CODE = 4;// 发送评论请求码
	private int LODEMORE_CODE = 3;// 上拉加载请求码
	private int pageNumber = 1;// 评论列表请求的页数
	private CommentBean commentBean;// 评论列表封装的bean
	private CommentAdapter commentAdapter;// 评论列表apapter
	private EditText content_et_ab;// 发送评论内容输入框
	private RelativeLayout sendcomment_rl_ab, defaultpage_in_ab, item_rl_ab;// 发送评论的输入框和发送按钮
	private IWeiboShareAPI mWeiboShareAPI;
	private View headView;// 详情头部

	@Override
	public void initView() {
		setContentView(R.layout.activity_bannerdetails);
		title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setOnClickRightListener(this);
		title_view.setJustBack();
		item_rl_ab = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.item_rl_ab);
		defaultpage_in_ab = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.defaultpage_in_ab);
		defaultpage_in_ab.setOnClickListener(this);
		TextView publishcomment_tv_ab = (TextView) findViewById(com.jalrelix.hive.R.id.publishcomment_tv_ab);
		publishcomment_tv_ab.setOnClickListener(this);
		sendcomment_rl_ab = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.sendcomment_rl_ab);
		sendcomment_rl_ab.setOnClickListener(this);
		content_et_ab = (EditText) findViewById(com.jalrelix.hive.R.id.content_et_ab);
		Button done_et_ab = (Button) findViewById(com.jalrelix.hive.R.id.done_et_ab);
		done_et_ab.setOnClickListener(this);
		main_xlv_ab = (XListView) findViewById(com.jalrelix.hive.R.id.main_xlv_ab);
		main_xlv_ab.setPullRefreshEnable(false);
		main_xlv_ab.setXListViewListener(this);
		main_xlv_ab.setOnItemClickListener(this);
		id = getIntent().getStringExtra("id");
		// Used only until a successful detail response replaces it with the banner's own shareUrl
		// in mySuccess.
		shareUrl = "http://share-page.example";
        System.out.println("shareUrl============================================================="+shareUrl);
        requestDate();
	}

	/**
	 * 网络请求服务器数据
	 */
	private void requestDate() {
		RequestParams params = new RequestParams();
		params.put("id", id);
		new BannerDetailsAction().bannerDetailsRequest(BANNERDETAIL_CODE,
				params, this);
		// This dialog field is dismissed on every successful response and on a failed detail
		// request.
		dialog = showProgress(this, getString(com.jalrelix.hive.R.string.wait));
		dialog.show();
	}

	/**
	 * 列表ListView条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * 下啦刷新
	 */
	@Override
	public void onRefresh() {

	}

	/**
	 * 上啦加载
	 */
	@Override
	public void onLoadMore() {
		// The page is raised before sending; if that page comes back empty, mySuccess lowers it
		// again so it names the last page that had comments.
		pageNumber++;
		RequestParams params = new RequestParams();
		params.put("sid", id);
		// Every comment request carries the banner id as sid and type 2, and list requests add the
		// page number.
		params.put("type", 2);
		params.put("page", pageNumber);
		new CommentAction().commentRequest(LODEMORE_CODE, params, this);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("bannerDetails");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("bannerDetails");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.jalrelix.hive.R.id.publishcomment_tv_ab:// 点击评论按钮
			sendcomment_rl_ab.setVisibility(View.VISIBLE);
			content_et_ab.setFocusable(true);
			content_et_ab.setFocusableInTouchMode(true);
			content_et_ab.requestFocus();// 获取焦点
			Common.hintOrShowKB(this);// 设置输入框的焦点
			break;
		case com.jalrelix.hive.R.id.done_et_ab:// 发送评论按钮
			sendComment();
			break;
		case com.jalrelix.hive.R.id.defaultpage_in_ab:// 重试按钮
			// The retry reloads the comments from their first page, whichever request failed.
			pageNumber = 1;
			requestDate();
			break;
		default:
			break;
		}
	}

	// 结果回调
	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		// 隐藏重试页面，显示详情
		title_view.setVisibility(View.VISIBLE);
		item_rl_ab.setVisibility(View.VISIBLE);
		defaultpage_in_ab.setVisibility(View.GONE);
		// Dismissed on every success: the detail response closes the dialog opened by requestDate,
		// which initView calls unconditionally, and later responses dismiss the same field again.
		dialog.dismiss();
		if (code == BANNERDETAIL_CODE && resultIstrue) {
			// The detail fields sit under the response's data key, while comment responses are
			// parsed whole into CommentBean.
			String listString = JSONObject.parseObject(result).getString("data");
			bannerDetailList = JSONObject.parseObject(listString,
					BannerDetailsBean.class);
			title_view.setTitle(bannerDetailList.title);
			shareUrl = bannerDetailList.shareUrl;
			// The header is added before setAdapter, as ListView required before API 19.
			// setAdapter(null) attaches it so the header shows before any comments arrive.
			// isSelectable false keeps header clicks off onItemClick.
			// A retry after a failure replaces the header instead of adding a second one.
			if (headView != null) {
				main_xlv_ab.removeHeaderView(headView);
			}
			headView = getheadView(bannerDetailList);
			main_xlv_ab.addHeaderView(headView,null,false);
			main_xlv_ab.setAdapter(null);
			// Comments are requested only after a header exists; pageNumber is 1 here because both
			// callers of requestDate start from page 1.
			RequestParams params = new RequestParams();
			params.put("sid", id);
			params.put("type", 2);
			params.put("page", pageNumber);
			new CommentAction().commentRequest(COMMENTREQUEST_CODE, params,
					this);

		} else if (code == COMMENTREQUEST_CODE && resultIstrue) {
			 commentBean = JSONObject.parseObject(result,CommentBean.class);
			 // Each first-page response replaces the adapter, which drops rows added by load-more,
			 // and re-enables pull-up that an empty page may have turned off.
			 commentAdapter = new CommentAdapter(this,commentBean.data);
			 main_xlv_ab.setAdapter(commentAdapter);
			 main_xlv_ab.setPullLoadEnable(true);
		} else if (code == LODEMORE_CODE && resultIstrue) {
			CommentBean moreCommentBean = JSONObject.parseObject(result,CommentBean.class);
			// An empty page means no more comments: pull-up is switched off and pageNumber goes
			// back, for example from 3 to 2, the last page that had rows.
			if(moreCommentBean.data.size()==0){
				showToast(getString(com.jalrelix.hive.R.string.nomore_comment));
				stopXListView();
				main_xlv_ab.setPullLoadEnable(false);
				pageNumber--;
			}else{
				// Rows are appended to the list behind the adapter, which is then told to redraw.
				commentBean.data.addAll(moreCommentBean.data);
				commentAdapter.notifyDataSetChanged();
				stopXListView();
			}
		} else if (code == SENDCOMMENT_CODE) {
			// On success the bar and keyboard are hidden, comments reload from page 1 and the box
			// is cleared. A false result instead opens LoginActivity and leaves the typed text in
			// place.
			if (resultIstrue) {
				sendCommentDialog.dismiss();
				sendcomment_rl_ab.setVisibility(View.GONE);
				Common.hintKB(this);
				pageNumber = 1;
				RequestParams params = new RequestParams();
				params.put("sid", id);
				params.put("type", 2);
				params.put("page", pageNumber);
				new CommentAction().commentRequest(COMMENTREQUEST_CODE, params,this);
				content_et_ab.setText("");
			} else {
				sendCommentDialog.dismiss();
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void myFailure(int code) {
		// 隐藏TitleView和详情页面，显示重试
		title_view.setVisibility(View.GONE);
		item_rl_ab.setVisibility(View.GONE);
		defaultpage_in_ab.setVisibility(View.VISIBLE);
		// Only the dialog or indicator belonging to the failed request is closed; a failed first
		// comment page closes nothing, since that request opens neither.
		if (code == LODEMORE_CODE) {
			stopXListView();
		} else if (code == BANNERDETAIL_CODE) {
			dialog.dismiss();
		} else if (code == SENDCOMMENT_CODE) {
			sendCommentDialog.dismiss();
		}
	}
	/**
	 * 发送评论
	 */
	private void sendComment() {
		String commentContect = content_et_ab.getText().toString();
		// When StringUtils.isNullOrEmpty accepts the text, nothing is sent and no dialog opens, so
		// the input bar stays as it was.
		if (!StringUtils.isNullOrEmpty(commentContect)) {
			RequestParams params = new RequestParams();
			params.put("sid", id);
			params.put("type", 2);
			params.put("content", commentContect);
			sendCommentDialog = showProgress(this, getString(com.jalrelix.hive.R.string.wait));
			sendCommentDialog.show();
			new CommentAction().addCommentRequest(SENDCOMMENT_CODE, params,this);
		}
	}

	/**
	 * 关闭下拉刷新和加载更多
	 */
	private void stopXListView() {
		main_xlv_ab.stopRefresh(); // 停止下拉刷新
		main_xlv_ab.stopLoadMore(); // 停止加载更多
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down, if Common.isShouldHideImput matches the focused view and the event,
		// the keyboard and the comment bar are hidden before normal dispatch continues.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (Common.isShouldHideImput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
					sendcomment_rl_ab.setVisibility(View.GONE);
				}
			}
			return super.dispatchTouchEvent(ev);

		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Reached only when no view in the window consumed a non-down event, which matches the
		// order of Activity's default dispatch.
		return onTouchEvent(ev);
	}

	/**
	 * 添加Hearder
	 */
	private View getheadView(BannerDetailsBean dataBean) {
		View view = LayoutInflater.from(this).inflate(
				com.jalrelix.hive.R.layout.header_bannerdetailsheader, null);
		ImageView imageView = (ImageView) view
				.findViewById(com.jalrelix.hive.R.id.bannerdetailpic_iv_hb);
		// The banner image is loaded through BaseImageLoader, and the banner's contents fill an
		// inner NoScrollingListView inside the header.
		BaseImageLoader.showImage(dataBean.banner, imageView);
		NoScrollingListView listview = (NoScrollingListView) view
				.findViewById(com.jalrelix.hive.R.id.header_nsl_hb);
		listview.setAdapter(new BannerDetailsHeaderAdapter(this,
				dataBean.contents));
		return view;
	};


	/**
	 * 弹出分享对话框
	 */
	private void showShare() {
		// Called from rightClick, it reads bannerDetailList, which only a successful detail
		// response sets.
		Intent intent = new Intent(this,ShareActivity.class);
		intent.putExtra("shareTitle", bannerDetailList.title);
		// The share text is a fixed app string, while the title, picture and link come from the
		// loaded banner.
		intent.putExtra("shareContent", getResources().getString(com.jalrelix.hive.R.string.hive_introduce));
		intent.putExtra("sharePicUrl", bannerDetailList.banner);
		intent.putExtra("shareUrl", shareUrl);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void rightClick() {
		// The title bar's right button opens the share screen.
		showShare();
	}
}
