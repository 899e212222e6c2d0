/*
 * Shows the item's details in four titled sections: content, requirements, time and what
 * participants gain. onCreateView reads the texts from the fragment arguments under the keys
 * projectContent, projectDemand, projectTimeDesc and projectGet. It hides each section whose text
 * is null or empty. newInstance stores the activity but does not set any arguments, so the caller
 * supplies them separately.
 */
package com.galvivo.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.view.DetailPageActivity;
import com.utils.StringUtils;
import com.widget.MyViewHivePage;

public class DetailPageDetailFramgent extends BaseFragment {
	private DetailPageActivity myActivity;
	private String projectContent, projectDemand, projectTimeDesc, projectGet;

	public static DetailPageDetailFramgent newInstance(
			DetailPageActivity activity) {
		DetailPageDetailFramgent detailPageDetailFramgent = new DetailPageDetailFramgent();
		detailPageDetailFramgent.myActivity = activity;
		return detailPageDetailFramgent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_detailpage_detail,
				container, false);
		// Without arguments, all four strings stay null and every section ends up hidden.
		Bundle bundle = getArguments();
		if (bundle != null) {
			projectContent = bundle.getString("projectContent");//项目内容
			projectDemand = bundle.getString("projectDemand");// 项目要求
			projectTimeDesc = bundle.getString("projectTimeDesc");// 项目时间
			projectGet = bundle.getString("projectGet");// 项目收获
		}
		MyViewHivePage title1_mvh_fdd = (MyViewHivePage) view
				.findViewById(R.id.title1_mvh_fdd);
		MyViewHivePage title2_mvh_fdd = (MyViewHivePage) view
				.findViewById(R.id.title2_mvh_fdd);
		MyViewHivePage title3_mvh_fdd = (MyViewHivePage) view
				.findViewById(R.id.title3_mvh_fdd);
		MyViewHivePage title4_mvh_fdd = (MyViewHivePage) view
				.findViewById(R.id.title4_mvh_fdd);
		// Only the fourth, last section gets hintSegment(false), the same as the last section in
		// the cost fragment.
		title4_mvh_fdd.hintSegment(false);
		
		// Every section is filled before the visibility checks run, including sections that are
		// hidden afterwards.
		title1_mvh_fdd.setTitleAndText(
				getResources().getString(R.string.dpa_content),
				projectContent);

		title2_mvh_fdd.setTitleAndText(
				getResources().getString(R.string.dpa_demand),
				projectDemand);
		title3_mvh_fdd.setTitleAndText(
				getResources().getString(R.string.dpa_time),
				projectTimeDesc);
		title4_mvh_fdd.setTitleAndText(
				getResources().getString(R.string.dpa_harvest),
				projectGet);
		// Each section is hidden independently. For example, an empty projectDemand hides only the
		// second section and leaves the other three visible.
		if (StringUtils.isNullOrEmpty(projectContent)) {
			title1_mvh_fdd.setVisibility(View.GONE);
		}
		if (StringUtils.isNullOrEmpty(projectDemand)) {
			title2_mvh_fdd.setVisibility(View.GONE);
		}
		if (StringUtils.isNullOrEmpty(projectTimeDesc)) {
			title3_mvh_fdd.setVisibility(View.GONE);
		}
		if (StringUtils.isNullOrEmpty(projectGet)) {
			title4_mvh_fdd.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("LoveFragment --- onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("LoveFragment --- onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
