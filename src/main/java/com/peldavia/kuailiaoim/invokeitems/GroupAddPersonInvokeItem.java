/*
 * Adds customers to a group chat, choosing one of two endpoints by group type. The chat id and
 * customer ids go as request parameters, while the customer id and token go in the query string.
 * Parsing keeps only status and msg.
 */
package com.peldavia.kuailiaoim.invokeitems;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.HttpInvokeResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAddPersonInvokeItem extends BaseHttpInvokeItem {

	public GroupAddPersonInvokeItemResult getOutPut() {
		return (GroupAddPersonInvokeItemResult) this.GetResultObject();
	}

	public GroupAddPersonInvokeItem(int group_type,String chat_id,String custids) {
		String url = "";
		// Only group_type 1 uses addChatCusts; any other value, 0 included, goes to SpecialChat
		// inviteChatCusts.
		if(group_type==1){
			url = APIConfiguration.getBaseUrl()
					+ "Chat/Chat/addChatCusts?"
					+ APIConfiguration.getCustIdAndToken();
		}else{
			url = APIConfiguration.getBaseUrl()
					+ "Chat/SpecialChat/inviteChatCusts?"
					+ APIConfiguration.getCustIdAndToken();
		}
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("chatid", chat_id);
		mRequestParams.put("custids", custids);
		this.SetRequestParams(mRequestParams);
		this.SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String responseBody) {
		GroupAddPersonInvokeItemResult result = new GroupAddPersonInvokeItemResult();
		// A body that is not JSON is logged, and the result keeps status 0 and msg null.
		try {
			JSONObject json = new JSONObject(responseBody);
			result.status = json.optInt("status");
			result.msg = json.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * These status and msg fields hide the same-named fields inherited from HttpInvokeResult;
	 * DeserializeResult writes these, not the inherited ones.
	 */
	public class GroupAddPersonInvokeItemResult extends HttpInvokeResult {
		public int status;
		public String msg;
	}
}
