/*
 * Transfer screen that shows the payee's name and account from the "cust_name" and "cust_account"
 * extras under a fixed title; it sets no listener besides back. A missing extra leaves its field
 * empty.
 */
package com.peldavia.kuailiaoim.activity.transfer;

import android.os.Bundle;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;

/**
 * 转账：显示收款人名字（"cust_name"）和账号（"cust_account"）
 */
public class TransferActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYXApplication.getInstance().addActivity(this);
		// The layout must hold back_layout, cust_name_tv and cust_account_tv, which this screen
		// looks up.
		setContentView(R.layout.activity_transfer_layout);
		initView();
		initListener();
		backListener();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview)).setText(R.string.transfer);
		((TextView) findViewById(R.id.cust_name_tv)).setText(getIntent().getStringExtra("cust_name"));
		((TextView) findViewById(R.id.cust_account_tv)).setText(getIntent().getStringExtra("cust_account"));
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
