/*
 * Builds a dialog with no title whose content is a vertical LinearLayout: an optional message row
 * above a ListView supplied by the caller. Builder collects the two parts, and each create() call
 * assembles a new dialog and keeps it for getDialog. Touching outside the dialog cancels it.
 */
package com.peldavia.kuailiaoim.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 菜单对话框：可选的提示文字，下面是调用方给的菜单列表
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String message;
		private ListView listView;
		private MyDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setListView(ListView listView) {
			this.listView = listView;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public MyDialog create() {
			dialog = new MyDialog(context);
			// Must come before setContentView. Android rejects window features requested after
			// content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			// An empty message shows no text row, only the menu.
			if (!TextUtils.isEmpty(message)) {
				TextView messageTv = new TextView(context);
				// Padding is in pixels, not dp.
				messageTv.setPadding(24, 24, 24, 24);
				messageTv.setText(message);
				layout.addView(messageTv);
			}
			if (listView != null) {
				// The ListView is added as given, so it must not already have a parent. One
				// ListView can therefore go into only one created dialog.
				layout.addView(listView);
			}
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			return dialog;
		}

		/** The dialog made by the last create(), null before it. */
		public MyDialog getDialog() {
			return dialog;
		}
	}
}
