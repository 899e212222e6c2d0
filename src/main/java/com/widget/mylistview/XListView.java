/*
 * A ListView with pull-to-refresh and load-more. A header inflated in the constructor always sits
 * at position 0. Dragging down at the top grows its content height, and releasing it beyond 60dp
 * starts a refresh. A footer added on the first setAdapter call starts loading when tapped, or
 * when a scroll comes to rest with the last row visible. Flags for refreshing, loading and
 * no-more-data keep these actions from overlapping, and the caller ends each one with stopRefresh
 * or stopLoadMore. The list is its own scroll listener and passes events on to any listener the
 * caller sets.
 */
package com.widget.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrelix.hive.R;

/**
 * 下拉刷新、上拉加载的ListView。自带一个头部（位置0，调用者按 position-1 取数据），
 * 脚部在第一次setAdapter时加在数据之后。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	public interface IXListViewListener {
		public void onRefresh();
		public void onLoadMore();
	}

	/**
	 * Drag distance is divided by this, so 18 pixels of finger movement grow the header by 10.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private AbsListView.OnScrollListener mScrollListener;

	private View mHeaderContent;
	private TextView mHeaderHint, mHeaderTime;
	private View mHeaderArrow, mHeaderProgress;
	/**
	 * Header height in pixels (60dp) that a release must exceed to refresh. The header is held at
	 * this height during a refresh.
	 */
	private int mHeaderReadyHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterView, mFooterContent, mFooterProgress;
	private TextView mFooterHint;
	private boolean mIsFooterReady = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	/**
	 * Once setFootHintText sets this, load-more stays off until setFootHintTextNormal clears it.
	 */
	private boolean mNoMore = false;

	/**
	 * -1 means no touch is being tracked, so the next ACTION_MOVE starts from its own position.
	 */
	private float mLastY = -1;
	private int mScrollState = SCROLL_STATE_IDLE;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderReadyHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		// The header starts collapsed and takes no room until pulled.
		setHeaderHeight(0);
		addHeaderView(header);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(this);
		// The footer content stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);

		// super is used because this class overrides setOnScrollListener to store the caller's
		// listener instead.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 脚部只加一次，且排在数据之后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Adding the footer before the adapter is set lets ListView wrap the adapter with it.
			// isSelectable false keeps the footer from acting as a list item.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// During a refresh the header keeps its height, and stopRefresh collapses it later.
		if (!enable && !mPullRefreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears any loading flag, so the footer shows the normal hint.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState();
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/** 没有更多数据：显示提示，不再加载 */
	public void setFootHintText() {
		mNoMore = true;
		setFooterState();
	}

	/** 恢复普通的脚部提示 */
	public void setFootHintTextNormal() {
		mNoMore = false;
		setFooterState();
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		// The header collapses even when no refresh was running.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState();
		}
	}

	private void setFooterState() {
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		// The no-more hint takes priority over the loading hint.
		if (mNoMore) {
			mFooterHint.setText(R.string.xlistview_footer_hint_nomore);
		} else if (mPullLoading) {
			mFooterHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private void startLoadMore() {
		// Loading never starts while disabled, already loading, out of data or refreshing, so
		// onLoadMore runs at most once until stopLoadMore.
		if (!mEnablePullLoad || mPullLoading || mNoMore || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		setFooterState();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		// Negative heights from upward drags are clamped to 0.
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
		// The ready hint appears only above the same threshold that the release check in
		// onTouchEvent uses.
		boolean ready = height > mHeaderReadyHeight;
		mHeaderArrow.setVisibility(mPullRefreshing ? View.GONE : View.VISIBLE);
		mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.GONE);
		mHeaderHint.setText(mPullRefreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeaderContent.getLayoutParams().height;
			// The header follows the finger only while the list is at its top. An upward move can
			// only shrink a header that is already showing.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (height > 0 || deltaY > 0)) {
				setHeaderHeight((int) (height + deltaY / OFFSET_RADIO));
				// Keeps the list pinned to its first row while the header grows.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0) {
				// Example: at density 2 the threshold is 120 pixels. A header dragged to 130
				// starts a refresh, and one at 100 collapses.
				if (mHeaderContent.getLayoutParams().height > mHeaderReadyHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mHeaderReadyHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// The event always reaches ListView, which still scrolls and handles clicks.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 用户滑动停在列表底部时加载更多
		if (scrollState == SCROLL_STATE_IDLE && mScrollState != SCROLL_STATE_IDLE
				&& getLastVisiblePosition() >= getCount() - 1) {
			// getCount includes the header and footer, so this fires when the footer row is
			// visible.
			startLoadMore();
		}
		// Stored after the check, so only a change into idle from another state loads. A list that
		// stays idle at the bottom does not load again.
		mScrollState = scrollState;
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
