/*
 * Shows the item's costs in three titled sections: the price with an optional description, what is
 * included, and what is excluded. onCreateView reads the four texts from the fragment arguments
 * under the keys price, priceDesc, priceWith and priceWithout. It hides any section whose text is
 * null or empty. newInstance stores the activity but does not set any arguments, so the caller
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

public class DetailPageCostFramgent extends BaseFragment {
	private DetailPageActivity myActivity;
	private String price, priceDesc, priceWith, priceWithout;

	public static DetailPageCostFramgent newInstance(DetailPageActivity activity) {
		DetailPageCostFramgent detailPageCostFramgent = new DetailPageCostFramgent();
		detailPageCostFramgent.myActivity = activity;
		return detailPageCostFramgent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detailpage_cost, container, false);
		// Without arguments, all four strings stay null and every section is hidden.
		Bundle bundle = getArguments();
		if (bundle != null) {
			price = bundle.getString("price");// 项目价格
			priceDesc = bundle.getString("priceDesc");// 项目价格说明
			priceWith = bundle.getString("priceWith");// 费用包含
			priceWithout = bundle.getString("priceWithout");// 费用不含
		}
		MyViewHivePage title1_mvh_fdc = (MyViewHivePage) view.findViewById(R.id.title1_mvh_fdc);
		MyViewHivePage title2_mvh_fdc = (MyViewHivePage) view.findViewById(R.id.title2_mvh_fdc);
		MyViewHivePage title3_mvh_fdc = (MyViewHivePage) view.findViewById(R.id.title3_mvh_fdc);
		// Only the last section gets hintSegment(false).
		title3_mvh_fdc.hintSegment(false);
		String firstItem = price;
		// The description goes on its own line under the price. For example, "100" and "per
		// person" become "100\nper person"; without a price only the description shows.
		if (StringUtils.isNotNull(priceDesc)) {
			firstItem = StringUtils.isNullOrEmpty(price) ? priceDesc : price + "\n" + priceDesc;
		}
		title1_mvh_fdc.setTitleAndText(getResources().getString(R.string.dpa_price), firstItem);
		title2_mvh_fdc.setTitleAndText(getResources().getString(R.string.dpa_include), priceWith);
		title3_mvh_fdc.setTitleAndText(getResources().getString(R.string.dpa_exclusive), priceWithout);

		// The price section hides only when both the price and its description are empty. With no
		// price and a description of "per person", it still shows "per person".
		if (StringUtils.isNullOrEmpty(price) && StringUtils.isNullOrEmpty(priceDesc)) {
			title1_mvh_fdc.setVisibility(View.GONE);
		}
		// The included and excluded sections are each hidden on their own text alone.
		if (StringUtils.isNullOrEmpty(priceWith)) {
			title2_mvh_fdc.setVisibility(View.GONE);
		}
		if (StringUtils.isNullOrEmpty(priceWithout)) {
			title3_mvh_fdc.setVisibility(View.GONE);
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
