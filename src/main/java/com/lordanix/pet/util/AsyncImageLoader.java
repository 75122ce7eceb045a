/*
 * Downloads one image per call on AsyncTask's shared thread pool and hands the decoded Bitmap, or
 * a failure, to an ImageLoaderListener on the main thread. The singleton keeps no state and does
 * not use its Context argument. It keeps no cache, so every call fetches the url again.
 */
package com.lordanix.pet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lordanix.pet.impl.ImageLoaderListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载图片，结果在主线程交给 ImageLoaderListener
 */
public class AsyncImageLoader {

	private static final String LOG_TAG = "AsyncImageLoader";

	private static AsyncImageLoader instance;

	private AsyncImageLoader() {
	}

	/**
	 * synchronized, so two threads calling at the same time still create only one instance.
	 */
	public static synchronized AsyncImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	/**
	 * 下载并解码 url 的图片。成功调用 loadSuccess，网络错误、非200或无法解码时调用 loadFail。
	 */
	public void getBitmapFromNet(final String url, final ImageLoaderListener listener) {
		// THREAD_POOL_EXECUTOR lets several downloads run in parallel instead of one at a time on
		// AsyncTask's default serial executor.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return download(url);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A null listener is allowed: the download still runs, but the result is dropped.
				if (listener == null) {
					return;
				}
				if (bitmap != null) {
					listener.loadSuccess(bitmap);
				} else {
					listener.loadFail();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any code other than 200, such as 404 or 500, returns null and so reaches loadFail.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			in = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, which also ends in loadFail.
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "download " + url, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
