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
 * Edits the user's name. The right title button submits it, and UserInfo is updated only after the
 * server accepts.
 */
public class ModifyNicknameActivity extends BaseActivity implements
		View.OnClickListener, RequestInterface,
		TitleView.OnClickRightListener {
	private ImageView delete_iv_ma;
	private EditText nickname_et_ma;
	private Dialog dialogName;
	private String myNickname;
	private int NICKNAME_CODE = 9;

	public void initView() {
		setContentView(R.layout.activity_modifynickname);
		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setJustBack();
		title_view.setOnClickRightListener(this);
		
		nickname_et_ma = (EditText) findViewById(com.jalrelix.hive.R.id.nickname_et_ma);
		String userName = UserInfo.getIntence(this).getName();
		nickname_et_ma.setText(userName);
		// Puts the cursor after the prefilled text. getName must not return null here.
		nickname_et_ma.setSelection(userName.length());
		delete_iv_ma = (ImageView) findViewById(com.jalrelix.hive.R.id.delete_iv_ma);
		delete_iv_ma.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.jalrelix.hive.R.id.delete_iv_ma:
			nickname_et_ma.setText("");
			break;
		default:
			break;
		}
	}
	@Override
	public void mySuccess(int code, String result,
			boolean resultIstrue) {
		dialogName.dismiss();
		if (resultIstrue) {
			UserInfo.getIntence(this).setName(myNickname);
			finish();
		} else {
			showToast(result);
		}
	}

	@Override
	public void myFailure(int code) {
		dialogName.dismiss();
		showToast(getResources().getString(com.jalrelix.hive.R.string.request_failure));
	}
	@Override
	public void rightClick() {
		// Kept in a field so that mySuccess stores exactly the text that was sent.
		myNickname = nickname_et_ma.getText().toString();
		// Empty input sends nothing and shows no dialog.
		if (StringUtils.isNotNull(myNickname)) {
			RequestParams params = new RequestParams();
			params.put("name",myNickname);
			new PersonDetailAction().detail(NICKNAME_CODE, params,
					this);
			// Both callbacks dismiss this dialog.
			dialogName = showProgress(this,
					getString(com.jalrelix.hive.R.string.wait));
			dialogName.show();
		}
	}
}
