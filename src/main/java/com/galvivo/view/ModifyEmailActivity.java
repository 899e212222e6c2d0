package com.galvivo.view;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvivo.base.BaseActivity;
import com.galvivo.config.UserInfo;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.PersonDetailAction;
import com.loopj.android.http.RequestParams;
import com.jalrelix.hive.R;
import com.utils.StringUtils;
import com.widget.TitleView;

/**
 * Edits the user's email. The right title button submits it, and UserInfo is updated only after
 * the server accepts.
 */
public class ModifyEmailActivity extends BaseActivity implements
		View.OnClickListener, RequestInterface,
		TitleView.OnClickRightListener {

	private ImageView delete_iv_ma;
	private EditText email_et_amm;
	private Dialog dialogEmail;
	private String email;
	private int EMAIL_CODE = 65;

	@Override
	public void initView() {
		setContentView(R.layout.activity_modifyemail);
		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setJustBack();
		title_view.setOnClickRightListener(this);
		
		email_et_amm = (EditText) findViewById(com.jalrelix.hive.R.id.email_et_amm);
		String userEmail = UserInfo.getIntence(this).getEmail();
		email_et_amm.setText(userEmail);
		// Puts the cursor after the prefilled text. getEmail must not return null here.
		email_et_amm.setSelection(userEmail.length());
		delete_iv_ma = (ImageView) findViewById(com.jalrelix.hive.R.id.delete_iv_amm);
		delete_iv_ma.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.jalrelix.hive.R.id.delete_iv_amm:
			email_et_amm.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public void mySuccess(int code, String result,
			boolean resultIstrue) {
		dialogEmail.dismiss();
		if (resultIstrue) {
			UserInfo.getIntence(this).setEmail(email);
			finish();
		} else {
			showToast(result);
		}
	}

	@Override
	public void myFailure(int code) {
		showToast(getResources().getString(com.jalrelix.hive.R.string.request_failure));
		dialogEmail.dismiss();
	}

	@Override
	public void rightClick() {
		// Kept in a field so that mySuccess stores exactly the text that was sent.
		email = email_et_amm.getText().toString();
		// Empty input sends nothing and shows no dialog.
		if (StringUtils.isNotNull(email)) {
			RequestParams params = new RequestParams();
			params.put("email",email);
			new PersonDetailAction().detail(EMAIL_CODE, params,
					this);
			// Both callbacks dismiss this dialog.
			dialogEmail = showProgress(this,
					getString(com.jalrelix.hive.R.string.wait));
			dialogEmail.show();
		}

	}
}
