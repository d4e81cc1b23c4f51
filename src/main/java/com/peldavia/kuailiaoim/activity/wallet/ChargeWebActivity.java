/*
 * Web screen that opens the charge page URL; it adds nothing to WebViewActivity.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import android.os.Bundle;

import com.peldavia.kuailiaoim.activity.WebViewActivity;

public class ChargeWebActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
