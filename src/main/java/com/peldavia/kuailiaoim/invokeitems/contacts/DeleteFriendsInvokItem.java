/*
 * Removes a friend by customer id with a GET query that also carries the caller's id and token.
 * The JSON reply is read into status and msg.
 */
package com.peldavia.kuailiaoim.invokeitems.contacts;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFriendsInvokItem extends HttpInvokeItem {
	
	public DeleteFriendsInvokItemResult getOutput() {
		return (DeleteFriendsInvokItemResult) this.GetResultObject();
	}

	public DeleteFriendsInvokItem(String to_cust_id) {
		String url = APIConfiguration.getBaseUrl() + "/Friend/Friend/deleteFriend?" + "custid="+ to_cust_id+ "&"+ APIConfiguration.getCustIdAndToken();
		this.SetUrl(url);
	}
	
	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		DeleteFriendsInvokItemResult result = new DeleteFriendsInvokItemResult();
		// A reply that is not JSON is logged and gives status 0 with msg null. By status alone, it
		// cannot be told apart from a reply whose status really is 0.
		try {
			JSONObject json = new JSONObject(responseBody);
			result.status = json.optInt("status");
			result.msg = json.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public class DeleteFriendsInvokItemResult{
		public int status;
		public String msg;
	}

}
