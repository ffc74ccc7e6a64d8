/*
 * Drives two views of the host activity from page events. Load progress fills the progress bar
 * R.id.pb22, which plays R.anim.animation at 100 and is then hidden. Each received page title is
 * written into R.id.tvtitle, so the activity's layout must contain both ids.
 */
package com.talvevik.cpzs;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MyWebChromeClient extends WebChromeClient {
	// WebChromeClient是辅助WebView处理JavaScript的对话框,网站图标,网站标题等等

	private Activity activity;

	public MyWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	private ProgressBar pb;
	private TextView tvtitle;

	Animation animation;

	// 覆盖WebChromeClient的onProgressChanged方法
	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		// The bar is looked up again on every callback and forced visible, so each new load shows
		// it again.
		pb = (ProgressBar) activity.findViewById(R.id.pb22);
		pb.setVisibility(View.VISIBLE);
		pb.setMax(100);
		if (newProgress < 100) {
			if (pb.getVisibility() == View.GONE) {
				pb.setVisibility(View.VISIBLE);
			}
			pb.setProgress(newProgress);
		} else {

			// At completion the bar is set to full and the animation starts, then the bar is made
			// INVISIBLE. INVISIBLE keeps its space in the layout, unlike GONE.
			pb.setProgress(100);

			animation = AnimationUtils.loadAnimation(activity,
					R.anim.animation);
			pb.startAnimation(animation);

			pb.setVisibility(View.INVISIBLE);

		}
		super.onProgressChanged(view, newProgress);
	}

	// 覆盖WebChromeClient的onReceivedTitle方法
	@Override
	public void onReceivedTitle(WebView view, String title) {
		// Like the progress bar, the title view is looked up on every call rather than cached.
		tvtitle = (TextView) activity.findViewById(R.id.tvtitle);
		tvtitle.setText(title);
		super.onReceivedTitle(view, title);
	}

}
