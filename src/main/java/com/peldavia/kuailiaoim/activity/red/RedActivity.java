/*
 * Red-packet screen that so far shows only its title and a back button, and stays in the
 * application's activity list while it is alive.
 */
package com.peldavia.kuailiaoim.activity.red;

import android.os.Bundle;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;

/**
 * 红包（首版未给出内容，只有标题）
 */
public class RedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYXApplication.getInstance().addActivity(this);
		// This layout must contain back_layout, which backListener looks up.
		setContentView(R.layout.activity_wallet_titled);
		initView();
		backListener();
		initListener();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview)).setText(R.string.wallet_red);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QYXApplication.getInstance().removeActivity(this);
	}
}
