/*
 * Lists the caller's group chats with a GET request that carries the customer id and token. The
 * data array is turned into GroupTalkEntity objects through GroupListSerializer, along with status
 * and msg.
 */
package com.peldavia.kuailiaoim.invokeitems.contacts;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.serializations.GroupListSerializer;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qyx.android.entity.GroupTalkEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群组列表
 */
public class MyGroupsInvokItem extends HttpInvokeItem {

	public MyGroupsInvokItemResult getOutput() {
		return (MyGroupsInvokItemResult) this.GetResultObject();
	}

	public MyGroupsInvokItem() {

		String url = APIConfiguration.getBaseUrl() + "Chat/Chat/getChatList?" + APIConfiguration.getCustIdAndToken();
		this.SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String responseBody) throws Exception {
		MyGroupsInvokItemResult result = new MyGroupsInvokItemResult();
		try {
			JSONObject json = new JSONObject(responseBody);
			result.status = json.optInt("status");
			result.msg = json.optString("msg");
			// A missing data key, or a data value that is not an array, such as null or an object,
			// leaves groups null rather than empty. An empty array is still handed to
			// deserializeGroups.
			if (json.has("data")) {
				JSONArray dataJson = json.optJSONArray("data");
				if (dataJson != null) {
					result.groups = GroupListSerializer.deserializeGroups(dataJson);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public class MyGroupsInvokItemResult {
		public int status;
		public String msg;
		/**
		 * This stays null when no array was parsed, so check for null before iterating.
		 */
		public ArrayList<GroupTalkEntity> groups;
	}

}
