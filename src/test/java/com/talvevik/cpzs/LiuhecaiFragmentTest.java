/*
 * Checks the first MainActivity page, which loads the latest draw from INDEX. loaded opens the
 * activity and waits until layout_wrapAll becomes visible, which these tests treat as the sign
 * that a draw is shown. text, background and loaded are also used by the other test classes. The
 * tests cover the shown draw and its countdown, refresh, a non-JSON answer, and no network.
 */
package com.talvevik.cpzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import lottery.LotteryServer;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LiuhecaiFragmentTest extends AppTest {
	/**
	 * Request path for this page's data. Tests compare LotteryServer's recorded request paths
	 * against it.
	 */
	static final String INDEX = "/index.php/Home/Api2/JsonLiuhecaiIndex";

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int background(Activity activity, int id) {
		// Compares colours as drawable resource ids, taken from the resource each background was
		// created from.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static Activity loaded() throws Exception {
		final Activity activity = open(MainActivity.class);
		until(() -> activity.findViewById(R.id.layout_wrapAll).getVisibility() == View.VISIBLE);
		return activity;
	}

	// 最新一期的期数、开奖日期、7 个号码的波色与生肖、下期开奖日期与星期、倒计时
	@Test
	public void showsTheLatestMarkSixDraw() throws Exception {
		Activity activity = loaded();
		assertEquals("2026/133", text(activity, R.id.liuhecai_qishu));
		assertEquals("2026-12-08", text(activity, R.id.liuhecai_opentime));
		int[] hm = { R.id.liuhecai_hm1, R.id.liuhecai_hm2, R.id.liuhecai_hm3, R.id.liuhecai_hm4,
				R.id.liuhecai_hm5, R.id.liuhecai_hm6, R.id.liuhecai_hm7 };
		int[] txt = { R.id.liuhecai_hmtxt1, R.id.liuhecai_hmtxt2, R.id.liuhecai_hmtxt3, R.id.liuhecai_hmtxt4,
				R.id.liuhecai_hmtxt5, R.id.liuhecai_hmtxt6, R.id.liuhecai_hmtxt7 };
		String[] numbers = { "06", "09", "20", "28", "39", "45", "14" };
		int[] colors = { R.drawable.qiu_lv, R.drawable.qiu_lan, R.drawable.qiu_lan, R.drawable.qiu_lv,
				R.drawable.qiu_lv, R.drawable.qiu_red, R.drawable.qiu_lan };
		String[] zodiac = { "牛", "狗", "猪", "兔", "龙", "狗", "蛇" };
		// For each of the seven balls, index i matches the number text, its background drawable
		// and the text shown beneath it.
		for (int i = 0; i < 7; i++) {
			assertEquals(numbers[i], text(activity, hm[i]));
			assertEquals(colors[i], background(activity, hm[i]));
			assertEquals(zodiac[i], text(activity, txt[i]));
		}
		// 下期开奖在二、四、六，星期与日期相符
		String[] next = text(activity, R.id.liuhecai_xckjsjjuti).split(" ");
		// The text is a date in yyyy/M/dd form, a space, then a weekday. The weekday must be one
		// of the three draw days.
		assertTrue(next[1], next[1].matches("星期[二四六]"));
		// getWeek of the parsed date must give back the same weekday string, so the shown date and
		// weekday agree.
		assertEquals(next[1], LiuhecaiFragment.getWeek(new SimpleDateFormat("yyyy/M/dd").parse(next[0])));

		// Joins the tens and units digits of the seconds. After more than a second has passed, the
		// joined value must differ, which shows the countdown is running.
		String seconds = text(activity, R.id.tv_sec_decade) + text(activity, R.id.tv_sec_unit);
		sleep(1100);
		assertNotEquals(seconds, text(activity, R.id.tv_sec_decade) + text(activity, R.id.tv_sec_unit));
	}

	// 刷新时先藏起号码、显示加载图，再重新取一次
	@Test
	public void refreshLoadsTheDrawAgain() throws Exception {
		final Activity activity = loaded();
		int before = LotteryServer.requests.size();
		activity.findViewById(R.id.btnRefresh).performClick();
		// Checked before any looper run, so this is the state set by the click itself: numbers
		// hidden, loading image shown.
		assertEquals(View.GONE, activity.findViewById(R.id.layout_wrapAll).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.jiazaizhongliu).getVisibility());
		until(() -> activity.findViewById(R.id.layout_wrapAll).getVisibility() == View.VISIBLE);
		// The first request recorded after the click must be the INDEX reload.
		assertEquals(INDEX, LotteryServer.requests.get(before));
		assertEquals(View.GONE, activity.findViewById(R.id.jiazaizhongliu).getVisibility());
	}

	@Test
	public void answerThatIsNotJsonGivesTheServerErrorToast() throws Exception {
		server.createContext(INDEX, exchange -> {
			// The status is 200 with an HTML body, so only parsing the answer can fail, not the
			// HTTP request.
			byte[] page = "<html>维护中</html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		try {
			open(MainActivity.class);
			until(() -> "服务器错误，未能正常获取开奖数据！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.removeContext(INDEX);
		}
	}

	@Test
	public void withoutNetworkShowsNotLinkedAndRequestsNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the application's active network makes every connectivity check in the app
		// report no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		int before = LotteryServer.requests.size();
		Activity activity = open(MainActivity.class);
		// Waits so that any request the page would send has time to reach the server. None of the
		// requests added since then may be INDEX.
		sleep(300);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.netnotlinked).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_wrapAll).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.jiazaizhongliu).getVisibility());
		assertFalse(LotteryServer.requests.subList(before, LotteryServer.requests.size()).contains(INDEX));
	}
}
