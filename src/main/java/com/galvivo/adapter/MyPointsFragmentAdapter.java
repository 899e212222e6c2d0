/*
 * Pages two fragments in a tab pager. Both fragments are created once in the constructor and the
 * same instances are returned on every getItem call.
 */
package com.galvivo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galvivo.view.fragment.MyPointsFragment;
import com.galvivo.view.fragment.PointsDeductionFragment;

public class MyPointsFragmentAdapter extends FragmentPagerAdapter {

	public final static int TAB_COUNT = 2;

	private MyPointsFragment myPointsFragment;
	private PointsDeductionFragment pointsDeductionFragment;
	
	
	public MyPointsFragmentAdapter(FragmentManager fm) {
		super(fm);
		myPointsFragment = new MyPointsFragment();
		pointsDeductionFragment = new PointsDeductionFragment();
	}

	@Override
	public Fragment getItem(int id) {
		Fragment fragment = null;
		// Ids other than 0 and 1 return null; TAB_COUNT keeps the pager asking only for those two.
		switch (id) {
		case 0:
			fragment = myPointsFragment;
			break;
		case 1:
			fragment = pointsDeductionFragment;
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

}
