/*
 * Places children left to right and wraps to a new row when the next child would pass the
 * available width. onMeasure does all the placement and stores each child's offset in its
 * FlowLayout.LayoutParams. onLayout only adds padding to those stored offsets, so it depends on a
 * measure pass having run first. The layout params overrides ensure every child carries this
 * params class.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalrelix.hive.R;

/**
 * 自动换行排列子View（标签）。间距由 horizontalSpacing / verticalSpacing 属性给出。
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Gaps in pixels between children in a row and between rows. Both default to 8dp.
	 */
	private int horizontalSpacing;
	private int verticalSpacing;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		int def = (int) (8 * context.getResources().getDisplayMetrics().density);
		horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, def);
		verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, def);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With no width limit, all children stay on one row.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int x = 0, y = 0, lineHeight = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The x > 0 test places the first child of each row even when it is wider than
			// maxWidth, so no empty row or endless wrapping can occur.
			if (!unbounded && x > 0 && x + w > maxWidth) {
				// 换行
				x = 0;
				// The next row starts below the tallest child of the current row.
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			lp.x = x;
			lp.y = y;
			x += w + horizontalSpacing;
			// x already includes a trailing gap, so one gap is subtracted. Example: children 50
			// and 30 wide with spacing 10 leave x at 100 and width at 90.
			width = Math.max(width, x - horizontalSpacing);
			lineHeight = Math.max(lineHeight, h);
		}
		// Height is the top of the last row plus that row's tallest child. resolveSize then fits
		// both values into the parent's constraints.
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Offsets were computed inside the padding, so the padding is added here.
			int left = getPaddingLeft() + lp.x;
			int top = getPaddingTop() + lp.y;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only this params class has the x and y fields that onMeasure writes. Other params are
		// converted by generateLayoutParams.
		return p instanceof LayoutParams;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height);
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * The child's offset within the padded area, written during onMeasure and read in
		 * onLayout.
		 */
		int x, y;

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
