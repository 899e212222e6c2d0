/*
 * A vertical wheel picker built on LinearLayout. rebuild asks the adapter for views around the
 * current item and adds them as rows. setCurrentItem clamps the index, rebuilds and notifies
 * listeners. A drag moves the index one step per row height, and a tap selects the row under the
 * finger. Adapter data changes trigger rebuild through a registered observer.
 */
package com.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的滚轮：竖排显示当前项及上下各几项，上下拖动或点击某一项改变当前项。
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter viewAdapter;
	/**
	 * rebuild shows 2*(visibleItems/2)+1 rows with the current item in the middle, so 4 shows 5
	 * rows, the same as 5.
	 */
	private int visibleItems = 5;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastY;
	private boolean moved;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			// The observer moves to the new adapter, so the old adapter no longer triggers
			// rebuilds.
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Resets to the first item without notifying listeners.
		currentItem = 0;
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Clamped to the adapter range: -3 becomes 0, and an index past the end becomes the last
		// item.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		// Listeners hear only real changes, and only after the rows are rebuilt.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			rebuild();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** 显示 currentItem 上下各 visibleItems/2 项，当前项不透明 */
	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int half = visibleItems / 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			// Positions before the start or after the end get empty rows, which keeps the current
			// item centred. Views are created anew on every rebuild.
			View item = (i >= 0 && i < viewAdapter.getItemsCount()) ? viewAdapter.getItem(i, null, this)
					: viewAdapter.getEmptyItem(null, this);
			if (item != null) {
				item.setAlpha(i == currentItem ? 1f : 0.4f);
				addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

	private int itemHeight() {
		int h = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
		// Rows report zero height before the first layout, so 40dp is assumed until then.
		return h > 0 ? h : (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			moved = false;
			// Returning true claims the gesture, so the later move and up events arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging down by two row heights gives steps 2 and moves the current item back by 2.
			// A partial row does not count yet.
			int steps = (int) ((event.getY() - lastY) / itemHeight());
			if (steps != 0) {
				moved = true;
				// lastY advances only by whole rows, so the leftover distance counts toward the
				// next step.
				lastY += steps * itemHeight();
				setCurrentItem(currentItem - steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A tap without dragging picks the row under the finger. With 5 rows, row 0 gives
			// currentItem - 2 and row 4 gives currentItem + 2.
			if (!moved) {
				// 点击某一行，选中该行
				setCurrentItem(currentItem - visibleItems / 2 + (int) (event.getY() / itemHeight()));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
