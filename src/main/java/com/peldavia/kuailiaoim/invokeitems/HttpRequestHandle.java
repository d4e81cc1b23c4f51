/*
 * Wraps an invoke item in a text async task of the given request type and queues it on the shared
 * HttpRequestAsyncTaskQueue. The outcome, success or failure, is reported through a single
 * IRequestResultListener callback. Progress events are ignored.
 */
package com.peldavia.kuailiaoim.invokeitems;

import com.qiyunxin.android.http.listener.OnHttpRequestTextListener;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qiyunxin.android.http.net.HttpRequestAsyncTaskQueue;
import com.qiyunxin.android.http.net.HttpTextAsyncTask;

public class HttpRequestHandle {
	public static void onBaseRequest( HttpInvokeItem item,int HttpRequestType,final IRequestResultListener requestResultListener) {
		HttpTextAsyncTask task = new HttpTextAsyncTask( item).SetRequestType(HttpRequestType);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(task,new OnHttpRequestTextListener() {

					@Override
					public void OnProgress(long current,long total) {
						
					}

					@Override
					public void OnSuccess(HttpInvokeItem resultItem,
							boolean success, String body) {
						
						// On success the listener gets the finished item itself, whose parsed
						// result is read through its getOutput, plus an empty message; the raw
						// body is dropped. A null listener means no callback, but the request
						// still runs.
						if (requestResultListener != null)
						{
							requestResultListener.onResult(resultItem, success, "");
						}
						
					}

					@Override
					public void OnFail( boolean failed,
							String message) {
						
						if (requestResultListener != null)
						{
							// On failure the item argument is null, and the library's flag and
							// message are forwarded as received.
							requestResultListener.onResult(null, failed,message);
						}
						
					}});
	}
	
	
	public interface IRequestResultListener{
		public void onResult(Object result,boolean success,String msg);
	}
	
}
