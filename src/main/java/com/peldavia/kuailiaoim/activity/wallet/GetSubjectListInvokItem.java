/*
 * Fetches the list of wallet subject names for the current customer and returns them as strings,
 * along with status and msg. The request carries only the customer id and token, and the parser
 * keeps the server's order.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.HttpInvokeResult;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSubjectListInvokItem extends HttpInvokeItem
{
	public GetSubjectListInvokItemResult getOutput()
	{
		return ((GetSubjectListInvokItemResult) this.GetResultObject());
	}
	
	public class GetSubjectListInvokItemResult extends HttpInvokeResult
	{
		public ArrayList<String> arrayList;
		
		public GetSubjectListInvokItemResult()
		{
			// Starts empty so a reply without "data" still gives callers a usable list.
			arrayList = new ArrayList<String>();
		}
	}
	
	public GetSubjectListInvokItem()
	{
		String url = APIConfiguration.getBaseUrl() + "Purse/Purse/subjectList?";
		url += APIConfiguration.getCustIdAndToken();
		this.SetUrl(url);
	}
	
	@Override
	protected Object DeserializeResult(String responseBody) throws Exception
	{
		GetSubjectListInvokItemResult result = new GetSubjectListInvokItemResult();
		try
		{
			// Malformed JSON leaves status, msg and the list untouched. Otherwise, missing
			// "status" reads as 0 and missing "msg" as "".
			JSONObject mJSONObject = new JSONObject(responseBody);
			result.status = mJSONObject.optInt("status");
			result.msg = mJSONObject.optString("msg");
			JSONArray arr = mJSONObject.optJSONArray("data");
			if(arr != null)
			{
				for(int i =0,length=arr.length();i<length;i++)
				{
					// optString converts a non-string element to its text form instead of skipping
					// it, so the list length always equals the array length.
					result.arrayList.add(arr.optString(i));
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
}
