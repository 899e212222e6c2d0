/*
 * Backs a two-tab pager, with the message list at index 0 and the notice list at index 1. Both
 * fragments are created once in the constructor and kept, so the getters give the host the same
 * instances the pager shows.
 */
package com.galvivo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galvivo.view.fragment.MessageFragment;
import com.galvivo.view.fragment.NoticFragment;

public class FragmentAdapter extends FragmentPagerAdapter {

	public static final int TAB_COUNT = 2;
	private NoticFragment noticFragment;
	private MessageFragment messageFragment;

	public FragmentAdapter(FragmentManager fm) {
		super(fm);
		noticFragment = NoticFragment.newInstance();
		messageFragment = MessageFragment.newInstance();
	}

	@Override
	public Fragment getItem(int id) {
		switch (id) {
		case 0:
			return messageFragment;
		case 1:
			return noticFragment;
		}
		// Only indices 0 and 1 are valid while getCount stays at TAB_COUNT.
		return null;
	}

	@Override
	public int getCount() {
		return TAB_COUNT;
	}

	public MessageFragment getMessageFragment() {
		return messageFragment;
	}

	public NoticFragment getNoticFragment() {
		return noticFragment;
	}

}
