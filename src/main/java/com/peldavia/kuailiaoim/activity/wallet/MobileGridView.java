/*
 * Grid whose height always fits all of its rows, whatever height its parent offers.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 话费金额网格：不滚动，按内容高度展开全部行
 */
public class MobileGridView extends GridView {

	public MobileGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec this large makes GridView measure every row and take their total height;
		// the shift keeps the size within the spec's size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
