package com.talvevik.cpzs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

// 打开界面、等后台的网络请求回到主线程
final class Screens {
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	static <T extends Activity> T open(Class<T> type) {
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		opened.add(controller);
		return controller.get();
	}

	// 测试结束时关掉打开的界面，六合彩页的定时任务随之停下
	static void closeAll() {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
		opened.clear();
	}

	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			sleep(25);
		}
		assertTrue("timed out", done.call());
	}

	static void sleep(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
