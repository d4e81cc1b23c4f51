/*
 * Start screen with a search box and a wallet button. A search trims the input, refuses empty text
 * with a toast, and asks ContactsHandle.searchAccount for matching accounts. The reply either
 * toasts an error, toasts that nothing was found, or opens FriendsListActivity with the matches.
 * The wallet button opens MyRedPagerActivity.
 */
package com.peldavia.kuailiaoim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.contacts.ContactsHandle;
import com.peldavia.kuailiaoim.activity.contacts.FriendsListActivity;
import com.peldavia.kuailiaoim.activity.wallet.MyRedPagerActivity;
import com.peldavia.kuailiaoim.entities.QYXUserEntity;

import java.util.ArrayList;

/**
 * 启动界面：搜索账号，进入钱包
 */
public class MainActivity extends BaseActivity {

	private EditText search_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview)).setText(R.string.app_name);
		// The back area is hidden and backListener is not called, so this screen has no title-bar
		// back action.
		findViewById(R.id.back_layout).setVisibility(View.GONE);
		search_et = (EditText) findViewById(R.id.search_et);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = search_et.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					QYXApplication.showToast(R.string.search_empty);
					return;
				}
				ContactsHandle.searchAccount(text, new ContactsHandle.ISearchAccountListener() {
					@Override
					public void onSearchAccountResult(int status, String msg, ArrayList<QYXUserEntity> result) {
						// A non-zero status shows the server's msg, or a fixed connection-failure
						// text when msg is empty; status 0 with a null or empty list shows the
						// no-result text.
						if (status != 0) {
							QYXApplication.showToast(TextUtils.isEmpty(msg) ? "连接服务器失败" : msg);
						} else if (result == null || result.isEmpty()) {
							QYXApplication.showToast(R.string.search_no_result);
						} else {
							Intent intent = new Intent(MainActivity.this, FriendsListActivity.class);
							// The list travels as a Serializable extra under "result", so every
							// QYXUserEntity in it must be serializable for the intent to be sent.
							intent.putExtra("result", result);
							startActivity(intent);
						}
					}
				});
			}
		});
		findViewById(R.id.wallet_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, MyRedPagerActivity.class));
			}
		});
	}
}
