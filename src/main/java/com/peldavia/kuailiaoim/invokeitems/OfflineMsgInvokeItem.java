/*
 * Acknowledges offline messages to the server. It sends their ids in the query string with the
 * customer id and token from PushServiceShareData, and reads the reply into status and msg.
 */
package com.peldavia.kuailiaoim.invokeitems;

import android.util.Log;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qyx.android.message.PushServiceShareData;

import org.json.JSONObject;

public class OfflineMsgInvokeItem extends HttpInvokeItem {
	public OfflineMsgInvokeItemResult getOutput() {
		return (OfflineMsgInvokeItemResult) this.GetResultObject();
	}

	public OfflineMsgInvokeItem(String msg_ids) {
		// msg_ids is put into the query as given, without URL encoding.
		String url = APIConfiguration.getBaseUrl() + "Chat/Chat/setUnreadMsgListACK" +
				"?msgids="+msg_ids+
		        "&_custid=" + PushServiceShareData.getInstance().getCustId() + 
		        "&_token=" + PushServiceShareData.getInstance().getToken();
		this.SetUrl(url);
		// This logs at error level each time an item is created, before any request is sent.
		Log.e("回复ack", "------");
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		// A body that is not JSON is not caught here, so the JSONException leaves
		// DeserializeResult and reaches the calling library.
		JSONObject json = new JSONObject(responseBody);
		OfflineMsgInvokeItemResult result = new OfflineMsgInvokeItemResult();
		result.status = json.optInt("status");
		result.msg = json.optString("msg");
		
		return result;
	}

	public class OfflineMsgInvokeItemResult {
		public int status;
		public String msg;
	}
}
