/*
 * Links an external login, given by the openId and platform intent extras, to an existing account
 * identified by phone and password. relate checks only that both fields are non-empty and then
 * sends the four values with RELATE_CODE. On success mySuccess copies the returned user details
 * into the UserInfo singleton, opens MainTwoActivity and finishes all tracked activities. On
 * failure it shows the server's message.
 */
package com.galvivo.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseApplication;
import com.galvivo.base.MyActivityManager;
import com.galvivo.bean.BaseBean;
import com.galvivo.bean.OtherLoginBean;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.LoginAction;
import com.loopj.android.http.RequestParams;
import com.utils.StringUtils;

public class RelateActivity extends BaseActivity implements View.OnClickListener,
		RequestInterface {
	private EditText phone_et_ar, password_et_ar;
	/**
	 * Both values are read once in initView and sent unchanged with the relate request.
	 */
	private String openId, platform;
	private int RELATE_CODE =1;

	@Override
	public void initView() {
		setContentView(R.layout.activity_relate);
		phone_et_ar = (EditText) findViewById(R.id.phone_et_ar);
		password_et_ar = (EditText) findViewById(R.id.password_et_ar);
		Button releated_btn_ar = (Button) findViewById(R.id.releated_btn_ar);
		releated_btn_ar.setOnClickListener(this);

		Intent intent = getIntent();
		openId = intent.getStringExtra("openId");
		platform = intent.getStringExtra("platform");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.releated_btn_ar:
			relate();
			break;
		}
	}

	private void relate() {
		String phone = phone_et_ar.getText().toString();
		String password = password_et_ar.getText().toString();

		// Only emptiness is checked here. The phone format and password rules are not validated
		// before sending.
		if (StringUtils.isNullOrEmpty(phone)) {
			showToast(getString(R.string.input_phonenumber));
		} else if (StringUtils.isNullOrEmpty(password)) {
			showToast(getString(R.string.input_password));
		} else {

			RequestParams params = new RequestParams();
			params.put("openId", openId);
			params.put("platform", platform);
			params.put("phone", phone);
			params.put("pwd", password);
			new LoginAction().relate(params, RELATE_CODE, this);
		}
	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
			// The code is not checked because this screen sends only one kind of request. A true
			// result is parsed as OtherLoginBean; a false one is parsed as BaseBean for its msg.
			if(resultIstrue){
				JSONObject json = JSONObject.parseObject(result);
				String data = json.getString("data");
				OtherLoginBean dataBean = JSONObject.parseObject(result,
						OtherLoginBean.class);
				saveUserInfo(dataBean.data);
				
				Intent intent = new Intent(this,MainTwoActivity.class);
				startActivity(intent);
				
				// MainTwoActivity is started before the tracked activities are finished.
				MyActivityManager.getMyActivityManager().finishAllActivity();
			}else{
				BaseBean baseBean = JSONObject.parseObject(result,
						BaseBean.class);
				showToast(baseBean.msg);
			}
	}

	/**
	 * Nine fields of the returned data are copied into the UserInfo singleton, which is obtained
	 * with the application context.
	 */
	private void  saveUserInfo(OtherLoginBean.OtherLoginDetailBean dataBean){
		UserInfo userInfo = UserInfo.getIntence(BaseApplication.getApplication().getApplicationContext());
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
	public void myFailure(int code) {

	}

}
