/*
 * Stand-in for the outside image view that shows the picture at a URL: downloads it off the main
 * thread, keeps it in HttpStreamCache and shows it.
 */
package com.aswife.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qiyunxin.android.http.cache.HttpStreamCache;

import java.io.InputStream;
import java.net.URL;

public class MaskImageView extends ImageView {
	private String url;

	public MaskImageView(Context context) {
		super(context);
	}

	public MaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String GetUrl() {
		return url;
	}

	public void SetUrl(final String newUrl) {
		url = newUrl;
		Bitmap cached = HttpStreamCache.getInstance().GetCacheBitmap(newUrl);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		setImageDrawable(null);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try (InputStream in = new URL(newUrl).openStream()) {
					return BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					HttpStreamCache.getInstance().PutCacheBitmap(newUrl, bitmap);
					if (newUrl.equals(url)) {
						setImageBitmap(bitmap);
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
