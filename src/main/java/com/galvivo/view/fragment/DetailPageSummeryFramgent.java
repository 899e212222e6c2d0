/*
 * Renders a summary from the fragment arguments: a title, four titled text blocks and four contact
 * rows. onCreateView reads every argument first, then fills each view through setBlock or setRow,
 * which hide the view when its text is blank. Only the phone and link rows respond to taps: one
 * opens the dialer and the other opens the link in MyWebView.
 */
package com.galvivo.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.view.DetailPageActivity;
import com.galvivo.view.webview.MyWebView;
import com.utils.StringUtils;
import com.widget.MyViewHivePage;

/**
 * Summary section built from the arguments "title", "recommendReason", "intro", "countryCn",
 * "cityCn", "allowInstal", "instalTitle", "instalDesc", "phone", "email", "contactLoc" and "url".
 * Each block or contact row is hidden when its text is null or empty.
 */
public class DetailPageSummeryFramgent extends BaseFragment implements View.OnClickListener {
	private DetailPageActivity myActivity;
	private String title, recommendReason, intro, countryCn, cityCn, allowInstal, instalTitle, instalDesc;
	private String phone, email, contactLoc, url;

	/**
	 * No arguments are set here, so the caller must call setArguments with the keys read in
	 * onCreateView; otherwise every field stays null and the title, all blocks and all rows are
	 * hidden.
	 */
	public static DetailPageSummeryFramgent newInstance(DetailPageActivity activity) {
		DetailPageSummeryFramgent detailPageSummeryFramgent = new DetailPageSummeryFramgent();
		detailPageSummeryFramgent.myActivity = activity;
		return detailPageSummeryFramgent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detailpage_summary, container, false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("title");
			recommendReason = bundle.getString("recommendReason");// 推荐理由
			intro = bundle.getString("intro");// 项目介绍
			countryCn = bundle.getString("countryCn");
			cityCn = bundle.getString("cityCn");
			allowInstal = bundle.getString("allowInstal");// "1" 可分期
			instalTitle = bundle.getString("instalTitle");
			instalDesc = bundle.getString("instalDesc");
			phone = bundle.getString("phone");
			email = bundle.getString("email");
			contactLoc = bundle.getString("contactLoc");
			url = bundle.getString("url");// 请知悉
		}
		TextView title_tv_fds = (TextView) view.findViewById(R.id.title_tv_fds);
		title_tv_fds.setText(title);
		if (StringUtils.isNullOrEmpty(title)) {
			title_tv_fds.setVisibility(View.GONE);
		}
		// Null parts become empty strings so the text never reads "null". For example, countryCn
		// "日本" with cityCn null gives "日本 ", which trims to "日本"; both null give " ", which trims
		// to "", so the block hides.
		String destination = (countryCn == null ? "" : countryCn) + " " + (cityCn == null ? "" : cityCn);
		setBlock(view, R.id.title1_mvh_ads, getResources().getString(R.string.recomment), recommendReason);
		setBlock(view, R.id.title2_mvh_ads, getResources().getString(R.string.dpa_introduce), intro);
		setBlock(view, R.id.title3_mvh_ads, getResources().getString(R.string.dpa_destination), destination.trim());
		// The instalment block shows only when allowInstal is exactly "1" and instalDesc is not
		// blank; otherwise its null text hides it. Its title comes from instalTitle rather than
		// from a string resource.
		setBlock(view, R.id.instal_mvh_ads, instalTitle, "1".equals(allowInstal) ? instalDesc : null);

		setRow(view, R.id.phoenumber_ll_fds, R.id.phoenumber_tv_fds, phone);
		setRow(view, R.id.email_ll_fds, R.id.emali_tv_fds, email);
		setRow(view, R.id.myaddress_ll_fds, R.id.myaddress_tv_fds, contactLoc);
		setRow(view, R.id.myurl_ll_fds, R.id.myurl_tv_fds, url);
		// Only the phone and link rows get click listeners; the email and address rows are
		// display-only.
		view.findViewById(R.id.phoenumber_ll_fds).setOnClickListener(this);
		view.findViewById(R.id.myurl_ll_fds).setOnClickListener(this);
		return view;
	}

	/**
	 * The title and text are both set before the check, and a title alone never keeps a block
	 * visible.
	 */
	private void setBlock(View view, int id, String blockTitle, String text) {
		MyViewHivePage block = (MyViewHivePage) view.findViewById(id);
		block.setTitleAndText(blockTitle, text);
		if (StringUtils.isNullOrEmpty(text)) {
			block.setVisibility(View.GONE);
		}
	}

	/**
	 * When the text is blank, the whole row container is hidden, not only its text view.
	 */
	private void setRow(View view, int rowId, int textId, String text) {
		((TextView) view.findViewById(textId)).setText(text);
		if (StringUtils.isNullOrEmpty(text)) {
			view.findViewById(rowId).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phoenumber_ll_fds:// 拨打电话
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call; the row is hidden when phone is blank.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			break;
		case R.id.myurl_ll_fds:
			Intent intent = new Intent(getActivity(), MyWebView.class);
			// MyWebView loads this url extra; a blank url hides the row, so a tap always passes
			// non-empty text.
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
