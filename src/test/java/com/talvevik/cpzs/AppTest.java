/*
 * Base class for the Robolectric tests. Before each test it starts LotteryServer and keeps the
 * returned HttpServer in server. open runs an activity through its full setup and records the
 * controller, so closeAll can tear it down afterward. until polls a condition while letting
 * main-looper work run, so results that background threads post reach the views.
 */
package com.talvevik.cpzs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import lottery.LotteryServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// 测试前启动彩票服务器替身；打开界面，等后台的网络请求回到主线程；测试后关掉打开的界面
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static so the static helper open can record controllers; closeAll empties it after every
	 * test.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
	protected HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = LotteryServer.start();
	}

	// 关掉界面，六合彩页的定时任务随之停下
	@After
	public void closeAll() {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
		opened.clear();
	}

	static <T extends Activity> T open(Class<T> type) {
		ActivityController<T> controller = Robolectric.buildActivity(type).setup();
		opened.add(controller);
		return controller.get();
	}

	/**
	 * Tries up to 400 times with a 25 ms sleep between tries, which is about ten seconds plus
	 * looper work. A final call then asserts, so a condition that never holds fails with "timed
	 * out".
	 */
	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			sleep(25);
		}
		assertTrue("timed out", done.call());
	}

	/**
	 * The real sleep gives background threads time to work. Idling the main looper then runs what
	 * they posted, so sleep(0) only runs pending tasks.
	 */
	static void sleep(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
