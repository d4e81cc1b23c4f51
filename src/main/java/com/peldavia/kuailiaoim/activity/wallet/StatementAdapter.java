/*
 * List adapter for statement rows: each row shows the record's date, its subject and its amount
 * with a sign. setData swaps in a new list and addData appends to the current one, and both redraw
 * the list. Item ids are simply positions. Rows are recycled through a view holder kept in the
 * view's tag.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldavia.kuailiaoim.R;

import java.util.ArrayList;

public class StatementAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<PaymentEntity> arrayList = new ArrayList<PaymentEntity>();
	private Context mContext;

	public StatementAdapter(Context context, ArrayList<PaymentEntity> arrayList) {
		this.mInflater = LayoutInflater.from(context);
		this.arrayList = arrayList;
		this.mContext = context;
	}

	public void addData(ArrayList<PaymentEntity> arrayData) {
		// This appends into the list object last given to the constructor or setData, so that
		// caller's list grows too.
		this.arrayList.addAll(arrayData);
		notifyDataSetChanged();
	}

	public void setData(ArrayList<PaymentEntity> arrayData) {
		this.arrayList = arrayData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentEntity redPayment = arrayList.get(position);
		RedViewHolder holder;
		if (convertView == null) {

			holder = new RedViewHolder();
			convertView = mInflater.inflate(R.layout.item_statement_layout, parent, false);
			
			holder.moneyTv = (TextView) convertView.findViewById(R.id.money_tv);
			holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
			convertView.setTag(holder);
		} else {
			holder = (RedViewHolder) convertView.getTag();
		}
		
		holder.dateTv.setText(redPayment.createtime);
		// Example: "-12.00" is shown as is, "12.00" becomes "+12.00", and a null or empty amount
		// clears the text so a recycled row keeps no old value.
		if(!TextUtils.isEmpty(redPayment.amount)){
			if(redPayment.amount.startsWith("-")){
				holder.moneyTv.setText(redPayment.amount);
			}else{
				holder.moneyTv.setText("+"+redPayment.amount);
			}
		}else{
			holder.moneyTv.setText("");
		}
		
		holder.titleTv.setText(redPayment.subject);
		return convertView;
	}

	/**
	 * Holds the three looked-up text views so a recycled row skips findViewById.
	 */
	private class RedViewHolder {

		private TextView moneyTv;
		private TextView dateTv;
		private TextView titleTv;
	}
}
