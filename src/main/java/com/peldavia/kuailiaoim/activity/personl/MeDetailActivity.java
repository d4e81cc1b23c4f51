/*
 * Profile screen for the logged-in account. On open it shows the loading view and asks
 * ContactsHandle.getUserDetail for the id returned by QYXApplication.getCustId. A reply with
 * status 0 and a user fills in the avatar, nickname and account id; otherwise a non-empty msg is
 * toasted.
 */
package com.peldavia.kuailiaoim.activity.personl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;
import com.peldavia.kuailiaoim.activity.contacts.ContactsHandle;
import com.peldavia.kuailiaoim.configuration.APIConfiguration;
import com.peldavia.kuailiaoim.entities.QYXUserEntity;
import com.peldavia.kuailiaoim.widget.RoundImageView;

/**
 * 个人信息：当前登录账号的头像、昵称和账号
 */
public class MeDetailActivity extends BaseActivity {

	private RoundImageView me_avatar;
	private TextView me_nick_name, me_cust_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYXApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_me_detail_layout);
		initView();
		initListener();
		backListener();
		// Runs after initView, since it uses loading and the views found there.
		getInfo();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview)).setText(R.string.me_info);
		me_avatar = (RoundImageView) findViewById(R.id.me_avatar);
		me_nick_name = (TextView) findViewById(R.id.me_nick_name);
		me_cust_id = (TextView) findViewById(R.id.me_cust_id);
		loading = findViewById(R.id.loading);
	}

	@Override
	protected void initListener() {
	}

	private void getInfo() {
		loading.setVisibility(View.VISIBLE);
		ContactsHandle.getUserDetail(QYXApplication.getCustId(),
				new ContactsHandle.IGetUserDetailListener() {

					@Override
					public void onGetUserDetailResult(int status, String msg,
							QYXUserEntity user, boolean isCache) {
						loading.setVisibility(View.GONE);
						// A failure with an empty msg only hides the loading view and leaves the
						// fields as the layout sets them.
						if (status == 0 && user != null) {
							me_avatar.SetUrl(APIConfiguration.getAvatarUrlNormal(user.custid, 1));
							me_nick_name.setText(user.nickname);
							me_cust_id.setText(user.custid);
						} else if (!TextUtils.isEmpty(msg)) {
							QYXApplication.showToast(msg);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QYXApplication.getInstance().removeActivity(this);
	}
}
