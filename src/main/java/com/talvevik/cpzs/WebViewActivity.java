package com.talvevik.cpzs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

public class WebViewActivity extends Activity implements View.OnClickListener {

	private ImageButton titleBtn;
	private ImageButton btn_goBack;
	private TitlePopup titlePopup;
	private ListView mListView;

	private String title;
	private String url;

	private Intent intent;
	private TextView tv_title;

	private WebView browser;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title window feature must be requested before setContentView, because Android
		// rejects feature requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_webview);

		// initView must run before initData: initView creates titlePopup, and initData adds
		// entries to it and would hit a null field otherwise.
		initView();
		initData();
		btn_goBack = (ImageButton) findViewById(R.id.goback);
		btn_goBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				finish();
			}
			
		});

		// The page title and address come from the "title" and "url" extras of the launching
		// intent.
		intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		tv_title = (TextView) findViewById(R.id.sysTopTitle);
		tv_title.setText(title);

		WebView myWebView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		myWebView.setWebViewClient(new WebViewClient());
		myWebView.setWebChromeClient(new MyWebChromeClient(this));
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		myWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	private void initView() {
		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// The more-action button opens MMoreActivity directly rather than showing titlePopup.
		titleBtn = (ImageButton) findViewById(R.id.moreAction);
		titleBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(WebViewActivity.this,MMoreActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity, meaning no child view consumed it, closes the popup
		// before normal handling continues.
		titlePopup.dismiss();
		return super.onTouchEvent(event);
	}

	private void initData() {
		// The three entries get positions 0, 1 and 2 in this order, which the switch in
		// onItemClick relies on.
		titlePopup.addAction(new ActionItem(this, "彩市新闻",
				R.drawable.mm_title_btn_2));
		titlePopup.addAction(new ActionItem(this, "分享好友",
				R.drawable.mm_title_btn_2));
		titlePopup.addAction(new ActionItem(this, "系统设置",
				R.drawable.mm_title_btn_2));

		titlePopup
				.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
					@Override
					public void onItemClick(ActionItem item, int position) {
						switch (position) {
						case 0:
							// The target activity is named by package and class string rather than
							// by class reference.
							Intent mIntent1 = new Intent();
							mIntent1.setClassName("com.talvevik.cpzs",
									"com.talvevik.cpzs.ImageListviewActivity");
							startActivity(mIntent1);
							break;
						case 1:
							// This shares plain text through the system chooser, titled with the
							// activity title.
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain"); // 纯文本

							intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
							intent.putExtra(Intent.EXTRA_TEXT, "分享本软件,请访问www.baidu.cn");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(Intent.createChooser(intent,
									getTitle()));
							break;
						case 2:
							Intent mIntent = new Intent();
							mIntent.setClassName("com.talvevik.cpzs",
									"com.talvevik.cpzs.ConfigActivity");
							startActivity(mIntent);
							break;
						default:
							break;
						}
					}
				});
	}
}
