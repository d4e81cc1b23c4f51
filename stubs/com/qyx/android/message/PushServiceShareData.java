/*
 * Stand-in for the sign-in service: answers the one signed-in account that the settings name
 * (signed_in_custid, signed_in_token in res/values/config.xml), which the stand-in server holds.
 */
package com.qyx.android.message;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;

public class PushServiceShareData {
	private static final PushServiceShareData instance = new PushServiceShareData();

	public static PushServiceShareData getInstance() {
		return instance;
	}

	public String getCustId() {
		return QYXApplication.getAppContext().getString(R.string.signed_in_custid);
	}

	public String getToken() {
		return QYXApplication.getAppContext().getString(R.string.signed_in_token);
	}
}
