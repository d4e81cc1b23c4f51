/*
 * Stand-in for the Alipay SDK's payment screen (the SDK can't be had). It is a billing stand-in:
 * it shows the order ChargeActivity hands over and answers that payment is not available, so the
 * order stays unpaid. It never broadcasts BroadcastAction.PAY_ASSISTANT_ACTION.
 */
package com.peldavia.kuailiaoim.activity.alipay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;

/**
 * 支付宝支付（替身）：显示订单名称和金额，支付按钮只回答“未支付”
 */
public class ExternalPartner extends BaseActivity {

	private TextView result_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYXApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_external_partner);
		initView();
		backListener();
		initListener();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview)).setText(R.string.alipay);
		((TextView) findViewById(R.id.subject_tv)).setText(getIntent().getStringExtra("subject"));
		((TextView) findViewById(R.id.total_fee_tv)).setText(getString(R.string.total_fee,
				getIntent().getStringExtra("total_fee")));
		result_tv = (TextView) findViewById(R.id.result_tv);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result_tv.setText(R.string.pay_unavailable);
				QYXApplication.showToast(R.string.pay_unavailable);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QYXApplication.getInstance().removeActivity(this);
	}
}
