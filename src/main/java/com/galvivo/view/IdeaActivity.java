/*
 * Feedback screen that sends the typed text as "content" through ConfigAction and reacts to the
 * reply. A true reply shows a toast and closes the screen. A false reply opens the login screen
 * instead, and a request failure shows an error toast.
 */
package com.galvivo.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.ConfigAction;
import com.loopj.android.http.RequestParams;
import com.utils.StringUtils;

/**
 * 意见反馈
 *
 */
public class IdeaActivity extends BaseActivity implements View.OnClickListener,RequestInterface {
	
	private EditText idea_et_ai;
	private ImageView goback_iv_ai;
	/**
	 * Request code sent with the submission and checked in both callbacks.
	 */
	private int SUBMINT_CODE = 1;

	
	@Override
	public void initView() {
		setContentView(R.layout.activity_idea);
		idea_et_ai = (EditText)findViewById(R.id.idea_et_ai);
		goback_iv_ai = (ImageView)findViewById(R.id.goback_iv_ai);
		goback_iv_ai.setOnClickListener(this);
		Button submit_btn_ai = (Button)findViewById(R.id.submit_btn_ai);
		submit_btn_ai.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_iv_ai:
			finish();
			break;
		case R.id.submit_btn_ai:
			String cotent = idea_et_ai.getText().toString();
			// When the check fails, only a hint is shown and no request is sent.
			if(StringUtils.isNotNull(cotent)){
			RequestParams params = new RequestParams();
			params.put("content", cotent);
			ConfigAction.getIntence().submitIdea(SUBMINT_CODE, params, this);
			}else{
				this.showToast(this.getString(R.string.inputtext_isnull));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {
		if(resultIstrue){
		 if(code == SUBMINT_CODE){
				showToast(this.getString(R.string.submitsuccess));
				finish();
			}
		}else{
			// Any false result, whatever its code, opens the login screen.
			Intent intent =  new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void myFailure(int code) {
		if(code == SUBMINT_CODE){
			// Only a failure for the submit code shows the error toast.
			showToast(this.getString(R.string.submitdefeat));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
