/*
 * Chat screen that reads a SessionModel from the "session" extra and shows the name from
 * "stranger_name" as its title; it sets no listener besides the back button.
 */
package com.peldavia.kuailiaoim.activity.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;
import com.qyx.android.protocol.SessionModel;

/**
 * 聊天界面：标题为对方名字（"stranger_name"），会话为 "session"
 */
public class ChatActivity extends BaseActivity {

	private SessionModel session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYXApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_chat_layout);
		// Read before initView, which falls back to the session id when no name is given; with
		// neither, the title is left empty.
		session = getIntent().getParcelableExtra("session");
		initView();
		initListener();
		backListener();
	}

	@Override
	protected void initView() {
		String name = getIntent().getStringExtra("stranger_name");
		// Without a name the session's account id is the title.
		if (TextUtils.isEmpty(name) && session != null) {
			name = String.valueOf(session.getSessionId());
		}
		((TextView) findViewById(R.id.title_textview)).setText(name);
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
