/*
 * 替身：信鸽推送 SDK 的 com.tencent.android.tpush.XGPushManager（仓库里没有）。
 * Stand-in for Tencent push: registerPush hands the registration report to the app's
 * service.b.i, which records it in the log. No push service is reached.
 */
package com.tencent.android.tpush;

import android.content.Context;

import com.tencent.android.tpush.service.b.a;

public class XGPushManager {
	public static void registerPush(Context context) {
		a.report(context, 1);
	}
}
