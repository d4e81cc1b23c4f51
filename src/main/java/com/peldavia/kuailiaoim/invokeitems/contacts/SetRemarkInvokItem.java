/*
 * Builds an HTTP call that sets the remark name, phone numbers and memo for another user. The
 * constructor puts the four values into request parameters and points the URL at the setRemark
 * path, with the caller's custid and token in the query string. getOutput casts the stored result
 * object, which is what DeserializeResult returned.
 */
package com.peldavia.kuailiaoim.invokeitems.contacts;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置备注（备注名、电话号码、描述）
 */
public class SetRemarkInvokItem extends HttpInvokeItem {

	public SetRemarkInvokItemResult getOutput() {
		return (SetRemarkInvokItemResult) this.GetResultObject();
	}

	/**
	 * The remark fields go as request parameters, the credentials on the URL. phoneNum holds the
	 * numbers separated by ",".
	 */
	public SetRemarkInvokItem(String to_cust_id, String remarkName, String phoneNum, String memo) {
		String pattern = "Friend/Friend/setRemark?" + APIConfiguration.getCustIdAndToken();
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		// This custid is the target user. The caller's own id travels in the URL instead.
		mRequestParams.put("custid", to_cust_id);
		mRequestParams.put("remarkname", remarkName);
		mRequestParams.put("phonenum", phoneNum);
		mRequestParams.put("memo", memo);
		this.SetRequestParams(mRequestParams);
		this.SetUrl(APIConfiguration.getBaseUrl() + pattern);
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		SetRemarkInvokItemResult result = new SetRemarkInvokItemResult();
		// On malformed JSON the error is only printed and the result comes back with status 0 and
		// msg null, so callers must check status. Missing keys give 0 and "".
		try {
			JSONObject json = new JSONObject(responseBody);
			result.status = json.optInt("status");
			result.msg = json.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public class SetRemarkInvokItemResult {
		public int status;
		public String msg;
	}

}
