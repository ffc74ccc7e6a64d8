/*
 * Handles JPush broadcasts by logging each action; for custom messages it also plays an alert
 * sound and logs the title, message and JSON extras. The sound pool is static, so it is built and
 * loaded on the first broadcast and reused by later ones. If the sample isn't ready when a message
 * arrives, a static flag hands playback to the load-complete callback.
 */
package com.talvevik.cpzs;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

// 推送消息接收器
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	// 添加一个SoundPool对象（只建一次、只加载一次）
	private static SoundPool soundPool;
	// 声音还没加载完时收到了消息，加载完再播放
	private static boolean soundWaiting;
	// 声明一个NotificationManager对象
	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 加载推送通知声音
		if (soundPool == null) {
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 100);
			// Fires when loading ends and plays the sample only if a message arrived before it was
			// ready, clearing the flag so that message sounds once.
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status) {
					if (soundWaiting) {
						soundWaiting = false;
						pool.play(sampleId, 1, 1, 0, 0, 1);
					}
				}
			});
			// The pool is static and outlives this call, so it loads with the application context.
			soundPool.load(context.getApplicationContext(), R.raw.alarm10, 1);
		}

		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();
		Log.d(TAG,
				"onReceive - " + intent.getAction() + ", extras: "
						+ bundle.toString());

		// Only the custom-message branch does more than log.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d(TAG, "JPush用户注册成功");

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "接受到推送下来的自定义消息");

			// 播放一个声音, play(int soundID, float leftVolume, float rightVolume, int
			// priority, int loop, float rate);
			if (soundPool.play(1, 1, 1, 0, 0, 1) == 0) {
				// Reached when play returned 0 because the sound could not start, e.g. it is still
				// loading; the load listener above plays it later.
				soundWaiting = true;
			}

			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "接受到推送下来的通知");

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "用户点击打开了通知");

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/*
	 * 处理推送消息
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.d(TAG, String.valueOf(title));
		Log.d(TAG, message.toString());
		try {
			// Extras should be a JSON object string; any parse failure is logged as a warning and
			// not rethrown, so onReceive still returns normally.
			JSONObject extraJson = new JSONObject(extras);
			Log.d(TAG, extraJson.toString());
		} catch (Exception e) {
			Log.w(TAG, "Unexpected: extras is not a valid json", e);

		}
	}
}
