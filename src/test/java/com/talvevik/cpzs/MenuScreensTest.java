/*
 * Clicks through the more menu, settings, help, about and feedback screens. Each screen is built
 * with Robolectric.setupActivity, and each started Intent is checked by its component class name.
 * started also asserts that the package manager resolves the intent. bg turns a view's background
 * into its resource entry name, so switch images compare by name.
 */
package com.talvevik.cpzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MenuScreensTest extends AppTest {
	private static String started(Activity activity) {
		// getNextStartedActivity removes and returns the oldest unread started intent, so each
		// click must be followed by exactly one read to keep the pairs aligned.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// 清单里有这个界面
		assertNotNull(intent.toString(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		return intent.getComponent().getClassName();
	}

	private static String bg(Activity activity, int id) {
		return activity.getResources().getResourceEntryName(shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId());
	}

	// 更多菜单的新闻、分享与设置
	@Test
	public void moreMenuOpensNewsShareAndSettings() {
		Activity more = Robolectric.setupActivity(MMoreActivity.class);
		more.findViewById(R.id.btn_xinwen2).performClick();
		assertEquals("com.talvevik.cpzs.ImageListviewActivity", started(more));
		// Only checks that the news screen builds without throwing.
		Robolectric.setupActivity(ImageListviewActivity.class);

		more.findViewById(R.id.btn_fenxiang2).performClick();
		// Sharing goes through a chooser; the actual send intent is carried inside it under
		// EXTRA_INTENT.
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("分享本软件,请访问www.baidu.cn", share.getStringExtra(Intent.EXTRA_TEXT));

		more.findViewById(R.id.btn_settings2).performClick();
		assertEquals(ConfigActivity.class.getName(), started(more));
		more.findViewById(R.id.goback).performClick();
		assertTrue(more.isFinishing());
	}

	// 设置、新闻与更多菜单界面的标题栏弹窗
	@Test
	public void titlePopupOpensItsScreensAndTouchDismissesIt() {
		// All three screens carry a moreAction title button, and each must show the same
		// three-entry popup.
		for (Class<? extends Activity> screen : new Class[] { ConfigActivity.class, ImageListviewActivity.class, MMoreActivity.class }) {
			Activity activity = Robolectric.setupActivity(screen);
			activity.findViewById(R.id.moreAction).performClick();
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			ListView list = (ListView) popup.getContentView().findViewById(R.id.title_list);
			assertEquals(3, list.getAdapter().getCount());
			String[] titles = { "彩市新闻", "分享好友", "系统设置" };
			for (int i = 0; i < 3; i++) {
				assertEquals(titles[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
			}
			// Position 0 must close the popup and start ImageListviewActivity; position 2 below
			// must start ConfigActivity.
			list.performItemClick(null, 0, 0);
			assertFalse(popup.isShowing());
			assertEquals("com.talvevik.cpzs.ImageListviewActivity", started(activity));

			activity.findViewById(R.id.moreAction).performClick();
			list.performItemClick(null, 2, 2);
			assertEquals(ConfigActivity.class.getName(), started(activity));

			activity.findViewById(R.id.moreAction).performClick();
			assertTrue(popup.isShowing());
			// A down event at x 10, y 400 passed to the activity's onTouchEvent must dismiss the
			// open popup.
			activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
			assertFalse(popup.isShowing());
		}
	}

	// 推送开关
	@Test
	public void pushSwitchFlipsTheSettingAndBothImages() {
		Context app = RuntimeEnvironment.getApplication();
		Activity config = Robolectric.setupActivity(ConfigActivity.class);
		// With nothing stored yet, the switch shows new_skai.
		assertEquals("new_skai", bg(config, R.id.iv_kjts));
		int[] switches = { R.id.iv_kjts, R.id.rl_kaijiangtuisong, R.id.rl_xinwentuisong };
		String[] images = { "new_sguan", "new_skai", "new_sguan" };
		for (int i = 0; i < 3; i++) {
			config.findViewById(switches[i]).performClick();
			// Three different views toggle the same flag. The clicks give false, true, false,
			// because i % 2 == 1 holds only on the second click. Both images follow the flag each
			// time.
			assertEquals(i % 2 == 1, app.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("istuisong", true));
			assertEquals(images[i], bg(config, R.id.iv_kjts));
			assertEquals(images[i], bg(config, R.id.xw_kjts));
		}
		// A fresh ConfigActivity reads the stored false, so it starts with both images off.
		Activity again = Robolectric.setupActivity(ConfigActivity.class);
		assertEquals("new_sguan", bg(again, R.id.iv_kjts));
		assertEquals("new_sguan", bg(again, R.id.xw_kjts));
	}

	// 帮助、关于与意见反馈
	@Test
	public void helpAboutAndFeedbackRows() throws Exception {
		Activity config = Robolectric.setupActivity(ConfigActivity.class);
		config.findViewById(R.id.rl_feedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), started(config));
		config.findViewById(R.id.rl_help).performClick();
		assertEquals("com.talvevik.cpzs.HelpActivity", started(config));
		Activity help = Robolectric.setupActivity(HelpActivity.class);
		assertTrue(((TextView) help.findViewById(R.id.guanyu)).getText().toString().contains("历史开奖记录"));
		help.findViewById(R.id.moreAction).performClick();
		assertEquals(MMoreActivity.class.getName(), started(help));
		help.findViewById(R.id.goback).performClick();
		assertTrue(help.isFinishing());

		config.findViewById(R.id.rl_about).performClick();
		assertEquals(AboutActivity.class.getName(), started(config));
		final Activity about = Robolectric.setupActivity(AboutActivity.class);
		// Waits until the version field has text before comparing the three about fields.
		until(() -> ((TextView) about.findViewById(R.id.ab_banben)).getText().length() > 0);
		assertEquals("版 本 号：1.0.0", ((TextView) about.findViewById(R.id.ab_banben)).getText().toString());
		assertEquals("发布日期：2014-06-18", ((TextView) about.findViewById(R.id.ab_riqi)).getText().toString());
		assertEquals("官      网：www.lottery-helper.example", ((TextView) about.findViewById(R.id.ab_url)).getText().toString());
	}
}
