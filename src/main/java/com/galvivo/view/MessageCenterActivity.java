package com.galvivo.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivo.adapter.FragmentAdapter;
import com.galvivo.base.BaseApplication;
import com.galvivo.bean.CommentReplysBean;
import com.galvivo.config.CommentString;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.myinterface.SendCommentSuccessInterface;
import com.galvivo.myinterface.WriteCommentClickParamInterface;
import com.galvivo.request.CommentReplyAction;
import com.galvivo.view.fragment.MessageFragment;
import com.galvivo.view.fragment.NoticFragment;
import com.loopj.android.http.RequestParams;
import com.jalrelix.hive.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.TitleView;

/**
 * Two pages: position 0 is the message list, position 1 the notices. The radio tabs and the
 * sliding underline follow the current page, and unread badge counts are read from UserInfo when a
 * broadcast arrives.
 */
public class MessageCenterActivity extends FragmentActivity implements
		View.OnClickListener, WriteCommentClickParamInterface,
		RequestInterface, TitleView.OnClickBackListener {

	private ViewPager viewPager;
	private RadioButton main_tab_notice, main_tab_message;
	private ImageView line_below_button;
	private int offset = 0;
	private int currIndex = 0;
	private int bmpW;
	private MessageFragment messagefragment;
	private NoticFragment noticFragment;
	int screenW;
	private RelativeLayout sendcomment_rl_ai;
	private EditText content_et_ai;
	private Button done_et_ai;
	private Dialog sendCommentDialog;
	private CommentReplysBean commentReplyBean;
	private SendCommentSuccessInterface sendCommentSuccess;
	private int SENDCOMMENT_CODE = 4;
	private TextView no_red, message_red;
	private String CLEAR_MESSAGE = "clearMessage";
	private String needRefush;
	private Intent intent;
	private int notic, comment;
	private boolean isOpen = false;
	/**
	 * Applies badge updates posted by mBroadcastReceiver. what 1 shows the notice count, 2 shows
	 * the comment count, and 3 hides each badge whose count is now zero.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				no_red.setVisibility(View.VISIBLE);
				no_red.setText(notic + "");
				if (isOpen) {
				}
				break;
			case 2:
				message_red.setVisibility(View.VISIBLE);
				message_red.setText(comment + "");
				if (isOpen) {
					// isOpen is set true only in onCreate and false in onPause, so this reload
					// runs only before the first pause.
					messagefragment.requestMessage(1, 1);
				}
				break;
			case 3:
				// Counts were re-read from UserInfo just before this message was sent. A badge
				// whose count is nonzero keeps its old text here.
				if (comment == 0) {
					message_red.setText("");
					message_red.setVisibility(View.GONE);
				}
				if (notic == 0) {
					no_red.setText("");
					no_red.setVisibility(View.GONE);
				}
			default:
				break;
			}
		}
	};

	/**
	 * A zero count on apply_receiver or comment_receiver posts nothing, so badges are only hidden
	 * through CLEAR_MESSAGE.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Message message = new Message();
			if (action.equals("apply_receiver")) {
				notic = UserInfo.getIntence(MessageCenterActivity.this)
						.getSharenotic();
				if (notic != 0) {
					message.what = 1;
					handler.sendMessage(message);
				}
			} else if (action.equals("comment_receiver")) {
				comment = UserInfo.getIntence(MessageCenterActivity.this)
						.getSharecomment();
				if (comment != 0) {
					message.what = 2;
					handler.sendMessage(message);
				}
			} else if (action.equals(CLEAR_MESSAGE)) {
				notic = UserInfo.getIntence(MessageCenterActivity.this)
						.getSharenotic();
				comment = UserInfo.getIntence(MessageCenterActivity.this)
						.getSharecomment();
				message.what = 3;
				handler.sendMessage(message);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content is set. initView calls setContentView later, and requesting
		// a window feature after that throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		isOpen = true;
		// initView must run first, because the handler, seeMessage and addListener all use the
		// views and fragments it looks up.
		initView();
		registerBroadcastReceiver();
		seeMessage();
		addListener();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Same routing as initView. Here the page listener is already attached, so
		// setCurrentItem(TAB_NOTICE) animates the underline through onPageSelected.
		needRefush = intent.getStringExtra("NeedRefush");
		String type = intent.getStringExtra("type");
		// Constant-first equals treats a missing extra as false.
		if ("true".equals(needRefush)
				|| "apply".equals(type)) {
			// The notice tab is reloaded below, so showing it must not load page 1 as well.
			noticFragment.setNeedLoad(false);
			viewPager.setCurrentItem(TAB_NOTICE);
			main_tab_notice.setChecked(true);
			main_tab_notice.setTextColor(Color
					.parseColor("#52aa2c"));
			main_tab_message.setTextColor(Color
					.parseColor("#4d4d4d"));
			noticFragment.requestMessage(1,1);
		} else {
			// Otherwise the page stays where it is and only the message list is reloaded.
			messagefragment.requestMessage(1, 1);
		}
	}

	public void initView() {
		setContentView(R.layout.activity_messagecenter);
		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setOnClickBackListener(this);
		viewPager = (ViewPager) findViewById(com.jalrelix.hive.R.id.viewpager);
		line_below_button = (ImageView) findViewById(com.jalrelix.hive.R.id.line_below_button);
		main_tab_notice = (RadioButton)  findViewById(com.jalrelix.hive.R.id.main_tab_notice);
		main_tab_message = (RadioButton)  findViewById(com.jalrelix.hive.R.id.main_tab_message);
		sendcomment_rl_ai = (RelativeLayout) findViewById(com.jalrelix.hive.R.id.sendcomment_rl_ai);
		content_et_ai = (EditText) findViewById(com.jalrelix.hive.R.id.content_et_ai);
		done_et_ai = (Button) findViewById(com.jalrelix.hive.R.id.done_et_ai);

		no_red = (TextView)  findViewById(com.jalrelix.hive.R.id.no_red);
		message_red = (TextView)  findViewById(com.jalrelix.hive.R.id.message_red);

		done_et_ai.setOnClickListener(this);
		content_et_ai.setFocusable(true);
		content_et_ai.setFocusableInTouchMode(true);

		main_tab_notice.setOnClickListener(this);
		main_tab_message.setOnClickListener(this);

		InitImageView();
		FragmentAdapter adapter = new FragmentAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(TAB_MESSAGE);
		main_tab_message.setChecked(true);
		main_tab_message.setTextColor(Color.parseColor("#52aa2c"));
		messagefragment = adapter.getMessageFragment();
		noticFragment = adapter.getNoticFragment();
		if (messagefragment != null) {
			// Only the message page reports write-comment clicks back to this activity.
			messagefragment.setCallBack(this);
		}
		intent = getIntent();
		needRefush = intent.getStringExtra("NeedRefush");
		String type = intent.getStringExtra("type");
		if ("true".equals(needRefush)
				|| "apply".equals(type)) {
			viewPager.setCurrentItem(TAB_NOTICE);
			main_tab_notice.setChecked(true);
			main_tab_notice.setTextColor(Color
					.parseColor("#52aa2c"));
			main_tab_message.setTextColor(Color
					.parseColor("#4d4d4d"));
			// addListener has not run yet, so setCurrentItem(TAB_NOTICE) fires no page callback and the
			// underline is moved by hand. one is the width of one tab slot. With screenW 1080 and
			// bmpW 200: offset 170, one = 340 + 200 = 540, half the screen.
			int one = offset * 2 + bmpW;
			Animation animation = new TranslateAnimation(0, one, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			line_below_button.startAnimation(animation);
			noticFragment.requestMessage(1,1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("myMessage");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		isOpen = false;
		MobclickAgent.onPageEnd("myMessage");
		MobclickAgent.onPause(this);
	}

	private void seeMessage() {
		int comment = UserInfo.getIntence(this).getSharecomment();
		int notic = UserInfo.getIntence(this).getSharenotic();
		if (comment != 0) {
			message_red.setVisibility(View.VISIBLE);
			message_red.setText(comment + "");
		}
		if (notic != 0) {
			no_red.setVisibility(View.VISIBLE);
			no_red.setText(notic + "");
		}
	}

	/**
	 * Centres the underline bitmap under the first of the two tabs.
	 */
	private void InitImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(),
				com.jalrelix.hive.R.drawable.line_below).getWidth();
		screenW = getScreenWidth();
		// Half the screen minus the bitmap, split on both sides. Example: (540 - 200) / 2 = 170.
		// This is negative if the bitmap is wider than half the screen.
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		line_below_button.setImageMatrix(matrix);
	}

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	private void addListener() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Computed once when the listener is created, after InitImageView has set offset and
			// bmpW.
			int one = offset * 2 + bmpW;

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int id) {
				switch (id) {
				case TAB_MESSAGE:
					main_tab_message.setChecked(true);
					main_tab_message.setTextColor(Color
							.parseColor("#52aa2c"));
					main_tab_notice.setTextColor(Color
							.parseColor("#4d4d4d"));
					break;
				case TAB_NOTICE:
					main_tab_notice.setChecked(true);
					main_tab_notice.setTextColor(Color
							.parseColor("#52aa2c"));
					main_tab_message.setTextColor(Color
							.parseColor("#4d4d4d"));
					break;
				}
				// Slides from the old slot to the new one in steps of one. setFillAfter keeps the
				// underline at the end position, because the animation does not move the view
				// itself. currIndex is updated so the next slide starts from here.
				Animation animation = new TranslateAnimation(one * currIndex,
						one * id, 0, 0);
				currIndex = id;
				animation.setFillAfter(true);
				animation.setDuration(300);
				line_below_button.startAnimation(animation);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The input panel is hidden in every case. A send happens only if setBean supplied a
		// target.
		case com.jalrelix.hive.R.id.done_et_ai:
			sendcomment_rl_ai.setVisibility(View.GONE);
			if (commentReplyBean != null) {
				sendComment();
			}
			break;

		case com.jalrelix.hive.R.id.main_tab_message:
			viewPager.setCurrentItem(TAB_MESSAGE);
			main_tab_message
					.setTextColor(Color.parseColor("#52aa2c"));
			main_tab_notice
					.setTextColor(Color.parseColor("#4d4d4d"));
			break;
		case com.jalrelix.hive.R.id.main_tab_notice:
			viewPager.setCurrentItem(TAB_NOTICE);
			main_tab_notice
					.setTextColor(Color.parseColor("#52aa2c"));
			main_tab_message
					.setTextColor(Color.parseColor("#4d4d4d"));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		setResult(CommentString.FRAGMENT_MESSAGE);
		// Pairs with registration in onCreate. Unregistering a receiver that is not registered
		// throws.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Empty text only shows a toast. Otherwise the reply is posted against the bean's id and sid,
	 * and the result comes back to mySuccess under SENDCOMMENT_CODE.
	 */
	private void sendComment() {
		String commentContect = content_et_ai.getText().toString();
		if (StringUtils.isNullOrEmpty(commentContect)) {
			Toast.makeText(this,
					getResources().getString(com.jalrelix.hive.R.string.comment_isnull),
					Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("id", commentReplyBean.id);
			params.put("sid", commentReplyBean.sid);
			params.put("content", commentContect);
			sendCommentDialog = showProgress(this,
					getString(com.jalrelix.hive.R.string.wait));
			sendCommentDialog.show();
			new CommentReplyAction().addCommentRequest(SENDCOMMENT_CODE,
					params, this);
		}
	}

	/**
	 * On a touch down outside the focused field, this hides the keyboard and the comment panel.
	 * Every other event takes the same window-then-onTouchEvent path as the default dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (Common.isShouldHideImput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
					sendcomment_rl_ai.setVisibility(View.GONE);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public void onWriteComentClick() {
		sendcomment_rl_ai.setVisibility(View.VISIBLE);
		content_et_ai.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggling shows the keyboard when it is hidden, so the focused field can be typed into at
		// once.
		imm.toggleSoftInput(
				InputMethodManager.SHOW_IMPLICIT,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void mySuccess(int code, String result,
			boolean resultIstrue) {
		// resultIstrue is not checked, so any success callback for this code clears the field and
		// notifies the callback.
		if (code == SENDCOMMENT_CODE) {
			sendCommentDialog.dismiss();
			Common.hintKB(this);
			sendCommentSuccess.onSendCommentSuccess();
			content_et_ai.setText("");
		}
	}

	@Override
	public void myFailure(int code) {
		if (code == SENDCOMMENT_CODE && sendCommentDialog != null) {
			sendCommentDialog.dismiss();
		}
	}

	public Dialog showProgress(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(
				com.jalrelix.hive.R.layout.dialog_loading, null);
		LinearLayout layout = (LinearLayout)v.findViewById(com.jalrelix.hive.R.id.dialog_ll_al);
		ImageView image = (ImageView)v.findViewById(com.jalrelix.hive.R.id.img_iv_dl);
		TextView text = (TextView)v.findViewById(com.jalrelix.hive.R.id.text_tv_dl);
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.loading_animation);
		image.startAnimation(anim);
		text.setText(msg);
		Dialog dialog = new Dialog(context,
				com.jalrelix.hive.R.style.loading_dialog);
		// Back cancels the dialog, but a touch outside it does not.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return dialog;
	}

	public void setCallBack(SendCommentSuccessInterface sendCommentSuccess) {
		this.sendCommentSuccess = sendCommentSuccess;
	}

	public void setBean(CommentReplysBean commentReplyBean) {
		this.commentReplyBean = commentReplyBean;
	}

	/**
	 * Match the ViewPager positions used above.
	 */
	public static final int TAB_MESSAGE = 0;
	public static final int TAB_NOTICE = 1;

	public void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("apply_receiver");
		myIntentFilter.addAction("comment_receiver");
		myIntentFilter.addAction(CLEAR_MESSAGE);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void backClick() {
		offActivity();
	}

	/**
	 * Back always leaves through offActivity instead of the default handling.
	 */
	public boolean onKeyDown(int onkeycode, KeyEvent event) {
		if (onkeycode == KeyEvent.KEYCODE_BACK) {
			offActivity();
			return false;
		}
		return super.onKeyDown(onkeycode, event);
	}

	private void offActivity() {
		// When isRedM is set, MainTwoActivity is started before this screen closes.
		if (BaseApplication.getApplication().isRedM()) {
			Intent intent = new Intent(this, MainTwoActivity.class);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}
}
