/*
 * Shows a secondary screen whose three image buttons and title popup lead to the same three
 * actions: opening ImageListviewActivity, sending a plain-text share through the system chooser,
 * and opening ConfigActivity. onCreate builds the popup in initView, fills it in initData, then
 * wires the buttons, and the back button only finishes this activity. Button clicks reach onClick
 * by view id, popup clicks reach onItemClick by list position, and any touch that reaches the
 * activity itself dismisses the popup.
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
public class MMoreActivity extends FragmentActivity implements OnClickListener {

	private ImageButton btn_goBack,btn_xinwen,btn_fenxiang,btn_settings;
	
	private TitlePopup titlePopup;
	private ImageButton titleBtn;
	
	Intent mIntent = new Intent();
	
	@SuppressLint({ "NewApi", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉应用标题
		setContentView(R.layout.mmore_activity);
		
		// initView must come first: it creates titlePopup, which initData fills and onTouchEvent
		// later dismisses.
		initView();
		initData();
		
		//把activity添加到Activity栈中
        ExitApplication.getInstance().addActivity(this);
        
        btn_goBack =(ImageButton)findViewById(R.id.goback);
        btn_xinwen =(ImageButton)findViewById(R.id.btn_xinwen2);
        btn_fenxiang =(ImageButton)findViewById(R.id.btn_fenxiang2);
        btn_settings =(ImageButton)findViewById(R.id.btn_settings2);
        
        btn_xinwen.setOnClickListener(this);
        btn_fenxiang.setOnClickListener(this);
        btn_settings.setOnClickListener(this);
        btn_goBack.setOnClickListener(new ImageButton.OnClickListener() {   
            public void onClick(View v) { 
                MMoreActivity.this.finish();
            }  
        }); 
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids other than the three registered buttons fall
		// through with no action.
		switch (v.getId()){
		case R.id.btn_xinwen2:
			Intent mIntent1 = new Intent();
			
			// The target is named by package and class strings, so renaming ImageListviewActivity
			// will not be caught at compile time.
			mIntent1.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.ImageListviewActivity");
			startActivity(mIntent1);
			break;
			
		case R.id.btn_fenxiang2:
			// Builds an implicit ACTION_SEND text share; createChooser below lets the user pick
			// the receiving app, with this activity's title on the chooser.
			Intent intent=new Intent(Intent.ACTION_SEND);    
			intent.setType("text/plain");    
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");    
			intent.putExtra(Intent.EXTRA_TEXT, "分享本软件,请访问www.baidu.cn");    
			
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent,getTitle()));
			break;
		case R.id.btn_settings2:
			Intent mIntent = new Intent();
			
			mIntent.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.ConfigActivity");
			startActivity(mIntent);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void initView() {
		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		titleBtn = (ImageButton) findViewById(R.id.moreAction);
		titleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				titlePopup.show(v);
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Dismisses the popup on any touch that no child view consumed, then keeps the default
		// handling.
		titlePopup.dismiss();
		return super.onTouchEvent(event);
	}

	private void initData() {
		titlePopup.addAction(new ActionItem(this, "彩市新闻", R.drawable.mm_title_btn_2));
		titlePopup.addAction(new ActionItem(this, "分享好友", R.drawable.mm_title_btn_2));
		titlePopup.addAction(new ActionItem(this, "系统设置", R.drawable.mm_title_btn_2));
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			
			@Override
			public void onItemClick(ActionItem item, int position) {
				// Positions follow the order of the addAction calls above: 0 opens
				// ImageListviewActivity, 1 shares, 2 opens ConfigActivity, so reordering those
				// calls changes which action runs.
				switch (position){
				case 0:
					Intent mIntent1 = new Intent();
					
					mIntent1.setClassName("com.talvevik.cpzs", "com.talvevik.cpzs.ImageListviewActivity");
					startActivity(mIntent1);
					break;
					
				case 1:
					Intent intent=new Intent(Intent.ACTION_SEND);    
					intent.setType("text/plain");    
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享");    
					intent.putExtra(Intent.EXTRA_TEXT, "分享本软件,请访问www.baidu.cn");    
					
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
