/*
 * Builds the charge request URL from the amount, the pay type code and the customer id and token,
 * and turns the JSON reply into a ChargeInvokItemResult that ChargeActivity reads to start
 * payment.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.HttpInvokeResult;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeInvokItem extends HttpInvokeItem {

	public ChargeInvokItem(String amout, String payType) {
		String url = APIConfiguration.getBaseUrl() + "Purse/Purse/charge" + "?amount="
				+ amout + "&paytype=" + payType + "&" + APIConfiguration.getCustIdAndToken();
		SetUrl(url);
	}

	/**
	 * status and msg are always read. The pay fields are read only when data is an object with a
	 * body key; inside that branch optString yields empty strings for missing keys, while outside
	 * it they stay null. On a parse error the partly filled result is still returned, never null.
	 */
	@Override
	protected Object DeserializeResult(String json) {
		ChargeInvokItemResult result = new ChargeInvokItemResult();
		try {
			JSONObject jsonRet = new JSONObject(json);
			result.status = jsonRet.optInt("status");
			result.msg = jsonRet.optString("msg");
			JSONObject data = jsonRet.optJSONObject("data");
			if (data != null && data.has("body")) {
				result.pay_type = data.optString("pay_type");
				result.pay_no = data.optString("pay_no");
				result.code = data.optString("code");

				JSONObject body = data.optJSONObject("body");
				if (body != null) {
					result.sign = body.optString("sign");
					result.notify_url = body.optString("notify_url");
					result.body = body.optString("body");
					result.partner = body.optString("partner");
					result.out_trade_no = body.optString("out_trade_no");
					result.seller_id = body.optString("seller_id");
					result.subject = body.optString("subject");
					result.total_fee = body.optString("total_fee");
					result.service = body.optString("service");
					result.payment_type = body.optString("payment_type");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public ChargeInvokItemResult getOutput() {
		return (ChargeInvokItemResult) GetResultObject();
	}

	/**
	 * Holds the server's pay_type, pay_no and code plus the signed order fields copied from
	 * data.body.
	 */
	public class ChargeInvokItemResult extends HttpInvokeResult {
		public String body;
		public String code;
		public String notify_url;
		public String out_trade_no;
		public String partner;
		public String pay_no;
		public String pay_type;
		public String payment_type;
		public String seller_id;
		public String service;
		public String sign;
		public String subject;
		public String total_fee;
	}
}
