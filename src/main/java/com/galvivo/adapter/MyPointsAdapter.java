/*
 * Adds nothing to MyBaseAdapter; the constructor takes a context and ignores it.
 */
package com.galvivo.adapter;

import android.content.Context;

import com.galvivo.base.MyBaseAdapter;

/**
 * 积分记录列表。调用者不给数据，所以没有行（MyBaseAdapter 的空列表）。
 */
public class MyPointsAdapter extends MyBaseAdapter {

	public MyPointsAdapter(Context context) {
	}
}
