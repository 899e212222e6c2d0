/*
 * Shows a list of images in a ViewPager, one ImageView per URL, with dots marking the current page
 * and automatic paging every three seconds. setImageResources rebuilds the views and dots, lets
 * the listener load each image, installs a fresh adapter and restarts the timer. The mCycle
 * runnable reposts itself through the view's message queue while there is more than one image.
 * Attaching to the window starts it and detaching removes it. Subclasses can supply their own
 * layout and pager id and override onPageShown to draw another indicator.
 */
package com.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrelix.hive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：按图片地址列表显示，自动翻页，底部圆点指示当前页。图片由调用者在displayImage中加载。
 */
public class ImageCycleView extends FrameLayout {

	public interface ImageCycleViewListener {
		public void displayImage(String imageURL, ImageView imageView);
		public void onImageClick(int position, View imageView);
	}

	/**
	 * Delay in milliseconds between automatic page changes.
	 */
	private static final long CYCLE_DELAY = 3000;

	protected ViewPager mPager;
	private LinearLayout mDots;
	/**
	 * Holds one view per image and is shared with the adapter. setImageResources refills it and
	 * then sets a new adapter, so the pager never sees a changed count on an old adapter.
	 */
	private List<ImageView> mViews = new ArrayList<ImageView>();
	/**
	 * Subclasses clear this to turn off automatic paging. It is read only when the timer starts.
	 */
	protected boolean mAutoCycle = true;

	private final Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			if (mViews.size() > 1) {
				// Wraps from the last page back to the first. With 3 images the pages go 0, 1, 2,
				// 0.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mViews.size());
				// Reposting keeps the cycle going. It ends once there is at most one image, or
				// earlier through removeCallbacks.
				postDelayed(this, CYCLE_DELAY);
			}
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.widget_cycleview, R.id.adv_pager);
		// Dots exist only in this layout. The subclass constructor leaves mDots null, so all dot
		// code is skipped there.
		mDots = (LinearLayout) findViewById(R.id.viewGroup);
	}

	protected ImageCycleView(Context context, AttributeSet attrs, int layout, int pagerId) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(layout, this);
		mPager = (ViewPager) findViewById(pagerId);
		// Page changes from swipes or from the timer refresh the indicator.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onPageShown(position, mViews.size());
			}
		});
	}

	/** 设置图片地址并重新开始，可重复调用 */
	public void setImageResources(ArrayList<String> imageUrlList, final ImageCycleViewListener listener) {
		// The pending post is removed first, so the old cycle does not keep running alongside the
		// new one.
		removeCallbacks(mCycle);
		mViews.clear();
		if (mDots != null) {
			mDots.removeAllViews();
		}
		int size = imageUrlList == null ? 0 : imageUrlList.size();
		// Dots are 8dp square, with half that as a margin on each side.
		int dot = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < size; i++) {
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured for each view, so a click reports its index in the URL
					// list.
					listener.onImageClick(position, v);
				}
			});
			// The listener loads the image into the view. This class never loads images itself.
			listener.displayImage(imageUrlList.get(i), imageView);
			mViews.add(imageView);
			if (mDots != null) {
				ImageView point = new ImageView(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
				lp.setMargins(dot / 2, 0, dot / 2, 0);
				mDots.addView(point, lp);
			}
		}
		// A new adapter makes the pager drop pages built from the old list.
		mPager.setAdapter(new CyclePagerAdapter());
		mPager.setCurrentItem(0);
		// Called directly because setCurrentItem may not report a page that is already current.
		// With no images, count is 0.
		onPageShown(0, size);
		startCycle();
	}

	/** 当前页变化：更新圆点 */
	protected void onPageShown(int position, int count) {
		if (mDots == null) {
			return;
		}
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(i == position ? R.drawable.banner_dian_focus
					: R.drawable.banner_dian_blur);
		}
	}

	private void startCycle() {
		removeCallbacks(mCycle);
		// Any pending post is removed first, so repeated calls never run two cycles at once.
		if (mAutoCycle && mViews.size() > 1) {
			postDelayed(mCycle, CYCLE_DELAY);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the callback stops a detached view from paging.
		removeCallbacks(mCycle);
		super.onDetachedFromWindow();
	}

	private class CyclePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page returns the same ImageView every time, so destroyItem must remove it
			// before it can be added again.
			View view = mViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
