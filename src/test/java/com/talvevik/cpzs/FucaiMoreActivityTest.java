/*
 * Opens lottery history screens the way a user does. A test clicks an item on a MainActivity page,
 * takes the Intent that click started, and builds FucaiMoreActivity from it. row flattens ten text
 * fields of one adapter row into a '|'-separated string. ball reads which drawable a number's
 * background came from, and title reads the header beside the list. The error test briefly
 * replaces the server's handler for one path.
 */
package com.talvevik.cpzs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// 点第二、三页的彩票，打开它的历史开奖记录
public class FucaiMoreActivityTest extends AppTest {
	private static ListView history(Activity tabs, int item) throws Exception {
		tabs.findViewById(item).performClick();
		// Reads the intent the click queued instead of launching it, so it can be passed to
		// buildActivity.
		Intent started = shadowOf(tabs).getNextStartedActivity();
		final Activity activity = Robolectric.buildActivity(FucaiMoreActivity.class, started).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.pull_down_view);
		// The adapter is set only after the history data arrives, so the list is returned only
		// once it has one.
		until(() -> list.getAdapter() != null);
		return list;
	}

	private static String row(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row on every call.
		View row = list.getAdapter().getView(position, null, list);
		int[] ids = { R.id.tv_cpname, R.id.tv_qishuriqi, R.id.tv_hm1, R.id.tv_hm2, R.id.tv_hm3, R.id.tv_hm4,
				R.id.tv_hm5, R.id.tv_hm6, R.id.tv_hm7, R.id.tv_hm8 };
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(((TextView) row.findViewById(id)).getText()).append('|');
		}
		return sb.toString();
	}

	private static int ball(ListView list, int position, int id) {
		Drawable background = list.getAdapter().getView(position, null, list).findViewById(id).getBackground();
		// Gives 0 when the field has no background; otherwise it gives the resource id the
		// background was inflated from.
		return background == null ? 0 : shadowOf(background).getCreatedFromResId();
	}

	private static String title(ListView list) {
		// The title view is a sibling of the list, so it is looked up through the list's parent.
		return ((TextView) ((View) list.getParent()).findViewById(R.id.sysTopTitle)).getText().toString();
	}

	@Test
	public void tapOnALotteryListsItsDrawsNewestFirst() throws Exception {
		Activity welfare = LotteryTabsTest.onPage(1);
		ListView ssq = history(welfare, R.id.lay_item_shuangceqiu);
		assertEquals("双色球历史开奖记录", title(ssq));
		// Three rows, with row 0 holding the largest issue number and row 2 the smallest, so the
		// newest draw comes first.
		assertEquals(3, ssq.getAdapter().getCount());
		assertEquals("双色球|2026141 2026-12-07|02|09|14|21|26|30|12||", row(ssq, 0));
		assertEquals("双色球|2026139 2026-12-02|03|08|15|22|27|31|09||", row(ssq, 2));
		assertEquals(R.drawable.qiu_red, ball(ssq, 0, R.id.tv_hm6));
		assertEquals(R.drawable.qiu_lan, ball(ssq, 0, R.id.tv_hm7));
		// The eighth field is unused for this lottery, so it has neither text nor background.
		assertEquals(0, ball(ssq, 0, R.id.tv_hm8));

		ListView qlc = history(welfare, R.id.lay_item_qilecai);
		assertEquals("七乐彩历史开奖记录", title(qlc));
		assertEquals("七乐彩|2026142 2026-12-07|01|05|12|16|20|24|28|10|", row(qlc, 0));
		assertEquals(R.drawable.qiu_lan, ball(qlc, 0, R.id.tv_hm8));

		ListView qxc = history(LotteryTabsTest.onPage(2), R.id.ll_qixingcai);
		assertEquals("七星彩历史开奖记录", title(qxc));
		assertEquals("七星彩|2026141 2026-12-07|1|8|3|6|0|4|09||", row(qxc, 0));
		assertEquals("七星彩|2026139 2026-12-02|3|0|8|5|1|6|12||", row(qxc, 2));
	}

	@Test
	public void answerThatIsNotJsonGivesTheServerErrorToast() throws Exception {
		String path = "/index.php/Home/Api2/JsonSsq";
		// The handler answers 500 with a length of -1, which in HttpServer means no response body,
		// so the client gets nothing to parse.
		server.createContext(path, exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		try {
			// The intent is built by hand with the same title and url extras, without going
			// through a tab click.
			Intent intent = new Intent().putExtra("title", "双色球历史开奖记录").putExtra("url", "http://www.lottery-data.example" + path);
			Robolectric.buildActivity(FucaiMoreActivity.class, intent).setup();
			until(() -> "服务器错误，未能正常获取开奖数据！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Removed in finally, so the override does not outlast the test even when the wait
			// times out.
			server.removeContext(path);
		}
	}
}
