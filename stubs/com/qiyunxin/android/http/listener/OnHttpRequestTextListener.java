/*
 * Stand-in for the outside HTTP library's text request listener.
 */
package com.qiyunxin.android.http.listener;

import com.qiyunxin.android.http.net.HttpInvokeItem;

public interface OnHttpRequestTextListener {
	void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath);

	void OnProgress(long total_bytes, long downloaded_bytes);

	void OnFail(boolean isCache, String reason);
}
