/*
 * Stand-in for the outside HTTP library's request queue: runs queued text requests one after
 * another on a background thread and reports each outcome on the main thread.
 */
package com.qiyunxin.android.http.net;

import android.os.Handler;
import android.os.Looper;

import com.qiyunxin.android.http.listener.OnHttpRequestTextListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequestAsyncTaskQueue {
	private static final HttpRequestAsyncTaskQueue instance = new HttpRequestAsyncTaskQueue();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static HttpRequestAsyncTaskQueue getInstance() {
		return instance;
	}

	public void AddTask(final HttpTextAsyncTask task, final OnHttpRequestTextListener listener) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String body = task.Run();
					task.GetItem().SetResultBody(body);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.OnSuccess(task.GetItem(), false, "");
						}
					});
				} catch (final Exception e) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.OnFail(false, "连接服务器失败");
						}
					});
				}
			}
		});
	}
}
