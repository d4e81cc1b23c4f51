/*
 * Wallet home screen: it shows the balance fetched through WalletHandle and opens the wallet
 * features from a grid and two title-bar buttons. Grid taps start the recharge, cash-out, red
 * packet, phone and data screens, most with request code 100. When one of those returns RESULT_OK,
 * the balance is fetched again. The last fetched balance is kept in a field so it can be handed to
 * the cash-out screen. A handler hides the loading view once each fetch answers.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;
import com.peldavia.kuailiaoim.activity.red.RedActivity;
import com.peldavia.kuailiaoim.bankcard.MyBankCardActivity;

public class MyRedPagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private MyGridView gridview;
	private TextView my_money;
	private View loading;
	private String balance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		QYXApplication.getInstance().addActivity(this);

		setContentView(R.layout.activity_my_cash_layout);

		initView();

		backListener();

		initListener();

		getData();
	}

	@Override
	protected void initView() {

		((TextView) findViewById(R.id.title_textview)).setText(getResources().getString(R.string.red_wallet));
		((TextView) findViewById(R.id.title_right_tv)).setText(getResources().getString(R.string.red_balance_payments));
		findViewById(R.id.title_right_layout).setVisibility(View.VISIBLE);

		my_money = (TextView) findViewById(R.id.my_money);

		gridview = (MyGridView) findViewById(R.id.klservice_gridView);

		gridview.setAdapter(new MyGridAdapter(this));
		gridview.setOnItemClickListener(this);
		loading = findViewById(R.id.loading);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's item id, not the list position, picks the action, so the ids the grid
		// adapter returns must stay 0 to 4 in this order; any other id does nothing.
		int pos=(int) id;
		
		switch (pos) {
			case 0: //充值
				Intent intent = new Intent(this, ChargeActivity.class);
				startActivityForResult(intent, 100);
				break;
				
			case 1: //提现
				Intent cashActivity = new Intent(this, CashActivity.class);
				// Until a balance fetch has succeeded this field is still null, so the cash-out
				// screen then gets no balance.
				cashActivity.putExtra("balance", balance); //余额
				startActivityForResult(cashActivity, 100);
				break;
			case 2: //红包
				Intent redActivity = new Intent(this, RedActivity.class);
				// This is started without a request code, so returning from the red packet screen
				// does not refresh the balance.
				startActivity(redActivity);
				break;
			case 3: //话费
				Intent mobileActivity = new Intent(this, MobileRechargeActivity.class);
				startActivityForResult(mobileActivity, 100);
				break;
			case 4: //流量
				Intent flowActivity = new Intent(this, FlowRechargeActivity.class);
				startActivityForResult(flowActivity, 100);
				break;
	
			default:
				break;
		}
		
	}

	@Override
	protected void initListener() {
		findViewById(R.id.title_right_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyRedPagerActivity.this, StatementActivity.class);
				startActivityForResult(intent, 100);

			}
		});
		
		findViewById(R.id.my_bankcard).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyRedPagerActivity.this, MyBankCardActivity.class);
				startActivity(intent);
			}
		});
		
	}

	private void getData() {
		loading.setVisibility(View.VISIBLE);

		WalletHandle.getBalance(new WalletHandle.IGetBalanceResultListener() {

			@Override
			public void onGetBalanceResult(String balance, int status , int haspaypassword) {

				// On a non-zero status the shown amount and the stored balance are left as they
				// were.
				if (status == 0) {
					MyRedPagerActivity.this.balance = balance; 
					if (TextUtils.isEmpty(balance)) {
						my_money.setText("0");
					} else {
						my_money.setText(balance);
					}
				}

				// This is sent whatever the status, so the loading view is hidden after failures
				// too.
				myHandler.sendEmptyMessage(0);

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from request 100 or 101 triggers a refetch; a cancelled child screen
		// leaves the balance untouched.
		if ((requestCode == 100 || requestCode == 101) && resultCode == RESULT_OK) {
			getData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler myHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 0 && loading != null) {
				loading.setVisibility(View.GONE);
			}
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QYXApplication.getInstance().removeActivity(this);

	}

}
