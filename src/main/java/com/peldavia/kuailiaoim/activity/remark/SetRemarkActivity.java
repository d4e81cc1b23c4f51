/*
 * Form for the remark kept on the account given by "to_cust_id": a remark name, phone numbers and
 * a memo. On open it fills the fields from the remark JSON that QYXConfig keeps for that account,
 * using the "userName" extra for the name when none is stored; "is_update" only picks the title.
 * Save normalises the phone separators, shows the loading view and sends the values with
 * ContactsHandle.setRemark. Status 0 writes the same values back to QYXConfig, both as JSON and as
 * the remark name, then ends with RESULT_OK. Other replies and failures keep the screen open and
 * toast the message.
 */
package com.peldavia.kuailiaoim.activity.remark;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;
import com.peldavia.kuailiaoim.activity.contacts.ContactsHandle;
import com.peldavia.kuailiaoim.callback.OnCommonCallBack;
import com.peldavia.kuailiaoim.invokeitems.contacts.SetRemarkInvokItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置备注：备注名、电话号码（逗号分隔）、描述。保存成功后返回 RESULT_OK
 */
public class SetRemarkActivity extends BaseActivity {

	private EditText remark_name_et, phone_num_et, memo_et;
	private String to_cust_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYXApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_set_remark_layout);
		// Read before initView, which uses it to look up the locally kept remark.
		to_cust_id = getIntent().getStringExtra("to_cust_id");
		initView();
		initListener();
		backListener();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview)).setText(getIntent()
				.getBooleanExtra("is_update", false) ? R.string.update_remark_title
				: R.string.set_remark_title);
		remark_name_et = (EditText) findViewById(R.id.remark_name_et);
		phone_num_et = (EditText) findViewById(R.id.phone_num_et);
		memo_et = (EditText) findViewById(R.id.memo_et);
		loading = findViewById(R.id.loading);

		// Prefill with the remark kept locally (the keys UserDetailActivity writes); without a
		// remark name the shown name is offered.
		String remarkName = getIntent().getStringExtra("userName");
		// Empty text means no remark is kept, so the fields start empty and the name comes from
		// the intent.
		String content = QYXApplication.config.getStrangerFriendsJson(to_cust_id);
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				// An empty stored remark_name leaves the intent's userName in place.
				if (!TextUtils.isEmpty(json.optString("remark_name"))) {
					remarkName = json.optString("remark_name");
				}
				phone_num_et.setText(json.optString("phone_num"));
				memo_et.setText(json.optString("memo"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		remark_name_et.setText(remarkName);
	}

	@Override
	protected void initListener() {
		findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveRemark();
			}
		});
	}

	private void saveRemark() {
		// Each field is trimmed and none is required. For phones, for example, "111， 222 333"
		// becomes "111,222,333", because any run of full-width commas, commas or whitespace turns
		// into one ','.
		final String remarkName = remark_name_et.getText().toString().trim();
		// Numbers are kept separated by ",", as the detail screen splits them.
		final String phoneNum = phone_num_et.getText().toString().trim()
				.replaceAll("[，,\\s]+", ",");
		final String memo = memo_et.getText().toString().trim();
		loading.setVisibility(View.VISIBLE);
		ContactsHandle.setRemark(to_cust_id, remarkName, phoneNum, memo, new OnCommonCallBack() {

			@Override
			public void onSuccess(Object result) {
				loading.setVisibility(View.GONE);
				SetRemarkInvokItem.SetRemarkInvokItemResult results = (SetRemarkInvokItem.SetRemarkInvokItemResult) result;
				// Values are stored only after the server accepts them, in the same JSON shape
				// initView reads back, so reopening the form shows what was saved.
				if (results.status == 0) {
					JSONObject json = new JSONObject();
					try {
						json.put("remark_name", remarkName);
						json.put("phone_num", phoneNum);
						json.put("memo", memo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					QYXApplication.config.setStrangerFriendsJson(to_cust_id, json.toString());
					QYXApplication.config.setFriendsRemarkName(to_cust_id, remarkName);
					setResult(RESULT_OK);
					finish();
				} else {
					// On a non-zero status the screen stays open and keeps its input.
					QYXApplication.showToast(results.msg);
				}
			}

			@Override
			public void onFailed(String reason) {
				loading.setVisibility(View.GONE);
				QYXApplication.showToast(reason);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QYXApplication.getInstance().removeActivity(this);
	}
}
