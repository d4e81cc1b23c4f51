package com.peldavia.kuailiaoim.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.peldavia.kuailiaoim.callback.IOnBottomDialogListener;

/**
 * 通用确认对话框
 */
public class DialogUtility {

	/**
	 * Shows the message with a yes and a no button; only yes calls the listener, both close the
	 * dialog.
	 */
	public static void showDialog(Context context, String message, int yesRes,
			int noRes, boolean cancelable,
			final IOnBottomDialogListener listener) {
		new AlertDialog.Builder(context).setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton(yesRes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onClicked();
						}
					}
				}).setNegativeButton(noRes, null).show();
	}
}
