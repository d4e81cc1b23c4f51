/*
 * Lets the user type a charge amount, pick one of two payment options and start a charge request
 * through WalletHandle.charge. The text watcher keeps the amount field in a numeric shape, the
 * next button validates it, and recharge routes the server's answer. It goes either to the
 * ExternalPartner screen with the signed order fields, or to a postCharge URL shown in
 * ChargeWebActivity or an external browser. The two boolean flags are the shared selection state:
 * the image listeners set them and recharge reads them to pick the pay type. A receiver registered
 * in onResume closes the screen with RESULT_OK when a PAY_ASSISTANT_ACTION broadcast arrives.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavia.kuailiaoim.BroadcastAction;
import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;
import com.peldavia.kuailiaoim.activity.alipay.ExternalPartner;
import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.qyx.android.utilities.Utils;

/**
 * 充值界面
 */
public class ChargeActivity extends BaseActivity {

	private Button next_btn;
	private EditText amout_et;
	private ImageView unionpay_btn;
	private ImageView alipay_btn;

	/**
	 * Selected payment option; both false means nothing is chosen yet, which the next button
	 * rejects.
	 */
	private boolean alipay_val;
	private boolean unionpay_val;

	/**
	 * Created and registered at most once, on the first onResume, and unregistered in onDestroy.
	 */
	private PayBroadCastReceiver mPayBroadCastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYXApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_charge_layout);
		alipay_val = false;
		unionpay_val = false;
		initView();
		initListener();

		Utils.showSoftKeyboard(amout_et);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview)).setText(getResources()
				.getString(R.string.red_recharge));
		next_btn = (Button) findViewById(R.id.next_btn);
		amout_et = (EditText) findViewById(R.id.amout_et);
		alipay_btn = (ImageView) findViewById(R.id.alipay);
		unionpay_btn = (ImageView) findViewById(R.id.unionpay);

		// Both options start shown as off, matching the two false flags set in onCreate.
		unionpay_btn.setImageResource(R.drawable.unionpay_off);
		alipay_btn.setImageResource(R.drawable.alipay_off);
	}

	@Override
	protected void initListener() {
		alipay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selecting one option turns the other image off and clears its flag, so at most
				// one flag is true at a time.
				unionpay_btn.setImageResource(R.drawable.unionpay_off);
				alipay_btn.setImageResource(R.drawable.alipay);

				alipay_val = true;
				unionpay_val = false;
			}
		});

		unionpay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unionpay_btn.setImageResource(R.drawable.unionpay);
				alipay_btn.setImageResource(R.drawable.alipay_off);

				alipay_val = false;
				unionpay_val = true;
			}
		});

		findViewById(R.id.back_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Utils.hideSoftKeyboard(amout_et);
						finish();
					}
				});

		amout_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only non-empty text is normalised; setMoney may call setText, which fires this
				// watcher again with the corrected text, and that second pass leaves it unchanged.
				String s_str = s.toString();
				if (!TextUtils.isEmpty(s_str)) {
					setMoney(s_str);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order: empty text, then no payment option, then an amount under
				// 0.01 (for example "0" or "0.00"), each with its own toast; only a passing value
				// reaches recharge, sent as typed rather than as the parsed double.
				final String amout_str = amout_et.getText().toString();
				if (TextUtils.isEmpty(amout_str)) {
					QYXApplication.showToast(R.string.input_charge);
				} else {
					double temp = Double.valueOf(amout_str);
					if (!alipay_val && !unionpay_val) {
						QYXApplication.showToast(R.string.charge_type);
					} else if (temp < 0.01) {
						QYXApplication.showToast(R.string.input_charge);
					} else {
						recharge(amout_str);
					}
				}
			}
		});
	}

	private void recharge(final String amout_str) {
		// Local code sent to the server: the alipay flag maps to "1" and the unionpay flag to "3";
		// the default "1" only stands if neither flag is set, which the next button already
		// prevents.
		String pay_type = "1"; // 支付类型 ： 1-支持宝接口 3-第三方支付
		if (alipay_val)
			pay_type = "1";
		else if (unionpay_val)
			pay_type = "3";
		WalletHandle.charge(amout_str, pay_type,
				new WalletHandle.IChargeListener() {
					@Override
					public void onChargeResult(
							ChargeInvokItem.ChargeInvokItemResult mChargeInvokItemResult) {
						// A null result is ignored with no message; status 0 means the order was
						// created, and the route is picked from the pay_type the server returns,
						// not from the local selection.
						if (mChargeInvokItemResult != null) {
							if (mChargeInvokItemResult.status == 0) {
								if (mChargeInvokItemResult.pay_type.equals("1")) { // 调用支付宝接口
									// Every signed order field from the response body is passed
									// unchanged as an extra under its own key for ExternalPartner
									// to use.
									Intent intent = new Intent(
											ChargeActivity.this,
											ExternalPartner.class);
									intent.putExtra("sign",
											mChargeInvokItemResult.sign);
									intent.putExtra("body",
											mChargeInvokItemResult.body);
									intent.putExtra("subject",
											mChargeInvokItemResult.subject);
									intent.putExtra("total_fee",
											mChargeInvokItemResult.total_fee);
									intent.putExtra("out_trade_no",
											mChargeInvokItemResult.out_trade_no);
									intent.putExtra("notify_url",
											mChargeInvokItemResult.notify_url);
									intent.putExtra("partner",
											mChargeInvokItemResult.partner);
									intent.putExtra("seller_id",
											mChargeInvokItemResult.seller_id);
									intent.putExtra("service",
											mChargeInvokItemResult.service);
									intent.putExtra("payment_type",
											mChargeInvokItemResult.payment_type);
									startActivity(intent);
								} else if (mChargeInvokItemResult.pay_type.equals("3")) { // 第三方支付
									// The page URL carries the server's pay_no as out_trade_no,
									// the amount string as typed, the customer id and the server's
									// code; for an amount of "12.5" the query holds amount=12.5.
									String url = APIConfiguration.getBaseUrl()
											+ "Purse/Purse/postCharge"
											+ "?out_trade_no="
											+ mChargeInvokItemResult.pay_no
											+ "" + "&amount=" + amout_str
											+ "&custid="
											+ QYXApplication.getCustId()
											+ "&code="
											+ mChargeInvokItemResult.code;
									// A payment_type of "1" opens the URL in the in-app web
									// screen; any other value hands it to whatever app handles
									// ACTION_VIEW.
									if (mChargeInvokItemResult.payment_type
											.equals("1")) { // 用内置webview打开
										Intent intent = new Intent(
												ChargeActivity.this,
												ChargeWebActivity.class);
										intent.putExtra("url", url);
										startActivity(intent);
									} else { // 外部浏览器打开
										Intent intent = new Intent();
										intent.setAction("android.intent.action.VIEW");
										Uri content_url = Uri.parse(url);
										intent.setData(content_url);
										startActivity(intent);
									}
								} else {
									QYXApplication
											.showToast(R.string.unknow_pay_type);
								}
							} else {
								// On a non-zero status the server's msg is shown only when
								// non-empty; otherwise the failure is silent.
								if (!TextUtils
										.isEmpty(mChargeInvokItemResult.msg)) {
									QYXApplication
											.showToast(mChargeInvokItemResult.msg);
								}
							}
						}
					}
				});
	}

	/**
	 * Normalises the amount text in three independent steps, each rewriting the field and moving
	 * the cursor to the end. More than two decimals are cut to two, so "12.345" becomes "12.34"; a
	 * lone "." becomes "0."; and a leading zero not followed by a point collapses the field to
	 * "0", so "05" becomes "0". The later steps test the possibly shortened local s.
	 */
	private void setMoney(String s) {
		if (s.contains(".")) {
			if (s.length() - 1 - s.indexOf(".") > 2) {
				s = s.substring(0, s.indexOf(".") + 3);
				amout_et.setText(s);
				amout_et.setSelection(s.length());
			}
		}
		if (s.trim().equals(".")) {
			s = "0" + s;
			amout_et.setText(s);
			amout_et.setSelection(2);
		}

		if (s.startsWith("0")
				&& s.trim().length() > 1) {
			if (!s.substring(1, 2).equals(".")) {
				amout_et.setText(s.subSequence(0, 1));
				amout_et.setSelection(1);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The null check keeps repeated resumes from registering a second receiver.
		if (mPayBroadCastReceiver == null) {
			mPayBroadCastReceiver = new PayBroadCastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(BroadcastAction.PAY_ASSISTANT_ACTION);
			registerReceiver(mPayBroadCastReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		QYXApplication.getInstance().removeActivity(this);
		if (mPayBroadCastReceiver != null) {
			unregisterReceiver(mPayBroadCastReceiver);
		}
	}

	public class PayBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(BroadcastAction.PAY_ASSISTANT_ACTION)) {
				// Reports success to the caller before closing, and hides the keyboard that was
				// opened in onCreate.
				ChargeActivity.this.setResult(RESULT_OK);
				Utils.hideSoftKeyboard(amout_et);
				finish();
			}
		}
	}

}
