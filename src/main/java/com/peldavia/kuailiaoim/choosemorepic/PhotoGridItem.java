/*
 * A frame that stacks a center-cropped photo filling the cell under a small check icon pinned to
 * the top-right corner. setChecked keeps the checked flag and the icon in step. The constructor
 * calls it once, so a new item starts unchecked with the uncheck icon showing.
 */
package com.peldavia.kuailiaoim.choosemorepic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peldavia.kuailiaoim.R;

/**
 * 相册网格中的一张图片，右上角显示是否选中
 */
public class PhotoGridItem extends FrameLayout {
	private final ImageView imageView;
	private final ImageView checkView;
	private boolean checked;

	public PhotoGridItem(Context context) {
		super(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Added first so the check view, added after it, draws on top.
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		checkView = new ImageView(context);
		addView(checkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		setChecked(false);
	}

	public void SetBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		// The icon is the only visible sign of the flag, so the two are always set together here.
		checkView.setImageResource(checked ? R.drawable.icon_checked : R.drawable.icon_uncheck);
	}
}
