/*
 * Recharges phone credit by fixed amounts chosen from a grid. Typing re-validates the number
 * against the server as in the flow screen. A grid tap checks the number locally and maps the
 * tapped item to an amount. The phone and amount are then checked with the server, and only after
 * that does the pay-password dialog appear; the password starts the recharge. Success opens the
 * detail screen with request code 100, and an OK result from it closes this screen with RESULT_OK
 * too. The loading view is shown for each server call and hidden through myHandler's message 0.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;
import com.peldavia.kuailiaoim.widget.PayPwdDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileRechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	private EditText phone_num_et;
	
	private TextView error_tv;
	
	private MobileGridView gridview;
	
	/**
	 * Message 0 hides the loading view on the thread that created the activity; both server
	 * callbacks send it when they finish.
	 */
	private Handler myHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					if (loading != null)
						loading.setVisibility(View.GONE);
					break;
			}
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy so the application's activity list stays in
		// step with this screen's lifetime.
		QYXApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.activity_mobile_recharge);
		initView();
		initListener();
	}
	
	@Override
	protected void initView()
	{
		((TextView) this.findViewById(R.id.title_textview)).setText(this.getResources().getString(R.string.mobile_recharge_title));
		error_tv = (TextView) this.findViewById(R.id.error_tv);
		phone_num_et = (EditText)this.findViewById(R.id.amout_et);
		gridview = (MobileGridView) this.findViewById(R.id.mobile_recharge_gd);
		MobileGridAdapter mMobileGridAdapter = new MobileGridAdapter(this);
		gridview.setAdapter(mMobileGridAdapter);
		gridview.setOnItemClickListener(this);
		
		loading = this.findViewById(R.id.loading);
	}
	
	@Override
	protected void initListener()
	{
		this.findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// Every edit re-runs checkPhone, so partial numbers just show the local hint in error_tv.
		phone_num_et.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				checkPhone();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		final String phoneNum = phone_num_et.getText().toString();
		// Requires exactly 11 characters that all match "[0-9]*"; either failure toasts and
		// returns before any amount is chosen.
		if (phoneNum.length() == 11)
		{
			Pattern p = Pattern.compile("[0-9]*");
		    Matcher m = p.matcher(phoneNum);
		    if(!m.matches())
		    {
		    	QYXApplication.showToast("手机号码必须为数字");
		    	return;
		    }
		    
		}
		else
		{
			QYXApplication.showToast(R.string.sure_mobile_num);
			return;
		}
		
		// Maps the item's row id to a fixed amount: 0 to 1, 1 to 10, 2 to 20, up to 8 to 500; for
		// example, id 4 charges 50. Any other id does nothing.
		switch((int)id){
		case 0:
			showPayPwdDialog(phoneNum, 1);
			break;
		case 1:
			showPayPwdDialog(phoneNum, 10);
			break;
		case 2:
			showPayPwdDialog(phoneNum, 20);
			break;
		case 3:
			showPayPwdDialog(phoneNum, 30);
			
			break;
		case 4:
			showPayPwdDialog(phoneNum, 50);
			
			break;
		case 5:
			showPayPwdDialog(phoneNum, 100);

			break;
		case 6:
			showPayPwdDialog(phoneNum, 200);
			
			break;
		case 7:
			showPayPwdDialog(phoneNum, 300);
			break;
		case 8:
			showPayPwdDialog(phoneNum, 500);
			break;
		}
	}
	
	/**
	 * Despite its name, this first asks the server whether this phone and amount can be recharged;
	 * the password dialog opens only when that check returns status 0.
	 */
	private void showPayPwdDialog(final String phoneNum,final int amout)
	{
		loading.setVisibility(View.VISIBLE);
		WalletHandle.CheckPhoneAndMoney(phoneNum, amout, new WalletHandle.ICheckPhoneAndMoneyListener()
		{
			@Override
			public void onCheckPhoneAndMoney(
					CheckPhoneAndMoneyInvokItem.CheckPhoneAndMoneyInvokItemResult mCheckPhoneAndMoneyInvokItemResult)
			{
				if(mCheckPhoneAndMoneyInvokItemResult!=null)
				{
					if(mCheckPhoneAndMoneyInvokItemResult.status==0)
					{
						PayPwdDialog.showBottomRedDialog(MobileRechargeActivity.this, new PayPwdDialog.IPayPwdInputFinishListener()
						{
							@Override
							public void onPayPwdInputFinish(String payPwd)
							{
								buyRecharge(phoneNum,amout, payPwd);
							}
						});
					}
					else if(!TextUtils.isEmpty(mCheckPhoneAndMoneyInvokItemResult.msg))
						QYXApplication.showToast(mCheckPhoneAndMoneyInvokItemResult.msg);
				}
				else
				{
					QYXApplication.showToast("连接服务器失败");
				}
				// Runs on every outcome, so the loading view is already hidden while the password
				// dialog waits for input; buyRecharge shows it again.
				myHandler.sendEmptyMessage(0);
			}
		});
	}
	
	private void buyRecharge(final String phoneNum,final int amount, String payPwd)
	{
		// Shown again for the recharge itself and hidden by message 0 once its callback runs.
		loading.setVisibility(View.VISIBLE);
		WalletHandle.MobileRecharge(phoneNum, amount, payPwd, new WalletHandle.IMobileRechargeListener()
		{
			@Override
			public void onMobileRecharge(
					MobileRechargeInvokItem.MobileRechargeInvokItemResult mMobileRechargeInvokItemResult)
			{
				if(mMobileRechargeInvokItemResult!=null)
				{
					if(mMobileRechargeInvokItemResult.status==0)
					{
						Intent intent = new Intent(MobileRechargeActivity.this, MobileRechargeDetailActivity.class);
						intent.putExtra("phoneNum", phoneNum);
						// The detail text is the whole amount after "¥", so 50 becomes "¥50".
						intent.putExtra("amount", "¥"+amount);
						// Request code 100 is matched in onActivityResult.
						startActivityForResult(intent, 100);
					}
					else if(!TextUtils.isEmpty(mMobileRechargeInvokItemResult.msg))
						QYXApplication.showToast(mMobileRechargeInvokItemResult.msg);
				}
				else
				{
					QYXApplication.showToast("连接服务器失败");
				}
				myHandler.sendEmptyMessage(0);
			}
		});
	}
	
	private void checkPhone()
	{
		final String phoneNum = phone_num_et.getText().toString();
		if (phoneNum.length() == 11)
		{
			
			Pattern p = Pattern.compile("[0-9]*");
		    Matcher m = p.matcher(phoneNum);
		    if(m.matches())
		    {
				WalletHandle.CheckPhoneNum(phoneNum, new WalletHandle.ICheckPhoneListener()
				{
					@Override
					public void onCheckPhone(
							CheckPhoneInvokItem.CheckPhoneInvokItemResult mCheckPhoneInvokItemResult)
					{
						if (mCheckPhoneInvokItemResult != null)
						{
							// Status 0 and -1000 both show the server's text inline; other
							// statuses toast a non-empty message. Unlike the flow screen, a null
							// result here toasts a connection failure.
							if (mCheckPhoneInvokItemResult.status == 0||mCheckPhoneInvokItemResult.status ==-1000)
							{
								error_tv.setText(mCheckPhoneInvokItemResult.msg);
							}
							else if(!TextUtils.isEmpty(mCheckPhoneInvokItemResult.msg))
							{
								QYXApplication.showToast(mCheckPhoneInvokItemResult.msg);
							}
						}
						else
						{
							QYXApplication.showToast("连接服务器失败");
						}
					}
				});
		    }
		    else
		    {
		    	error_tv.setText("手机号码必须为数字");
		    }
		}
		else
		{
			error_tv.setText(R.string.sure_mobile_num);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK for request 100 finishes this screen and reports RESULT_OK upward; any
		// other result leaves it open for another recharge.
		if (resultCode == Activity.RESULT_OK && requestCode == 100)
		{
			setResult(Activity.RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		QYXApplication.getInstance().removeActivity(this);
	}
}
