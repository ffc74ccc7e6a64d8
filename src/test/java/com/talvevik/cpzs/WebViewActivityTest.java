/*
 * Checks that each of the eleven chart buttons on LiuheMoreActivity starts WebViewActivity with
 * the expected title and chart URL. The button, title and page arrays are parallel, matched by
 * index. The test then starts WebViewActivity directly with one such intent. It checks the title,
 * the loaded URL and that JavaScript is on, and that the chrome client drives the progress bar and
 * the page-title view.
 */
package com.talvevik.cpzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

// 六合走势的 11 个按钮打开 WebViewActivity，显示标题并载入走势图
public class WebViewActivityTest extends AppTest {
	@Test
	public void chartButtonsOpenTheirPages() {
		Activity more = Robolectric.setupActivity(LiuheMoreActivity.class);
		int[] buttons = { R.id.btn_lskj, R.id.btn_lhzs, R.id.btn_hmzs, R.id.btn_tmzs, R.id.btn_dszs, R.id.btn_sxzs,
				R.id.btn_wszs, R.id.btn_bszs, R.id.btn_tszs, R.id.btn_dxzs, R.id.btn_hszs };
		String[] titles = { "历史开奖", "六合走势", "号码走势", "特码走势", "单双走势", "生肖走势", "尾数走势", "波色走势", "头数走势", "大小走势", "合数走势" };
		// Index-aligned with buttons, so btn_lhzs and btn_hmzs both expect the same "haoma" page.
		String[] pages = { "kaijiangjilu", "haoma", "haoma", "tema", "ds", "shengxiao", "weishu", "bose", "toushu", "dx", "heshu" };
		for (int i = 0; i < buttons.length; i++) {
			more.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent from the shadow's queue, so each click is
			// checked against its own intent only; if a click starts nothing it returns null and
			// the next line throws.
			Intent started = shadowOf(more).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(titles[i], started.getStringExtra("title"));
			assertEquals("http://www.trend-charts.example/index.php/Home/ZouShi/" + pages[i], started.getStringExtra("url"));
		}

		Intent intent = new Intent().putExtra("title", "波色走势").putExtra("url", "http://www.trend-charts.example/index.php/Home/ZouShi/bose");
		Activity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		assertEquals("波色走势", ((TextView) activity.findViewById(R.id.sysTopTitle)).getText().toString());
		// The shadow records the URL passed to loadUrl without fetching anything, so this only
		// proves the activity asked for the URL from its intent.
		assertEquals(intent.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());

		// 浏览器的进度与网页标题由 MyWebChromeClient 显示
		ProgressBar pb = (ProgressBar) activity.findViewById(R.id.pb22);
		// Robolectric loads no real pages, so the chrome client is called by hand. At 40 the bar
		// shows that value and stays visible; at 100 the test expects INVISIBLE, not GONE.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals(40, pb.getProgress());
		assertEquals(View.VISIBLE, pb.getVisibility());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.INVISIBLE, pb.getVisibility());
		shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "波色走势");
		assertEquals("波色走势", ((TextView) activity.findViewById(R.id.tvtitle)).getText().toString());
	}
}
