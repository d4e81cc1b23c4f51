/*
 * Files a spam report against either a friend or a group chat, choosing the endpoint by type. The
 * content is URL-encoded, spamtype is sent as a number, and the caller's id and token are
 * appended. The reply gives only status and msg.
 */
package com.peldavia.kuailiaoim.invokeitems.contacts;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qiyunxin.android.http.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFriendsInvokItem extends HttpInvokeItem {
	
	public ReportFriendsInvokItemResult getOutput() {
		return (ReportFriendsInvokItemResult) this.GetResultObject();
	}

	public ReportFriendsInvokItem(String content, String to_cust_id, int spam_type_id,int type) {
		String url;
		// Only type 1 reports a customer, through friendReport with custid. Any other type reports
		// a chat through chatReport, and to_cust_id is then sent as the chatid.
		if(type==1){
			 url = APIConfiguration.getBaseUrl() + "Friend/Friend/friendReport?" + 
					"custid=" + to_cust_id+"&"+
	                "content=" + StringUtils.encodeParams(content) + "&" + 
	                "spamtype=" + spam_type_id+"&"+ 
	                APIConfiguration.getCustIdAndToken();
		}
		else{
			url=APIConfiguration.getBaseUrl()+"Chat/Chat/chatReport?" +
					"chatid=" + to_cust_id+"&"+
	                "content=" + StringUtils.encodeParams(content) + "&" + 
	                "spamtype=" + spam_type_id+"&"+ 
	                APIConfiguration.getCustIdAndToken();
		}
		
		this.SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		ReportFriendsInvokItemResult result = new ReportFriendsInvokItemResult();
		try {
			// A body that is not JSON is logged and gives status 0 with msg null.
			JSONObject json = new JSONObject(responseBody);
			result.status = json.optInt("status");
			result.msg = json.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public class ReportFriendsInvokItemResult{
		public int status;
		public String msg;
	}

}
