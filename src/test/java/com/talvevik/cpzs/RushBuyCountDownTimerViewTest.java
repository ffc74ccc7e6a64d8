/*
 * Creates the countdown view directly and reads its eight digit fields as day, hour, minute and
 * second pairs in one string. tick sets a time and starts the view, then stops it after 200 ms, so
 * only the first tick, which runs at once, is applied. The expected strings show one second
 * removed, with borrows carried up through minutes, hours and days.
 */
package com.talvevik.cpzs;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

// 倒计时每秒减一并逐级进位
public class RushBuyCountDownTimerViewTest extends AppTest {
	private final RushBuyCountDownTimerView view = new RushBuyCountDownTimerView(RuntimeEnvironment.getApplication(), null);

	private String shown() {
		int[] ids = { R.id.tv_day_decade, R.id.tv_day_unit, R.id.tv_hour_decade, R.id.tv_hour_unit,
				R.id.tv_min_decade, R.id.tv_min_unit, R.id.tv_sec_decade, R.id.tv_sec_unit };
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(((TextView) view.findViewById(id)).getText());
		}
		return sb.toString();
	}

	private String tip() {
		return ((TextView) view.findViewById(R.id.tv_time_txt_tip)).getText().toString();
	}

	// 第一下立即走，之后每秒一下
	private String tick(int day, int hour, int min, int sec) throws Exception {
		view.setTime(day, hour, min, sec);
		view.start();
		sleep(200);
		view.stop();
		return shown();
	}

	@Test
	public void carries() throws Exception {
		// For example, one minute minus a second is 0 days, 0 hours, 0 minutes, 59 seconds, shown
		// as "00000059". Ten days becomes 9 days, 23:59:59, shown as "09235959".
		assertEquals("00000059", tick(0, 0, 1, 0));
		assertEquals("00095959", tick(0, 10, 0, 0));
		assertEquals("00195959", tick(0, 20, 0, 0));
		assertEquals("00235959", tick(1, 0, 0, 0));
		assertEquals("09235959", tick(10, 0, 0, 0));
		assertEquals("00025958", tick(0, 2, 59, 59));
	}

	@Test
	public void fifteenMinutesLeftShowsTheTip() throws Exception {
		// Fifteen minutes minus one second crosses the threshold, at which the tip text appears.
		assertEquals("00001459", tick(0, 0, 15, 0));
		assertEquals("即将开奖，祝您好运！", tip());
	}

	@Test
	public void atZeroShowsDrawnAndStops() throws Exception {
		view.setTime(0, 0, 0, 1);
		view.start();
		sleep(200);
		// The first tick brings one second down to zero, but the tip stays empty until a later
		// tick shows the drawn message.
		assertEquals("00000000", shown());
		assertEquals("", tip());
		until(() -> "已开奖！".equals(tip()));
		assertEquals("00000000", shown());
		// A further second must leave the digits at zero, so the view does not count below zero.
		sleep(1100);
		assertEquals("00000000", shown());
	}
}
