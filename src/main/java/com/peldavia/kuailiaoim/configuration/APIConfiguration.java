/*
 * Builds server URLs from the api_base_url string resource, read again on each call.
 * getCustIdAndToken gives a query fragment with the stored customer id and token. The other
 * builders append paths straight to the base, so the base needs a trailing "/".
 */
package com.peldavia.kuailiaoim.configuration;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.qyx.android.message.PushServiceShareData;

/**
 * 接口地址，服务器地址取自设置 api_base_url
 */
public class APIConfiguration {

	public static String getBaseUrl() {
		return QYXApplication.getAppContext().getString(R.string.api_base_url);
	}

	public static String getApiRootUrl() {
		return getBaseUrl();
	}

	public static String getCustIdAndToken() {
		return "_custid=" + PushServiceShareData.getInstance().getCustId() + "&_token="
				+ PushServiceShareData.getInstance().getToken();
	}

	public static String getAvatarUrlNormal(String cust_id, int type) {
		// Example: custid 10002 and type 1 give base +
		// "Cust/Cust/avatar?custid=10002&type=1&size=normal". The values are not URL-encoded.
		return getBaseUrl() + "Cust/Cust/avatar?custid=" + cust_id + "&type=" + type + "&size=normal";
	}

	public static String getAvatarUrlBig(String cust_id, int type) {
		return getBaseUrl() + "Cust/Cust/avatar?custid=" + cust_id + "&type=" + type + "&size=big";
	}
}
