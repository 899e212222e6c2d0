/*
 * Hosts the app's main screen: a sliding side menu whose entries swap one of four fragments into
 * the main_ll_am container, with a marker image showing which entry is current. currentPage is the
 * state tying them together: initView picks the starting fragment from the launch intent, onClick
 * changes currentPage and replaces the fragment only when it differs, and showItemBg redraws the
 * markers from it. onResume refreshes the signed-in parts of the menu from UserInfo each time the
 * screen returns. Fragments reach the menu through the static mySwitchMenu. A back press either
 * closes the menu or, if pressed twice within a second, ends the process.
 */
package com.galvivo.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.config.CommentString;
import com.galvivo.config.UserInfo;
import com.galvivo.request.StatisticalData;
import com.galvivo.request.StatisticsRequest;
import com.galvivo.view.fragment.ApplyFragment;
import com.galvivo.view.fragment.ConfigFragment;
import com.galvivo.view.fragment.HomePageFragment;
import com.galvivo.view.fragment.LoveFragment;
import com.umeng.analytics.MobclickAgent;
import com.utils.StringUtils;
import com.widget.RySlideMenu;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Static so that the static mySwitchMenu can toggle it from fragments; it holds the menu found
	 * by the latest initView, so mySwitchMenu needs initView to have run first.
	 */
	private static RySlideMenu ryslidemenu_ry_am;
	private RelativeLayout love_rl_ml, apply_rl_ml;
	private ImageView homepage_iv_ml, love_iv_ml, apply_iv_ml, config_iv_ml,
			icon_iv_ml;
	private TextView nickname_tv_ml;
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;

	/**
	 * Holds one of the CommentString fragment constants; it starts at the home page, and onClick
	 * checks it so that re-selecting the current entry does not rebuild its fragment.
	 */
	private int currentPage = CommentString.FRAGMENT_HOMEPAGE;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet, so
	 * the first such press always shows it.
	 */
	private long exitTime = 0;

	@Override
	public void initView() {
		setContentView(R.layout.activity_main);
		ryslidemenu_ry_am = (RySlideMenu) this
				.findViewById(R.id.ryslidemenu_ry_am);
		LinearLayout main_ll_am = (LinearLayout) this
				.findViewById(R.id.main_ll_am);
		main_ll_am.setOnClickListener(this);
		icon_iv_ml = (ImageView) findViewById(R.id.icon_iv_ml);
		icon_iv_ml.setOnClickListener(this);
		nickname_tv_ml = (TextView) findViewById(R.id.nickname_tv_ml);
		nickname_tv_ml.setOnClickListener(this);
		RelativeLayout homepage_rl_ml = (RelativeLayout) findViewById(R.id.homepage_rl_ml);
		homepage_rl_ml.setOnClickListener(this);
		love_rl_ml = (RelativeLayout) findViewById(R.id.love_rl_ml);
		love_rl_ml.setOnClickListener(this);
		apply_rl_ml = (RelativeLayout) findViewById(R.id.apply_rl_ml);
		apply_rl_ml.setOnClickListener(this);
		RelativeLayout config_rl_ml = (RelativeLayout) findViewById(R.id.config_rl_ml);
		config_rl_ml.setOnClickListener(this);
		homepage_iv_ml = (ImageView) findViewById(R.id.homepage_iv_ml);
		love_iv_ml = (ImageView) findViewById(R.id.love_iv_ml);
		apply_iv_ml = (ImageView) findViewById(R.id.apply_iv_ml);
		config_iv_ml = (ImageView) findViewById(R.id.config_iv_ml);
		// 传入的页面为申请页面时，直接显示申请页面
		String toPage = getIntent().getStringExtra("currentPage");
		if ("ApplyFragment".equals(toPage)) {
			currentPage = CommentString.FRAGMENT_APPLY;
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.main_ll_am,
					ApplyFragment.newInstance(this));
			fragmentTransaction.commit();
		} else {
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.main_ll_am,
					HomePageFragment.newInstance(this));
			fragmentTransaction.commit();
		}
		// Must follow the branch above, because it reads currentPage to show the marker for the
		// fragment just chosen.
		showItemBg();
		// Prints the JSON built by getDeviceInfo, or null if gathering it threw.
		System.out
				.println("youmng==================================================================================================================="
						+ getDeviceInfo(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no stored user name, the love and apply entries are hidden; after signing in they show.
		if (StringUtils.isNullOrEmpty(UserInfo.getIntence(this).getName())) {
			love_rl_ml.setVisibility(View.GONE);
			apply_rl_ml.setVisibility(View.GONE);
		} else {
			love_rl_ml.setVisibility(View.VISIBLE);
			apply_rl_ml.setVisibility(View.VISIBLE);
		}
		// The avatar and nickname are set only when present, so a missing value leaves whatever
		// the views already show.
		String icon_url = UserInfo.getIntence(this).getAvatar();
		if (StringUtils.isNotNull(icon_url)) {
			BaseImageLoader.showRunImage(icon_url, icon_iv_ml, 140);
		}
		String nickname = UserInfo.getIntence(this).getName();
		if (StringUtils.isNotNull(nickname)) {
			nickname_tv_ml.setText(nickname);
		}
		// Reports a home-page open on every resume, including returns from other screens.
		StatisticsRequest.getIntence().homepageopen();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_ll_am:
			// Tapping the content area only closes the menu; if the menu is already in, the tap
			// does nothing.
			if (RySlideMenu.isSlideOut) {
				ryslidemenu_ry_am.switchMenu();
			}
			break;
		case R.id.icon_iv_ml:
			openPersonOrLogin();
			// switchMenu toggles the menu with no slide-out check here, unlike the content-area
			// case.
			ryslidemenu_ry_am.switchMenu();
			StatisticalData.getIntence().eventLeftAvatarClick(
					UserInfo.getIntence(this).getUid(),
					String.valueOf(System.currentTimeMillis()));
			break;
		case R.id.nickname_tv_ml:
			openPersonOrLogin();
			ryslidemenu_ry_am.switchMenu();
			break;

		case R.id.homepage_rl_ml:
			// Only a change of entry replaces the fragment and records a page view; the menu
			// toggle and marker refresh below run either way.
			if (currentPage != CommentString.FRAGMENT_HOMEPAGE) {
				currentPage = CommentString.FRAGMENT_HOMEPAGE;
				changeFragment(HomePageFragment.newInstance(this));
				myPV("首页", "首页");
			}
			ryslidemenu_ry_am.switchMenu();
			showItemBg();
			break;
		case R.id.love_rl_ml:
			if (currentPage != CommentString.FRAGMENT_LOVE) {
				currentPage = CommentString.FRAGMENT_LOVE;
				changeFragment(LoveFragment.newInstance(this));
				myPV("首页", "喜欢界面");
			}
			ryslidemenu_ry_am.switchMenu();
			showItemBg();
			StatisticalData.getIntence().eventLeftLikeClick(
					UserInfo.getIntence(this).getUid(),
					String.valueOf(System.currentTimeMillis()));
			break;
		case R.id.apply_rl_ml:
			if (currentPage != CommentString.FRAGMENT_APPLY) {
				currentPage = CommentString.FRAGMENT_APPLY;
				changeFragment(ApplyFragment.newInstance(this));
				myPV("首页", "申请界面");
			}
			ryslidemenu_ry_am.switchMenu();
			showItemBg();
			StatisticalData.getIntence().eventLeftApplyClick(
					UserInfo.getIntence(this).getUid(),
					String.valueOf(System.currentTimeMillis()));
			break;
		case R.id.config_rl_ml:
			if (currentPage != CommentString.FRAMGENT_CONFIG) {
				currentPage = CommentString.FRAMGENT_CONFIG;
				changeFragment(ConfigFragment.newInstance(this));
				myPV("首页", "我的界面");
			}
			ryslidemenu_ry_am.switchMenu();
			showItemBg();
			StatisticalData.getIntence().eventLeftMyClick(
					UserInfo.getIntence(this).getUid(),
					String.valueOf(System.currentTimeMillis()));
			break;
		default:
			break;
		}
	}
	
	
	//判断是否登陆 
	private void openPersonOrLogin(){
		// A non-empty stored user name counts as signed in: that opens the person detail screen,
		// otherwise the login screen, and a page view is recorded for whichever opened.
		if(StringUtils.isNotNull(UserInfo.getIntence(this).getName())){
			Intent intent = new Intent(this, PersonDetailActivity.class);
			startActivity(intent);
			myPV("首页", "个人详情");
		}else{
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			myPV("首页", "登陆界面");
		}
	}

	/**
	 * 更换Fragment
	 * 
	 * @param frament
	 */
	private void changeFragment(Fragment frament) {
		// 动态加载Fragment
		fragmentManager = getFragmentManager();
		// Each call starts a new transaction, and replace removes whatever fragment occupies
		// main_ll_am, so the container holds only the newly chosen page.
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.main_ll_am, frament);
		fragmentTransaction.commit();
	}

	/**
	 * 展示各项的背景
	 */
	private void showItemBg() {
		// Exactly one of the four marker images is made visible for a known currentPage; any other
		// value leaves the markers as they were.
		if (currentPage == CommentString.FRAGMENT_HOMEPAGE) {
			homepage_iv_ml.setVisibility(View.VISIBLE);
			love_iv_ml.setVisibility(View.GONE);
			apply_iv_ml.setVisibility(View.GONE);
			config_iv_ml.setVisibility(View.GONE);
		} else if (currentPage == CommentString.FRAGMENT_LOVE) {
			homepage_iv_ml.setVisibility(View.GONE);
			love_iv_ml.setVisibility(View.VISIBLE);
			apply_iv_ml.setVisibility(View.GONE);
			config_iv_ml.setVisibility(View.GONE);
		} else if (currentPage == CommentString.FRAGMENT_APPLY) {
			homepage_iv_ml.setVisibility(View.GONE);
			love_iv_ml.setVisibility(View.GONE);
			apply_iv_ml.setVisibility(View.VISIBLE);
			config_iv_ml.setVisibility(View.GONE);
		} else if (currentPage == CommentString.FRAMGENT_CONFIG) {
			homepage_iv_ml.setVisibility(View.GONE);
			love_iv_ml.setVisibility(View.GONE);
			apply_iv_ml.setVisibility(View.GONE);
			config_iv_ml.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 供Fragment调用，切换左侧菜单
	 */
	public static void mySwitchMenu() {
		ryslidemenu_ry_am.switchMenu();
	}

	/**
	 * 返回当前所在的Fragment 界面名称
	 * 
	 * @return
	 */
	private String getCurrentPage() {
		// Starts from the home label and lets each later match overwrite it, so any value other
		// than love, config or apply yields the home label.
		String str = "主页界面";
		if (currentPage == CommentString.FRAGMENT_LOVE) {
			str = "喜欢界面";
		}
		if (currentPage == CommentString.FRAMGENT_CONFIG) {
			str = "我的界面";
		}
		if (currentPage == CommentString.FRAGMENT_APPLY) {
			str = "申请界面";
		}
		return str;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// 退出左侧滑动窗
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& RySlideMenu.isSlideOut) {
			// Only the first key event of a press closes the menu; held-key repeats skip this
			// branch and fall through to the double-press exit logic below.
			ryslidemenu_ry_am.switchMenu();
			result = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点击Back两次退出程序
			if ((System.currentTimeMillis() - exitTime) > 1000) {
				// Example: a press at 5000 ms with exitTime 0 gives 5000 > 1000, so the toast
				// shows and exitTime becomes 5000; a press at 5600 gives 600, which takes the else
				// branch and exits.
				Toast.makeText(this, getString(R.string.push_to_exit),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// The analytics agent is notified before System.exit, which ends the process at
				// once.
				MobclickAgent.onKillProcess(this);
				System.exit(0);
			}
			result = true;
		} else {
			// Keys other than back keep the default handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 获取设备信息
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// The identifier falls back in order, from telephony device ID to Wi-Fi MAC to
			// ANDROID_ID, each step taken only when the previous value is null or empty.
			String device_id = tm.getDeviceId();

			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			// The MAC is stored under its own key whether or not it also becomes the device_id.
			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			// Any exception is printed and the method returns null rather than partial JSON.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		// The page view is recorded before super.onDestroy runs.
		myPV("首页", "返回");
		super.onDestroy();
	}
}
