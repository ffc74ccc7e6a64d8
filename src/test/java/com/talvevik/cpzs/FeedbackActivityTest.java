/*
 * Drives FeedbackActivity by typing into the message box and clicking submit. It then checks
 * LotteryServer's recorded feedback and request lists and the latest toast. Each test reads a
 * list's size first, so only entries added after that point are examined.
 */
package com.talvevik.cpzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import lottery.LotteryServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// 意见反馈
public class FeedbackActivityTest extends AppTest {
	private Activity activity;

	@Before
	public void open() throws Exception {
		activity = Robolectric.setupActivity(FeedbackActivity.class);
	}

	private void submit(String message) {
		((EditText) activity.findViewById(R.id.et_message)).setText(message);
		activity.findViewById(R.id.btn_sumbit).performClick();
	}

	@Test
	public void sendsTheMessageWithItsTimeAndShowsTheAnswer() throws Exception {
		// The size before submitting is the index where this submission's entry will land.
		int before = LotteryServer.feedback.size();
		submit("开奖很快 & 100%好用");
		until(() -> LotteryServer.feedback.size() > before
				&& "感谢您的反馈！已收到：开奖很快 & 100%好用".equals(ShadowToast.getTextOfLatestToast()));
		// Each entry is an array: index 1 holds the message text and index 0 the time it was sent.
		String[] sent = LotteryServer.feedback.get(before);
		assertEquals("开奖很快 & 100%好用", sent[1]);
		// The time must read as a four-digit year, then month/day and hour:minute:second fields of
		// one or two digits each.
		assertTrue(sent[0], sent[0].matches("\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}"));
	}

	@Test
	public void emptyOrBlankMessageIsNotSent() throws Exception {
		int before = LotteryServer.requests.size();
		for (String message : new String[] { "", "   " }) {
			// Resetting makes the next assertion see only the toast from this pass, not the one
			// left by the empty string.
			ShadowToast.reset();
			submit(message);
			assertEquals("请输入意见内容再提交，谢谢^_^", ShadowToast.getTextOfLatestToast());
		}
		// Waits long enough for any background request to reach the server before confirming that
		// none was added.
		sleep(200);
		assertEquals(before, LotteryServer.requests.size());
	}

	@Test
	public void withoutNetworkTheToastSaysSo() {
		// Clearing the active network on this activity's ConnectivityManager makes the submit
		// click report no connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		submit("你好");
		assertEquals("网络未连接,无法提交反馈意见!", ShadowToast.getTextOfLatestToast());
	}
}
