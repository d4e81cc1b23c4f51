/*
 * Stand-in for the outside HTTP library's text request: runs one HttpInvokeItem with
 * HttpURLConnection (GET, or a form-encoded POST when request parameters are set or the method is
 * POST) and hands the reply body to the item.
 */
package com.qiyunxin.android.http.net;

import android.common.StreamUtility;

import com.qiyunxin.android.http.utils.StringUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpTextAsyncTask {
	private final HttpInvokeItem item;

	public HttpTextAsyncTask(HttpInvokeItem item) {
		this.item = item;
	}

	/** Every request goes to the network, so the cache type is not used. */
	public HttpTextAsyncTask SetRequestType(int requestType) {
		return this;
	}

	public HttpInvokeItem GetItem() {
		return item;
	}

	/** Runs the request on the calling thread; throws when the server can't be reached. */
	String Run() throws Exception {
		StringBuilder form = new StringBuilder();
		if (item.GetRequestParams() != null) {
			for (Map.Entry<String, String> e : item.GetRequestParams().entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(StringUtils.encodeParams(e.getKey())).append('=')
						.append(StringUtils.encodeParams(e.getValue()));
			}
		}
		boolean post = "POST".equals(item.GetMethod()) || item.GetRequestParams() != null;
		HttpURLConnection con = (HttpURLConnection) new URL(StringUtils.encodeUrl(item.GetUrl())).openConnection();
		con.setConnectTimeout(15000);
		con.setReadTimeout(30000);
		if (post) {
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			try (OutputStream out = con.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = con.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			throw new Exception("服务器返回错误 " + code);
		}
		try {
			return StreamUtility.readStream(con.getInputStream());
		} finally {
			con.disconnect();
		}
	}
}
