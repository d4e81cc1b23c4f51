/*
 * Refresh starts from a header tap, or from a downward drag longer than the header's height that
 * ends while the first row is visible. Load-more starts from a footer tap, but only while enabled.
 * Each start sets a busy flag, changes the label and calls the listener once. The flag blocks
 * repeats until the caller clears it with stopRefresh or stopLoadMore.
 */
package com.peldavia.kuailiaoim.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavia.kuailiaoim.R;

/**
 * 带刷新头和加载更多尾的列表：在顶部下拉或点头部刷新，点尾部加载更多。
 * Header and footer are added without data, so getItem for them returns null.
 */
public class RefreshListView extends ListView {

	public interface IRefreshListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private TextView mHeader, mFooter;
	private IRefreshListViewListener mListener;
	private boolean mPullLoadEnable, mRefreshing, mLoadingMore;
	private float mDownY;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = (TextView) inflater.inflate(R.layout.item_refresh_list, this, false);
		mHeader.setText(R.string.pull_to_refresh);
		mHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
		mFooter = (TextView) inflater.inflate(R.layout.item_refresh_list, this, false);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener a tap does nothing and sets no flag.
				if (mPullLoadEnable && !mLoadingMore && mListener != null) {
					mLoadingMore = true;
					mFooter.setText(R.string.loading_more);
					mListener.onLoadMore();
				}
			}
		});
		// With isSelectable false, taps on the header or footer fire no item clicks. The header
		// still takes position 0, so adapter rows start at position 1.
		addHeaderView(mHeader, null, false);
		addFooterView(mFooter, null, false);
		setPullLoadEnable(false);
	}

	public void setRefreshListViewListener(IRefreshListViewListener listener) {
		mListener = listener;
	}

	/** false: no more data, the footer says so and stops loading. */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		// While loading, the footer keeps its loading text. stopLoadMore clears the flag first and
		// calls this again to set the final label.
		if (!mLoadingMore) {
			mFooter.setText(enable ? R.string.load_more : R.string.no_more);
		}
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeader.setText(R.string.pull_to_refresh);
	}

	public void stopLoadMore() {
		mLoadingMore = false;
		setPullLoadEnable(mPullLoadEnable);
	}

	private void startRefresh() {
		if (!mRefreshing && mListener != null) {
			mRefreshing = true;
			mHeader.setText(R.string.refreshing);
			mListener.onRefresh();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw screen coordinates, so scrolling during the drag does not shift the start point.
			mDownY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
				&& ev.getRawY() - mDownY > Math.max(mHeader.getHeight(), 1)) {
			// 在顶部下拉超过头部高度
			startRefresh();
		}
		// The event always reaches the list too, so a drag also scrolls normally.
		return super.dispatchTouchEvent(ev);
	}
}
