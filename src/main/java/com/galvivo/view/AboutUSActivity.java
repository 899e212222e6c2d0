/*
 * Shows a back-only title bar and one line of text made from the version label string followed by
 * the app's version name.
 */
package com.galvivo.view;

import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseActivity;
import com.utils.Common;
import com.widget.TitleView;

/**
 * 关于我们
 */
public class AboutUSActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_aboutus);
		TitleView title_view = (TitleView) findViewById(R.id.title_view);
		title_view.setTitle(R.string.aboutas);
		title_view.setInVisibleRight(true);
		title_view.setJustBack();
		TextView version_tv_aa = (TextView) findViewById(R.id.version_tv_aa);
		// getAppVersionName returns an empty string on failure, and the label then shows with
		// nothing after it.
		version_tv_aa.setText(getString(R.string.version_now) + Common.getAppVersionName(this));
	}
}
