/*
 * Sends a friend request to another customer. The target id, the URL-encoded notes, and the
 * caller's id and token all go in the query string, and the reply is reduced to status and msg.
 */
package com.peldavia.kuailiaoim.invokeitems.contacts;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qiyunxin.android.http.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请加为好友
 */
public class ApplyAddFriendInvokItem extends HttpInvokeItem {
	
	public ApplyAddFriendInvokItemResult getOutput() {
		return (ApplyAddFriendInvokItemResult) this.GetResultObject();
	}

	public ApplyAddFriendInvokItem(String to_cust_id,String notes) {
		String url = APIConfiguration.getBaseUrl() + "/Friend/Friend/addFriend?" + 
				"custid=" + to_cust_id + "&" + 
				"notes=" + StringUtils.encodeParams(notes) + "&" + 
				APIConfiguration.getCustIdAndToken();
		this.SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		ApplyAddFriendInvokItemResult result = new ApplyAddFriendInvokItemResult();
		// JSON errors are caught here despite the throws clause; the error is logged, and status
		// stays 0 with msg null.
		try {
			JSONObject json = new JSONObject(responseBody);
			result.status = json.optInt("status");
			result.msg = json.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public class ApplyAddFriendInvokItemResult{
		public int status;
		public String msg;
	}

}
