/*
 * Sends a phone number and a whole-number amount to the checkPhoneAndMoney endpoint with the
 * customer id and token, and keeps only status and msg from the reply.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.HttpInvokeResult;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneAndMoneyInvokItem extends HttpInvokeItem {

	public CheckPhoneAndMoneyInvokItem(String phoneNum, int money) {
		String url = APIConfiguration.getBaseUrl() + "Purse/Purse/checkPhoneAndMoney" + "?phoneNum="
				+ phoneNum + "&amount=" + money + "&" + APIConfiguration.getCustIdAndToken();
		SetUrl(url);
	}

	/**
	 * A reply that fails to parse still yields a result object, with whatever fields were read
	 * before the error.
	 */
	@Override
	protected Object DeserializeResult(String json) {
		CheckPhoneAndMoneyInvokItemResult result = new CheckPhoneAndMoneyInvokItemResult();
		try {
			JSONObject jsonRet = new JSONObject(json);
			result.status = jsonRet.optInt("status");
			result.msg = jsonRet.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public CheckPhoneAndMoneyInvokItemResult getOutput() {
		return (CheckPhoneAndMoneyInvokItemResult) GetResultObject();
	}

	/**
	 * Adds no fields; callers read the status and msg inherited from HttpInvokeResult.
	 */
	public class CheckPhoneAndMoneyInvokItemResult extends HttpInvokeResult {
		
	}
}
