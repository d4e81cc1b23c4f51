/*
 * Stand-in for the outside HTTP library's image cache: keeps downloaded bitmaps by URL.
 */
package com.qiyunxin.android.http.cache;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;

public class HttpStreamCache {
	private static final HttpStreamCache instance = new HttpStreamCache();
	private final ConcurrentHashMap<String, Bitmap> bitmaps = new ConcurrentHashMap<String, Bitmap>();

	public static HttpStreamCache getInstance() {
		return instance;
	}

	public Bitmap GetCacheBitmap(String url) {
		return bitmaps.get(url);
	}

	public void PutCacheBitmap(String url, Bitmap bitmap) {
		bitmaps.put(url, bitmap);
	}

	public void ClearCacheBitmap(String url) {
		bitmaps.remove(url);
	}
}
