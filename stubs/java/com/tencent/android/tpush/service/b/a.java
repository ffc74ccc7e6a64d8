/*
 * 替身：信鸽推送 SDK 的消息管理类 service.b.a，应用里的 i 调用它的 access$5000 / access$5100。
 * Stand-in for Tencent push's message manager: runs the app's report task i
 * and writes each report to the log instead of sending it.
 */
package com.tencent.android.tpush.service.b;

import android.content.Context;
import android.util.Log;

public class a {
	static final String TAG = "XGPushManager";

	public static void report(Context context, int reportType) {
		new i(new a(), context, reportType).run();
	}

	// 上报注册
	static void access$5000(a owner, Context context, Object extra) {
		Log.i(TAG, "registerPush " + context.getPackageName());
	}

	// 上报其他消息
	static void access$5100(a owner, Context context, long msgId) {
		Log.i(TAG, "report " + context.getPackageName() + " " + msgId);
	}
}
