/*
 * Adapter over nine fixed recharge amounts: the item is the amount, the id is its position, and
 * each cell shows the amount through the yuan string.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldavia.kuailiaoim.R;

/**
 * 话费充值金额。Item ids 0-8 follow MobileRechargeActivity's switch (1 to 500 yuan).
 */
public class MobileGridAdapter extends BaseAdapter {

	private static final int[] AMOUNTS = { 1, 10, 20, 30, 50, 100, 200, 300, 500 };

	private Context mContext;

	public MobileGridAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return AMOUNTS.length;
	}

	@Override
	public Object getItem(int position) {
		return AMOUNTS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused and only gets new text; for example, position 5 shows 100
		// formatted by the yuan string.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wallet_grid, parent, false);
		}
		((TextView) convertView).setText(mContext.getString(R.string.yuan, AMOUNTS[position]));
		return convertView;
	}
}
