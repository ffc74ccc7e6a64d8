/*
 * Runs a settings screen that flips one stored on/off flag and opens other screens. onCreate
 * builds the title popup (initView, then initData) and reads the flag from the "first_pref"
 * preferences, defaulting to true. It then paints both indicator images and wires the click
 * handlers. Three click targets (the first image and two rows) toggle the same "istuisong" key and
 * repaint both images together. The feedback, help and about rows start activities by class name,
 * and any touch that reaches the activity closes the popup.
 */
package com.talvevik.cpzs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvevik.cpzs.TitlePopup.OnItemOnClickListener;

public class ConfigActivity extends FragmentActivity {
	private ImageButton btn_goBack, titleBtn;
	/**
	 * In-memory copy of the stored flag; every toggle handler reloads it from preferences before
	 * flipping, so the stored value, not this field, decides the result.
	 */
	boolean istuisong = false;
	private ImageView iv_kjts, iv_xwts;
	private TitlePopup titlePopup;
	/**
	 * Preferences file read in onCreate and by each toggle handler, always opened with
	 * MODE_PRIVATE.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.config_activity);
		
		// Must run before initData, because initData adds items to titlePopup, which only initView
		// creates; in the other order initData would hit a null popup.
		initView();  //使右上角选择弹出框能跳转
		initData();
		SharedPreferences sp = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);  
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值  
        istuisong = sp.getBoolean("istuisong", true);
        iv_kjts = (ImageView) findViewById(R.id.iv_kjts);
        iv_xwts = (ImageView) findViewById(R.id.xw_kjts);
        // Tapping the first image runs the same toggle as the two rows set up further down.
        iv_kjts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Reloads the flag on every tap so all three toggle targets work from one shared
				// stored value.
				SharedPreferences sp = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);  
		        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值  
		        istuisong = sp.getBoolean("istuisong", true);
		        iv_kjts = (ImageView) findViewById(R.id.iv_kjts);
		        iv_xwts = (ImageView) findViewById(R.id.xw_kjts);
				// Example: stored true makes both images new_sguan and writes false; the next tap
				// reads false, shows new_skai and writes true.
				if(istuisong){
					iv_kjts.setBackgroundResource(R.drawable.new_sguan);
					iv_xwts.setBackgroundResource(R.drawable.new_sguan);
					Editor spEditor = sp.edit();  
		            // 存入数据  
		            spEditor.putBoolean("istuisong", false);  
		            // 提交修改  
		            spEditor.commit();
				}else{
					iv_kjts.setBackgroundResource(R.drawable.new_skai);
					iv_xwts.setBackgroundResource(R.drawable.new_skai);
					Editor spEditor = sp.edit();  
		            // 存入数据  
		            spEditor.putBoolean("istuisong", true);  
		            // 提交修改  
		            spEditor.commit();
				}
						
			}
		});
        // Initial paint uses the same mapping the toggle leaves behind: true shows new_skai and
        // false shows new_sguan.
        if(istuisong){
			iv_kjts.setBackgroundResource(R.drawable.new_skai);
			iv_xwts.setBackgroundResource(R.drawable.new_skai);
		}else{
			iv_kjts.setBackgroundResource(R.drawable.new_sguan);
			iv_xwts.setBackgroundResource(R.drawable.new_sguan);
		}
        btn_goBack = (ImageButton) findViewById(R.id.goback);
        btn_goBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen and returns to the one below it in the back stack.
				finish();
			}
		});

		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_feedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target is named by package and class strings, so renaming that class breaks
				// this only at runtime, when no activity is found.
				Intent mIntent = new Intent();
				mIntent.setClassName("com.talvevik.cpzs",
						"com.talvevik.cpzs.FeedbackActivity");
				startActivity(mIntent);
			}
		});

		rl_help = (RelativeLayout) findViewById(R.id.rl_help);
		rl_help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClassName("com.talvevik.cpzs",
						"com.talvevik.cpzs.HelpActivity");
				startActivity(mIntent);
			}
		});

		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClassName("com.talvevik.cpzs",
						"com.talvevik.cpzs.AboutActivity");
				startActivity(mIntent);
			}
		});
		
		// Toggles the same single key as the image tap, so this row and the other toggles always
		// agree.
		rl_kaijiangtuisong = (RelativeLayout) findViewById(R.id.rl_kaijiangtuisong);
		rl_kaijiangtuisong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);  
		        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值  
		        istuisong = sp.getBoolean("istuisong", true);
		        iv_kjts = (ImageView) findViewById(R.id.iv_kjts);
		        iv_xwts = (ImageView) findViewById(R.id.xw_kjts);
				if(istuisong){
					iv_kjts.setBackgroundResource(R.drawable.new_sguan);
					iv_xwts.setBackgroundResource(R.drawable.new_sguan);
					Editor spEditor = sp.edit();  
		            // 存入数据  
		            spEditor.putBoolean("istuisong", false);  
		            // 提交修改  
		            spEditor.commit();
				}else{
					iv_kjts.setBackgroundResource(R.drawable.new_skai);
					iv_xwts.setBackgroundResource(R.drawable.new_skai);
					Editor spEditor = sp.edit();  
		            // 存入数据  
		            spEditor.putBoolean("istuisong", true);  
		            // 提交修改  
		            spEditor.commit();
				}
						
			}
		});
		// There is no separate key for this row; it flips the same flag and both images as the
		// other toggles.
		rl_xinwentuisong = (RelativeLayout) findViewById(R.id.rl_xinwentuisong);
		rl_xinwentuisong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);  
		        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值  
		        istuisong = sp.getBoolean("istuisong", true);
		        iv_kjts = (ImageView) findViewById(R.id.iv_kjts);
		        iv_xwts = (ImageView) findViewById(R.id.xw_kjts);
				if(istuisong){
					iv_kjts.setBackgroundResource(R.drawable.new_sguan);
					iv_xwts.setBackgroundResource(R.drawable.new_sguan);
					Editor spEditor = sp.edit();  
		            // 存入数据  
		            spEditor.putBoolean("istuisong", false);  
		            // 提交修改  
		            spEditor.commit();
				}else{
					iv_kjts.setBackgroundResource(R.drawable.new_skai);
					iv_xwts.setBackgroundResource(R.drawable.new_skai);
					Editor spEditor = sp.edit();  
		            // 存入数据  
		            spEditor.putBoolean("istuisong", true);  
		            // 提交修改  
		            spEditor.commit();
				}
						
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

	/**
	 * Assigned in onCreate just before each gets its click listener.
	 */
	private RelativeLayout rl_feedback, rl_help, rl_about, rl_kaijiangtuisong, rl_xinwentuisong;
	
