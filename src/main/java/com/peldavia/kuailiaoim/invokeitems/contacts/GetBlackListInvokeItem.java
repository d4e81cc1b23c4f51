/*
 * Looks up the block state between the caller and one customer; tcustid is sent as a request
 * parameter. When status is 0, three flags in data are turned into booleans.
 */
package com.peldavia.kuailiaoim.invokeitems.contacts;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取黑名单信息
 */
public class GetBlackListInvokeItem extends HttpInvokeItem {
	
	public GetBlackListResult getOutput(){
		return (GetBlackListResult)this.GetResultObject();
	}

	public GetBlackListInvokeItem(String tcustid){
		String pattern="Friend/BlackList/getBlackLists?"+APIConfiguration.getCustIdAndToken();
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("tcustid",tcustid);
		this.SetRequestParams(mRequestParams);
		String url = APIConfiguration.getBaseUrl()+pattern;
		this.SetUrl(url);
	}
	
	
	@Override
	protected Object DeserializeResult(String responseBody) {
		GetBlackListResult result =new GetBlackListResult();
		try{
			JSONObject json=new JSONObject(responseBody);
			result.status=json.optInt("status");
			result.msg=json.optString("msg");
			// A non-zero status, or a body that is not JSON, leaves all three flags false.
			if(result.status==0){
				JSONObject data=json.optJSONObject("data");
				// Only the exact string YES gives true; "yes", "1" or a missing key give false,
				// because optString returns "" for a missing key.
				result.blackList=data.optString("BlackList").equals("YES");
				result.forbidMy=data.optString("ForbidMy").equals("YES");
				result.forbidHim=data.optString("ForbidHim").equals("YES");
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return result;
	}
	
	public class GetBlackListResult{
		public int status;
		public String msg;
		public boolean blackList;
		public boolean forbidMy;
		public boolean forbidHim;
		
	}

}
