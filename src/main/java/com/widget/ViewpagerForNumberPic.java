/*
 * An image pager that reuses ImageCycleView with another layout and pager id. It replaces the dots
 * with page-number text, and its constructor turns automatic paging off.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrelix.hive.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 图片翻页，右下角显示“当前页/总页数”。不自动翻页。
 * 监听接口沿用 ImageCycleView.ImageCycleViewListener（可写作 ViewpagerForNumberPic.ImageCycleViewListener）。
 */
public class ViewpagerForNumberPic extends ImageCycleView {

	private TextView mNumber;

	public ViewpagerForNumberPic(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.viewpager_numberpic, R.id.viewPager);
		mNumber = (TextView) findViewById(R.id.pagenamber_tv_am);
		// Set after the superclass constructor, before any setImageResources call or window attach
		// can start the timer.
		mAutoCycle = false;
	}

	/** imageUrls 可为null或空 */
	public void setImageResources(String[] imageUrls, ImageCycleViewListener listener) {
		// The array is copied into a new ArrayList, which is the type the parent method takes.
		setImageResources(imageUrls == null ? new ArrayList<String>()
				: new ArrayList<String>(Arrays.asList(imageUrls)), listener);
	}

	@Override
	protected void onPageShown(int position, int count) {
		if (mNumber != null) {
			// Page numbers are one-based, so the first of 4 pages shows "1/4". With no images the
			// text is empty.
			mNumber.setText(count == 0 ? "" : (position + 1) + "/" + count);
		}
	}
}