	private void initView() {
		// The popup is sized to fit its content in both directions.
		titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		titleBtn = (ImageButton) findViewById(R.id.moreAction);
		titleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the popup positioned relative to the tapped button.
				titlePopup.show(v);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach here; each one closes the popup before
		// the default handling runs.
		titlePopup.dismiss();
		return super.onTouchEvent(event);
	}

	private void initData() {
		// The order of the addAction calls sets positions 0, 1 and 2 used in the switch below, so
		// reordering items means updating those cases.
		titlePopup.addAction(new ActionItem(this, "彩市新闻", R.drawable.mm_title_btn_2));
		titlePopup.addAction(new ActionItem(this, "分享好友", R.drawable.mm_title_btn_2));
		titlePopup.addAction(new ActionItem(this, "系统设置", R.drawable.mm_title_btn_2));

		titlePopup.setItemOnClickListener(new OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				switch (position) {
				case 0:
					Intent mIntent1 = new Intent();
					mIntent1.setClassName("com.talvevik.cpzs",
							"com.talvevik.cpzs.ImageListviewActivity");
					startActivity(mIntent1);
					break;
				case 1:
					// Builds a plain-text share with a subject and body, then lets the user pick
					// the app from a chooser titled with this activity's title.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					intent.putExtra(Intent.EXTRA_TEXT, "分享本软件,请访问www.baidu.cn");
					// Starts the share in a new task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, getTitle()));
					break;
				// Position 2 starts this same ConfigActivity class by name.
				case 2:
					Intent mIntent = new Intent();
					mIntent.setClassName("com.talvevik.cpzs",
							"com.talvevik.cpzs.ConfigActivity");
					startActivity(mIntent);
					break;
				// Any other position is ignored, so an extra menu item does nothing until it gets
				// a case here.
				default:
					break;
				}
			}
		});
	}

}
