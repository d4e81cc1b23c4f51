/*
 * Accepts a pending friend request, identified by a notice id. noticeid and accept=1 go as request
 * parameters, with the customer id and token in the URL. On status 0 the data object is turned
 * into a FriendEntity through FriendSerializer; otherwise only status and msg are kept.
 */
package com.peldavia.kuailiaoim.invokeitems.contacts;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.serializations.FriendSerializer;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qyx.android.entity.FriendEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友
 */
public class AcceptFriendInvokeItem extends HttpInvokeItem {
	public AcceptFriendResult getOutput(){
		return (AcceptFriendResult)this.GetResultObject();
	}

	public AcceptFriendInvokeItem( String noticeId){
		String pattern = "Friend/Friend/acceptFriend?" +  APIConfiguration.getCustIdAndToken();
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("noticeid",noticeId);
		// The value sent is fixed at 1, so this item cannot decline a request.
		mRequestParams.put("accept", "1");
		this.SetRequestParams(mRequestParams);
		String url = APIConfiguration.getBaseUrl() + pattern;
		this.SetUrl(url);
	}
	
	@Override
	protected Object DeserializeResult(String responseBody){
		AcceptFriendResult result = new AcceptFriendResult();
		try{
		JSONObject json = new JSONObject(responseBody);		
		result.status = json.optInt("status");
		result.msg=json.optString("msg");		
		// Other statuses leave friend null. A body that is not JSON throws before any field is
		// set, so status stays 0 while friend is null; a status of 0 therefore does not guarantee
		// a friend.
		if(result.status==0){
			result.friend=FriendSerializer.DeserializeFriend(json.optJSONObject("data"));
		}
	
		}catch(JSONException e){
			e.printStackTrace();
		}
		return result;
	}
	
	public class AcceptFriendResult{
		public int status;
		public String msg;
		public FriendEntity friend;
	}
	
	
}
