/*
 * Adapter over five wallet service labels held as string resource ids: the item is the resource
 * id, the item id is its position, and each cell shows the label.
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
 * 钱包服务：充值、提现、红包、话费充值、流量充值。
 * The item id is the position, which MyRedPagerActivity's switch maps to a screen.
 */
public class MyGridAdapter extends BaseAdapter {

	/**
	 * Array order sets each label's position, which is also the item id a click handler receives,
	 * so reordering changes which id each label reports.
	 */
	private static final int[] LABELS = { R.string.red_recharge, R.string.wallet_cash, R.string.wallet_red,
			R.string.mobile_recharge_title, R.string.flow_recharge_str };

	private LayoutInflater mInflater;

	public MyGridAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return LABELS.length;
	}

	@Override
	public Object getItem(int position) {
		return LABELS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_wallet_grid, parent, false);
		}
		((TextView) convertView).setText(LABELS[position]);
		return convertView;
	}
}
