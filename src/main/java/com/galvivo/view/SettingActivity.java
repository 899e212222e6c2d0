/*
 * Runs the settings screen: change password, cache clearing, about, share and logout. Entries that
 * need an account check for a stored token in UserInfo, and the logout button is shown or hidden
 * from that same check on each resume. The cache is measured and cleared in a fixed folder on
 * external storage. Logout clears stored user data and unread counters, finishes every tracked
 * activity and opens the main screen afresh.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.MyActivityManager;
import com.galvivo.config.UserInfo;
import com.umeng.analytics.MobclickAgent;
import com.utils.DataCleanManager;
import com.utils.StringUtils;
import com.widget.TitleView;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout forgetpsw_rl_fc;
	private RelativeLayout clearcahe_rl_fc;
	private RelativeLayout aboutas_rl_fc;
	private RelativeLayout share_rl_fc;
	// 清除SD缓存
	private TextView tv_clear_as;
	private String cacheSize;
	private Button loginout;
	Dialog logout_dialog;
	@Override
	public void initView() {
		setContentView(R.layout.activity_setting);
		loginout=(Button)findViewById(R.id.loginout);
		loginout.setOnClickListener(this);
		TitleView title_view = (TitleView)findViewById(R.id.title_view);
		title_view.setJustBack();
		forgetpsw_rl_fc=(RelativeLayout)findViewById(R.id.forgetpsw_rl_fc);
		forgetpsw_rl_fc.setOnClickListener(this);
		clearcahe_rl_fc=(RelativeLayout)findViewById(R.id.clearcahe_rl_fc);
		clearcahe_rl_fc.setOnClickListener(this);
		aboutas_rl_fc=(RelativeLayout)findViewById(R.id.aboutas_rl_fc);
		aboutas_rl_fc.setOnClickListener(this);
		share_rl_fc=(RelativeLayout)findViewById(R.id.share_rl_fc);
		share_rl_fc.setOnClickListener(this);
		
		// 清除SD缓存
		tv_clear_as = (TextView) findViewById(R.id.tv_clear_as);
		
		
		// Reads the size of the Hive folder on external storage for the cache label; an exception
		// is printed and the label gets whatever cacheSize holds.
		try {
			cacheSize = DataCleanManager.getCacheSize(new File(Environment
					.getExternalStorageDirectory() + "/Hive/"));
		} catch (Exception e) {

			e.printStackTrace();
		}
		tv_clear_as.setText(cacheSize);
		
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpsw_rl_fc:
			// Password change needs a token; without one the login screen opens instead.
			if (isLogin()) {
				Intent intent=new Intent(this,ModifyPswActivity.class);
				this.startActivity(intent);
			} else {
				turnToLogin();
			}
			break;
		case R.id.clearcahe_rl_fc:
			cleanCache();
			break;
		case R.id.aboutas_rl_fc:
			Intent intent=new Intent(this,AboutUSActivity.class);
			this.startActivity(intent);
			break;
		case R.id.share_rl_fc:
			// The share event's two values are sent as empty strings.
			showShare();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("mysettingshareto", "");
			map.put("mysettingsharenumber", "");
			MobclickAgent.onEvent(this, "mySettingShareClick", map);	
			break;
		case R.id.loginout:
			showLogoutDialog();
			break;
		default:
			break;
		}		
	}
		
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("mySetting");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("mySetting");
		MobclickAgent.onResume(this);	
		// Checked in onResume rather than initView so the button shows after a login started from
		// this screen.
		if (StringUtils.isNotNull(UserInfo.getIntence(this).getToken())) {
			loginout.setVisibility(View.VISIBLE);
		} else {
			loginout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A user counts as logged in when the stored token is not null or empty by
	 * StringUtils.isNotNull.
	 */
	public boolean isLogin(){
		boolean isLogin=false;
		if (StringUtils.isNotNull(UserInfo.getIntence(this).getToken())) {
			isLogin=true;
		}
		return isLogin;
	}
	private void turnToLogin(){
		Intent intent=new Intent(this,LoginActivity.class);
		this.startActivity(intent);
	}
	private void cleanCache(){
		
		// Deletes the contents of the same Hive folder that initView measured.
		DataCleanManager.deleteFolderFile(
				Environment.getExternalStorageDirectory() + "/Hive/",false);
		// The label is set to a fixed zero text instead of a measured value.
		tv_clear_as.setText("0.0M");
		try {
			DataCleanManager.getCacheSize(new File(Environment
					.getExternalStorageDirectory() + "/Hive/"));
		} catch (Exception e) {

			e.printStackTrace();
		}
		Toast.makeText(SettingActivity.this, getResources().getString(R.string.clear_success),
				Toast.LENGTH_SHORT).show();
	
	}private void showShare(){
		// The share source and an empty info id are stored in UserInfo before ShareActivity
		// starts, so that screen can read them there.
		UserInfo.getIntence(this).setShareForm("ConfigFramgment");
		UserInfo.getIntence(this).setShareInfoid("");
		Intent intent=new Intent(this,ShareActivity.class);
		intent.putExtra("shareTitle",getResources().getString(R.string.hive_introducess));
		intent.putExtra("shareContent", getResources().getString(R.string.hive_introduce) + "http://www.tripsite.example");
		intent.putExtra("sharePicUrl", System.getProperty("hive.pic", "http://img.tripsite.example") + "/Uploads/Project/Thumb/20150512/5551b46ab6598.jpg");
		intent.putExtra("shareUrl","http://www.tripsite.example");
		this.startActivity(intent);	
	}
	private void showLogoutDialog() {
		logout_dialog = new Dialog(this, R.style.dialog);
		View view = View.inflate(this, R.layout.dialog_outlogin, null);
		// The dialog is 22/30 of the screen width; for a 1080-pixel-wide screen that is 1080 * 22
		// / 30 = 792 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getScreenWidth() * 22 / 30,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		logout_dialog.setContentView(view, params);
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				logout_dialog.dismiss();
				UserInfo userInfo=UserInfo.getIntence(SettingActivity.this);
				// User info is cleared before the push alias call and the counter resets, and all
				// of it happens before the activities are finished.
				userInfo.clearUserInfo();
				JPushInterface.setAlias(SettingActivity.this, "", new TagAliasCallback() {
					@Override
					public void gotResult(int code, String arg1, Set<String> arg2) {
						System.out.println(code+arg1+arg2+"=============================================");
						
					}
				});
				userInfo.setSharecomment(0);//未读回复评论清零
				userInfo.setSharefeedback(0);//未读回复反馈清零
				userInfo.setSharenotic(0);
				// Every activity tracked by MyActivityManager is finished, and then
				// MainTwoActivity is started as a fresh entry point.
				MyActivityManager.getMyActivityManager().finishAllActivity();
				Intent intent = new Intent(SettingActivity.this,MainTwoActivity.class);
				SettingActivity.this.startActivity(intent);
			}
		});
		view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				logout_dialog.dismiss();
			}
		});
		logout_dialog.show();
	}
}
