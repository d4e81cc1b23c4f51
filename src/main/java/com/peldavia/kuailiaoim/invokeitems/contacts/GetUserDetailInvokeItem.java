/*
 * Fetches a customer's basic profile by id with a GET request that carries the caller's id and
 * token. The data object is turned into a QYXUserEntity through QYXUserSerializer.
 */
package com.peldavia.kuailiaoim.invokeitems.contacts;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.QYXUserEntity;
import com.peldavia.kuailiaoim.serializations.QYXUserSerializer;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserDetailInvokeItem extends HttpInvokeItem {
	public GetUserDetailInvokeItemResult getOutput() {
		return (GetUserDetailInvokeItemResult) this.GetResultObject();
	}

	public GetUserDetailInvokeItem(String show_cust_id) {
		String url = APIConfiguration.getBaseUrl() + "Cust/Cust/getCustSimpleInfo?" + "custid="+ show_cust_id+ "&"+ APIConfiguration.getCustIdAndToken();
		this.SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		GetUserDetailInvokeItemResult result = new GetUserDetailInvokeItemResult();
		try {
			JSONObject json = new JSONObject(responseBody);
			result.status = json.optInt("status");
			result.msg = json.optString("msg");

			JSONObject dataJson = json.optJSONObject("data");
			// data is read whatever the status, so a reply that carries data alongside an error
			// status still yields a user. A reply without a data object leaves user null.
			if (dataJson != null) {
				result.user = QYXUserSerializer.deserializeUser(dataJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public class GetUserDetailInvokeItemResult {
		public int status;
		public String msg;
		public QYXUserEntity user;
	}
}
