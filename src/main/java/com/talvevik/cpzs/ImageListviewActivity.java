/*
 * A screen whose title-bar button opens a TitlePopup offering three actions: news, sharing and
 * settings. initView builds the popup and wires the button. initData then fills the popup and maps
 * each clicked position to an Intent. Any touch the activity itself receives closes the popup.
 */
package com.talvevik.cpzs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;

public class ImageListviewActivity extends FragmentActivity {

	private TitlePopup titlePopup;
	private ImageButton titleBtn;
	private ImageButton btn_goBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		setContentView(R.layout.config_activity);
		// 实例化标题栏弹窗
		initView();
		// This must run after initView, because it adds items to and sets the listener on the
		// titlePopup that initView creates.
		initData();

		btn_goBack = (ImageButton) findViewById(R.id.goback);
		btn_goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		// The options menu comes from the main menu resource, and returning true lets it be shown.
		inflater.inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * 初始化标题栏控件
	 */
	private void initView() {
		// 实例化标题栏弹窗
		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		titleBtn = (ImageButton) findViewById(R.id.moreAction);
		titleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titlePopup.show(v);
			}
		});

	}

	/**
	 * Only touches not consumed by child views reach here. The popup is dismissed on each one
	 * before normal handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击屏幕，使PopupWindow消失
		titlePopup.dismiss();
		return super.onTouchEvent(event);
	}

	/**
	 * 为弹出窗口实现监听类
	 */
	private void initData() {
		titlePopup.addAction(new ActionItem(this, "彩市新闻",R.drawable.mm_title_btn_2));
		titlePopup.addAction(new ActionItem(this, "分享好友",R.drawable.mm_title_btn_2));
		titlePopup.addAction(new ActionItem(this, "系统设置",R.drawable.mm_title_btn_2));
	

		// 弹出窗口单击事件
		titlePopup
				.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
					@Override
					public void onItemClick(ActionItem item, int position) {
						// Positions follow the order of the addAction calls above: 0 is news, 1 is
						// share, 2 is settings. Reordering those calls changes which action runs.
						switch (position) {
						case 0: // 打开彩市新闻
							Intent mIntent1 = new Intent();
							// The explicit class name is this activity's own class, so choosing
							// news starts another instance of this screen on top.
							mIntent1.setClassName("com.talvevik.cpzs",
									"com.talvevik.cpzs.ImageListviewActivity");
							startActivity(mIntent1);
							break;
						case 1:
							// 分享给好友
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
							intent.putExtra(Intent.EXTRA_TEXT,
									"分享本软件,请访问www.baidu.cn");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The send Intent is wrapped in a chooser titled with this activity's
							// title, so the user picks the target app.
							startActivity(Intent.createChooser(intent,
									getTitle()));
							break;
						case 2:
							// ConfigActivity is named by string rather than by class literal, so a
							// rename of that class is not caught at compile time.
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
