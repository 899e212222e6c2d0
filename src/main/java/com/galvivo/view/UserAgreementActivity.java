/*
 * Shows the user agreement as one text view, built by joining ten string resources in order with a
 * blank line between each.
 */
package com.galvivo.view;

import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.widget.TitleView;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity {
	/**
	 * The order here is the order of the paragraphs on screen; adding an id adds a paragraph.
	 */
	private static final int[] TEXTS = { R.string.agreement_textone, R.string.agreement_texttwo,
			R.string.agreement_textthree, R.string.agreement_textfour, R.string.agreement_textfive,
			R.string.agreement_textsix, R.string.agreement_textseven, R.string.agreement_texteight,
			R.string.agreement_textnight, R.string.agreement_textten };

	@Override
	public void initView() {
		setContentView(R.layout.activity_useragreement);
		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setTitle(R.string.user_agreement);
		title_view.setInVisibleRight(true);
		title_view.setJustBack();
		StringBuilder text = new StringBuilder();
		// Each paragraph is followed by two newlines, and the trim below drops the pair after the
		// last one.
		for (int id : TEXTS) {
			text.append(getString(id)).append("\n\n");
		}
		((TextView) findViewById(R.id.agreement_tv_ua)).setText(text.toString().trim());
	}
}
