/*
 * Stand-in for the outside HTTP library's text request: runs one HttpInvokeItem with
 * HttpURLConnection (GET, or a form-encoded POST when request parameters are set or the method is
 * POST) and hands the reply body to the item.
 */
package com.qiyunxin.android.http.net;

import com.qiyunxin.android.http.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpTextAsyncTask {
	private final HttpInvokeItem item;
	private int requestType;

	public HttpTextAsyncTask(HttpInvokeItem item) {
		this.item = item;
	}

	public HttpTextAsyncTask SetRequestType(int requestType) {
		this.requestType = requestType;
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
		try (InputStream in = con.getInputStream()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			con.disconnect();
		}
	}
}
