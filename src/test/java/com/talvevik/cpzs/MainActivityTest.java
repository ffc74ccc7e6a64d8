/*
 * Checks MainActivity's three-tab strip over the ViewPager, push registration that depends on the
 * istuisong flag in first_pref, and double-back exit. registered scans the log lines under tag
 * XGPushManager for one that begins with registerPush.
 */
package com.talvevik.cpzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
	private static boolean registered() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XGPushManager")) {
			if (item.msg.startsWith("registerPush")) {
				return true;
			}
		}
		return false;
	}

	// 三个标签在 ViewPager 上，点标签换页；推送开着时向信鸽注册
	@Test
	public void tabsOverThePagerAndPushRegistered() throws Exception {
		MainActivity activity = open(MainActivity.class);
		// The tab views are read as the children of the strip's first child, cast to LinearLayout.
		LinearLayout strip = (LinearLayout) ((PagerSlidingTabStrip) activity.findViewById(R.id.tabs)).getChildAt(0);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, strip.getChildCount());
		assertEquals("六合彩", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("福利彩票", ((TextView) strip.getChildAt(1)).getText().toString());
		assertEquals("体育彩票", ((TextView) strip.getChildAt(2)).getText().toString());
		assertEquals(0, pager.getCurrentItem());

		strip.getChildAt(1).performClick();
		// Runs the posted page change so getCurrentItem reflects the tab click.
		sleep(0);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(registered());
	}

	@Test
	public void noPushRegistrationWhenSwitchedOff() {
		// commit writes synchronously, so the activity opened next already sees the switch turned
		// off.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.edit().putBoolean("istuisong", false).commit();
		open(MainActivity.class);
		assertFalse(registered());
	}

	// 连按两次后退键退出，关闭 ExitApplication 里的所有界面
	@Test
	public void backTwiceFinishesEveryActivity() {
		// Built without open, so closeAll never touches it; the test destroys it itself at the
		// end.
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity second = open(MainActivity.class);
		// The first back press only shows the toast and leaves the activity running.
		second.onBackPressed();
		assertEquals("再按一次后退键退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(second.isFinishing());

		second.onBackPressed();
		assertTrue(first.get().isFinishing());
		assertTrue(second.isFinishing());

		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("iskaishi", true).commit();
		first.pause().stop().destroy();
		// The default of true means only a stored false passes, so destroying first must have
		// written iskaishi as false.
		assertFalse(app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("iskaishi", true));
	}
}
