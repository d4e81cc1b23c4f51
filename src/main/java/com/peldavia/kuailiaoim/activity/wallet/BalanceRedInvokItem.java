/*
 * Request for the wallet balance. The URL is the base address plus the getBalance path and
 * APIConfiguration's id-and-token query, and the reply JSON becomes a BalanceRedInvokItemResult
 * read through getOutput.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.HttpInvokeResult;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取钱包余额，以及是否已设置支付密码
 */
public class BalanceRedInvokItem extends HttpInvokeItem {

	public BalanceRedInvokItem() {
		String url = APIConfiguration.getBaseUrl() + "Purse/Purse/getBalance" + "?"
				+ APIConfiguration.getCustIdAndToken();
		SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String json) {
		BalanceRedInvokItemResult result = new BalanceRedInvokItemResult();
		try {
			JSONObject jsonRet = new JSONObject(json);
			result.status = jsonRet.optInt("status");
			result.msg = jsonRet.optString("msg");
			JSONObject data = jsonRet.optJSONObject("data");
			// Without a "data" object, balance stays null and _haspaypassword stays 0; with one, a
			// missing field reads as "" or 0.
			if (data != null) {
				result.balance = data.optString("balance");
				result._haspaypassword = data.optInt("haspaypassword");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public BalanceRedInvokItemResult getOutput() {
		return (BalanceRedInvokItemResult) GetResultObject();
	}

	public class BalanceRedInvokItemResult extends HttpInvokeResult {
		public String balance;
		public int _haspaypassword;
	}
}
