/*
 * Builds one flow-recharge HTTP request from a phone number, amount, pay password and package id,
 * then reads the reply's status and msg into a FlowRechargeInvokItemResult.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.HttpInvokeResult;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class FlowRechargeInvokItem extends HttpInvokeItem
{
	/**
	 * Casts whatever DeserializeResult returned for this request.
	 */
	public FlowRechargeInvokItemResult getOutput()
	{
		return ((FlowRechargeInvokItemResult) this.GetResultObject());
	}
	
	public FlowRechargeInvokItem(String phoneNum, double amount, String password,int pkgid)
	{
		String url = APIConfiguration.getBaseUrl() + "Purse/Purse/FlowRecharge?";
		// phoneNum is URL-encoded. amount and pkgid are appended as plain numbers, so amount 10.0 is
		// sent as "amount=10.0". The password goes in the POST body, out of the URL.
		url += "phoneNum=" + encodeParam(phoneNum) + "&amount=" + amount + "&pkgid=" + pkgid+"&";
		// The query already ends with "&", so the customer id and token are appended as further
		// parameters.
		url += APIConfiguration.getCustIdAndToken();
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("paypassword", password);
		this.SetRequestParams(mRequestParams);
		this.SetUrl(url);
	}
	
	private static String encodeParam(String value)
	{
		try
		{
			// String.valueOf turns a null number into the text "null" before encoding. UTF-8 is
			// always available in Java, so the fallback to the raw value is not normally reached.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return String.valueOf(value);
		}
	}
	
	@Override
	protected Object DeserializeResult(String responseBody)
	{
		FlowRechargeInvokItemResult result = new FlowRechargeInvokItemResult();
		try
		{
			// If the body is not JSON the exception is logged and the result is returned without
			// status or msg set from the reply. A reply missing "status" reads as 0, and one
			// missing "msg" reads as "".
			JSONObject mJSONObject = new JSONObject(responseBody);
			result.status = mJSONObject.optInt("status");
			result.msg = mJSONObject.optString("msg");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public class FlowRechargeInvokItemResult extends HttpInvokeResult
	{
		
	}
}
