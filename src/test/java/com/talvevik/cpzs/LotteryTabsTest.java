/*
 * Checks pages 1 and 2 of the main pager, which fetch their latest draws when shown. onPage opens
 * MainActivity, jumps the pager to the page, runs pending looper work, and waits for that page's
 * scroll view to appear. FucaiMoreActivityTest reuses it. text joins several fields with '|', so a
 * whole card compares as one string.
 */
package com.talvevik.cpzs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import lottery.LotteryServer;

import org.junit.Test;

// 福利彩票与体育彩票两页在显示时取最新开奖
public class LotteryTabsTest extends AppTest {
	private static final String TICAI = "/index.php/Home/Api2/JsonTicaiIndex";

	static Activity onPage(int page) throws Exception {
		final Activity activity = open(MainActivity.class);
		// 点标签直接翻到那一页
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page);
		// sleep(0) runs the work posted by the page change without waiting.
		sleep(0);
		// Page 1 waits on scrollview_fucai; any other page number waits on scrollview_ticai.
		final int scroll = page == 1 ? R.id.scrollview_fucai : R.id.scrollview_ticai;
		until(() -> activity.findViewById(scroll).getVisibility() == View.VISIBLE);
		return activity;
	}

	private static String text(Activity activity, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(LiuhecaiFragmentTest.text(activity, id)).append('|');
		}
		return sb.toString();
	}

	// 福利彩票页一开始就是显示着的一页时也取开奖
	@Test
	public void welfarePageVisibleFromTheStartLoads() throws Exception {
		// A bare FragmentActivity hosts FucaiFragment directly, so the fragment is visible from
		// the start and never goes through a pager page change.
		final FragmentActivity host = open(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FucaiFragment()).commit();
		// Runs the commit at once, so the fragment's view exists before the wait begins.
		host.getSupportFragmentManager().executePendingTransactions();
		until(() -> host.findViewById(R.id.scrollview_fucai).getVisibility() == View.VISIBLE);
	}

	// 体育彩票页还没取到就翻走了：取到后不再显示，也不崩溃
	@Test
	public void leavingTheSportsTabBeforeItsDrawsArrive() throws Exception {
		final int start = LotteryServer.requests.size();
		final Activity activity = open(MainActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Moves to page 2 and straight back to 0 with no looper run in between, so the sports
		// request is sent and its page is left before the answer comes back.
		pager.setCurrentItem(2);
		pager.setCurrentItem(0);
		// 后台任务依次执行：六合彩页回来后的那次请求发出时，体育彩票的结果已在等主线程
		until(() -> LotteryServer.requests.lastIndexOf(TICAI) >= start
				&& LotteryServer.requests.lastIndexOf(LiuhecaiFragmentTest.INDEX) > LotteryServer.requests.lastIndexOf(TICAI));
		// The first page must still end up showing its draw after the late sports result has been
		// handled.
		until(() -> activity.findViewById(R.id.layout_wrapAll).getVisibility() == View.VISIBLE);
	}

	@Test
	public void welfareTabShowsTheLatestDraws() throws Exception {
		Activity a = onPage(1);
		// Each card reads name, then issue and date, then the numbers, with every field followed
		// by '|'.
		assertEquals("福彩3D|2026320 2026-12-07|3|8|1|",
				text(a, R.id.tv_cpname_fucai3d, R.id.tv_qishuriqi_fucai3d, R.id.tv_hm1_fucai3d, R.id.tv_hm2_fucai3d, R.id.tv_hm3_fucai3d));
		assertEquals("双色球|2026141 2026-12-07|02|09|14|21|26|30|12|",
				text(a, R.id.tv_cpname_shuangseqiu, R.id.tv_qishuriqi_shuangseqiu, R.id.tv_hm1_shuangseqiu, R.id.tv_hm2_shuangseqiu,
						R.id.tv_hm3_shuangseqiu, R.id.tv_hm4_shuangseqiu, R.id.tv_hm5_shuangseqiu, R.id.tv_hm6_shuangseqiu, R.id.tv_hm7_shuangseqiu));
		assertEquals("七乐彩|2026142 2026-12-07|01|05|12|16|20|24|28|10|",
				text(a, R.id.tv_cpname_qilecai, R.id.tv_qishuriqi_qilecai, R.id.tv_hm1_qilecai, R.id.tv_hm2_qilecai, R.id.tv_hm3_qilecai,
						R.id.tv_hm4_qilecai, R.id.tv_hm5_qilecai, R.id.tv_hm6_qilecai, R.id.tv_hm7_qilecai, R.id.tv_hm8_qilecai));
	}

	@Test
	public void sportsTabShowsTheLatestDraws() throws Exception {
		Activity a = onPage(2);
		assertEquals("大乐透|2026141 2026-12-06|07|14|19|23|35|01|08|",
				text(a, R.id.tv_cpname_daletou, R.id.tv_qishuriqi_daletou, R.id.tv_hm1_daletou, R.id.tv_hm2_daletou, R.id.tv_hm3_daletou,
						R.id.tv_hm4_daletou, R.id.tv_hm5_daletou, R.id.tv_hm6_daletou, R.id.tv_hm7_daletou));
		// pailie3 leaves its fourth number field empty, hence the "||" at the end.
		assertEquals("排列三|2026320 2026-12-07|5|2|7||",
				text(a, R.id.tv_cpname_pailie3, R.id.tv_qishuriqi_pailie3, R.id.tv_hm1_pailie3, R.id.tv_hm2_pailie3, R.id.tv_hm3_pailie3, R.id.tv_hm4_pailie3));
		assertEquals("排列五|2026320 2026-12-07|5|2|7|1|9|",
				text(a, R.id.tv_cpname_pailie5, R.id.tv_qishuriqi_pailie5, R.id.tv_hm1_pailie5, R.id.tv_hm2_pailie5, R.id.tv_hm3_pailie5,
						R.id.tv_hm4_pailie5, R.id.tv_hm5_pailie5));
		assertEquals("七星彩|2026141 2026-12-07|1|8|3|6|0|4|09|",
				text(a, R.id.tv_cpname_qixingcai, R.id.tv_qishuriqi_qixingcai, R.id.tv_hm1_qixingcai, R.id.tv_hm2_qixingcai,
						R.id.tv_hm3_qixingcai, R.id.tv_hm4_qixingcai, R.id.tv_hm5_qixingcai, R.id.tv_hm6_qixingcai, R.id.tv_hm7_qixingcai));
	}
}
