/*
 * Base for activities that host fragments. It has the same start-up as BaseActivity: no title,
 * registration with MyActivityManager, then initView. It adds a page timer for page-view reports
 * and a login check that looks for a stored token. pageStartTime is reset on create and on every
 * resume, so myPV reports the time since the page last came to the front.
 */
package com.galvivo.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;

import com.galvivo.config.UserInfo;
import com.galvivo.request.StatisticalData;
import com.utils.StringUtils;

/**
 * 带碎片的Activity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	public long pageStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		pageStartTime = System.currentTimeMillis();
		MyActivityManager.getMyActivityManager().addActivity(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pageStartTime = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		MyActivityManager.getMyActivityManager().removeActivity(this);
		super.onDestroy();
	}

	public abstract void initView();

	public boolean isLogin() {
		return StringUtils.isNotNull(UserInfo.getIntence(this).getToken());
	}

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/** 页面访问上报：当前页面，下一页面 */
	public void myPV(String page, String next) {
		long now = System.currentTimeMillis();
		// The duration is now minus pageStartTime in milliseconds. For example, a page resumed at
		// 1000 and reported at 4500 sends "3500", "1000" and "4500" as strings.
		StatisticalData.getIntence().myPageReport(page, next, String.valueOf(now - pageStartTime),
				String.valueOf(pageStartTime), String.valueOf(now));
	}
}
