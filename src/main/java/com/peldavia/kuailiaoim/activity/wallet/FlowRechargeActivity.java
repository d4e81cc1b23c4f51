/*
 * Sells a mobile data package for a phone number typed by the user. Each edit of the number field
 * re-checks it, and an 11-digit all-numeric value is sent to the server, whose message is shown
 * inline. The Next button fetches the packages offered for that number. It turns them into display
 * labels in types, index-aligned with SuportFlow, and records flowPhoneNum. A picked label leads
 * to the pay-password dialog and then the recharge request. Success opens the detail screen with
 * request code 100, and an OK result from it closes this screen with RESULT_OK as well.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;
import com.peldavia.kuailiaoim.widget.PayPwdDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlowRechargeActivity extends BaseActivity
{
	private EditText phone_num_et;
	
	private Button next_btn;
	
	/**
	 * Passed to the bottom dialog as the current choice and reset to "" after every pick; nothing
	 * in this class sets it to anything else.
	 */
	private String selectedType = "";
	/**
	 * Labels shown in the package dialog, rebuilt on every successful lookup; entry i describes
	 * SuportFlow entry i.
	 */
	private ArrayList<String> types = null;
	private ArrayList<FlowEntity> SuportFlow = null;
	/**
	 * The number the packages in SuportFlow were offered for; the recharge is paid for it.
	 */
	private String flowPhoneNum;
	
	private TextView error_tv;
	
	/**
	 * Message 0 hides the loading view. The Handler is built without an explicit Looper, so it
	 * runs on the thread that created the activity, and the hide happens there whatever thread
	 * sends the message. Returning false leaves the message unconsumed.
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
		// Paired with removeActivity in onDestroy so the application's activity registry does not
		// keep this screen after it is gone.
		QYXApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.activity_flow_recharge);
		initView();
		initListener();
	}
	
	@Override
	protected void initView()
	{
		((TextView) this.findViewById(R.id.title_textview)).setText(this.getResources().getString(R.string.flow_recharge_str));
		phone_num_et = (EditText)this.findViewById(R.id.amout_et);
		next_btn = (Button) this.findViewById(R.id.next_btn);
		error_tv = (TextView) this.findViewById(R.id.error_tv);
		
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
		
		// Runs checkPhone on every keystroke; the server is only asked once the text is exactly 11
		// digits.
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
		
		next_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final String phoneNum = phone_num_et.getText().toString();
				// The length test plus a whole-string match of "[0-9]*" accepts exactly 11 ASCII
				// digits: a 12-digit entry gets the sure_mobile_num toast, and "1380013800a" gets
				// the digits-only toast.
				if (phoneNum.length() == 11)
				{
					
					Pattern p = Pattern.compile("[0-9]*");
				    Matcher m = p.matcher(phoneNum);
				    if(m.matches())
				    {
				    	WalletHandle.CheckPhoneFlow(phoneNum,new WalletHandle.ICheckPhoneFlowResultListener()
						{
							@Override
							public void onCheckPhoneFlowResult(int status, String msg,ArrayList<FlowEntity> arrayList)
							{
								// Status 0 means the list of packages arrived; any other status
								// only shows the server's message, and only if it is non-empty.
								if(status == 0)
								{
									// A new list each time, so labels from an earlier lookup never
									// mix with the current one.
									types = new ArrayList<String>();
									for(FlowEntity flow : arrayList)
									{
										String val = "";
										// Codes outside 1 to 3 add no text. For example, Scope 1,
										// EffectStartTime 1, EffectTime 1 and a price of 10.0 give
										// the in-province prefix, DataValue, the immediate-start
										// and current-month fragments, then "¥ 10.0".
										if(flow.Scope==1)
											val += "省内流量";
										else if(flow.Scope==2)
											val += "国内流量";
										val+= flow.DataValue;
										if(flow.EffectStartTime==1)
											val += "即时生效,";
										else if(flow.EffectStartTime==2)
											val += "次日生效,";
										else if(flow.EffectStartTime==3)
											val += "次月生效,";
										if(flow.EffectTime==1)
											val += "当月有效";
										else if(flow.EffectTime==2)
											val += "30天内有效";
										else if(flow.EffectTime==3)
											val += "半年有效";
										val+="¥ "+flow.Price;
										
										types.add(val);
									}
									// The server list itself, in the same order as types.
									SuportFlow = arrayList;
									// Set together with SuportFlow so the payment later goes to
									// the number these packages belong to.
									flowPhoneNum = phoneNum;
									showDialog();
								}
								else
								{
									if(!TextUtils.isEmpty(msg))
										QYXApplication.showToast(msg);
								}
							}
						});
				    }
				    else
				    {
				    	QYXApplication.showToast("手机号码必须为数字");
				    }
				}
				else
				{
					QYXApplication.showToast(R.string.sure_mobile_num);
				}
			}
		});
	}
	
	private void showDialog()
	{
		BottomDialogWalletSubject.showBottomDialog(FlowRechargeActivity.this, selectedType, types, new BottomDialogWalletSubject.IItemOnClick()
		{
			@Override
			public void onItemClick(String subject)
			{
				// The dialog hands back the list's own label, so the tapped row is found by
				// identity: two packages with identical labels still resolve to the one tapped.
				int index = 0;
				while (types.get(index) != subject)
					index++;
				selectedType = "";
				// The found index selects both the package id and the price sent with the
				// recharge.
				showPayPwdDialog(index,SuportFlow.get(index).PkgId,SuportFlow.get(index).Price);
			}
		});
	}
	
	/**
	 * The index rides along unchanged so the success screen can read the package's DataValue from
	 * SuportFlow.
	 */
	private void showPayPwdDialog(final int index,final int pkgid,final double amout)
	{
		PayPwdDialog.showBottomRedDialog(FlowRechargeActivity.this, new PayPwdDialog.IPayPwdInputFinishListener()
		{
			@Override
			public void onPayPwdInputFinish(String payPwd)
			{
				buyRecharge(index,pkgid,amout, payPwd);
			}
		});
	}
	
	private void buyRecharge(final int index,int pkgid,final double amout, String payPwd)
	{
		// Shown before the request and hidden through message 0 once the callback runs, whether
		// the recharge succeeded, failed or got no result.
		loading.setVisibility(View.VISIBLE);
		// The number the packages were offered for, even if the field was edited since.
		final String phoneNum = flowPhoneNum;
		WalletHandle.FlowRecharge(phoneNum,amout, payPwd,pkgid, new WalletHandle.IFlowRechargeListener()
		{
			
			@Override
			public void onFlowRecharge(
					FlowRechargeInvokItem.FlowRechargeInvokItemResult mFlowRechargeInvokItemResult)
			{
				if(mFlowRechargeInvokItemResult!=null)
				{
					if(mFlowRechargeInvokItemResult.status == 0)
					{
						Intent intent = new Intent(FlowRechargeActivity.this, MobileRechargeDetailActivity.class);
						intent.putExtra("phoneNum", phoneNum);
						// Builds the detail text from the price and DataValue, for example "¥10.0
						// " followed by the package's DataValue.
						intent.putExtra("amount", "¥"+amout+" "+SuportFlow.get(index).DataValue);
						// Request code 100 is the one onActivityResult waits for.
						startActivityForResult(intent, 100);
					}
					else if(!TextUtils.isEmpty(mFlowRechargeInvokItemResult.msg))
						QYXApplication.showToast(mFlowRechargeInvokItemResult.msg);
				}
				else
				{
					QYXApplication.showToast("连接服务器失败！");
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
							// Status 0 and -1000 both put the server's message in error_tv; other
							// statuses toast a non-empty message, and a null result changes
							// nothing.
							if (mCheckPhoneInvokItemResult.status == 0||mCheckPhoneInvokItemResult.status ==-1000)
							{
								error_tv.setText(mCheckPhoneInvokItemResult.msg);
							}
							else if(!TextUtils.isEmpty(mCheckPhoneInvokItemResult.msg))
							{
								QYXApplication.showToast(mCheckPhoneInvokItemResult.msg);
							}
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
		// Only an OK result from the detail screen closes this one, passing RESULT_OK on to
		// whoever started it.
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
