/*
 * Confirms a submitted application or refund. It chooses its heading, picture visibility and
 * explanatory text from the intent extras read in initView. On the button press it routes either
 * back to the applied list with a refresh request or to a detail page. The refund extra takes
 * precedence over the page name in both initView and onClick.
 */
package com.galvivo.view;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.jalrelix.hive.R;
import com.utils.StringUtils;
import com.widget.mytextfount.MyStyleTextView;

/**
 * 类名:申请成功页面
 */
public class ApplySuccessActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the refund extra; the exact value "refund" selects the refund wording and, on click,
	 * the return to ApplyActivity.
	 */
	private String name;// 刷新订单列表的标重
	private String pageName;
	private MyStyleTextView applysuccess_tv_aa;
	private ImageView hive_iv_aa;
	private String infoId;
	/**
	 * Chosen per branch in initView, while the second paragraph uses the same twocontent array in
	 * every case.
	 */
	private String[] contentOne;

	@Override
	public void initView() {
		setContentView(R.layout.activity_applysuccess);
		Intent intent = getIntent();
		name = intent.getStringExtra("refund");
		infoId = intent.getStringExtra("infoId");
		pageName = intent.getStringExtra("PageName");
		applysuccess_tv_aa = (MyStyleTextView) findViewById(com.jalrelix.hive.R.id.applysuccess_tv_aa);
		TextView explain_tv_aa = (TextView) findViewById(com.jalrelix.hive.R.id.explain_tv_aa);// 说明文字
		TextView phonenumber_tv_aa = (TextView) findViewById(com.jalrelix.hive.R.id.phonenumber_tv_aa);
		Button know_btn_aa = (Button) findViewById(com.jalrelix.hive.R.id.know_btn_aa);// 知道了按钮
		hive_iv_aa = (ImageView) findViewById(com.jalrelix.hive.R.id.hive_iv_aa);
		know_btn_aa.setOnClickListener(this);
		// One colour array is paired with both text arrays, and StringUtils.getColorText builds a
		// spannable from each colours/content pair.
		String[] colors = getResources().getStringArray(
				R.array.aa_p_onecolor);
		if ("refund".equals(name)) {
			contentOne = getResources().getStringArray(
					R.array.aa_p_onerefundcontent);
			applysuccess_tv_aa.setText(getResources().getString(
					com.jalrelix.hive.R.string.submitsuccess));
			hive_iv_aa.setVisibility(View.GONE);// 隐藏图片
		} else if ("applyPageFromHtml".equals(pageName)) {
			hive_iv_aa.setVisibility(View.GONE);
			contentOne = getResources().getStringArray(
					R.array.aa_p_onecontent);
			applysuccess_tv_aa.setText(getResources().getString(
					com.jalrelix.hive.R.string.apply_success));
		} else {
			contentOne = getResources().getStringArray(
					R.array.aa_p_onecontent);
			applysuccess_tv_aa.setText(getResources().getString(
					com.jalrelix.hive.R.string.apply_success));
		}
		String[] contentTwo = getResources().getStringArray(
				R.array.aa_p_twocontent);
		SpannableStringBuilder spannable1 = StringUtils.getColorText(colors,
				contentOne);
		explain_tv_aa.setText(spannable1);
		SpannableStringBuilder spannable2 = StringUtils.getColorText(colors,
				contentTwo);
		phonenumber_tv_aa.setText(spannable2);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.jalrelix.hive.R.id.know_btn_aa:
			// A refund returns to ApplyActivity with NeedRefush "true", which makes that list
			// reload from page 1. The plain application case matches neither branch, so the click
			// opens nothing.
			if ("refund".equals(name)) {
				Intent intent = new Intent(this, ApplyActivity.class);
				intent.putExtra("NeedRefush", "true");
				startActivity(intent);
			} else if ("applyPageFromHtml".equals(pageName)) {
				Intent intent = new Intent(this, DetailPageActivity.class);
				// infoId is forwarded unchanged from this activity's own intent and is null if the
				// caller sent none.
				intent.putExtra("infoId", infoId);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
