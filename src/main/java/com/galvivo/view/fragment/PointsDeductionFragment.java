/*
 * Shows a static layout: onCreateView inflates the points-deduction screen without attaching it to
 * the container and wires up nothing in it, leaving everything else to BaseV4Fragment.
 */
package com.galvivo.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrelix.hive.R;
import com.galvivo.base.BaseV4Fragment;

public class PointsDeductionFragment extends BaseV4Fragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pointsdeduction, container,false);
		
		
		return view;
	};
}
