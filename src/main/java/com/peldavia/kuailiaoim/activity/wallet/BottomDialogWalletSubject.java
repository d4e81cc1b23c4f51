/*
 * Builds and shows a dialog with no title, pinned to the bottom at full width, with one row per
 * string in the list. The row equal to selected gets a check icon on its right. Tapping a row
 * closes the dialog and passes that row's string to the callback.
 */
package com.peldavia.kuailiaoim.activity.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavia.kuailiaoim.R;

import java.util.ArrayList;

/**
 * 底部弹出的选择列表，选中项带勾；点击一项即关闭并回调
 */
public class BottomDialogWalletSubject {

	public interface IItemOnClick {
		void onItemClick(String subject);
	}

	public static void showBottomDialog(Activity activity, String selected, ArrayList<String> list,
			final IItemOnClick itemOnClick) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_wallet_subject);
		LinearLayout listLayout = (LinearLayout) dialog.findViewById(R.id.dialog_list);
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (final String subject : list) {
			TextView row = (TextView) inflater.inflate(R.layout.item_wallet_subject, listLayout, false);
			row.setText(subject);
			// Rows are compared with equals, so every row equal to selected is checked, and a null
			// selected checks none.
			if (subject.equals(selected)) {
				row.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checked, 0);
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					itemOnClick.onItemClick(subject);
				}
			});
			listLayout.addView(row);
		}
		// Gravity and size are set on the window after the content and before show, so the dialog
		// opens at the bottom spanning the width.
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
}
