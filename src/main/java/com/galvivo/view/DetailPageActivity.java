/*
 * Loads one project's details by infoId and shows them as a picture carousel, a scrolling title
 * bar, four tabs (summary, detail, cost, comments), a favorite toggle, a customer-service button
 * and an apply button. initView and onNewIntent store infoId and call getViewData, which sends a
 * request tagged HEADER_CODE. The network layer answers through mySuccess or myFailure, which
 * dispatch on the request code; a successful load parses DetailPageBean and calls fillFragment to
 * build the first tab and the buttons. Tab fragments are created lazily and swapped in
 * changeFragment, which also restores the scroll offset. The static fields infoId and isSelf are
 * shared with other classes and cleared in onDestroy only by the page that last set them.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.bean.DetailPageBean;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.myinterface.SendCommentSuccessInterface;
import com.galvivo.myinterface.WriteCommentClickInterface;
import com.galvivo.request.CommentAction;
import com.galvivo.request.CommentReplyAction;
import com.galvivo.request.DetailPageAction;
import com.galvivo.request.FavorAction;
import com.galvivo.view.fragment.DetailPageCommentFramgent;
import com.galvivo.view.fragment.DetailPageCostFramgent;
import com.galvivo.view.fragment.DetailPageDetailFramgent;
import com.galvivo.view.fragment.DetailPageSummeryFramgent;
import com.galvivo.view.webview.MyWebView;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sobot.chat.SobotApi;
import com.sobot.chat.model.Information;
import com.umeng.analytics.MobclickAgent;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.MyScrollView;
import com.widget.ViewpagerForNumberPic;

import java.util.HashMap;

/**
 * Implements RequestInterface so request actions report back to mySuccess and myFailure with the
 * code they were given, and WriteCommentClickInterface so the comment fragment can open the
 * comment input box.
 */
