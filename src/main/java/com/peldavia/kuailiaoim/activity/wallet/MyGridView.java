/*
 * Grid whose height is the total of all its rows, so it never needs to scroll on its own.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 钱包服务网格：不滚动，按内容高度展开全部行
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Under AT_MOST with a size this large, GridView measures every row and sums their
		// heights; the shift keeps the size within the spec's size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
