/*
 * Withdrawal screen that shows the balance from the "balance" extra, or "0" when it is missing,
 * and takes an amount and a pay password. The button accepts amounts of at least 0.01 with a
 * non-empty password, then sends the typed amount text through WalletHandle.cash while the loading
 * view shows. Status 0 toasts the message and ends with RESULT_OK; a null result or any other
 * status keeps the screen open.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;

/**
 * 提现界面：输入金额和支付密码，成功后以 RESULT_OK 返回，钱包首页随之刷新余额
 */
public class CashActivity extends BaseActivity {

	private EditText amount_et, pwd_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYXApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_cash_layout);
		initView();
		backListener();
		initListener();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview)).setText(R.string.wallet_cash);
		String balance = getIntent().getStringExtra("balance");
		((TextView) findViewById(R.id.balance_tv)).setText(getString(R.string.cash_balance,
				TextUtils.isEmpty(balance) ? "0" : balance));
		amount_et = (EditText) findViewById(R.id.cash_amount_et);
		pwd_et = (EditText) findViewById(R.id.cash_pwd_et);
		loading = findViewById(R.id.loading);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.cash_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String amount = amount_et.getText().toString().trim();
				// Unlike the amount, the password is not trimmed, so it is sent exactly as typed.
				String pwd = pwd_et.getText().toString();
				double value = 0;
				try {
					value = Double.parseDouble(amount);
				} catch (NumberFormatException e) {
					// 空或只有"."，按0处理
				}
				// Example: "0.005" parses to 0.005 and is refused, while "0.01" passes; the amount
				// text, not the parsed value, is what gets sent.
				if (value < 0.01) {
					QYXApplication.showToast(R.string.input_cash);
				} else if (TextUtils.isEmpty(pwd)) {
					QYXApplication.showToast(R.string.input_pay_pwd);
				} else {
					cash(amount, pwd);
				}
			}
		});
	}

	private void cash(String amount, String pwd) {
		loading.setVisibility(View.VISIBLE);
		WalletHandle.cash(amount, pwd, new WalletHandle.ICashListener() {
			@Override
			public void onCashResult(CashInvokItem.CashInvokItemResult result) {
				loading.setVisibility(View.GONE);
				// A null result gets a fixed connection-failure text; a non-zero status with an
				// empty msg shows nothing.
				if (result == null) {
					QYXApplication.showToast("连接服务器失败");
				} else if (result.status == 0) {
					QYXApplication.showToast(result.msg);
					setResult(RESULT_OK);
					finish();
				} else if (!TextUtils.isEmpty(result.msg)) {
					QYXApplication.showToast(result.msg);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QYXApplication.getInstance().removeActivity(this);
	}
}
