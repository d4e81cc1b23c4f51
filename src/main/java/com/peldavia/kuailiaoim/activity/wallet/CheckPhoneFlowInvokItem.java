/*
 * Queries the checkPhoneFlow endpoint for a phone number and parses the data array into a list of
 * FlowEntity entries, alongside status and msg.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.HttpInvokeResult;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneFlowInvokItem extends HttpInvokeItem {

	public CheckPhoneFlowInvokItem(String phone) {
		String url = APIConfiguration.getBaseUrl() + "Purse/Purse/checkPhoneFlow" + "?phoneNum=" + phone
				+ "&" + APIConfiguration.getCustIdAndToken();
		SetUrl(url);
	}

	/**
	 * Each array element must be an object: getJSONObject throws otherwise, the catch ends the
	 * loop, and the list keeps only the entries parsed before it. Missing keys become 0 for the
	 * integer fields, NaN for the two double fields and an empty string for DataValue.
	 */
	@Override
	protected Object DeserializeResult(String json) {
		CheckPhoneFlowInvokItemResult result = new CheckPhoneFlowInvokItemResult();
		try {
			JSONObject jsonRet = new JSONObject(json);
			result.status = jsonRet.optInt("status");
			result.msg = jsonRet.optString("msg");
			JSONArray array = jsonRet.optJSONArray("data");
			if (array != null) {
				int size = array.length();
				for (int i = 0; i < size; i ++) {
					JSONObject data = array.getJSONObject(i);
					FlowEntity model = new FlowEntity();
					model.PkgId = data.optInt("PkgId");
					model.DataValue = data.optString("DataValue");
					model.Price = data.optDouble("Price");
					model.Cost = data.optDouble("Cost");
					model.Scope = data.optInt("Scope");
					model.LimitTimes = data.optInt("LimitTimes");
					model.Support4G = data.optInt("Support4G");
					model.EffectStartTime = data.optInt("EffectStartTime");
					model.EffectTime = data.optInt("EffectTime");
					result.arrayList.add(model);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public CheckPhoneFlowInvokItemResult getOutput() {
		return (CheckPhoneFlowInvokItemResult) GetResultObject();
	}

	public class CheckPhoneFlowInvokItemResult extends HttpInvokeResult {
		/**
		 * Starts empty, so a missing data array gives an empty list, never null.
		 */
		public ArrayList<FlowEntity> arrayList = new ArrayList<FlowEntity>();
	}
}
