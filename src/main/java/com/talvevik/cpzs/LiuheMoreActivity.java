/*
 * Shows a menu of chart shortcuts. Each of the eleven chart buttons opens WebViewActivity with a
 * page address and a screen title. The back button finishes this screen, and the title button
 * opens MMoreActivity. onCreate first builds a title popup with three actions, then finds and
 * wires the buttons. The activity also adds itself to the ExitApplication stack.
 */
package com.talvevik.cpzs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;

@SuppressLint("NewApi")
public class LiuheMoreActivity extends FragmentActivity implements OnClickListener {

	private ImageButton btn_goBack,btn_lhzs,btn_lskj,btn_hmzs,btn_tmzs,btn_dszs,btn_sxzs,btn_wszs,btn_bszs,btn_tszs,btn_dxzs,btn_hszs;
	
	private TitlePopup titlePopup;
	private ImageButton titleBtn;
	
	/**
	 * One Intent is reused by every button click. Each case sets both "url" and "title", so each
	 * click replaces the previous click's values rather than mixing them.
	 */
	Intent mIntent = new Intent();
	
	@SuppressLint({ "NewApi", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView. Android rejects requesting window features after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉应用标题
		setContentView(R.layout.liuhecai_more_activity);
		
		// initView must run before initData. initData calls titlePopup.addAction, and titlePopup
		// stays null until initView assigns it.
		initView();
		initData();
		
		//把activity添加到Activity栈中
        ExitApplication.getInstance().addActivity(this);
        
        // These lookups work only after setContentView has inflated the layout. Before that,
        // findViewById finds nothing.
        btn_goBack =(ImageButton)findViewById(R.id.goback);
        btn_lhzs =(ImageButton)findViewById(R.id.btn_lhzs);
        btn_lskj =(ImageButton)findViewById(R.id.btn_lskj);
        btn_hmzs =(ImageButton)findViewById(R.id.btn_hmzs);
        btn_tmzs =(ImageButton)findViewById(R.id.btn_tmzs);
        btn_dszs =(ImageButton)findViewById(R.id.btn_dszs);
        btn_sxzs =(ImageButton)findViewById(R.id.btn_sxzs);
        btn_wszs =(ImageButton)findViewById(R.id.btn_wszs);
        btn_bszs =(ImageButton)findViewById(R.id.btn_bszs);
        btn_tszs =(ImageButton)findViewById(R.id.btn_tszs);
        btn_dxzs =(ImageButton)findViewById(R.id.btn_dxzs);
        btn_hszs =(ImageButton)findViewById(R.id.btn_hszs);
        btn_lskj.setOnClickListener(this);
        btn_lhzs.setOnClickListener(this);
        btn_hmzs.setOnClickListener(this);
        btn_tmzs.setOnClickListener(this);
        btn_dszs.setOnClickListener(this);
        btn_sxzs.setOnClickListener(this);
        btn_wszs.setOnClickListener(this);
        btn_bszs.setOnClickListener(this);
        btn_tszs.setOnClickListener(this);
        btn_dxzs.setOnClickListener(this);
        btn_hszs.setOnClickListener(this);
        // The back button gets its own listener instead of the shared onClick, so that switch has
        // no case for R.id.goback.
        btn_goBack.setOnClickListener(new ImageButton.OnClickListener() {   
            public void onClick(View v) { 
                LiuheMoreActivity.this.finish();
            }  
        });  
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The view id picks the page and title. Any id without a case does nothing. btn_lhzs and
		// btn_hmzs load the same address and differ only in the title passed.
		switch (v.getId()){
			case R.id.btn_lskj:
				mIntent.putExtra("url", "http://www.trend-charts.example/index.php/Home/ZouShi/kaijiangjilu");
				mIntent.putExtra("title", "历史开奖");
				// The package and class names name WebViewActivity directly, so no intent
				// resolution by action takes place.
				mIntent.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.WebViewActivity");
				startActivity(mIntent);
			break;
			case R.id.btn_lhzs:
				mIntent.putExtra("url", "http://www.trend-charts.example/index.php/Home/ZouShi/haoma");
				mIntent.putExtra("title", "六合走势");
				mIntent.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.WebViewActivity");
				startActivity(mIntent);
			break;
			case R.id.btn_hmzs:
				mIntent.putExtra("url", "http://www.trend-charts.example/index.php/Home/ZouShi/haoma");
				mIntent.putExtra("title", "号码走势");
				mIntent.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.WebViewActivity");
				startActivity(mIntent);
			break;
			case R.id.btn_tmzs:
				mIntent.putExtra("url", "http://www.trend-charts.example/index.php/Home/ZouShi/tema");
				mIntent.putExtra("title", "特码走势");
				mIntent.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.WebViewActivity");
				startActivity(mIntent);
			break;
			case R.id.btn_dszs:
				mIntent.putExtra("url", "http://www.trend-charts.example/index.php/Home/ZouShi/ds");
				mIntent.putExtra("title", "单双走势");
				mIntent.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.WebViewActivity");
				startActivity(mIntent);
			break;
			case R.id.btn_sxzs:
				mIntent.putExtra("url", "http://www.trend-charts.example/index.php/Home/ZouShi/shengxiao");
				mIntent.putExtra("title", "生肖走势");
				mIntent.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.WebViewActivity");
				startActivity(mIntent);
			break;
			case R.id.btn_wszs:
				mIntent.putExtra("url", "http://www.trend-charts.example/index.php/Home/ZouShi/weishu");
				mIntent.putExtra("title", "尾数走势");
				mIntent.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.WebViewActivity");
				startActivity(mIntent);
			break;
			case R.id.btn_bszs:
				mIntent.putExtra("url", "http://www.trend-charts.example/index.php/Home/ZouShi/bose");
				mIntent.putExtra("title", "波色走势");
				mIntent.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.WebViewActivity");
				startActivity(mIntent);
			break;
			case R.id.btn_dxzs:
				mIntent.putExtra("url", "http://www.trend-charts.example/index.php/Home/ZouShi/dx");
				mIntent.putExtra("title", "大小走势");
				mIntent.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.WebViewActivity");
				startActivity(mIntent);
			break;
			case R.id.btn_tszs:
				mIntent.putExtra("url", "http://www.trend-charts.example/index.php/Home/ZouShi/toushu");
				mIntent.putExtra("title", "头数走势");
				mIntent.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.WebViewActivity");
				startActivity(mIntent);
			break;
			case R.id.btn_hszs:
				mIntent.putExtra("url", "http://www.trend-charts.example/index.php/Home/ZouShi/heshu");
				mIntent.putExtra("title", "合数走势");
				mIntent.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.WebViewActivity");
				startActivity(mIntent);
			break;
		}
	}

	/**
	 * Inflates R.menu.main into the options menu. Returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Creates the popup sized to wrap its content. The title button is wired here too, and it
	 * starts MMoreActivity.
	 */
	private void initView() {
		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		titleBtn = (ImageButton) findViewById(R.id.moreAction);
		titleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LiuheMoreActivity.this, MMoreActivity.class);
				startActivity(intent);
				
				
			}
		});
	}
	
	/**
	 * The activity receives only touches that no child view consumed. Each one dismisses the
	 * popup, and default handling follows.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		titlePopup.dismiss();
		return super.onTouchEvent(event);
	}

	/**
	 * Actions are added in a fixed order. The position passed to onItemClick follows that order: 0
	 * opens ImageListviewActivity, 1 shares text, and 2 opens ConfigActivity.
	 */
	private void initData() {
		titlePopup.addAction(new ActionItem(this, "彩市新闻", R.drawable.mm_title_btn_2));
		titlePopup.addAction(new ActionItem(this, "分享好友", R.drawable.mm_title_btn_2));
		titlePopup.addAction(new ActionItem(this, "系统设置", R.drawable.mm_title_btn_2));
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			
			@Override
			public void onItemClick(ActionItem item, int position) {
				switch (position){
				case 0:
					Intent mIntent1 = new Intent();
					
					mIntent1.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.ImageListviewActivity");
					startActivity(mIntent1);
					break;
					
				case 1:
					// Builds a plain-text ACTION_SEND with a subject and body. It is wrapped in a
					// chooser titled with this activity's title, so the user picks the receiving
					// app.
					Intent intent=new Intent(Intent.ACTION_SEND);    
					intent.setType("text/plain");    
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享");    
					intent.putExtra(Intent.EXTRA_TEXT, "分享本软件,请访问www.baidu.cn");    
					
					// The NEW_TASK flag is set on the inner send intent, not on the chooser that
					// startActivity actually receives.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent,getTitle()));
					break;
				case 2:
					Intent mIntent = new Intent();
					
					mIntent.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.ConfigActivity");
					startActivity(mIntent);
					break;
				}
			}
		});
	}
}
