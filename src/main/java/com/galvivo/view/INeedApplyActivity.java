/*
 * Application form screen that collects name, age, sex, phone, country, card number and email,
 * checks them in order and posts them with the infoId from the launching intent. Sex is chosen in
 * a popup that calls back through setStringForWheel. Country comes from a separate list screen
 * through onActivityResult. Every resume reports a page-open event. Submitting shows a progress
 * dialog that mySuccess and myFailure dismiss; a true reply opens the success screen, and any
 * other reply shows a toast.
 */
package com.galvivo.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.config.CommentString;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.myinterface.WheelInterface;
import com.galvivo.request.INeedApplyAction;
import com.galvivo.request.StatisticsRequest;
import com.loopj.android.http.RequestParams;
import com.utils.Common;
import com.utils.StringUtils;
import com.widget.mylistview.XListView;

/**
 * 报名申请页面
 */
public class INeedApplyActivity extends BaseActivity implements
		View.OnClickListener, WheelInterface, RequestInterface {

	/**
	 * Typed form fields; sex and country are TextViews filled by pickers instead.
	 */
	private EditText name_et_fa, age_et_fa,phone_et_fa,card_et_iv,mail_et_iv;
	private TextView sex_et_fa, country_et_fa;
	private XListView type_xlv_fa;
	private Button submit_btn_fa;
	private SelectSexPopupWindow chooseSex;
	/**
	 * Request code that onActivityResult matches to recognise the country picker's reply.
	 */
	private int GETCOUNTRY_CODE = 1010;
	/**
	 * Sent with the apply request and handed back to the callbacks.
	 */
	private int APPLY_CODE = 1;
	/**
	 * Progress dialog created in submit and dismissed by both request callbacks.
	 */
	private Dialog dialog;
	private ImageView agree_iv_fa;
	/**
	 * Agreement state: it starts checked and flips on each tap of its icon.
	 */
	private boolean agree = true;
	/**
	 * Flag passed to the sex popup.
	 */
	private int CHOOSESEX_CODE = 0x49;
	private String infoId;

	@Override
	public void initView() {
		setContentView(R.layout.activity_ineedapply);
		ImageView goback_iv_ai = (ImageView)findViewById(R.id.goback_iv_aineedappley);
		goback_iv_ai.setOnClickListener(this);
		name_et_fa = (EditText) findViewById(R.id.name_et_fa);
		age_et_fa = (EditText) findViewById(R.id.age_et_fa);
		sex_et_fa = (TextView) findViewById(R.id.sex_et_fa);
		sex_et_fa.setOnClickListener(this);
		phone_et_fa = (EditText) findViewById(R.id.phone_et_fa);
		country_et_fa = (TextView) findViewById(R.id.country_et_fa);
		country_et_fa.setOnClickListener(this);
		card_et_iv = (EditText) findViewById(R.id.card_et_iv);
		mail_et_iv = (EditText) findViewById(R.id.mail_et_iv);
		agree_iv_fa = (ImageView) findViewById(R.id.agree_iv_fa);
		agree_iv_fa.setOnClickListener(this);
		submit_btn_fa = (Button) findViewById(R.id.submit_btn_fa);
		submit_btn_fa.setOnClickListener(this);
		TextView agreement_tv_ai = (TextView)findViewById(R.id.agreement_tv_ai);
		agreement_tv_ai.setOnClickListener(this);
		// Id of the item being applied for; it is sent as "infoId" with the form.
		infoId = getIntent().getStringExtra("infoId");
		// Draws the agreement icon to match the starting state.
		setAgree();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back from the country picker or the agreement page
		// reports this page again.
		StatisticsRequest.getIntence().applypageopen();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_iv_aineedappley:
			finish();
			break;
		case R.id.sex_et_fa:// 选择性别
			// Hides the keyboard so it does not cover the popup.
			Common.hintKB(INeedApplyActivity.this);
			chooseSex();
			break;

		case R.id.country_et_fa:// 跳转到选择国家的页面去
			Common.hintKB(INeedApplyActivity.this);
			Intent intent = new Intent(INeedApplyActivity.this,
					SortListViewMainActivity.class);
			// The chosen country comes back in onActivityResult.
			startActivityForResult(intent, GETCOUNTRY_CODE);
			break;
		case R.id.agree_iv_fa:
			agree = !agree;
			setAgree();
			break;
		case R.id.agreement_tv_ai:
			Intent intent1 = new Intent(INeedApplyActivity.this,UserAgreementActivity.class);
			startActivity(intent1);
			break;
		case R.id.submit_btn_fa:// 提交报名
			// Field values are read at tap time; submit does the checking.
			String name = name_et_fa.getText().toString();
			String age = age_et_fa.getText().toString();
			String sex = sex_et_fa.getText().toString();
			String phone = phone_et_fa.getText().toString();
			String country = country_et_fa.getText().toString();
			String card = card_et_iv.getText().toString();
			String email = mail_et_iv.getText().toString();
			submit(name, age, sex, phone, country, card,email);
			break;

		default:
			break;
		}
	}

	/**
	 * 设置同意协议的图标
	 */
	private void setAgree() {
		if (agree) {
			agree_iv_fa.setImageResource(R.drawable.iagree);
		} else {
			agree_iv_fa.setImageResource(R.drawable.dontagree);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen directly and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 选择性别
	 */
	private void chooseSex() {

		chooseSex = new SelectSexPopupWindow(this, this, CHOOSESEX_CODE);
		// The popup is anchored to the parent view of a newly inflated copy of this layout, at
		// bottom centre with no offset.
		View views = LayoutInflater.from(this).inflate(
				R.layout.activity_ineedapply, null);
		chooseSex.showAtLocation((View) views.findViewById(R.id.parent_ll_fa),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to the country request with the expected result code fills the field; any
		// other result leaves it unchanged.
		if (requestCode == this.GETCOUNTRY_CODE
				&& resultCode == CommentString.COUNTRY_CODE) {
			String country = data.getStringExtra("country");
			country_et_fa.setText(country);
		}
	}

	@Override
	public void setStringForWheel(String chooseString, int flag) {
		// The flag is ignored, so every choice from the popup fills the sex field.
		sex_et_fa.setText(chooseString);
	}

	/**
	 * 提交报名
	 */
	private void submit(String name, String age, String sex, String phone,
			String country, String card,String email) {
		// Fields are checked in this order and only the first empty one is reported; country is
		// never checked.
		if (StringUtils.isNullOrEmpty(name)) {
			Toast.makeText(this, getString(R.string.should_inputname),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isNullOrEmpty(age)) {
			Toast.makeText(this, getString(R.string.should_input_age),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isNullOrEmpty(sex)) {
			Toast.makeText(this, getString(R.string.should_choose_sex),
					Toast.LENGTH_SHORT).show();
		}  else if (StringUtils.isNullOrEmpty(phone)) {
			Toast.makeText(this, getString(R.string.input_phonenumber),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isNullOrEmpty(card)) {
			Toast.makeText(this, getString(R.string.should_input_cardnumber),
					Toast.LENGTH_SHORT).show();
		}else if (StringUtils.isNullOrEmpty(email)) {
			Toast.makeText(this, getString(R.string.should_input_mail),
					Toast.LENGTH_SHORT).show();
		}
		else {
			// Agreement is checked only once every required field is filled, and no request is
			// sent without it.
			if(!agree){
				this.showToast(this.getResources().getString(R.string.placse_read));
				return;
			}
			// The dialog must exist before apply runs, because both callbacks dismiss it.
			dialog = this.showProgress(this, getString(R.string.wait));
			dialog.show();
			apply(name, age, sex, phone, country, card,email);
		}
	}

	/**
	 * 发送申请请求
	 */
	private void apply(String name, String age, String sex, String phone,
			String country, String card,String email) {
		// Maps the displayed choice to a code: the "woman" string gives "2", the "man" string
		// gives "1", and anything else stays "3".
		String sexNumber = "3";
		if(this.getResources().getString(R.string.woman).equals(sex)){
			sexNumber = "2";
		}else if(this.getResources().getString(R.string.man).equals(sex)){
			sexNumber = "1";
		}
		RequestParams params = new RequestParams();
		params.put("infoId", infoId);
		params.put("name", name);
		params.put("identity", card);
		params.put("email", email);
		params.put("age", age);
		params.put("sex", sexNumber);
		params.put("phone", phone);
		params.put("nation", country);
		// The reply arrives in mySuccess or myFailure with APPLY_CODE.
		INeedApplyAction.getIntence().iNeedApplyRequest(APPLY_CODE, params,
				this);
	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		dialog.dismiss();
		if (resultIstrue) {
			Intent intent = new Intent(INeedApplyActivity.this,
					ApplySuccessActivity.class);
			startActivity(intent);
		} else {
			// For a false result, the result string is shown as the toast text.
			showToast(result);
		}
	}

	@Override
	public void myFailure(int code) {
		dialog.dismiss();
		// A request failure shows a fixed sign-up error message.
		this.showToast(this.getResources().getString(R.string.sigup_erro));
	}

}
