/*
 * Registers a user with a phone number, a verification code and a password. A send-code request,
 * tagged SEND_CODE (1), starts a 60-second countdown on the send button once the server accepts
 * it. The register request, tagged REGIST_CODE (2), also sends the channel stored in UserInfo.
 * Each request shows a progress dialog that mySuccess or myFailure dismisses, chosen by the code.
 * After registration succeeds, an infoId intent extra leads to DetailPageActivity; without it, the
 * tracked activities are finished and MainTwoActivity opens.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseApplication;
import com.galvivo.base.MyActivityManager;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.RegistAction;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RegistActivity extends BaseActivity implements View.OnClickListener,
		RequestInterface {
	private EditText phonenumber_et_ar,authcode_et_ar,psw_et_ar;
	private Button sendcode_btn_ar;
	/**
	 * This Handler drives the countdown ticks. onDestroy removes its pending callback.
	 */
	private Handler MyHandler = new Handler();
	public MyRunnable runnable;
	/**
	 * Seconds left in the countdown. It is reset to 60 only when a countdown runs past zero.
	 */
	private int totalSecond = 60;
	private ImageView delete_iv_ar,eye_iv_ar;
	private boolean showPsw = false;
	private String phonenumber, from;
	private Dialog dialog_send_code, dialog_regist;
	/**
	 * These request codes come back in mySuccess and myFailure and select which dialog and branch
	 * to handle.
	 */
	private int SEND_CODE = 1;
	private int REGIST_CODE = 2;
	/**
	 * When non-empty, this id sends the user to the detail page after registering instead of the
	 * main screen.
	 */
	private String infoId;
	@Override
	public void initView() {
		setContentView(R.layout.activity_regist);
		ImageView goback_iv_ar = (ImageView) findViewById(R.id.goback_iv_ar);
		goback_iv_ar.setOnClickListener(this);
		phonenumber_et_ar = (EditText) findViewById(R.id.phonenumber_et_ar);
		delete_iv_ar = (ImageView) findViewById(R.id.delete_iv_ar);
		delete_iv_ar.setOnClickListener(this);
		phonenumber_et_ar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String edtx = phonenumber_et_ar.getText().toString();
				// The cursor is moved to the end after every edit. The clear icon shows only while
				// StringUtils.isNotNull reports text.
				phonenumber_et_ar.setSelection(phonenumber_et_ar.getText()
						.length());
				if (StringUtils.isNotNull(edtx)) {
					delete_iv_ar.setVisibility(View.VISIBLE);
				} else {
					delete_iv_ar.setVisibility(View.GONE);
				}
			}
		});
		authcode_et_ar = (EditText) findViewById(R.id.authcode_et_ar);
		sendcode_btn_ar = (Button) findViewById(R.id.sendcode_btn_ar);
		sendcode_btn_ar.setOnClickListener(this);
		psw_et_ar = (EditText) findViewById(R.id.psw_et_ar);
		eye_iv_ar = (ImageView) findViewById(R.id.eye_iv_ar);
		eye_iv_ar.setOnClickListener(this);
		psw_et_ar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String edtx = psw_et_ar.getText().toString();
				// The same rule applies to the password field: the eye icon shows only while a
				// password is entered.
				psw_et_ar.setSelection(psw_et_ar.getText().length());
				if (StringUtils.isNotNull(edtx)) {
					eye_iv_ar.setVisibility(View.VISIBLE);
				} else {
					eye_iv_ar.setVisibility(View.GONE);
				}
			}
		});
		Button regist_btn_ar = (Button) findViewById(R.id.regist_btn_ar);
		regist_btn_ar.setOnClickListener(this);
		
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		infoId = intent.getStringExtra("infoId");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_iv_ar:
			finish();
			break;
		case R.id.delete_iv_ar:
			phonenumber_et_ar.setText("");
			break;
		case R.id.sendcode_btn_ar:
			sendcodeAction();
			break;
		case R.id.eye_iv_ar:
			// Tapping the eye icon empties the password field, and the watcher then hides the
			// icon.
			psw_et_ar.setText("");
			break;
		case R.id.regist_btn_ar:
			registAction();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending tick stops MyRunnable from updating the button after the activity
		// is destroyed.
		MyHandler.removeCallbacks(runnable);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// 注册请求
	private void registAction() {
		phonenumber = phonenumber_et_ar.getText().toString();
		String authcode = authcode_et_ar.getText().toString();
		String passWord = psw_et_ar.getText().toString();
		// The checks run in order: phone, code, then password. The first failure shows its own
		// toast, and no request is sent.
		if (StringUtils.isMobilePhoneVerify(phonenumber)) {
			if (StringUtils.isIdentifyCodeVerify(authcode)) {
				if (StringUtils.isPassWord(passWord)) {
					registRequest(phonenumber, authcode, passWord);
					// This dialog is the one that the REGIST_CODE branches of mySuccess and
					// myFailure dismiss.
					dialog_regist = showProgress(this,
							getString(R.string.wait));
					dialog_regist.show();
				} else {
					showToast(getString(R.string.wrongpsw));
				}
			} else {
				showToast(getString(R.string.wrongcode));
			}
		} else {
			showToast(getString(R.string.wrongnumber));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The "signIn" page name is ended here and started in onResume, so the analytics calls
		// stay paired.
		MobclickAgent.onPageEnd("signIn");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("signIn");
		MobclickAgent.onResume(this);
	}

	// 获取验证码
	private void sendcodeAction() {
		// This local variable hides the field, so sending a code does not update the stored
		// phonenumber.
		String phonenumber = phonenumber_et_ar.getText().toString();
		if (StringUtils.isMobilePhoneVerify(phonenumber)) {
			sendcodeRequest(phonenumber);// 请求验证码
			dialog_send_code = showProgress(this, getString(R.string.send_code));
			dialog_send_code.show();
		} else {
			showToast(getString(R.string.wrongnumber));
		}
	}

	// 验证码请求
	private void sendcodeRequest(String number) {
		RequestParams params = new RequestParams();
		params.put("phone", number);
		new RegistAction().sendCode(params, SEND_CODE, this);
	}

	// 注册请求
	private void registRequest(String phonenumber, String authcode,
			String passWord) {
		// The channel from the UserInfo singleton is sent as the "business" parameter.
		UserInfo info = UserInfo.getIntence(BaseApplication.getApplication());
		RequestParams params = new RequestParams();
		params.put("phone", phonenumber);
		params.put("code", authcode);
		params.put("pwd", passWord);
		params.put("business", info.getChannel());
		new RegistAction().regist(params, REGIST_CODE, this);
	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {

		if (SEND_CODE == code) {
			// The server's result string is shown as-is. The countdown starts only when the result
			// is flagged true, so a rejected request leaves the button usable.
			dialog_send_code.dismiss();
			showToast(result);
			if (resultIstrue) {
				countDown();
			}
		}else if( code == REGIST_CODE){
			showToast(result);
			dialog_regist.dismiss();
			if (resultIstrue) {
				if(!StringUtils.isNullOrEmpty(infoId)){
					Intent intent = new Intent(this, DetailPageActivity.class);
					intent.putExtra("infoId", infoId);
					startActivity(intent);
				}else{
					// With no infoId, all tracked activities are finished before MainTwoActivity
					// starts.
					MyActivityManager.getMyActivityManager().finishAllActivity();
					Intent intent = new Intent(this, MainTwoActivity.class);
					startActivity(intent);
				}
					
				// In both branches a list holding only MainTwoActivity is then passed to
				// finishActivityOutSide.
				List<Class<?>> closeActivity = new ArrayList<Class<?>>();
				closeActivity.add(MainTwoActivity.class);
				MyActivityManager.getMyActivityManager().finishActivityOutSide(closeActivity );
			}
		}

	}

	@Override
	public void myFailure(int code) {

		if (SEND_CODE == code) {
			// The null checks skip the toast and dismiss when no dialog was ever created for that
			// request.
			if (dialog_send_code != null) {
				dialog_send_code.dismiss();
				showToast(getString(R.string.send_code_defeat));
			}
		} else if (code == REGIST_CODE) {
			if (dialog_regist != null) {
				showToast(getString(R.string.regist_defeat));
				dialog_regist.dismiss();
			}
		}

	}

	// 密码显示和隐藏
	private void eyeAction() {
		// Each call flips showPsw, so calls alternate between visible text with the eye_show image
		// and masked text with the eye_hint image.
		if (showPsw) {
			psw_et_ar.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			eye_iv_ar
					.setImageResource(R.drawable.eye_show);
			showPsw = false;
		} else {
			psw_et_ar.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			eye_iv_ar
					.setImageResource(R.drawable.eye_hint);
			showPsw = true;
		}
	}

	private void resumeBtn() {
		MyHandler.removeCallbacks(runnable);
		sendcode_btn_ar.setText("重新发送");
		sendcode_btn_ar.setEnabled(true);
		sendcode_btn_ar.setSelected(false);
		sendcode_btn_ar.setClickable(true);
	}

	/**
	 * One runnable is created and then reused. post runs the first tick right away, and the button
	 * stays disabled and selected until the countdown ends.
	 */
	private void countDown() {
		if (runnable == null) {
			runnable = new MyRunnable();
		}
		MyHandler.post(runnable);
		sendcode_btn_ar.setEnabled(false);
		sendcode_btn_ar.setSelected(true);
		sendcode_btn_ar.setClickable(false);
	}

	public class MyRunnable implements Runnable {
		@Override
		public void run() {
			// The next tick is queued before this one finishes, so ticks repeat every second. The
			// button shows (60') down to (0'). After (0') the counter goes to -1, is reset to 60,
			// the queued tick is removed and the button is re-enabled: 61 ticks over 60 seconds.
			MyHandler.postDelayed(runnable, 1000);
			sendcode_btn_ar.setText("(" + totalSecond + "')");
			totalSecond--;
			if (totalSecond < 0) {
				totalSecond = 60;
				MyHandler.removeCallbacks(runnable);
				sendcode_btn_ar.setText(getResources().getString(
						R.string.send_again));
				sendcode_btn_ar.setEnabled(true);
				sendcode_btn_ar.setSelected(false);
				sendcode_btn_ar.setClickable(true);
			}
		}

	}
}
