package com.peldavia.kuailiaoim.activity.wallet;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.HttpInvokeResult;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class MobileRechargeInvokItem extends HttpInvokeItem {

	public class MobileRechargeInvokItemResult extends HttpInvokeResult {

	}

	public MobileRechargeInvokItemResult getOutput() {
		return (MobileRechargeInvokItemResult) super.GetResultObject();
	}

	/**
	 * 充话费
	 * 
	 * @param Phone
	 * @param amount
	 * @param paypassword
	 */
	public MobileRechargeInvokItem(String Phone, int amount , String paypassword) {
		// The amount is an int and goes in as plain digits. The phone is percent-encoded so characters
		// like & or + cannot break the query; the password goes in the POST body, out of the URL.
		String url =  APIConfiguration.getBaseUrl()+"Purse/Purse/PhoneRecharge?phoneNum=" +encode(Phone) + "&amount=" + amount+ "&" + APIConfiguration.getCustIdAndToken();
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("paypassword", paypassword);
		SetRequestParams(mRequestParams);
		SetUrl(url);
	}

	private static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			// Every Java platform must support UTF-8, so this exception is not expected.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected Object DeserializeResult(String jsonstring) {
		MobileRechargeInvokItemResult result = new MobileRechargeInvokItemResult();
		try {
			// Missing keys give status 0 and an empty msg. Malformed JSON is only logged, and the
			// result keeps its initial values.
			JSONObject json = new JSONObject(jsonstring);
			result.status = json.optInt("status");
			result.msg = json.optString("msg");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}
}
