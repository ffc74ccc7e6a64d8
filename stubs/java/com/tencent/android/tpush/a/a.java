/*
 * 替身：信鸽推送 SDK 的日志类 com.tencent.android.tpush.a.a（仓库里没有）。
 * Stand-in for Tencent push's logger: h writes a warning to the Android log.
 */
package com.tencent.android.tpush.a;

import android.util.Log;

public class a {
	public static void h(String tag, String msg) {
		Log.w(tag, msg);
	}
}
