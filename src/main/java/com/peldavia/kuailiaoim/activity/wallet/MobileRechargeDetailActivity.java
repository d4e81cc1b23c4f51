/*
 * Shows a finished phone recharge: the phone number and amount arrive as the "phoneNum" and
 * "amount" intent extras and are put into two text views. The back area, the submit button and the
 * system back key all end the screen the same way, by returning RESULT_OK to the activity that
 * started it. The activity registers itself with the application on creation and removes itself on
 * destroy.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;

public class MobileRechargeDetailActivity extends BaseActivity {

	private TextView cash_crad_tv, cash_amount_tv;
	private String phoneNum,amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		QYXApplication.getInstance().addActivity(this);

		setContentView(R.layout.activity_mobilerecharge_detail_layout);

		// The extras are read before initView because initView writes them straight into the
		// views.
		phoneNum = getIntent().getStringExtra("phoneNum");
		amount = getIntent().getStringExtra("amount");
		
		initView();
		
		initListener();

	}

	@Override
	protected void initView() {

		((TextView) findViewById(R.id.title_textview)).setText(getResources().getString(R.string.mobile_recharge_title));
		
		cash_crad_tv = (TextView) findViewById(R.id.cash_crad_tv);
		cash_amount_tv = (TextView) findViewById(R.id.cash_amount_tv);
		
		cash_crad_tv.setText(phoneNum);
		cash_amount_tv.setText(amount);
	}
	
	@Override
	protected void initListener() {
		
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This is the same result as submit, so the caller cannot tell which way the user
				// left.
				setResult(RESULT_OK);
				finish();
			}
		});
		
		findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		QYXApplication.getInstance().removeActivity(this);
		super.onDestroy();

	}
}
