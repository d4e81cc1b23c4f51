/*
 * Shows a full-width dialog anchored to the bottom, with one password field and the keyboard
 * forced open. Entry ends either when the sixth character is typed or when OK is tapped. Both
 * paths go through finish, which shows a toast prompt on empty input and otherwise dismisses the
 * dialog and hands the text to the listener.
 */
package com.peldavia.kuailiaoim.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;

/**
 * 支付密码输入框：点确定或输满6位即关闭，并把密码交给调用方
 */
public class PayPwdDialog {

	public interface IPayPwdInputFinishListener {
		void onPayPwdInputFinish(String payPwd);
	}

	public static void showBottomRedDialog(Activity activity, final IPayPwdInputFinishListener listener) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_pay_pwd);
		final EditText pwdEt = (EditText) dialog.findViewById(R.id.pay_pwd_et);
		pwdEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an exact length of 6 triggers this, so pasting longer text skips the
				// automatic finish and OK is needed.
				if (s.length() == 6) {
					finish(dialog, pwdEt, listener);
				}
			}
		});
		dialog.findViewById(R.id.pay_pwd_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(dialog, pwdEt, listener);
			}
		});
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Keeps the keyboard up as soon as the dialog appears.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.show();
	}

	/**
	 * A null listener throws on a non-empty password, so callers must pass one.
	 */
	private static void finish(Dialog dialog, EditText pwdEt, IPayPwdInputFinishListener listener) {
		String pwd = pwdEt.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			QYXApplication.showToast(R.string.input_pay_pwd);
		} else if (dialog.isShowing()) { // 只交一次
			dialog.dismiss();
			// Dismissal comes first, so the listener can open other UI without this dialog still
			// showing.
			listener.onPayPwdInputFinish(pwd);
		}
	}
}
