/*
 * Report form for the account given by the "to_cust_id" extra. Submit refuses empty content with a
 * toast, turns the checked radio button's position into a spam type, shows the loading view, and
 * sends both through ContactsHandle.reportFriends. When a reply comes back, the loading view is
 * hidden and the server message is shown. Only status 0 closes the screen, and a failed request
 * shows its reason.
 */
package com.peldavia.kuailiaoim.activity.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;
import com.peldavia.kuailiaoim.callback.OnCommonCallBack;
import com.peldavia.kuailiaoim.invokeitems.contacts.ReportFriendsInvokItem;

/**
 * 举报用户：填写内容、选择类型后提交
 */
public class ReportContactsOrGroupActivity extends BaseActivity {

	private EditText content_et;
	private RadioGroup spam_type_rg;
	private String to_cust_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYXApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_report_layout);
		to_cust_id = getIntent().getStringExtra("to_cust_id");
		initView();
		initListener();
		backListener();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview)).setText(R.string.report_label);
		content_et = (EditText) findViewById(R.id.content_et);
		spam_type_rg = (RadioGroup) findViewById(R.id.spam_type_rg);
		// Assigned here because the submit handler shows it and both callbacks hide it.
		loading = findViewById(R.id.loading);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = content_et.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					QYXApplication.showToast(R.string.report_content_hint);
					return;
				}
				// The spam types are the radio buttons in order, numbered from 1.
				int spamType = spam_type_rg.indexOfChild(findViewById(spam_type_rg
						.getCheckedRadioButtonId())) + 1;
				// Example for the spam type above: with the third button checked, the index is 2,
				// so the type is 3. With none checked, the id is -1, findViewById returns null,
				// indexOfChild gives -1 and the type is 0.
				loading.setVisibility(View.VISIBLE);
				ContactsHandle.reportFriends(content, to_cust_id, spamType, 1, new OnCommonCallBack() {

					@Override
					public void onSuccess(Object result) {
						loading.setVisibility(View.GONE);
						// onSuccess receives the request's result object, cast here; its msg is
						// toasted whatever the status.
						ReportFriendsInvokItem.ReportFriendsInvokItemResult results = (ReportFriendsInvokItem.ReportFriendsInvokItemResult) result;
						QYXApplication.showToast(results.msg);
						if (results.status == 0) {
							finish();
						}
					}

					@Override
					public void onFailed(String reason) {
						loading.setVisibility(View.GONE);
						QYXApplication.showToast(reason);
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QYXApplication.getInstance().removeActivity(this);
	}
}
