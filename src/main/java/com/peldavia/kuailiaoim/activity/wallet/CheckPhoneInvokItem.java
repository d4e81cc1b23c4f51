/*
 * Sends a phone number with the customer id and token to the checkPhone endpoint and keeps only
 * status and msg from the JSON reply.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.HttpInvokeResult;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneInvokItem extends HttpInvokeItem {

	public CheckPhoneInvokItem(String phoneNum) {
		String url = APIConfiguration.getBaseUrl() + "Purse/Purse/checkPhone" + "?phoneNum=" + phoneNum
				+ "&" + APIConfiguration.getCustIdAndToken();
		SetUrl(url);
	}

	/**
	 * Parse errors are caught and the result is returned with whatever was read before the
	 * failure.
	 */
	@Override
	protected Object DeserializeResult(String json) {
		CheckPhoneInvokItemResult result = new CheckPhoneInvokItemResult();
		try {
			JSONObject jsonRet = new JSONObject(json);
			result.status = jsonRet.optInt("status");
			result.msg = jsonRet.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public CheckPhoneInvokItemResult getOutput() {
		return (CheckPhoneInvokItemResult) GetResultObject();
	}

	/**
	 * No extra fields; the outcome is carried by the inherited status and msg.
	 */
	public class CheckPhoneInvokItemResult extends HttpInvokeResult {
		
	}
}
