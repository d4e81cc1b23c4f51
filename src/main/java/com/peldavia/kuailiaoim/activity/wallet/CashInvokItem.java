/*
 * Withdrawal request. The encoded amount goes into the URL together with the customer id and
 * token, and the pay password goes as a request parameter. The reply's status and msg are read
 * into a CashInvokItemResult returned by getOutput.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.HttpInvokeResult;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qiyunxin.android.http.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现：从钱包余额中提取金额，需支付密码
 */
public class CashInvokItem extends HttpInvokeItem {

	public CashInvokItem(String amount, String paypassword) {
		String url = APIConfiguration.getBaseUrl() + "Purse/Purse/cash?amount=" + StringUtils.encodeParams(amount)
				+ "&" + APIConfiguration.getCustIdAndToken();
		// 支付密码放在POST内容中，不进URL
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("paypassword", paypassword);
		SetRequestParams(mRequestParams);
		SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String json) {
		CashInvokItemResult result = new CashInvokItemResult();
		try {
			JSONObject jsonRet = new JSONObject(json);
			// optInt gives 0 when "status" is missing, so such a reply reads as status 0; text
			// that isn't JSON leaves both fields as HttpInvokeResult sets them.
			result.status = jsonRet.optInt("status");
			result.msg = jsonRet.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public CashInvokItemResult getOutput() {
		return (CashInvokItemResult) GetResultObject();
	}

	public class CashInvokItemResult extends HttpInvokeResult {

	}
}
