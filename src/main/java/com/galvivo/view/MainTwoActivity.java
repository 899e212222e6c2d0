/*
 * Main screen with three tabs whose fragments share the fl_main container. Each fragment is
 * created on its first visit and later only hidden or shown, so it keeps its state across tab
 * switches. initView turns on both push services, registers a receiver for message broadcasts,
 * picks the starting tab and asks the server whether an app update exists. The update reply
 * arrives in mySuccess and may open an update dialog. Message broadcasts reach mHandler, which
 * swaps the third tab's icon between its message form and its plain form.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseApplication;
import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bean.BaseBean;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.UpdateAppRequest;
import com.galvivo.view.fragment.CategroyFragment;
import com.galvivo.view.fragment.FoundFragment;
import com.galvivo.view.fragment.MyFragment;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.TitleView;

public class MainTwoActivity extends BaseFragmentActivity implements
		View.OnClickListener, RequestInterface, TitleView.OnClickRightListener {
	private RadioButton rb_tab0, rb_tab1, rb_tab2;
	private FrameLayout fl_main;
	private FoundFragment foundFragment;
	private CategroyFragment categroyFragment;
	private MyFragment myFragment;
	private TitleView title_view;
	private FragmentManager fragmentManager;
	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long exitTime = 0;
	private int GETAPP_CODE = 1;
	/**
	 * what 1 gives the third tab the message icon, what 2 gives it the plain icon; other values do
	 * nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				rb_tab2.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.selector_main_tab_mymseeage_icon),
						null, null);
				break;
			case 2:
				rb_tab2.setCompoundDrawablesWithIntrinsicBounds(
						null,
						getResources().getDrawable(
								R.drawable.selector_main_tab_my_icon), null,
						null);
				break;
			default:
				break;
			}
		}
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Message message = new Message();
			// The three message actions set the icon, and clearMessage restores it; the action
			// strings must match those added in registerBroadcastReceiver.
			if (action.equals("feedbackReceiver")
					|| action.equals("comment_receiver")
					|| action.equals("apply_receiver")) {
				message.what = 1;
				mHandler.sendMessage(message);
			} else if (action.equals("clearMessage")) {
				message.what = 2;
				mHandler.sendMessage(message);
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.activity_maintwo);
		// The receiver is registered here and unregistered in onDestroy, so each activity instance
		// registers it exactly once.
		setPushYandJ();
		registerBroadcastReceiver();
		BaseApplication.getApplication().setRedM(false);
		rb_tab0 = (RadioButton) findViewById(R.id.rb_tab0);
		rb_tab1 = (RadioButton) findViewById(R.id.rb_tab1);
		rb_tab2 = (RadioButton) findViewById(R.id.rb_tab2);
		fl_main = (FrameLayout) findViewById(R.id.fl_main);
		title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setOnClickRightListener(this);
		rb_tab0.setOnClickListener(this);
		rb_tab1.setOnClickListener(this);
		rb_tab2.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		// The starting tab comes from the launching intent; onNewIntent repeats this when the
		// activity is started again.
		String turnToPage = getIntent().getStringExtra("turnToPage");
		turnToPage(turnToPage);
		// The saved message counts are checked only for a logged-in user.
		if (isLogin()) {
			seeMessage();
		}
		updataApp();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String turnToPage = intent.getStringExtra("turnToPage");
		turnToPage(turnToPage);
	}

	/**
	 * Every value, including null, currently ends on the found tab.
	 */
	private void turnToPage(String turnToPage) {
		if ("FoundFragment".equals(turnToPage)) {
			turnTofoundFragmentFragment();
		}else{
			turnTofoundFragmentFragment();
		}
	}

	/**
	 * Sends the platform and the current version name; the reply is handled in mySuccess under
	 * GETAPP_CODE.
	 */
	private void updataApp() {
		RequestParams params = new RequestParams();
		params.put("type", "android");
		params.put("version", Common.getAppVersionName(this));
		new UpdateAppRequest().getApp(params, GETAPP_CODE, this);
	}

	private void seeMessage() {
		int comment = UserInfo.getIntence(this).getSharecomment();
		int notic = UserInfo.getIntence(this).getSharenotic();
		int feedback = UserInfo.getIntence(this).getSharefeedback();
		// Any nonzero sum of the three saved counters shows the message icon; for example 0
		// comments, 2 notices and 0 feedback gives 2.
		int all = comment + notic + feedback;
		if (all != 0) {
			rb_tab2.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources().getDrawable(
							R.drawable.selector_main_tab_mymseeage_icon),
					null, null);
		}
	}

	private void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("feedbackReceiver");
		myIntentFilter.addAction("clearMessage");
		myIntentFilter.addAction("comment_receiver");
		myIntentFilter.addAction("apply_receiver");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private void setPushYandJ() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		JPushInterface.init(getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_tab0:
			turnTofoundFragmentFragment();
			break;
		case R.id.rb_tab1:
			turnTocategroyFragmentFragment();
			break;
		case R.id.rb_tab2:
			turnTomyFragmentFragment();
			break;
		default:
			break;
		}
	}

	private void turnTofoundFragmentFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hides every fragment created so far before showing the target, so only one tab is
		// visible at a time.
		hideFragments(transaction);
		if (foundFragment == null) {
			foundFragment = new FoundFragment();
			transaction.add(R.id.fl_main, foundFragment);
		} else {
			transaction.show(foundFragment);
		}
		transaction.commit();
		title_view.setTitle(getResources().getString(R.string.app_name));
		// The found and category tabs show the share button on the right; the mine tab hides it.
		title_view.setRightImage(R.drawable.selector_share);
		chooseButton(1);
	}

	public void turnTocategroyFragmentFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		if (categroyFragment == null) {
			categroyFragment = new CategroyFragment();
			transaction.add(R.id.fl_main, categroyFragment);
		} else {
			transaction.show(categroyFragment);
		}
		transaction.commit();
		title_view.setTitle(getResources().getString(R.string.category));
		title_view.setRightImage(R.drawable.selector_share);
		chooseButton(2);
	}

	private void turnTomyFragmentFragment() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		if (myFragment == null) {
			myFragment = new MyFragment();
			transaction.add(R.id.fl_main, myFragment);
		} else {
			transaction.show(myFragment);
		}
		transaction.commit();
		title_view.setTitle(getResources().getString(R.string.mine));
		title_view.setInVisibleRight(true);
		chooseButton(3);
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (foundFragment != null) {
			transaction.hide(foundFragment);
		}
		if (categroyFragment != null) {
			transaction.hide(categroyFragment);
		}
		if (myFragment != null) {
			transaction.hide(myFragment);
		}
	}

	/**
	 * Tab numbers 1 to 3 map to rb_tab0 to rb_tab2, and exactly one is left checked; any other
	 * number changes nothing.
	 */
	private void chooseButton(int tab) {
		switch (tab) {
		case 1:
			rb_tab0.setChecked(true);
			rb_tab1.setChecked(false);
			rb_tab2.setChecked(false);
			break;
		case 2:
			rb_tab0.setChecked(false);
			rb_tab1.setChecked(true);
			rb_tab2.setChecked(false);
			break;
		case 3:
			rb_tab0.setChecked(false);
			rb_tab1.setChecked(false);
			rb_tab2.setChecked(true);
			break;
		default:
			break;
		}
	}

	Dialog upload_dialog;

	/**
	 * When isupdate is true the update is forced: both buttons end the process, and the cancel
	 * label changes to say so.
	 */
	private void upDataDialog(final boolean isupdate, final String url,
			String content) {
		upload_dialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(this, R.layout.updataapp, null);
		Button tv_ok = (Button) view.findViewById(R.id.tv_ok);
		Button tv_cancle = (Button) view.findViewById(R.id.tv_cancle);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(content);
		if (isupdate) {
			tv_cancle.setText(getResources().getString(R.string.camera_cancel_ss));
		} else {
			tv_cancle.setText(getResources().getString(R.string.cancel));
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(getScreenWidth() * 89 / 100), LinearLayout.LayoutParams.WRAP_CONTENT);
		// Not cancelable, so the back key cannot close it and the user must press one of the two
		// buttons.
		upload_dialog.setCancelable(false);
		upload_dialog.setContentView(view, params);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload_dialog.dismiss();
				// For a forced update, the download link is opened and then the process is killed,
				// so the old version cannot keep running.
				if (isupdate) {
					if (!StringUtils.isNullOrEmpty(url)) {
						shipeijixing(url);
					}
					finish();
					MobclickAgent.onKillProcess(MainTwoActivity.this);
					System.exit(0);
				} else {
					if (!StringUtils.isNullOrEmpty(url)) {
						shipeijixing(url);
					}
				}
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isupdate) {
					finish();
					MobclickAgent.onKillProcess(MainTwoActivity.this);
					System.exit(0);
				} else {
					upload_dialog.dismiss();
				}
			}
		});
		upload_dialog.show();
	}

	/**
	 * Opens the download URL in a browser; on the single device model named here it targets one
	 * fixed browser activity, and elsewhere it lets the system choose.
	 */
	private void shipeijixing(String url) {
		Uri u = Uri.parse(url);
		if ("XT1085".equals(android.os.Build.MODEL)) {
			Intent it = new Intent();
			it.setData(u);
			it.setAction("android.intent.action.VIEW");
			it.setClassName("com.lenovo.browser",
					"com.lenovo.browser.LeMainActivity");
			startActivity(it);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, u);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		yseOrNoTest();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, which matches the registration made in initView.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// exitTime starts at 0, so the first press always shows the toast; a second press
			// within 1000 ms exits, and a later one shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 1000) {
				Toast.makeText(this, getString(R.string.push_to_exit),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				MobclickAgent.onKillProcess(this);
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		// The reply is parsed here without checking code, since the update check is the only
		// request this activity sends.
		BaseBean jsonObject = JSONObject.parseObject(result,
				BaseBean.class);
		if ("true".equals(jsonObject.result)) {
			String stringData = jsonObject.data;
			JSONObject myjson = JSONObject.parseObject(stringData);
			if ("true".equals(myjson.getString("new"))) {
				// Only a force flag of "true" marks the update as forced; any other value leaves
				// the dialog optional.
				if ("true".equals(myjson.getString("force"))) {
					isupdate = true;
				}
				String url = myjson.getString("download");
				String content = myjson.getString("content");
				upDataDialog(isupdate, url, content);
			}
		}
	}

	@Override
	public void myFailure(int code) {
	}

	// Shows a warning toast when the app points at the test server
	private void yseOrNoTest() {
		if ("http://api-test.example".equals("http://api.example")) {
			Toast toast = Toast.makeText(this, "请睁大眼,这是测试环境！哈哈哈", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	private boolean isupdate = false;

	@Override
	public void rightClick() {
		// The current tab title is passed so the search screen knows which tab it was opened from.
		Intent intent=new Intent(this,SearchActivity.class);
		intent.putExtra("SearchForm", title_view.getTitleText());
		startActivity(intent);
	}
}
