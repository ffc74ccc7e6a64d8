/*
 * Sends JPush message broadcasts through the application and checks the main page and MyReceiver.
 * message builds an ACTION_MESSAGE_RECEIVED intent with the app's category, a title, the text, and
 * extras meant as JSON. send broadcasts it and runs the main looper so receivers handle it before
 * the asserts. An extras type of qingping or kaijiang drives what the first page shows. logs
 * collects MyReceiver log lines as "level message".
 */
package com.talvevik.cpzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import lottery.LotteryServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// 极光推送的消息以广播送到应用
public class PushTest extends AppTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private static Intent message(String text, String extras) {
		return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.talvevik.cpzs")
				.putExtra(JPushInterface.EXTRA_TITLE, "彩票助手").putExtra(JPushInterface.EXTRA_MESSAGE, text)
				.putExtra(JPushInterface.EXTRA_EXTRA, extras);
	}

	private Intent send(Intent intent) throws Exception {
		app.sendBroadcast(intent);
		// Runs the main looper so the broadcast has reached its receivers before the caller
		// asserts.
		sleep(0);
		return intent;
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void drawPushShowsTheNumbersAndReloadsTheDraw() throws Exception {
		Activity activity = LiuhecaiFragmentTest.loaded();
		// A qingping first hides the numbers, so the kaijiang step can show they come back.
		send(message("六合彩即将开奖", "{\"type\":\"qingping\"}"));
		final SharedPreferences prefs = app.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
		// Any request after this index comes from the kaijiang handling.
		final int before = LotteryServer.requests.size();

		send(message("六合彩开奖了", "{\"type\":\"kaijiang\"}"));
		// kaijiang brings back both number layouts and hides the notice text right away, before
		// any reload.
		assertEquals(View.VISIBLE, visibility(activity, R.id.layout_hm));
		assertEquals(View.VISIBLE, visibility(activity, R.id.layout_hmtxt));
		assertEquals(View.GONE, visibility(activity, R.id.layout_jijiangkjtxt));
		// 只有定时任务见到 iskaishi 为 true 才重新取开奖，取时把它设回 false
		until(() -> LotteryServer.requests.subList(before, LotteryServer.requests.size()).contains(LiuhecaiFragmentTest.INDEX)
				&& !prefs.getBoolean("iskaishi", true));
		until(() -> visibility(activity, R.id.layout_wrapAll) == View.VISIBLE);
		assertEquals("2026/133", LiuhecaiFragmentTest.text(activity, R.id.liuhecai_qishu));
	}

	@Test
	public void noticePushHidesTheNumbersAndShowsTheMessage() throws Exception {
		Activity activity = LiuhecaiFragmentTest.loaded();
		send(message("今晚六合彩延期开奖", "{\"type\":\"qingping\"}"));
		assertEquals(View.GONE, visibility(activity, R.id.layout_hm));
		assertEquals(View.GONE, visibility(activity, R.id.layout_hmtxt));
		assertEquals(View.VISIBLE, visibility(activity, R.id.layout_jijiangkjtxt));
		assertEquals("今晚六合彩延期开奖", LiuhecaiFragmentTest.text(activity, R.id.tv_liuhecai_jjkjtext));
	}

	// 翻到体育彩票页时六合彩页的视图已销毁：来了通知不崩溃，翻回来照常显示开奖
	@Test
	public void noticePushWhileOnAnotherTab() throws Exception {
		final Activity activity = LiuhecaiFragmentTest.loaded();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// false turns off smooth scrolling, so the page switches immediately.
		pager.setCurrentItem(2, false);
		send(message("今晚六合彩延期开奖", "{\"type\":\"qingping\"}"));
		pager.setCurrentItem(0, false);
		until(() -> visibility(activity, R.id.layout_wrapAll) == View.VISIBLE);
	}

	/**
	 * Log.DEBUG and Log.WARN plus a space give prefixes that match the "type msg" strings built in
	 * logs.
	 */
	private static final String DEBUG = Log.DEBUG + " ";
	private static final String WARN = Log.WARN + " ";

	private static List<String> logs() {
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyReceiver")) {
			logs.add(item.type + " " + item.msg);
		}
		return logs;
	}

	@Test
	public void receiverLogsTheMessageAndPlaysItsSound() throws Exception {
		Intent intent = send(message("开奖提醒", "{\"msg\":\"hi\"}"));
		List<String> logs = logs();
		assertTrue(logs.toString(), logs.contains(DEBUG + "开奖提醒"));
		assertTrue(logs.toString(), logs.contains(DEBUG + "{\"msg\":\"hi\"}"));
		BroadcastReceiver myReceiver = null;
		// Finds the registered MyReceiver instance for this intent, so its private soundPool field
		// can be read by reflection.
		for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
			if (receiver instanceof MyReceiver) {
				myReceiver = receiver;
			}
		}
		Field soundPool = MyReceiver.class.getDeclaredField("soundPool");
		soundPool.setAccessible(true);
		SoundPool pool = (SoundPool) soundPool.get(myReceiver);
		// The SoundPool shadow records played resources, which shows the alarm sound was played.
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.alarm10));

		ShadowLog.clear();
		send(message("开奖提醒", "不是JSON"));
		// Extras that are not JSON are logged at warning level instead of throwing.
		assertTrue(logs().toString(), logs().contains(WARN + "Unexpected: extras is not a valid json"));
		// 每条消息用同一个 SoundPool，不再各建一个
		assertSame(pool, soundPool.get(myReceiver));

		// 没有标题的消息照常处理
		Intent untitled = message("今晚六合彩延期开奖", "{\"type\":\"qingping\"}");
		untitled.removeExtra(JPushInterface.EXTRA_TITLE);
		send(untitled);
		assertTrue(logs().toString(), logs().contains(DEBUG + "今晚六合彩延期开奖"));

		// Calling the receiver directly with an action it does not handle still logs that action
		// at debug level.
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.talvevik.cpzs.OTHER").putExtra("x", 1));
		assertTrue(logs().contains(DEBUG + "Unhandled intent - com.talvevik.cpzs.OTHER"));
	}

}
