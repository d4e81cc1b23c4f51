/*
 * Shows the page named by the "url" extra in a WebView and keeps links inside it. The title is
 * replaced with each page's own title, and back steps through the page history before it closes
 * the screen.
 */
package com.peldavia.kuailiaoim.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.peldavia.kuailiaoim.QYXApplication;
import com.peldavia.kuailiaoim.R;

/**
 * 网页界面：在内置 WebView 中打开 "url"，标题取网页标题
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QYXApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_webview);
		initView();
		backListener();
		initListener();
		// Loads only after initListener, so both clients are attached before the first page
		// starts.
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void initView() {
		title_tv = (TextView) findViewById(R.id.title_textview);
		title_tv.setText(R.string.web_title);
		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initListener() {
		// 链接在本界面内打开
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				title_tv.setText(title);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// While the WebView has history, back goes to the previous page; only on the first page
		// does back close the screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed first, and the screen leaves the application's activity list
		// after super.onDestroy.
		webView.destroy();
		super.onDestroy();
		QYXApplication.getInstance().removeActivity(this);
	}
}
