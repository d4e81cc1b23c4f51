/*
 * Full-screen picture viewer. onCreate sets the layout, finds the image view, wires close-on-tap
 * and the back button, then loads the image from the intent's "content" extra.
 */
package com.peldavia.kuailiaoim.views;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aswife.ui.MaskImageView;
import com.peldavia.kuailiaoim.R;
import com.peldavia.kuailiaoim.activity.BaseActivity;

/**
 * 查看图片："content" 为图片地址，点击图片关闭
 */
public class PictureShowActivity extends BaseActivity {

	private MaskImageView picture_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_show_layout);
		// initView must come before initListener and SetUrl, since both use picture_iv, which
		// initView assigns.
		initView();
		initListener();
		backListener();
		// A missing extra passes null to SetUrl.
		picture_iv.SetUrl(getIntent().getStringExtra("content"));
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title_textview)).setText(R.string.picture_show);
		picture_iv = (MaskImageView) findViewById(R.id.picture_iv);
	}

	@Override
	protected void initListener() {
		picture_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
