/*
 * Image view that clips each draw to a circle centered in the view, with a radius of half the
 * shorter side, before MaskImageView draws inside it.
 */
package com.peldavia.kuailiaoim.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.aswife.ui.MaskImageView;

/**
 * 圆形头像：按 URL 加载（SetUrl），绘制时裁成圆形
 */
public class RoundImageView extends MaskImageView {

	private final Path path = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is reset each frame so size changes take effect. Example: a 100x60 view gives a
		// circle at (50, 30) with radius 30.
		path.reset();
		path.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
