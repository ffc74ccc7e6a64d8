/*
 * 替身：AndBase 框架的 com.ab.http.AbHttpUtil（仓库里没有）。
 * Stand-in: a real HTTP GET through Apache HttpClient on a background thread; onStart
 * runs at once, then onSuccess (status 200) or onFailure, then onFinish, on the main thread.
 */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class AbHttpUtil {
	private static AbHttpUtil instance;
	private int timeout = 10000;

	public static AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(final String url, final AbStringHttpResponseListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		listener.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int statusCode = 0;
				String content = null;
				Throwable error = null;
				try {
					HttpParams params = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(params, timeout);
					HttpConnectionParams.setSoTimeout(params, timeout);
					HttpResponse response = new DefaultHttpClient(params).execute(new HttpGet(url));
					statusCode = response.getStatusLine().getStatusCode();
					content = EntityUtils.toString(response.getEntity(), "UTF-8");
				} catch (Exception e) {
					error = e;
				}
				final int status = statusCode;
				final String body = content;
				final Throwable failure = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null && status == 200) {
							listener.onSuccess(status, body);
						} else {
							listener.onFailure(status, body, failure);
						}
						listener.onFinish();
					}
				});
			}
		}).start();
	}
}
