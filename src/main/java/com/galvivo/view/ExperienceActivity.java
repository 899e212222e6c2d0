/*
 * Receives openId, platform, an optional infoId and a display avatar and name through the intent,
 * and shows the avatar and name. The experience button sends openId and platform to
 * LoginAction.glance. On a successful reply the returned user details are written to UserInfo,
 * then either MainTwoActivity opens or, when infoId is set, DetailPageActivity opens for that
 * item. After that, MyActivityManager.finishActivityOutSide receives a list naming
 * MainTwoActivity, and an analytics event is recorded. The related button forwards openId and
 * platform to RelateActivity instead.
 */
package com.galvivo.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseApplication;
import com.galvivo.base.BaseImageLoader;
import com.galvivo.base.MyActivityManager;
import com.galvivo.bean.OtherLoginBean;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.LoginAction;
import com.loopj.android.http.RequestParams;
import com.jalrelix.hive.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExperienceActivity extends BaseActivity implements View.OnClickListener,RequestInterface{
	
	private ImageView avatar_iv_ae;
	private TextView nickname_tv_ae;
	
	private String openId;
	private String platform;
	
	/**
	 * Passed to glance as the request code; mySuccess does not check the type it gets back.
	 */
	private int GLANCE_CODE = 1;
	private String tempIcon;
	private String tempName;
	private String infoId;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_experience);
		
		avatar_iv_ae = (ImageView) findViewById(com.jalrelix.hive.R.id.avatar_iv_ae);
		nickname_tv_ae = (TextView) findViewById(com.jalrelix.hive.R.id.nickname_tv_ae);
		Button experience_btn_ae = (Button) findViewById(com.jalrelix.hive.R.id.experience_btn_ae);
		experience_btn_ae.setOnClickListener(this);
		Button releated_btn_ae = (Button) findViewById(com.jalrelix.hive.R.id.releated_btn_ae);
		releated_btn_ae.setOnClickListener(this);
		
		// Each extra is read once here, and any extra that is absent is null.
		Intent intent = getIntent();
		openId = intent.getStringExtra("openId");
		platform = intent.getStringExtra("platform");
		infoId = intent.getStringExtra("infoId");
		tempIcon = intent.getStringExtra("tempIcon");
		tempName = intent.getStringExtra("tempName");
		
		//设置用户头像和昵称
		BaseImageLoader.showRunImage(tempIcon, avatar_iv_ae, 140);
		nickname_tv_ae.setText(tempName);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View widget) {
		switch (widget.getId()) {
		case com.jalrelix.hive.R.id.experience_btn_ae:
			RequestParams params = new RequestParams();
			// Both buttons use the same openId and platform pair taken from the intent.
			params.put("openId",openId);
			params.put("platform", platform);
			
			LoginAction loginAction = new LoginAction();
			loginAction.glance(params, GLANCE_CODE, ExperienceActivity.this);
			break;
			
		case com.jalrelix.hive.R.id.releated_btn_ae:
			Intent intent = new Intent(this,RelateActivity.class);
			intent.putExtra("openId", openId);
			intent.putExtra("platform", platform);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	//用户请求后
	@Override
	public void mySuccess(int type, String content, boolean successful) {
		if(successful){
			JSONObject.parseObject(content).getString("data");
			//解析bean
			OtherLoginBean dataBean = JSONObject.parseObject(content, OtherLoginBean.class);
			// saveUserInfo reads every field of dataBean.data, so the reply must carry a data
			// object.
			saveUserInfo(dataBean.data);
			
			// A null infoId and an empty infoId both lead to the main screen rather than a detail
			// page.
			if(StringUtils.isNullOrEmpty(infoId)){
				Intent intent = new Intent(this,MainTwoActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(this,DetailPageActivity.class);
				intent.putExtra("infoId", infoId);
				startActivity(intent);
			}
			//关闭其它activity
			List<Class<?>> closeActivity = new ArrayList<Class<?>>();
			closeActivity.add(MainTwoActivity.class);
			MyActivityManager.getMyActivityManager().finishActivityOutSide(closeActivity);
			
			HashMap<String,String> map = new HashMap<String,String>();
			// The event is sent with both keys present but set to empty values.
			map.put("loginlink","" );
			map.put("loginlinknumber","");
			//统计登录链接点击
			MobclickAgent.onEvent(this, "loginLinkClick", map);
			
		}
	}

	/**
	 * A failed request leaves the user on this screen with no message, and an unsuccessful reply
	 * in mySuccess does the same.
	 */
	@Override
	public void myFailure(int type) {
		
	}

	/**
	 * Copies nine fields of the login detail into the UserInfo instance, which is obtained with
	 * the application context rather than this activity.
	 */
	private void saveUserInfo(OtherLoginBean.OtherLoginDetailBean dataBean) {
		UserInfo userInfo = UserInfo.getIntence(BaseApplication.getApplication().getApplicationContext());
		//保存信息
		userInfo.setUid(dataBean.uid);
		userInfo.setToken(dataBean.token);
		userInfo.setName(dataBean.name);
		userInfo.setEmail(dataBean.email);
		userInfo.setSex(dataBean.sex);
		userInfo.setAvatar(dataBean.avatar);
		userInfo.setProvince(dataBean.province);
		userInfo.setCity(dataBean.city);
		userInfo.setBirthday(dataBean.birthday);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
