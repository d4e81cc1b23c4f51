/*
 * Stand-in for the outside HTTP library's request item (com.qiyunxin.android.http): holds the URL,
 * method and form parameters of one request and the object parsed from its reply.
 */
package com.qiyunxin.android.http.net;

import java.util.HashMap;

public abstract class HttpInvokeItem {
	private String url;
	private String method = "GET";
	private HashMap<String, String> requestParams;
	private Object resultObject;

	public void SetUrl(String url) {
		this.url = url;
	}

	public String GetUrl() {
		return url;
	}

	public void SetMethod(String method) {
		this.method = method;
	}

	public String GetMethod() {
		return method;
	}

	public void SetRequestParams(HashMap<String, String> requestParams) {
		this.requestParams = requestParams;
	}

	public HashMap<String, String> GetRequestParams() {
		return requestParams;
	}

	public Object GetResultObject() {
		return resultObject;
	}

	/** Parses the reply body and keeps what DeserializeResult makes of it. */
	public void SetResultBody(String body) throws Exception {
		resultObject = DeserializeResult(body);
	}

	protected abstract Object DeserializeResult(String responseBody) throws Exception;
}
