/*
 * Collects a refund reason for the order whose id arrives in the "orderId" intent extra, and
 * submits it. On start it also asks for a notice text, using request code 1. The four rows act as
 * a single choice: tapping one calls checkOne and sets type. Submit turns type 1–3 into a fixed
 * string resource, or uses the typed text for type 4. Both requests report back through mySuccess
 * and myFailure, which tell them apart by code: 0 is the refund submission and 1 is the notice.
 */
package com.galvivo.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.myinterface.RequestInterface;
import com.galvivo.request.FirmOrderAction;
import com.loopj.android.http.RequestParams;
import com.utils.StringUtils;
import com.widget.TitleView;
import com.widget.mytextfount.MyStyleTextView;

public class RefundApplicationActivity extends BaseActivity implements
		View.OnClickListener, RequestInterface {
	private RelativeLayout rl_one, rl_two, rl_three, rl_four;
	private String orderId, text;
	/**
	 * These checkboxes only display the choice. Taps go to the enclosing rows, and checkOne keeps
	 * exactly one box checked.
	 */
	private CheckBox rb_one, rb_two, rb_three, rb_four;
	private Button submit;
	private EditText reasons_et;
	private LinearLayout other_reasons;
	private MyStyleTextView must_know;
	/**
	 * 0 means no reason chosen yet. 1–4 match rl_one to rl_four, and 4 is the free-text option.
	 */
	private int type = 0;// 判断所选原因

	@Override
	public void initView() {
		setContentView(R.layout.activity_refundapplication);
		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setJustBack();
		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		rl_three = (RelativeLayout) findViewById(R.id.rl_three);
		rl_four = (RelativeLayout) findViewById(R.id.rl_four);
		rl_two.setOnClickListener(this);
		rl_one.setOnClickListener(this);
		rl_three.setOnClickListener(this);
		rl_four.setOnClickListener(this);
		rb_one = (CheckBox) findViewById(R.id.rb_one);
		rb_two = (CheckBox) findViewById(R.id.rb_two);
		rb_three = (CheckBox) findViewById(R.id.rb_three);
		rb_four = (CheckBox) findViewById(R.id.rb_four);
		// Making the boxes unclickable lets the row's listener receive the tap, so a box cannot
		// change state apart from type.
		rb_one.setClickable(false);
		rb_two.setClickable(false);
		rb_three.setClickable(false);
		rb_four.setClickable(false);
		other_reasons = (LinearLayout) findViewById(R.id.other_reasons);
		reasons_et = (EditText) findViewById(R.id.reasons_et);
		must_know = (MyStyleTextView) findViewById(R.id.must_know);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		orderId = getIntent().getStringExtra("orderId");

		// Code 1 sends the response to the notice branch of mySuccess, which fills must_know.
		requestnoticData(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_one:
			checkOne(1);
			type = 1;
			break;
		case R.id.rl_two:
			checkOne(2);
			type = 2;
			break;
		case R.id.rl_three:
			checkOne(3);
			type = 3;
			break;
		case R.id.rl_four:
			checkOne(4);
			type = 4;
			break;
		case R.id.submit:
			// The text is trimmed, so input made only of spaces counts as empty for the type-4
			// check.
			text = reasons_et.getText().toString().trim();

			// Empty text blocks submission only for type 4. For types 1–3 any typed text is
			// discarded; for example, type 2 sends the checked_two resource string whatever the
			// field holds.
			if(StringUtils.isNullOrEmpty(text) && type == 4){
				showToastLong(getResources().getString(R.string.please_write_reasons));
			}else{
				if(type ==1){
					text  = getResources().getString(R.string.checked_one);
					requestData(0,text);
				}else if(type ==2){
					text = getResources().getString(R.string.checked_two);
					requestData(0,text);
				}else if(type ==3){
					text = getResources().getString(R.string.checked_three);
					requestData(0,text);
				}else if(type ==4){
					requestData(0,text);
				}else{
					showToast(getResources().getString(R.string.select_reson));
				}
				
			}
			
			break;
		}
	}

	/**
	 * The code is handed back unchanged in mySuccess and myFailure; the refund call uses 0.
	 */
	private void requestData(int code,String text) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("reason", text);
		System.out.println(text);
		new FirmOrderAction().refundRequest(code, params, this);

	}

	private void requestnoticData(int code) {
		RequestParams params = new RequestParams();
		new FirmOrderAction().refundnoticRequest(code, params, this);

	}

	/**
	 * A num outside 1–4 changes nothing. Only option 4 shows the free-text area, and every other
	 * option hides it again.
	 */
	private void checkOne(int num) {
		if (num == 1) {
			rb_one.setChecked(true);
			rb_two.setChecked(false);
			rb_three.setChecked(false);
			rb_four.setChecked(false);
			other_reasons.setVisibility(View.GONE);
		} else if (num == 2) {
			rb_one.setChecked(false);
			rb_two.setChecked(true);
			rb_three.setChecked(false);
			rb_four.setChecked(false);
			other_reasons.setVisibility(View.GONE);
		} else if (num == 3) {
			rb_one.setChecked(false);
			rb_two.setChecked(false);
			rb_three.setChecked(true);
			rb_four.setChecked(false);
			other_reasons.setVisibility(View.GONE);
		} else if (num == 4) {
			rb_one.setChecked(false);
			rb_two.setChecked(false);
			rb_three.setChecked(false);
			rb_four.setChecked(true);
			other_reasons.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void mySuccess(int code, String result, boolean resultIstrue) {

		// A successful refund opens ApplySuccessActivity with the "refund" extra; this screen
		// stays in the back stack.
		if (code == 0) {
			if (resultIstrue) {
				Intent intent = new Intent(this, ApplySuccessActivity.class);
				intent.putExtra("refund", "refund");
				startActivity(intent);
			} else {
				showToast(getResources().getString(R.string.apply_faild));
			}
		} else if (code == 1) {
			if (resultIstrue) {
				// The notice response is read as JSON, and its "data" string becomes the must_know
				// text. A response flagged as failed leaves the text unchanged.
				JSONObject json = JSONObject.parseObject(result);
				String text = json.getString("data");
				must_know.setText(text);
			}
		}
	}

	@Override
	public void myFailure(int code) {
		// Both request codes show the same network-error toast, and the notice is not retried.
		showToast(getResources().getString(R.string.inter_error));
	}

}
