/*
 * An ExpandableListView that measures itself at the full height of its visible rows, so a
 * scrolling parent can scroll it as a whole.
 */
package com.widget.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 显示全部行、不自己滚动的ExpandableListView（放在其他滚动视图里）。
 */
public class NoScrollingExpandableListView extends ExpandableListView {

	public NoScrollingExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a measure spec can hold, in AT_MOST mode, lets the view grow to fit
		// every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
