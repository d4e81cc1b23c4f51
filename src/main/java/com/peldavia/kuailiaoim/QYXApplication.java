/*
 * Application object that, once onCreate has run, serves as a global entry point. It stores itself
 * in a static field and builds the shared QYXConfig that screens read and write. Static helpers
 * return that instance as a Context, read the current customer id from PushServiceShareData, and
 * show short toasts. getAllClassmate queues a GetFriends request and reports the outcome through
 * the given callback, while IS_GET_ALL_FRIENDS marks the sync as running.
 */
package com.peldavia.kuailiaoim;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.peldavia.kuailiaoim.callback.OnGetAllClassmate;
import com.peldavia.kuailiaoim.configuration.QYXConfig;
import com.peldavia.kuailiaoim.invokeitems.friends.GetFriends;
import com.qiyunxin.android.http.listener.OnHttpRequestTextListener;
import com.qiyunxin.android.http.net.HttpInvokeItem;
import com.qiyunxin.android.http.net.HttpRequestAsyncTaskQueue;
import com.qiyunxin.android.http.net.HttpTextAsyncTask;
import com.qyx.android.message.PushServiceShareData;

import java.util.ArrayList;

/**
 * 应用入口：保存当前打开的界面、本地配置，并提供提示与好友同步
 */
public class QYXApplication extends Application {

	/**
	 * Null until onCreate runs, so getInstance, getAppContext and both showToast methods depend on
	 * the application having been created.
	 */
	private static QYXApplication instance;
	public static QYXConfig config;
	/** True while a friend list sync is running. */
	public static boolean IS_GET_ALL_FRIENDS = false;

	/**
	 * Each screen adds itself in onCreate and removes itself in onDestroy; remove drops only the
	 * first equal entry.
	 */
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		config = new QYXConfig(this);
	}

	public static QYXApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static String getCustId() {
		return PushServiceShareData.getInstance().getCustId();
	}

	public static void showToast(String msg) {
		Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId) {
		Toast.makeText(instance, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取全部好友
	 */
	public static void getAllClassmate(final OnGetAllClassmate onGetAllClassmate) {
		IS_GET_ALL_FRIENDS = true;
		// The request is built from the last friend update id kept in config.
		GetFriends item = new GetFriends(config.getFriendLastUpdateId());
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {

					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache, String cacheFilePath) {
						GetFriends.getAllFriendResult result = ((GetFriends) item).getOutput();
						// Success needs a non-null result with status 0; anything else goes to
						// onFail.
						if (result != null && result.status == 0) {
							onGetAllClassmate.onSucceeful(result);
						} else {
							// Only the failure paths clear IS_GET_ALL_FRIENDS here; on success the
							// flag is still true when onSucceeful runs.
							IS_GET_ALL_FRIENDS = false;
							onGetAllClassmate.onFail();
						}
					}

					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {
					}

					@Override
					public void OnFail(boolean isCache, String reason) {
						IS_GET_ALL_FRIENDS = false;
						onGetAllClassmate.onFail();
					}
				});
	}
}
