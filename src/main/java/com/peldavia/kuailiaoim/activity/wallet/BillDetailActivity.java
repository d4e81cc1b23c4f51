/*
 * Bill detail screen that shows only the transaction number from the "turnoverid" extra, formatted
 * into the turnoverid string under a fixed title.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import android.os.Bundle;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;

/**
 * 账单详情：显示收支明细中所点记录的交易单号（"turnoverid"）
 */
public class BillDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYXApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_bill_detail);
		// All three steps need setContentView to have run first, since each one looks up views in
		// the layout.
		initView();
		backListener();
		initListener();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview)).setText(R.string.bill_detail);
		((TextView) findViewById(R.id.turnoverid_tv)).setText(getString(R.string.turnoverid,
				getIntent().getStringExtra("turnoverid")));
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QYXApplication.getInstance().removeActivity(this);
	}
}
