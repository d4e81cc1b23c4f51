/*
 * Sends requests to the API root URL and reads back a JSON reply as a status code and message.
 * Subclasses call RequestHttpInvokeItem to set the method and URL. DeserializeResult builds the
 * result that getOutput later casts and returns.
 */
package com.peldavia.kuailiaoim.invokeitems;

import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.HttpInvokeResult;
import com.qiyunxin.android.http.net.HttpInvokeItem;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpInvokeItem extends HttpInvokeItem{
	public HttpInvokeResult getOutput() {
		return (HttpInvokeResult) this.GetResultObject();
	}
	/**
	 * When isPost is false the method is left as it is, so the library's default applies.
	 */
	protected void RequestHttpInvokeItem(boolean isPost) {
		if (isPost) {
			this.SetMethod("POST");
		}
		String url = APIConfiguration.getApiRootUrl();
		this.SetUrl(url);
	}

	@Override
	protected Object DeserializeResult(String responseBody) {
		HttpInvokeResult result = new HttpInvokeResult();
		JSONObject json = null;
		try {
			json = new JSONObject(responseBody);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A body that is not JSON is logged and leaves json null, so the result comes back with
		// neither status nor msg set.
		if (json != null) {
			result.status = json.optInt("status");
			result.msg = json.optString("msg");
		}
		return result;
	}
}