public class DetailPageActivity extends BaseActivity implements
		RequestInterface, View.OnClickListener, WriteCommentClickInterface {
	/**
	 * Static, so every instance shares it and other classes can read it. Set from the intent's
	 * "infoId" extra and reset to null when the page that set it is destroyed.
	 */
	public static String infoId = null;
	/** The page that last set infoId: a page closed after a newer one opened leaves it alone. */
	private static DetailPageActivity infoIdOwner;
	/**
	 * Request code for the detail load. HEADER_CODE, LIKE_CODE, UNLIKE_CODE and SENDCOMMENT_CODE
	 * are the only thing mySuccess and myFailure use to tell responses apart, so their values (69,
	 * 1001, 1111, 4) must stay distinct from each other.
	 */
	private int HEADER_CODE = 69;
	/**
	 * The four page constants are the only values CURRENTPAGE takes; fillBundle, showItemBg and
	 * changeFragment branch on them, and a value matching none of them leaves the tab highlights
	 * unchanged.
	 */
	private final int SUMMARYPAGE = 65;
	private final int DETAILPAGE = 66;
	private final int COSTPAGE = 67;
	private final int COMMENTPAGE = 68;
	private int LIKE_CODE = 1001;
	private int UNLIKE_CODE = 1111;

	/**
	 * Hidden by myFailure and shown again by mySuccess, together with button_ll_ad.
	 */
	private RelativeLayout title_rl_ad;// 标题栏的view
	/**
	 * Error page shown by myFailure; tapping it calls getViewData to retry.
	 */
	private RelativeLayout defaultpage_in_ad;// 默认页面
	private LinearLayout parent_ll_ad;// 默认页面的view
	private TextView titledetail_tv_ad;// 大图上面的标题
	private TextView title_tv_ad;// 滚动标题
	private ImageView like_iv_ad;
	private ImageView orilike_iv_ad;

	/**
	 * First row of tab labels. The "two" row below mirrors it, and showItemBg keeps both rows
	 * highlighted the same way.
	 */
	private TextView summary_tv_ad;
	private TextView detail_tv_ad;
	private TextView cost_tv_ad;
	private TextView comment_tv_ad;

	/**
	 * Second copy of the tab labels; clicks on either copy reach the same case in onClick.
	 */
	private TextView summary_tv_adtwo;
	private TextView detail_tv_adtwo;
	private TextView cost_tv_adtwo;
	private TextView comment_tv_adtwo;

	private ImageView summary_iv_ad;
	private ImageView detail_iv_ad;
	private ImageView cost_iv_ad;
	private ImageView comment_iv_ad;

	private ImageView summary_iv_adtwo;
	private ImageView detail_iv_adtwo;
	private ImageView cost_iv_adtwo;
	private ImageView comment_iv_adtwo;

	/**
	 * The scroll listener shows exactly one of these two title bars: the original one while y is
	 * at most 5, the fading one otherwise.
	 */
	private RelativeLayout animationtitle_rl_ad;// 带背景滚动颜色的title
	private RelativeLayout origintitle_rl_ad;// 默认底部的title
	private MyScrollView myscrollview_msv_ad;

	private LinearLayout button_ll_ad;// 标题栏的隐藏view
	private RelativeLayout viewpageheight_rl_ad;
	/**
	 * Made visible once the scroll offset reaches reduce, that is, once the header has scrolled
	 * out from under the title bar.
	 */
	private RelativeLayout new_buttongroup_ad;
	private Button needpay_btn_ad;

	private View grayline_v_ad;
	private LinearLayout twobutton_ll_ad;

	private FragmentManager fragmentManager = null;
	private DetailPageSummeryFramgent detailPageSummeryFramgent;
	private DetailPageDetailFramgent detailPageDetailFramgent;
	private DetailPageCostFramgent detailPageCostFramgent;
	private DetailPageCommentFramgent detailPageCommentFramgent;

	/**
	 * Null until the first successful HEADER_CODE response. The like, customer-service and apply
	 * click handlers, fillBundle and getChangjianWenTi dereference it, so they rely on a finished
	 * load.
	 */
	public DetailPageBean dataBean = null;// 主类JSNO

	/**
	 * Must be set before changeFragment runs, because fillBundle reads it to decide which fields
	 * to put into a new fragment's arguments.
	 */
	private int CURRENTPAGE = SUMMARYPAGE;// 当前的页面
	/**
	 * Starts at 0, which matches none of SHOWBTNTEXT, TOORDERID and TOBTNURL, so tapping
	 * needpay_btn_ad does nothing until fillApplayButton has set a status.
	 */
	private int CURRENTSTATUS = 0;// 当前申请按钮的状态
	private final int SHOWBTNTEXT = 73;
	private final int TOORDERID = 74;
	private final int TOBTNURL = 75;

	private boolean isLike = false;// 是否喜欢
	/**
	 * Scroll distance over which the title fades in: header height minus title height, recomputed
	 * on every scroll event. It stays 0 until the first scroll, so assignView then scrolls to 0.
	 */
	private float reduce;
	/**
	 * Last vertical scroll offset seen by the listener; assignView scrolls back to it after a tab
	 * change.
	 */
	private float currentScrollChange;// 当前滑动的距离

	/**
	 * Static, written by fillApplayButton and reset to true with infoId. When false,
	 * changeFragment keeps the apply bar hidden on every tab.
	 */
	public static boolean isSelf = true;// 是否自己发布

	private Dialog dialog;// 进度框
	private Dialog dialogLike;

	/**
	 * Created only when a comment is actually sent, which is why myFailure checks it for null.
	 */
	private Dialog sendCommentDialog;

	// 分享的参数
	private String shareTitle;
	private String sharePic;
	private String shareUrl;
	private String shareContent;
	private IWeiboShareAPI mWeiboShareAPI;

	private EditText content_et_ai;
	private Button done_et_ai;
	private RelativeLayout sendcomment_rl_ai;
	/**
	 * Id of the comment being replied to; sendComment sends it as "id" next to infoId as "sid".
	 */
	private String sid;
	private int SENDCOMMENT_CODE = 4;

	/**
	 * True sends a new comment on the project through CommentAction; false sends a reply to
	 * comment sid through CommentReplyAction.
	 */
	private boolean commentOnProject = false;

	private SelectSharePopupWindow mySharePopupWindow;
	/**
	 * Notified from mySuccess after a SENDCOMMENT_CODE response, so the comment list can refresh.
	 */
	private SendCommentSuccessInterface sendCommentSuccess;// 评论成功回调

	/**
	 * 轮播广场的监听
	 */
	private ViewpagerForNumberPic.ImageCycleViewListener imageCycleViewListener = new ViewpagerForNumberPic.ImageCycleViewListener() {

		// Carousel images are loaded through BaseImageLoader.
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			BaseImageLoader.showImage(imageURL, imageView);
		}

		@Override
		public void onImageClick(int position, View imageView) {

		}
	};

	private String waitTime;
	private String type;

	/**
	 * Finds and wires the views, registers this activity as the click listener for both tab rows
	 * and both title bars, then reads infoId from the intent and starts the load. showItemBg runs
	 * before the load because CURRENTPAGE already defaults to SUMMARYPAGE.
	 */
	@Override
	public void initView() {

		setContentView(R.layout.activity_detailpage);
		title_rl_ad = (RelativeLayout) findViewById(R.id.title_rl_ad);
		button_ll_ad = (LinearLayout) findViewById(R.id.button_ll_ad);
		defaultpage_in_ad = (RelativeLayout) findViewById(R.id.defaultpage_in_ad);
		defaultpage_in_ad.setOnClickListener(this);
		parent_ll_ad = (LinearLayout) findViewById(R.id.parent_ll_ad);
		titledetail_tv_ad = (TextView) findViewById(R.id.titledetail_tv_ad);

		title_tv_ad = (TextView) findViewById(R.id.title_tv_ad);
		like_iv_ad = (ImageView) findViewById(R.id.like_iv_ad);
		orilike_iv_ad = (ImageView) findViewById(R.id.orilike_iv_ad);

		summary_tv_ad = (TextView) findViewById(R.id.summary_tv_ad);
		detail_tv_ad = (TextView) findViewById(R.id.detail_tv_ad);
		cost_tv_ad = (TextView) findViewById(R.id.cost_tv_ad);
		comment_tv_ad = (TextView) findViewById(R.id.comment_tv_ad);

		summary_tv_adtwo = (TextView) findViewById(R.id.summary_tv_adtwo);
		detail_tv_adtwo = (TextView) findViewById(R.id.detail_tv_adtwo);
		cost_tv_adtwo = (TextView) findViewById(R.id.cost_tv_adtwo);
		comment_tv_adtwo = (TextView) findViewById(R.id.comment_tv_adtwo);

		sendcomment_rl_ai = (RelativeLayout) findViewById(R.id.sendcomment_rl_ai);

		content_et_ai = (EditText) findViewById(R.id.content_et_ai);
		done_et_ai = (Button) findViewById(R.id.done_et_ai);

		done_et_ai.setOnClickListener(this);

		// Lets the input take focus when onWriteComentClick calls requestFocus.
		content_et_ai.setFocusable(true);
		content_et_ai.setFocusableInTouchMode(true);

		summary_tv_ad.setOnClickListener(this);
		detail_tv_ad.setOnClickListener(this);
		cost_tv_ad.setOnClickListener(this);
		comment_tv_ad.setOnClickListener(this);
		summary_tv_adtwo.setOnClickListener(this);
		detail_tv_adtwo.setOnClickListener(this);
		cost_tv_adtwo.setOnClickListener(this);
		comment_tv_adtwo.setOnClickListener(this);

		summary_iv_ad = (ImageView) findViewById(R.id.summary_iv_ad);
		detail_iv_ad = (ImageView) findViewById(R.id.detail_iv_ad);
		cost_iv_ad = (ImageView) findViewById(R.id.cost_iv_ad);
		comment_iv_ad = (ImageView) findViewById(R.id.comment_iv_ad);

		summary_iv_adtwo = (ImageView) findViewById(R.id.summary_iv_adtwo);
		detail_iv_adtwo = (ImageView) findViewById(R.id.detail_iv_adtwo);
		cost_iv_adtwo = (ImageView) findViewById(R.id.cost_iv_adtwo);
		comment_iv_adtwo = (ImageView) findViewById(R.id.comment_iv_adtwo);

		origintitle_rl_ad = (RelativeLayout) findViewById(R.id.origintitle_rl_ad);
		animationtitle_rl_ad = (RelativeLayout) findViewById(R.id.animationtitle_rl_ad);

		myscrollview_msv_ad = (MyScrollView) findViewById(R.id.myscrollview_msv_ad);
		// The listener drives the title fade, the title bar swap and the floating button group
		// from the scroll offset.
		myscrollview_msv_ad.setScrollViewListener(new myScrollViewLisenter());

		ImageView goback_iv_ad = (ImageView) findViewById(R.id.goback_iv_ad);
		goback_iv_ad.setOnClickListener(this);

		ImageView share_iv_ad = (ImageView) findViewById(R.id.share_iv_ad);
		share_iv_ad.setOnClickListener(this);

		// The local shadows the field, but findViewById returns the same view, so the listener is
		// set on the view the field refers to.
		ImageView like_iv_ad = (ImageView) findViewById(R.id.like_iv_ad);
		like_iv_ad.setOnClickListener(this);

		ImageView origoback_iv_ad = (ImageView) findViewById(R.id.origoback_iv_ad);
		origoback_iv_ad.setOnClickListener(this);

		ImageView orishare_iv_ad = (ImageView) findViewById(R.id.orishare_iv_ad);
		orishare_iv_ad.setOnClickListener(this);

		ImageView orilike_iv_ad = (ImageView) findViewById(R.id.orilike_iv_ad);
		orilike_iv_ad.setOnClickListener(this);

		viewpageheight_rl_ad = (RelativeLayout) findViewById(R.id.viewpageheight_rl_ad);
		new_buttongroup_ad = (RelativeLayout) findViewById(R.id.new_buttongroup_ad);

		Button callservice_btn_ad = (Button) findViewById(R.id.callservice_btn_ad);
		callservice_btn_ad.setOnClickListener(this);

		needpay_btn_ad = (Button) findViewById(R.id.needpay_btn_ad);
		needpay_btn_ad.setOnClickListener(this);

		grayline_v_ad = findViewById(R.id.grayline_v_ad);
		twobutton_ll_ad = (LinearLayout) findViewById(R.id.twobutton_ll_ad);

		fragmentManager = getFragmentManager();
		showItemBg();// 第一次进入显示的图标
		Intent intent = getIntent();
		// Claims ownership of the static infoId, so that destroying an older page later does not
		// clear the id this page uses.
		infoId = getInfoId(intent);
		infoIdOwner = this;
		// The "from" extra is stored in type.
		type = intent.getStringExtra("from");
		getViewData();

		System.out.println("------\n重新调用onCreate");

	}

	/**
	 * Clears fragments from any earlier load, resets to the summary tab, sends the detail request
	 * and shows a progress dialog. The dialog is dismissed by fillFragment on success, by
	 * mySuccess when the result is not valid, or by myFailure. This runs on first start, on a new
	 * intent and on the retry tap.
	 */
	private void getViewData() {

		// Removed fragments hold arguments from the previous dataBean. Once the removal runs they
		// are no longer added, so changeFragment adds them again with arguments built from the new
		// bean.
		myRemoveFragmet();
		CURRENTPAGE = SUMMARYPAGE;// 当前的页面
		RequestParams params = new RequestParams();
		params.put("infoId", infoId);
		new DetailPageAction().request(HEADER_CODE, params, this);
		dialog = showProgress(this, getString(R.string.wait));
		dialog.show();

	}

	/**
	 * The same instance receives a new intent: infoId and its ownership are replaced, and the page
	 * reloads for the new project.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		infoId = getInfoId(intent);
		infoIdOwner = this;
		getViewData();
	}

	/**
	 * Only the page that last set infoId resets the shared statics, so a newer page's id and
	 * isSelf survive an older page closing.
	 */
	@Override
	protected void onDestroy() {
		if (infoIdOwner == this) {
			infoIdOwner = null;
			infoId = null;
			isSelf = true;
		}
		super.onDestroy();
	}

	/**
	 * 移除碎片
	 */
	private void myRemoveFragmet() {
		// fragmentManager is normally set in initView; it is looked up again here in case this
		// runs first.
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}

		if (fragmentManager != null) {
			FragmentTransaction fragmentTransactionR = fragmentManager
					.beginTransaction();

			if (detailPageSummeryFramgent != null) {
				fragmentTransactionR.remove(detailPageSummeryFramgent);
			}
			if (detailPageDetailFramgent != null) {
				fragmentTransactionR.remove(detailPageDetailFramgent);
			}
			if (detailPageCostFramgent != null) {
				fragmentTransactionR.remove(detailPageCostFramgent);
			}
			if (detailPageCommentFramgent != null) {
				fragmentTransactionR.remove(detailPageCommentFramgent);
			}
			fragmentTransactionR.commit();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle bandle) {
		System.out.println("-----onSaveInstanceState----");
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("-------onResume--------");
		// Umeng page tracking under "projectDetails"; onPause ends the same page name, so the two
		// must stay paired.
		MobclickAgent.onPageStart("projectDetails");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("projectDetails");
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取ItemId
	 * 
	 * @param intent
	 */
	private String getInfoId(Intent intent) {
		// Returns null when the intent has no "infoId" extra, and that null is then sent as the
		// request parameter.
		String infoid = intent.getStringExtra("infoId");
		return infoid;
	}

	class myScrollViewLisenter implements MyScrollView.ScrollViewListener {

		/**
		 * Example: header 600 px and title 100 px give reduce = 500. At y = 250, alpha = (250 /
		 * 500) * 255 = 127.5, truncated to 127, for a half-opaque white bar and half-opaque black
		 * title text. At y = 500 or more alpha is clamped to 255 and the floating button group
		 * appears. If reduce is 0, the float division gives Infinity, the cast gives
		 * Integer.MAX_VALUE and the clamp yields 255.
		 */
		@Override
		public void onScrollChanged(MyScrollView scrollView, int x, int y,
				int oldx, int oldy) {

			float viewpageheght = viewpageheight_rl_ad.getHeight();
			float titleheight = origintitle_rl_ad.getHeight();

			reduce = viewpageheght - titleheight;// 透明度缩放范围
			currentScrollChange = y;
			if (y <= 5) {
				animationtitle_rl_ad.setVisibility(View.GONE);
				origintitle_rl_ad.setVisibility(View.VISIBLE);
			} else {
				animationtitle_rl_ad.setVisibility(View.VISIBLE);
				origintitle_rl_ad.setVisibility(View.GONE);
				int alpha = (int) ((y / reduce) * 255);
				if (alpha >= 255) {
					alpha = 255;
				}
				animationtitle_rl_ad.setBackgroundColor(Color.argb(alpha, 255,
						255, 255));
				titledetail_tv_ad.setTextColor(Color.argb(alpha, 0, 0, 0));
			}

			if (y >= reduce) {
				new_buttongroup_ad.setVisibility(View.VISIBLE);
			} else {
				new_buttongroup_ad.setVisibility(View.GONE);
			}
			// Reapplies the tab highlights on every scroll event.
			showItemBg();
		}
	}

	/**
	 * 设置详情的iD
	 * 
	 * @param sid
	 */
	public void setSid(String sid) {
		// Set before onWriteComentClick opens the box for a reply, so that sendComment knows which
		// comment it answers.
		this.sid = sid;
	}

	/**
	 * Chooses which request done_et_ai sends. See commentOnProject.
	 */
	public void setCommentOnProject(boolean commentOnProject) {
		this.commentOnProject = commentOnProject;
	}

	/**
	 * Every response first restores the title bar and buttons and hides the error page, whatever
	 * its code, before dispatching. For HEADER_CODE with a valid result, the "data" member is
	 * parsed into dataBean and favor equal to the string "true" marks the project as liked. A like
	 * or unlike response that is not valid is treated as not logged in and opens LoginActivity
	 * with from set to "收藏".
	 */
	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {

		title_rl_ad.setVisibility(View.VISIBLE);
		button_ll_ad.setVisibility(View.VISIBLE);
		defaultpage_in_ad.setVisibility(View.GONE);

		if (code == HEADER_CODE) {
			if (resultIstrue) {
				JSONObject jsono = JSONObject.parseObject(result);
				String dataString = jsono.getString("data");
				dataBean = JSONObject.parseObject(dataString,
						DetailPageBean.class);
				if ("true".equals(dataBean.favor)) {
					isLike = true;// 是否已经收藏
				} else {
					isLike = false;
				}
				parent_ll_ad.setVisibility(View.VISIBLE);
				// fillFragment dismisses the load dialog itself.
				fillFragment();
			} else {
				dialog.dismiss();
			}
		} else if (code == SENDCOMMENT_CODE) {
			// Hides the box, clears the input and tells the registered callback so that the
			// comment list can reload.
			sendCommentDialog.dismiss();
			Common.hintKB(this);
			RequestParams params = new RequestParams();
			sendCommentSuccess.onSendCommentSuccess();
			content_et_ai.setText("");
		}

		if (code == LIKE_CODE) {
			if (resultIstrue) {
				dialogLike.dismiss();
				isLike = true;
				turnLikeIco();
			} else {
				dialogLike.dismiss();
				Intent intent = new Intent(DetailPageActivity.this,
						LoginActivity.class);
				intent.putExtra("infoId", infoId);
				intent.putExtra("from", "收藏");
				startActivity(intent);
			}
		}

		if (code == UNLIKE_CODE) {
			if (resultIstrue) {
				dialogLike.dismiss();
				isLike = false;
				turnLikeIco();
			} else {
				dialogLike.dismiss();
				Intent intent = new Intent(DetailPageActivity.this,
						LoginActivity.class);
				intent.putExtra("infoId", infoId);
				intent.putExtra("from", "收藏");
				startActivity(intent);
			}
		}
	}

	/**
	 * Any failed request, including a like or comment request, swaps the whole page to the error
	 * view, which offers a retry. Only the dialog belonging to the failed request code is
	 * dismissed.
	 */
	@Override
	public void myFailure(int code) {
		parent_ll_ad.setVisibility(View.VISIBLE);
		title_rl_ad.setVisibility(View.GONE);
		button_ll_ad.setVisibility(View.GONE);
		defaultpage_in_ad.setVisibility(View.VISIBLE);

		if (code == HEADER_CODE) {
			dialog.dismiss();
		}

		if (code == LIKE_CODE || code == UNLIKE_CODE) {
			dialogLike.dismiss();
		}
		if (code == SENDCOMMENT_CODE && sendCommentDialog != null) {
			sendCommentDialog.dismiss();
		}
	}

	/**
	 * 填充内容
	 */
	private void fillFragment() {
		// Builds the summary tab first, then the carousel, like icon, share fields and apply
		// button, and finally dismisses the load dialog. changeFragment runs before
		// fillApplayButton, so it sees the previous isSelf value; fillApplayButton then sets the
		// apply bar's visibility itself.
		title_tv_ad.setText(dataBean.title);
		detailPageSummeryFramgent = DetailPageSummeryFramgent
				.newInstance(DetailPageActivity.this);// 使用不带参构造器获得fragment实例,传递参数使用bundle
		changeFragment(detailPageSummeryFramgent);// 将view和内容添加进去
		ViewpagerForNumberPic circlepic_vp_ad = (ViewpagerForNumberPic) findViewById(R.id.circlepic_vp_ad);
		String[] listTextContent = null;
		if (dataBean != null) {
			listTextContent = StringUtils.getStringArray(dataBean.pics);
		}
		circlepic_vp_ad.setImageResources(listTextContent, imageCycleViewListener);
		turnLikeIco();// 反馈收藏状态
		shareTitle = dataBean.title;
		sharePic = dataBean.pic;
		shareUrl = dataBean.shareUrl;

		if (!StringUtils.isNullOrEmpty(dataBean.intro)) {
			int stringLength = dataBean.intro.length();
			if (stringLength >= 110) {
				stringLength = 110;
			}
			shareContent = dataBean.intro.substring(0, stringLength - 1);// 分享的详情只取简介的开头部分
		}
		fillApplayButton();
		dialog.dismiss();
	}

	/**
	 * A single handler for every clickable view; showItemBg runs after every click so that both
	 * tab rows reflect CURRENTPAGE.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_iv_ad:
		case R.id.origoback_iv_ad:
			finish();
			break;
		case R.id.share_iv_ad:
		case R.id.orishare_iv_ad:
			showShare();// 分享内容的界面
			break;
		case R.id.like_iv_ad:
		case R.id.orilike_iv_ad:
			// The Umeng favorite event is sent before the login check, so it is counted even when
			// the user is sent to log in.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("favoriteprojectname", dataBean.title);
			map.put("favoriteprojectnumber", dataBean.favor_total);
			MobclickAgent.onEvent(DetailPageActivity.this, "projectFavorite",map);
			
			
			// With a token, isLike chooses unfavor or favor; the icon changes only when the
			// response arrives in mySuccess. Without a token, the user is sent to log in with from
			// set to "like".
			if (StringUtils.isNotNull(UserInfo.getIntence(this).getToken())) {
				dialogLike = showProgress(this, getString(R.string.wait));
				dialogLike.show();
				if (isLike) {
					RequestParams params = new RequestParams();
					params.put("infoId", infoId);
					new FavorAction().unfavorRequest(UNLIKE_CODE, params, this);
				} else {
					RequestParams params = new RequestParams();
					params.put("infoId", infoId);
					new FavorAction().favorRequest(LIKE_CODE, params, this);
				}
			} else {
				Intent intent = new Intent(DetailPageActivity.this,
						LoginActivity.class);
				intent.putExtra("infoId", infoId);
				intent.putExtra("from", "like");
				startActivity(intent);
			}

			break;
		case R.id.callservice_btn_ad:
			MobclickAgent.onEvent(DetailPageActivity.this, "callClick");
			// The string "true" in useSobot opens Sobot in-app chat; any other value opens the
			// dialer with the customer-service number.
			if ("true".equals(dataBean.useSobot)) {
				//采用智齿客服系统
				turnToZhichi();
			} else {
				//采用电话客服
				callPhone(getString(R.string.customer_service_phone));
			}
			break;
		case R.id.needpay_btn_ad:
			// A logged-in user gets the action chosen by fillApplayButton: TOORDERID opens
			// FirmOrderActivity with the order and project ids, and TOBTNURL opens btnUrl in
			// MyWebView.
			if (StringUtils.isNotNull(UserInfo.getIntence(this).getToken())) {
				if (CURRENTSTATUS == SHOWBTNTEXT) {

				} else if (CURRENTSTATUS == TOORDERID) {
					Intent intent = new Intent(this, FirmOrderActivity.class);
					intent.putExtra("orderId", dataBean.orderId);
					intent.putExtra("infoId", dataBean.infoId);
					startActivity(intent);
				} else if (CURRENTSTATUS == TOBTNURL) {
					Intent intent = new Intent(this, MyWebView.class);
					intent.putExtra("url", dataBean.btnUrl);
					intent.putExtra("infoId", dataBean.infoId);
					intent.putExtra("from", "DetailPageActivity");
					startActivity(intent);
					// 友盟自己的接口
					MobclickAgent.onEvent(DetailPageActivity.this, "applyClick");
				}
			} else {
				// 请先注册
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("from", "我要申请");
				intent.putExtra("infoId", infoId);
				startActivity(intent);
			}
			break;
		case R.id.done_et_ai:
			// The input box is already hidden inside both send methods, whichever request is
			// chosen.
			Common.hintOrShowKB(this);
			if (commentOnProject) {
				sendCommentParant();
			} else {
				sendComment();
			}
			
			break;
		case R.id.defaultpage_in_ad:
			// The error page's retry reloads everything, fragments included.
			getViewData();
			break;

		case R.id.summary_tv_ad:
		case R.id.summary_tv_adtwo:
			// CURRENTPAGE is assigned before changeFragment because fillBundle reads it when the
			// fragment is added for the first time.
			CURRENTPAGE = SUMMARYPAGE;
			if (detailPageSummeryFramgent == null) {
				detailPageSummeryFramgent = DetailPageSummeryFramgent
						.newInstance(DetailPageActivity.this);// 使用不带参构造器获得fragment实例,传递参数使用bundle
			}
			changeFragment(detailPageSummeryFramgent);// 将view和内容添加进去
			break;
		case R.id.detail_tv_ad:
		case R.id.detail_tv_adtwo:
			MobclickAgent.onEvent(DetailPageActivity.this, "detailClick");
			CURRENTPAGE = DETAILPAGE;
			if (detailPageDetailFramgent == null) {
				detailPageDetailFramgent = DetailPageDetailFramgent
						.newInstance(DetailPageActivity.this);// 使用不带参构造器获得fragment实例,传递参数使用bundle
			}
			changeFragment(detailPageDetailFramgent);// 将view和内容添加进去
			break;
		case R.id.cost_tv_ad:
		case R.id.cost_tv_adtwo:
			MobclickAgent.onEvent(DetailPageActivity.this, "costClick");
			CURRENTPAGE = COSTPAGE;
			if (detailPageCostFramgent == null) {
				detailPageCostFramgent = DetailPageCostFramgent
						.newInstance(DetailPageActivity.this);// 使用不带参构造器获得fragment实例,传递参数使用bundle
			}
			changeFragment(detailPageCostFramgent);// 将view和内容添加进去
			break;
		case R.id.comment_tv_ad:
		case R.id.comment_tv_adtwo:
			MobclickAgent.onEvent(DetailPageActivity.this, "commentClick");
			CURRENTPAGE = COMMENTPAGE;
			// The comment fragment is created without data: fillBundle gives it an empty Bundle.
			// It registers this activity so that its write button can call onWriteComentClick.
			if (detailPageCommentFramgent == null) {
				detailPageCommentFramgent = DetailPageCommentFramgent
						.newInstance();// 使用不带参构造器获得fragment实例,传递参数使用bundle
				detailPageCommentFramgent.setCallBack(this);
			}
			changeFragment(detailPageCommentFramgent);// 将view和内容添加进去
			break;
		default:
			break;
		}
		showItemBg();
	}
/**
 * 智齿客服
 */
	private void turnToZhichi() {
		// Opens Sobot chat with the logged-in uid, or an empty uid for guests; the other contact
		// fields are sent empty.
		Information info = new Information();
		info.setAppKey("YOUR_SOBOT_APP_KEY");
		info.setColor("");
		String uid = UserInfo.getIntence(this).getUid();
		if (StringUtils.isNotNull(uid)) {
			info.setUid(uid);
		} else {
			info.setUid("");
		}
		info.setNickName("");
		info.setPhone("");
		info.setEmail("");

		SobotApi.startSobotChat(this, info);
	}

	/**
	 * 打电话
	 * 
	 * @param phoneNum
	 */
	private void callPhone(String phoneNum) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user places the call,
		// so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phoneNum));
		startActivity(intent);
	}

	/**
	 * 改变Fragment项目
	 */
	private void changeFragment(Fragment fragment) {
		// Adds the target fragment on its first use (with fresh arguments) or just shows it, hides
		// the other three, and commits everything in one transaction. The apply bar is then shown
		// only on non-comment tabs of projects where isSelf is true. assignView runs last to
		// restore the scroll position.
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (fragment.isAdded()) {
			fragmentTransaction.show(fragment);
		} else {
			fillBundle(fragment);
			// Fragments removed by myRemoveFragmet, or released when the activity was recreated,
			// report isAdded() as false and are added again here.
			fragmentTransaction.add(R.id.myfragment_rl_am, fragment);// 重绘后释放了fragment,需要重新add
			fragmentTransaction.show(fragment);
		}

		if (detailPageSummeryFramgent != null && detailPageSummeryFramgent != fragment) {
			fragmentTransaction.hide(detailPageSummeryFramgent);
		}
		if (detailPageDetailFramgent != null && detailPageDetailFramgent != fragment) {
			fragmentTransaction.hide(detailPageDetailFramgent);
		}
		if (detailPageCostFramgent != null && detailPageCostFramgent != fragment) {
			fragmentTransaction.hide(detailPageCostFramgent);
		}
		if (detailPageCommentFramgent != null && detailPageCommentFramgent != fragment) {
			fragmentTransaction.hide(detailPageCommentFramgent);
		}
		fragmentTransaction.commit();
		// On the comment tab the bar is hidden, leaving that space to the comment input.
		if (CURRENTPAGE != COMMENTPAGE && isSelf) {
			grayline_v_ad.setVisibility(View.VISIBLE);
			twobutton_ll_ad.setVisibility(View.VISIBLE);
		} else {
			grayline_v_ad.setVisibility(View.GONE);
			twobutton_ll_ad.setVisibility(View.GONE);
		}
		assignView();// 改变Fragment的时候重新设定滑动的距离
	}

	/**
	 * Called only for fragments that are not yet added, as setArguments requires. Each tab
	 * receives only its own fields from dataBean, and the comment tab gets an empty Bundle.
	 */
	private void fillBundle(Fragment fragment) {
		/**
		 * 传递参数是内部类使用fragment的解决办法
		 */
		Bundle bundle = new Bundle();
		if (CURRENTPAGE == SUMMARYPAGE) {
			bundle.putString("recommendReason", dataBean.recommendReason);
			bundle.putString("countryCn", dataBean.countryCn);
			bundle.putString("cityCn", dataBean.cityCn);
			bundle.putString("intro", dataBean.intro);

			bundle.putString("phone", dataBean.phone);
			bundle.putString("email", dataBean.email);
			bundle.putString("contactLoc", dataBean.contactLoc);
			bundle.putString("url", dataBean.url);// 请知悉

			bundle.putString("title", dataBean.title);
			bundle.putString("allowInstal", dataBean.allowInstal);
			bundle.putString("instalTitle", dataBean.instalTitle);
			bundle.putString("instalDesc", dataBean.instalDesc);

		} else if (CURRENTPAGE == DETAILPAGE) {
			bundle.putString("projectContent", dataBean.projectContent);
			bundle.putString("projectDemand", dataBean.projectDemand);
			bundle.putString("projectTimeDesc", dataBean.projectTimeDesc);
			bundle.putString("projectGet", dataBean.projectGet);
		} else if (CURRENTPAGE == COSTPAGE) {
			bundle.putString("price", dataBean.price);
			bundle.putString("priceDesc", dataBean.priceDesc);
			bundle.putString("priceWith", dataBean.priceWith);
			bundle.putString("priceWithout", dataBean.priceWithout);
		}
		fragment.setArguments(bundle);
	}

	/**
	 * Scrolls to the smaller of the last offset and reduce so that a collapsed header stays
	 * collapsed. Example: with reduce 500, a last y of 800 restores 500 and a last y of 200
	 * restores 200. Focusing the scroll view keeps focus from moving to a child view as the new
	 * fragment appears.
	 */
	private void assignView() {
		myscrollview_msv_ad.setFocusable(true);
		myscrollview_msv_ad.setFocusableInTouchMode(true);
		myscrollview_msv_ad.requestFocus();
		int myScroll = (int) reduce;
		if (currentScrollChange < reduce) {
			myScroll = (int) currentScrollChange;
		}
		myscrollview_msv_ad.scrollTo(0, myScroll);
	}

	/**
	 * 设置申请按钮的状态
	 */
	private void fillApplayButton() {
		// 申请按钮点亮的时间条件
		int currentTime = (int) (System.currentTimeMillis() / 1000);
		// Empty start or end times are replaced with "0" so that Integer.parseInt below gets a
		// number.
		if (StringUtils.isNullOrEmpty(dataBean.applyStart)) {
			dataBean.applyStart = "0";
		}
		if (StringUtils.isNullOrEmpty(dataBean.applyEnd)) {
			dataBean.applyEnd = "0";
		}
		if (currentTime >= Integer.parseInt(dataBean.applyStart)
				&& currentTime <= Integer.parseInt(dataBean.applyEnd)) {
			//可申请的
		}
		// 是自己发布的
		if ("true".equals(dataBean.isSelf)) {
			// Static: changeFragment reads it on later tab switches to decide whether the apply
			// bar is shown.
			isSelf = true;
			// btnStatus "1" shows btnText with the button in its selected state, and clicks do
			// nothing; "2" leads to the order page; "3" leads to btnUrl. Any other value keeps the
			// previous CURRENTSTATUS.
			if ("1".equals(dataBean.btnStatus)) {
				// 不可申请状态
				CURRENTSTATUS = SHOWBTNTEXT;
				needpay_btn_ad.setText(dataBean.btnText);
				needpay_btn_ad.setSelected(true);
			} else if ("2".equals(dataBean.btnStatus)) {
				needpay_btn_ad.setText(dataBean.btnText);
				// 不可申请提示内容和跳转内容
				CURRENTSTATUS = TOORDERID;
			} else if ("3".equals(dataBean.btnStatus)) {
				needpay_btn_ad.setText(dataBean.btnText);
				// 不可申请提示内容和跳转内容
				CURRENTSTATUS = TOBTNURL;
			}
			grayline_v_ad.setVisibility(View.VISIBLE);
			twobutton_ll_ad.setVisibility(View.VISIBLE);
		} else {
			// Projects where isSelf is not "true" hide the apply bar, and changeFragment keeps it
			// hidden on every tab.
			isSelf = false;
			grayline_v_ad.setVisibility(View.GONE);
			twobutton_ll_ad.setVisibility(View.GONE);
		}
	}

	/**
	 * Each title bar has its own like icon with its own drawables, so both are switched together.
	 */
	private void turnLikeIco() {
		if (isLike) {
			like_iv_ad.setImageResource(R.drawable.ico_like_selected);
			orilike_iv_ad.setImageResource(R.drawable.ico_like_selected2);
		} else {
			like_iv_ad.setImageResource(R.drawable.ico_like);
			orilike_iv_ad.setImageResource(R.drawable.ico_like2);// 改变收藏的图标
		}
	}

	/**
	 * 初始化背景文字和图标
	 */
	private void showItemBg() {
		// Highlights the CURRENTPAGE tab with the theme colour and selectpage icon in both tab
		// rows and resets the other three to black and unselectpage.
		if (CURRENTPAGE == SUMMARYPAGE) {
			summary_iv_ad.setImageResource(R.drawable.selectpage);
			detail_iv_ad.setImageResource(R.drawable.unselectpage);
			cost_iv_ad.setImageResource(R.drawable.unselectpage);
			comment_iv_ad.setImageResource(R.drawable.unselectpage);
			summary_tv_ad.setTextColor(getResources()
					.getColor(R.color.theme));
			detail_tv_ad.setTextColor(getResources().getColor(R.color.black));
			cost_tv_ad.setTextColor(getResources().getColor(R.color.black));
			comment_tv_ad.setTextColor(getResources().getColor(R.color.black));

			summary_iv_adtwo.setImageResource(R.drawable.selectpage);
			detail_iv_adtwo.setImageResource(R.drawable.unselectpage);
			cost_iv_adtwo.setImageResource(R.drawable.unselectpage);
			comment_iv_adtwo.setImageResource(R.drawable.unselectpage);
			summary_tv_adtwo.setTextColor(getResources()
					.getColor(R.color.theme));
			detail_tv_adtwo
					.setTextColor(getResources().getColor(R.color.black));
			cost_tv_adtwo.setTextColor(getResources().getColor(R.color.black));
			comment_tv_adtwo.setTextColor(getResources()
					.getColor(R.color.black));
		} else if (CURRENTPAGE == DETAILPAGE) {
			summary_iv_ad.setImageResource(R.drawable.unselectpage);
			detail_iv_ad.setImageResource(R.drawable.selectpage);
			cost_iv_ad.setImageResource(R.drawable.unselectpage);
			comment_iv_ad.setImageResource(R.drawable.unselectpage);
			summary_tv_ad.setTextColor(getResources().getColor(R.color.black));
			detail_tv_ad.setTextColor(getResources().getColor(
					R.color.theme));
			cost_tv_ad.setTextColor(getResources().getColor(R.color.black));
			comment_tv_ad.setTextColor(getResources().getColor(R.color.black));

			summary_iv_adtwo.setImageResource(R.drawable.unselectpage);
			detail_iv_adtwo.setImageResource(R.drawable.selectpage);
			cost_iv_adtwo.setImageResource(R.drawable.unselectpage);
			comment_iv_adtwo.setImageResource(R.drawable.unselectpage);
			summary_tv_adtwo
					.setTextColor(getResources().getColor(R.color.black));
			detail_tv_adtwo.setTextColor(getResources().getColor(
					R.color.theme));
			cost_tv_adtwo.setTextColor(getResources().getColor(R.color.black));
			comment_tv_adtwo
					.setTextColor(getResources().getColor(R.color.black));
		} else if (CURRENTPAGE == COSTPAGE) {
			summary_iv_ad.setImageResource(R.drawable.unselectpage);
			detail_iv_ad.setImageResource(R.drawable.unselectpage);
			cost_iv_ad.setImageResource(R.drawable.selectpage);
			comment_iv_ad.setImageResource(R.drawable.unselectpage);
			summary_tv_ad.setTextColor(getResources().getColor(R.color.black));
			detail_tv_ad.setTextColor(getResources().getColor(R.color.black));
			cost_tv_ad.setTextColor(getResources().getColor(
					R.color.theme));
			comment_tv_ad.setTextColor(getResources().getColor(R.color.black));

			summary_iv_adtwo.setImageResource(R.drawable.unselectpage);
			detail_iv_adtwo.setImageResource(R.drawable.unselectpage);
			cost_iv_adtwo.setImageResource(R.drawable.selectpage);
			comment_iv_adtwo.setImageResource(R.drawable.unselectpage);
			summary_tv_adtwo
					.setTextColor(getResources().getColor(R.color.black));
			detail_tv_adtwo.setTextColor(getResources().getColor(R.color.black));
			cost_tv_adtwo.setTextColor(getResources().getColor(
					R.color.theme));
			comment_tv_adtwo
					.setTextColor(getResources().getColor(R.color.black));
		} else if (CURRENTPAGE == COMMENTPAGE) {
			summary_iv_ad.setImageResource(R.drawable.unselectpage);
			detail_iv_ad.setImageResource(R.drawable.unselectpage);
			cost_iv_ad.setImageResource(R.drawable.unselectpage);
			comment_iv_ad.setImageResource(R.drawable.selectpage);
			summary_tv_ad.setTextColor(getResources().getColor(R.color.black));
			detail_tv_ad.setTextColor(getResources().getColor(R.color.black));
			cost_tv_ad.setTextColor(getResources().getColor(R.color.black));
			comment_tv_ad.setTextColor(getResources().getColor(
					R.color.theme));

			summary_iv_adtwo.setImageResource(R.drawable.unselectpage);
			detail_iv_adtwo.setImageResource(R.drawable.unselectpage);
			cost_iv_adtwo.setImageResource(R.drawable.unselectpage);
			comment_iv_adtwo.setImageResource(R.drawable.selectpage);
			summary_tv_adtwo.setTextColor(getResources().getColor(R.color.black));
			detail_tv_adtwo.setTextColor(getResources().getColor(R.color.black));
			cost_tv_adtwo.setTextColor(getResources().getColor(R.color.black));
			comment_tv_adtwo.setTextColor(getResources().getColor(
					R.color.theme));
		}
	}

	/**
	 * 点击分享按钮
	 */
	private void showShare() {
		// Passes the share fields collected in fillFragment to ShareActivity and records in
		// UserInfo that the share came from this page and which infoId it was for.
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("shareTitle", shareTitle);
		intent.putExtra("shareContent", shareContent);
		intent.putExtra("sharePicUrl", sharePic);
		intent.putExtra("shareUrl", shareUrl);
		startActivity(intent);
		UserInfo.getIntence(this).setShareForm("itemDetailActivity");
		UserInfo.getIntence(this).setShareInfoid(infoId);
	}


	/**
	 * 点击空白区域 隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN, a touch that Common.isShouldHideImput judges to be away from the focused
		// input closes the keyboard and hides the comment box before normal dispatch. Other
		// actions go straight to the window and then to onTouchEvent, skipping
		// Activity.dispatchTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (Common.isShouldHideImput(v, ev)) {
				// 获取InputMethodManager，并强制隐藏当前输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
					sendcomment_rl_ai.setVisibility(View.GONE);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 发送评论
	 */
	private void sendComment() {//评论某条评论
		// Reply path: "id" is the comment being answered and "sid" the project. Empty text sends
		// nothing and shows no message; the box has already been hidden.
		sendcomment_rl_ai.setVisibility(View.GONE);
		String commentContect = content_et_ai.getText().toString();
		if (!StringUtils.isNullOrEmpty(commentContect)) {
			RequestParams params = new RequestParams();
			params.put("id", sid);
			params.put("sid", infoId);
			params.put("content", commentContect);
			sendCommentDialog = showProgress(this, getString(R.string.wait));
			sendCommentDialog.show();
			new CommentReplyAction().addCommentRequest(SENDCOMMENT_CODE,
					params, this);

		}

	}

	/**
	 * 发送评论
	 */
	private void sendCommentParant() { //发表对该项目评论
		// Project comment path, with "type" set to 1. Unlike sendComment, empty text shows the
		// comment_isnull toast.
		sendcomment_rl_ai.setVisibility(View.GONE);
		String commentContect = content_et_ai.getText().toString();
		if (StringUtils.isNullOrEmpty(commentContect)) {
			Toast.makeText(this, getResources().getString(R.string.comment_isnull), Toast.LENGTH_SHORT).show();
		}else{
		RequestParams params = new RequestParams();
		params.put("sid", infoId);
		params.put("type", 1);
		params.put("content", commentContect);
		sendCommentDialog = showProgress(this, getString(R.string.wait));
		sendCommentDialog.show();
		new CommentAction().addCommentRequest(SENDCOMMENT_CODE, params, this);
		}

	}

	/**
	 * Called by the comment fragment: shows the input box and focuses the field; the keyboard is
	 * hidden again by dispatchTouchEvent or after a send.
	 */
	@Override
	public void onWriteComentClick() {
		sendcomment_rl_ai.setVisibility(View.VISIBLE);
		content_et_ai.requestFocus();
	}

	/**
	 * 设置评论成功回调
	 * 
	 * @param sendCommentSuccess
	 */
	public void setCallBack(SendCommentSuccessInterface sendCommentSuccess) {
		// mySuccess calls this callback after a comment is sent, so it has to be registered before
		// the first send.
		this.sendCommentSuccess = sendCommentSuccess;
	}

	/**
	 * 获取常见问题
	 * 
	 * @return
	 */
	public String getChangjianWenTi() {
		// Returns dataBean.commfaq, or an empty string when it is null or empty; dataBean must
		// already be loaded.
		String commfaq = "";
		if (!StringUtils.isNullOrEmpty(dataBean.commfaq)) {
			commfaq = dataBean.commfaq;
		}
		return commfaq;
	}
}
