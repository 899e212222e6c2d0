/*
 * Supplies WheelView rows from an array. Each row is a centred 18sp TextView showing the element's
 * toString, and positions outside the array get blank rows. Observers are held in a
 * DataSetObservable.
 */
package com.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以数组为数据的滚轮适配器，每项显示为居中的文字。
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private Context context;
	private T[] items;
	private DataSetObservable observable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		// A null array counts as empty, so WheelView shows only blank rows.
		return items == null ? 0 : items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Starts from the blank row, so filled and blank rows share the same padding and style.
		TextView textView = (TextView) getEmptyItem(convertView, parent);
		// Null elements show as empty text rather than "null".
		textView.setText(items[index] == null ? "" : items[index].toString());
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// A TextView passed in is reused. Anything else, including null, gets a new one.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(0, pad, 0, pad);
		textView.setGravity(Gravity.CENTER);
		// setTextSize with one argument uses sp units.
		textView.setTextSize(18);
		textView.setText("");
		return textView;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
