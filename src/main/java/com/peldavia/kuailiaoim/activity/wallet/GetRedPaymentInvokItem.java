/*
 * Requests one page of wallet turnover records for a given subject and turns the reply into
 * PaymentEntity objects plus the server's timestamp. The constructor puts the subject and page
 * into the URL, and DeserializeResult fills a result object whose list always exists, even when no
 * records come back.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.HttpInvokeResult;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取零钱交易流水
 */
public class GetRedPaymentInvokItem extends HttpInvokeItem
{
	
	public GetCustomerPaymentRecordInvokItemResult getOutput()
	{
		return ((GetCustomerPaymentRecordInvokItemResult) this.GetResultObject());
	}
	
	public class GetCustomerPaymentRecordInvokItemResult extends HttpInvokeResult
	{
		/**
		 * Created empty in the constructor, so callers can iterate it without a null check when
		 * "data" is absent.
		 */
		public ArrayList<PaymentEntity> arrayList;
		public long timeStamp;
		public GetCustomerPaymentRecordInvokItemResult()
		{
			arrayList = new ArrayList<PaymentEntity>();
		}
	}
	
	public GetRedPaymentInvokItem(String subject,int page)
	{
		String url = APIConfiguration.getBaseUrl() + "Purse/Purse/purseTurnover?";
		// The subject is URL-encoded; the page size is fixed at 12, so page 3 asks for records 25
		// to 36 if pages start at 1.
		url += "subject="+encodeParam(subject)+"&pageIndex=" + page + "&pageSize=12&";
		url += APIConfiguration.getCustIdAndToken();
		this.SetUrl(url);
	}
	
	private static String encodeParam(String value)
	{
		try
		{
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return String.valueOf(value);
		}
	}
	
	@Override
	protected Object DeserializeResult(String responseBody) throws Exception
	{
		GetCustomerPaymentRecordInvokItemResult result = new GetCustomerPaymentRecordInvokItemResult();
		try
		{
			JSONObject mJSONObject = new JSONObject(responseBody);
			result.status = mJSONObject.optInt("status");
			// Missing "timestamp" reads as 0. This reply's "msg" is not read, so msg keeps its
			// default.
			result.timeStamp = mJSONObject.optLong("timestamp");
			// Only the JSONObject constructor can throw here; the opt calls return defaults, so a
			// malformed body yields an empty list and an absent "data" array skips the loop.
			JSONArray arr = mJSONObject.optJSONArray("data");
			if(arr != null)
			{
				for(int i =0,length=arr.length();i<length;i++)
				{
					result.arrayList.add(desRedPaymentEntity(arr.optJSONObject(i)));
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Copies six fields of one record. Amounts and times stay as the server's strings, and missing
	 * keys become "" (or 0 for id).
	 */
	private PaymentEntity desRedPaymentEntity(JSONObject mJSONObject)
	{
		PaymentEntity redPaymentEntity = new PaymentEntity();
		redPaymentEntity.amount  = mJSONObject.optString("amount");
		redPaymentEntity.subject  = mJSONObject.optString("subject");
		redPaymentEntity.id =mJSONObject.optInt("id");
		redPaymentEntity.createtime = mJSONObject.optString("createtime");
		redPaymentEntity.leftamount = mJSONObject.optString("leftamount");
		redPaymentEntity.tradeno = mJSONObject.optString("tradeno");
		return redPaymentEntity;
	}
}
