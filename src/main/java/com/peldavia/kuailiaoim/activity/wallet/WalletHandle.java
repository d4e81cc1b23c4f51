/*
 * Wraps each wallet server call in a static method that builds an invoke item from its arguments,
 * sends it, and passes the parsed output to a listener the caller supplies. Seven of the nine
 * methods queue an HttpTextAsyncTask with request type 0 on the shared HttpRequestAsyncTaskQueue.
 * When those fail they only show the reason as a toast and never call their listener.
 * getSubjectList and CheckPhoneFlow go through HttpRequestHandle.onBaseRequest instead, and every
 * branch of their result callback calls the listener, with status -1 and the failure reason when
 * there is no output. Calls share no state: each request has its own invoke item and listener.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.invokeitems.HttpRequestHandle;
import com.qiyunxin.android.http.listener.OnHttpRequestTextListener;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qiyunxin.android.http.net.HttpRequestAsyncTaskQueue;
import com.qiyunxin.android.http.net.HttpTextAsyncTask;

import java.util.ArrayList;

public class WalletHandle {
	/**
	 * Receives the three unpacked fields of a balance reply; it is called only when the reply
	 * parsed into a non-null result, so a failed or unparsed request produces no callback at all.
	 */
	public interface IGetBalanceResultListener {
		public void onGetBalanceResult(String strBalance,int intStatus,int nHasPayPassword);
	}
	
	public static void getBalance(final IGetBalanceResultListener mBalanceResultListener){		
		BalanceRedInvokItem mBalanceRedInvokItem = new BalanceRedInvokItem();
		
		// The task is handed to the queue singleton, and the result reaches the caller only
		// through the anonymous listener, never as a return value.
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(mBalanceRedInvokItem)
						.SetRequestType(0),
				new OnHttpRequestTextListener() {

					@Override
					public void OnFail(boolean bCache, String strReason) {
						// On failure only a toast with the reason is shown; mBalanceResultListener
						// is not called, so a caller waiting on it gets no signal.
						QYXApplication.showToast(strReason);
					}

					@Override
					public void OnProgress(long rangeCount,
							long downloadedCount) {
						
					}

					@Override
					public void OnSuccess(HttpInvokeItem invokeItem,
							boolean bCache, String strLocalPath) {
						// The cast assumes invokeItem is the BalanceRedInvokItem built above; any
						// other type would throw ClassCastException.
						BalanceRedInvokItem objBalanceRedInvokItem = (BalanceRedInvokItem) invokeItem;

						BalanceRedInvokItem.BalanceRedInvokItemResult objBalanceRedInvokItemResult = objBalanceRedInvokItem
								.getOutput();

						// A null output is dropped here without a callback, unlike the other
						// direct-queue methods, which pass null on to their listener.
						if (objBalanceRedInvokItemResult != null) {
							mBalanceResultListener.onGetBalanceResult(objBalanceRedInvokItemResult.balance,
									objBalanceRedInvokItemResult.status,objBalanceRedInvokItemResult._haspaypassword);
						} 
					}
				});
	}
	
	/**
	 * Package-private, so only classes in this package can implement it and call charge; the
	 * result it receives may be null when the reply had no parsed output.
	 */
	interface IChargeListener{
		void onChargeResult(ChargeInvokItem.ChargeInvokItemResult objChargeInvokItemResult);
	}
	
	/**
	 * Same queue flow as getBalance, except that the whole result object is handed over instead of
	 * unpacked fields.
	 */
	public static void charge(String strAmount,String strPaytype,final IChargeListener mChargeListener){		
			ChargeInvokItem mChargeInvokItem = new ChargeInvokItem(strAmount,strPaytype);
			HttpRequestAsyncTaskQueue.getInstance().AddTask(
					new HttpTextAsyncTask(mChargeInvokItem)
							.SetRequestType(0),
					new OnHttpRequestTextListener() {

						@Override
						public void OnFail(boolean bCache, String strReason) {
							QYXApplication.showToast(strReason);
						}

						@Override
						public void OnProgress(long rangeCount,
								long downloadedCount) {
							
						}

						@Override
						public void OnSuccess(HttpInvokeItem invokeItem,
								boolean bCache, String strLocalPath) {
							ChargeInvokItem objChargeInvokItem = (ChargeInvokItem) invokeItem;

							ChargeInvokItem.ChargeInvokItemResult objChargeInvokItemResult = objChargeInvokItem
									.getOutput();

							// Both branches pass the value of getOutput unchanged, so the listener
							// must handle null; a transport failure goes to OnFail and never
							// reaches it.
							if (objChargeInvokItemResult != null) {
								mChargeListener.onChargeResult(objChargeInvokItemResult);
							} else {
								mChargeListener.onChargeResult(null);
							}
						}
					});
	}
	
	
	interface ICashListener{
		void onCashResult(CashInvokItem.CashInvokItemResult objCashInvokItemResult);
	}
	
	/**
	 * Sends amount and pay password in a CashInvokItem; the callback rules match charge: null for
	 * a missing output, a toast only on failure.
	 */
	public static void cash(String strAmount,String strPaypassword,final ICashListener mCashListener){		
		CashInvokItem mCashInvokItem = new CashInvokItem(strAmount,strPaypassword);

		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(mCashInvokItem)
						.SetRequestType(0),
				new OnHttpRequestTextListener() {

					@Override
					public void OnFail(boolean bCache, String strReason) {
						QYXApplication.showToast(strReason);
					}

					@Override
					public void OnProgress(long rangeCount,
							long downloadedCount) {
						
					}

					@Override
					public void OnSuccess(HttpInvokeItem invokeItem,
							boolean bCache, String strLocalPath) {
						CashInvokItem objCashInvokItem = (CashInvokItem) invokeItem;

						CashInvokItem.CashInvokItemResult objCashInvokItemResult = objCashInvokItem
								.getOutput();

						if (objCashInvokItemResult != null) {
							mCashListener.onCashResult(objCashInvokItemResult);
						} else {
							mCashListener.onCashResult(null);
						}
					}
				});
	}
	
	
	/**
	 * nStatus -1 with a null list is produced locally for a failed or unparsed request; otherwise
	 * status, msg and the list come straight from the server result.
	 */
	public interface IGetSubjectResultListener{
		void onSubjectResult(int nStatus,String strMsg,ArrayList<String> arrayList);
	}
	
	public static void getSubjectList(final IGetSubjectResultListener mIGetSubjectResultListener){		
		final GetSubjectListInvokItem mGetSubjectListInvokItem = new GetSubjectListInvokItem();

		// This goes through HttpRequestHandle.onBaseRequest, whose callback carries the item and a
		// failure reason together, so failures reach the listener instead of appearing as a toast.
		HttpRequestHandle.onBaseRequest(mGetSubjectListInvokItem,
				4,
				new HttpRequestHandle.IRequestResultListener() {

					@Override
					public void onResult(Object objInvokItem, boolean isCache,
							String strFailReason) {
						// There are two fallbacks, no item at all or an item whose output is null;
						// both yield status -1, strFailReason as the message and a null list.
						if (objInvokItem != null) {
							GetSubjectListInvokItem objGetSubjectListInvokItem = (GetSubjectListInvokItem) objInvokItem;

							GetSubjectListInvokItem.GetSubjectListInvokItemResult mGetSubjectListInvokItemResult = objGetSubjectListInvokItem
									.getOutput();

							if (mGetSubjectListInvokItemResult != null) {
								mIGetSubjectResultListener.onSubjectResult(mGetSubjectListInvokItemResult.status, mGetSubjectListInvokItemResult.msg,
										mGetSubjectListInvokItemResult.arrayList);
							} else {
								mIGetSubjectResultListener.onSubjectResult(-1, strFailReason, null);
							}
						} else {
							mIGetSubjectResultListener.onSubjectResult(-1, strFailReason, null);
						}
					}
				});
	}
	
	
	interface ICheckPhoneListener{
		void onCheckPhone(CheckPhoneInvokItem.CheckPhoneInvokItemResult objCheckPhoneInvokItemResult);
	}
	
	/**
	 * No local checks are made: phonenum goes into CheckPhoneInvokItem as given, and the listener
	 * receives its output or null.
	 */
	public static void CheckPhoneNum(String phonenum,final ICheckPhoneListener mCheckPhoneListener){		
		CheckPhoneInvokItem mCheckPhoneInvokItem = new CheckPhoneInvokItem(phonenum);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(mCheckPhoneInvokItem)
						.SetRequestType(0),
				new OnHttpRequestTextListener() {

					@Override
					public void OnFail(boolean bCache, String strReason) {
						QYXApplication.showToast(strReason);
					}

					@Override
					public void OnProgress(long rangeCount,
							long downloadedCount) {
					}

					@Override
					public void OnSuccess(HttpInvokeItem invokeItem,
							boolean bCache, String strLocalPath) {
						CheckPhoneInvokItem objCheckPhoneInvokItem = (CheckPhoneInvokItem) invokeItem;
						CheckPhoneInvokItem.CheckPhoneInvokItemResult objCheckPhoneInvokItemResult = objCheckPhoneInvokItem
								.getOutput();
						if (objCheckPhoneInvokItemResult != null) {
							mCheckPhoneListener.onCheckPhone(objCheckPhoneInvokItemResult);
						} else {
							mCheckPhoneListener.onCheckPhone(null);
						}
					}
				});
	}

	
	interface ICheckPhoneAndMoneyListener{
		void onCheckPhoneAndMoney(CheckPhoneAndMoneyInvokItem.CheckPhoneAndMoneyInvokItemResult objCheckPhoneAndMoneyInvokItemResult);
	}
	
	/**
	 * Money is an int here and in MobileRecharge, while FlowRecharge takes a double; the value is
	 * passed unchanged to the invoke item.
	 */
	public static void CheckPhoneAndMoney(String phonenum,int Money,final ICheckPhoneAndMoneyListener mCheckPhoneAndMoneyListener){		
		CheckPhoneAndMoneyInvokItem mCheckPhoneAndMoneyInvokItem = new CheckPhoneAndMoneyInvokItem(phonenum,Money);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(mCheckPhoneAndMoneyInvokItem)
						.SetRequestType(0),
				new OnHttpRequestTextListener() {

					@Override
					public void OnFail(boolean bCache, String strReason) {
						QYXApplication.showToast(strReason);
					}

					@Override
					public void OnProgress(long rangeCount,
							long downloadedCount) {
					}

					@Override
					public void OnSuccess(HttpInvokeItem invokeItem,
							boolean bCache, String strLocalPath) {
						CheckPhoneAndMoneyInvokItem objCheckPhoneAndMoneyInvokItem = (CheckPhoneAndMoneyInvokItem) invokeItem;
						CheckPhoneAndMoneyInvokItem.CheckPhoneAndMoneyInvokItemResult objCheckPhoneAndMoneyInvokItemResult = objCheckPhoneAndMoneyInvokItem
								.getOutput();
						if (objCheckPhoneAndMoneyInvokItemResult != null) {
							mCheckPhoneAndMoneyListener.onCheckPhoneAndMoney(objCheckPhoneAndMoneyInvokItemResult);
						} else {
							mCheckPhoneAndMoneyListener.onCheckPhoneAndMoney(null);
						}
					}
				});
	}
	
	
	interface IMobileRechargeListener{
		void onMobileRecharge(MobileRechargeInvokItem.MobileRechargeInvokItemResult objMobileRechargeInvokItemResult);
	}
	
	/**
	 * Carries phone number, amount and pay password in one request; failure and null handling
	 * match charge.
	 */
	public static void MobileRecharge(String phonenum,int Money,String paypwd,final IMobileRechargeListener mMobileRechargeListener){				
		MobileRechargeInvokItem mMobileRechargeInvokItem = new MobileRechargeInvokItem(phonenum,Money,paypwd);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(mMobileRechargeInvokItem)
						.SetRequestType(0),
				new OnHttpRequestTextListener() {

					@Override
					public void OnFail(boolean bCache, String strReason) {
						QYXApplication.showToast(strReason);
					}

					@Override
					public void OnProgress(long rangeCount,
							long downloadedCount) {
					}

					@Override
					public void OnSuccess(HttpInvokeItem invokeItem,
							boolean bCache, String strLocalPath) {
						MobileRechargeInvokItem objMobileRechargeInvokItem = (MobileRechargeInvokItem) invokeItem;
						MobileRechargeInvokItem.MobileRechargeInvokItemResult objMobileRechargeInvokItemResult = objMobileRechargeInvokItem
								.getOutput();
						if (objMobileRechargeInvokItemResult != null) {
							mMobileRechargeListener.onMobileRecharge(objMobileRechargeInvokItemResult);
						} else {
							mMobileRechargeListener.onMobileRecharge(null);
						}
					}
				});
	}
	
	
	
	public interface ICheckPhoneFlowResultListener{
		void onCheckPhoneFlowResult(int nStatus,String strMsg,ArrayList<FlowEntity> arraylist);
	}
	
	/**
	 * Reports through the same HttpRequestHandle path as getSubjectList, so the listener also gets
	 * -1, the failure reason and a null list when there is no result; on success the list holds
	 * FlowEntity items.
	 */
	public static void CheckPhoneFlow(String strPhonenum,final ICheckPhoneFlowResultListener mICheckPhoneFlowResultListener){		
		final CheckPhoneFlowInvokItem mCheckPhoneFlowInvokItem = new CheckPhoneFlowInvokItem(strPhonenum);

		HttpRequestHandle.onBaseRequest(mCheckPhoneFlowInvokItem,
				4,
				new HttpRequestHandle.IRequestResultListener() {

					@Override
					public void onResult(Object objInvokItem, boolean isCache,
							String strFailReason) {
						if (objInvokItem != null) {
							CheckPhoneFlowInvokItem objCheckPhoneFlowInvokItem = (CheckPhoneFlowInvokItem) objInvokItem;

							CheckPhoneFlowInvokItem.CheckPhoneFlowInvokItemResult mCheckPhoneFlowInvokItemResult = objCheckPhoneFlowInvokItem
									.getOutput();

							if (mCheckPhoneFlowInvokItemResult != null) {
								mICheckPhoneFlowResultListener.onCheckPhoneFlowResult(mCheckPhoneFlowInvokItemResult.status, mCheckPhoneFlowInvokItemResult.msg,
										mCheckPhoneFlowInvokItemResult.arrayList);
							} else {
								mICheckPhoneFlowResultListener.onCheckPhoneFlowResult(-1, strFailReason, null);
							}
						} else {
							mICheckPhoneFlowResultListener.onCheckPhoneFlowResult(-1, strFailReason, null);
						}
					}
				});
	}
	
	
	interface IFlowRechargeListener{
		void onFlowRecharge(FlowRechargeInvokItem.FlowRechargeInvokItemResult objFlowRechargeInvokItemResult);
	}
	
	/**
	 * pkgid and Money go into FlowRechargeInvokItem together with the phone number and pay
	 * password; callback handling matches charge.
	 */
	public static void FlowRecharge(String phonenum,double Money,String paypwd,int pkgid,final IFlowRechargeListener mFlowRechargeListener){				
		FlowRechargeInvokItem mFlowRechargeInvokItem = new FlowRechargeInvokItem(phonenum,Money,paypwd,pkgid);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(mFlowRechargeInvokItem)
						.SetRequestType(0),
				new OnHttpRequestTextListener() {

					@Override
					public void OnFail(boolean bCache, String strReason) {
						QYXApplication.showToast(strReason);
					}

					@Override
					public void OnProgress(long rangeCount,
							long downloadedCount) {
					}

					@Override
					public void OnSuccess(HttpInvokeItem invokeItem,
							boolean bCache, String strLocalPath) {
						FlowRechargeInvokItem objFlowRechargeInvokItem = (FlowRechargeInvokItem) invokeItem;
						FlowRechargeInvokItem.FlowRechargeInvokItemResult objFlowRechargeInvokItemResult = objFlowRechargeInvokItem
								.getOutput();
						if (objFlowRechargeInvokItemResult != null) {
							mFlowRechargeListener.onFlowRecharge(objFlowRechargeInvokItemResult);
						} else {
							mFlowRechargeListener.onFlowRecharge(null);
						}
					}
				});
	}
}
