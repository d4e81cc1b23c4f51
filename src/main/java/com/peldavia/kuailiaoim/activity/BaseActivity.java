/*
 * Base screen whose subclasses supply initView and initListener and call them from their own
 * onCreate; it also offers a shared loading view field and a title-bar back handler.
 */
package com.peldavia.kuailiaoim.activity;

import android.app.Activity;
import android.view.View;

import com.peldavia.kuailiaoim.R;

/**
 * 界面基类：共用标题栏（返回、标题、右侧按钮）与加载视图
 */
public abstract class BaseActivity extends Activity {

	protected View loading;

	protected abstract void initView();

	protected abstract void initListener();

	protected void backListener() {
		// Call only after setContentView with a layout that contains back_layout; otherwise
		// findViewById returns null and this line throws.
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
