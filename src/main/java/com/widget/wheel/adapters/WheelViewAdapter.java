/*
 * Contract a wheel view uses to count its items and get a view for each one, possibly reusing
 * convertView, or an empty placeholder. It also registers and removes observers that watch the
 * adapter's data for changes.
 */
package com.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter 
{
	// 取得条目数
	public int getItemsCount();
	// 取得指定条目的视图
	public View getItem(int index, View convertView, ViewGroup parent);
	// 取得空条目的视图
	public View getEmptyItem(View convertView, ViewGroup parent);
	// 注册和注销一个观察者监听适配器的变化
	public void registerDataSetObserver(DataSetObserver observer);
	public void unregisterDataSetObserver(DataSetObserver observer);
}
