/*
 * Hosts the main tabbed screen: a ViewPager with three fragment pages whose titles are drawn by a
 * PagerSlidingTabStrip styled in setTabsValue. onCreate reads the "istuisong" flag from the
 * "first_pref" preferences and registers for push only when it is true or absent, while onDestroy
 * writes "iskaishi" as false into the same file. The title button opens MMoreActivity, and leaving
 * needs a second back press within one second before ExitApplication's exit is called. A
 * TitlePopup is built and filled in initView and initData and dismissed on unconsumed touches.
 */
package com.talvevik.cpzs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.tencent.android.tpush.XGPushManager;

@SuppressLint("NewApi")
public class MainActivity extends FragmentActivity {
	
	/**
	 * Name of the preferences file shared by the push flag read in onCreate and the flag written
	 * in onDestroy.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	
	private TitlePopup titlePopup;
	private ImageButton titleBtn;
	private ProgressDialog selectorDialog;
	
	private ViewPager pager;
	private LiuhecaiFragment liuhecaiFragment;
	private FucaiFragment fucaiFragment;
	private ContactsFragment contactsFragment;
	
	private DisplayMetrics dm;
	
	private PagerSlidingTabStrip tabs;
	
	boolean istuisong;
	
	@SuppressLint("WorldWriteableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉应用标题
		setContentView(R.layout.activity_main);
		
		//把activity添加到Activity栈中
        ExitApplication.getInstance().addActivity(this);
		
		// Display metrics are captured before setTabsValue, which converts its dp and sp sizes
		// with them.
		dm = getResources().getDisplayMetrics();
		
		pager = (ViewPager) findViewById(R.id.pager);//ViewPager设置适配器
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		//设置ViewPager关联指标栏
		pager.setOffscreenPageLimit(0);
		// The adapter is set on the pager before this call because the strip reads its tab count
		// and titles from that adapter.
		tabs.setViewPager(pager);
		setTabsValue();
		
		initView();
		initData();
		
		SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_NAME,Context.MODE_PRIVATE);
		// A missing key yields true, so push registration happens unless a false value has been
		// stored under "istuisong".
		istuisong = settings.getBoolean("istuisong", true);
		
		if (istuisong)
			{
			Context context = getApplicationContext();
			
			XGPushManager.registerPush(context);
			}
		
		
	}
	

	
	/**
	 * 设置tab属性
	 */
	private void setTabsValue() {
		//设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		//设置Tab的分割线是透明的
		tabs.setDividerColor(Color.TRANSPARENT);
		//设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		//设置Tab indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		//设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		//设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#0068b7"));
		//设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#0068b7"));
		//取消点击Tab时的背景色
		tabs.setTabBackground(0);
		
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void initView() {
		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		titleBtn = (ImageButton) findViewById(R.id.moreAction);
		titleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title button starts MMoreActivity, which offers the same three actions
				// through its own buttons and popup.
				Intent intent = new Intent(MainActivity.this, MMoreActivity.class);
				startActivity(intent);
				
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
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
				// Positions follow the addAction order above: 0 opens ImageListviewActivity, 1
				// shares, 2 opens ConfigActivity.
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

	
	//检测网络连接
	public boolean isNetworkConnected() {
					  ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
						  NetworkInfo ni = cm.getActiveNetworkInfo();
						  // A null active network means no connection; a link still being set up
						  // also counts, so connecting returns true.
						  return ni!=null && ni.isConnectedOrConnecting();
					}
	/**
	 * Time in milliseconds of the last back press that showed the hint; 0 means no press yet.
	 */
	private long lastClickTime = 0;
	
	@Override
	public void onBackPressed() {
		// The first press (lastClickTime 0) only shows the hint and stores the time. Example: hint
		// at 5000 ms, next press at 5600 ms gives 600 < 1000, so the app exits; a press at 6200 ms
		// instead gives 1200, shows the hint again and restarts the window from 6200.
		if (0 >= lastClickTime) {
			Toast.makeText(this, "再按一次后退键退出应用", Toast.LENGTH_SHORT).show();
			lastClickTime = System.currentTimeMillis();
		}else {
			long currentClickTime = System.currentTimeMillis();
			if ((currentClickTime-lastClickTime) < 1000) {
				ExitApplication.getInstance().exit(this);
			}else {
				Toast.makeText(this, "再按一次后退键退出应用", Toast.LENGTH_SHORT).show();
				lastClickTime = currentClickTime;
			}
		}
	}
	@SuppressLint("WorldWriteableFiles")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Writes "iskaishi" as false on every destroy; commit is synchronous, so the value is
		// stored before this method returns.
		SharedPreferences first_pref = getSharedPreferences(SHAREDPREFERENCES_NAME,Context.MODE_PRIVATE);
		Editor iskaishi = first_pref.edit();
		iskaishi.putBoolean("iskaishi",false);
		iskaishi.commit();
	}

	
	
	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Tab titles in page order; their count also sets getCount, so a new page needs a title
		 * here and a case in getItem.
		 */
		private final String[] titles = {"六合彩","福利彩票","体育彩票"};
		
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// The pager asks only for positions 0 to getCount()-1; any other index throws
			// ArrayIndexOutOfBoundsException.
			return titles[position];}
		@Override
		public int getCount() {
			return titles.length;
		}
		@Override
		public Fragment getItem(int position) {
			// Each page's fragment is created once and kept in the outer fields, so repeated calls
			// for the same position return the same instance; positions outside 0..2 return null.
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (liuhecaiFragment == null)
					liuhecaiFragment = new LiuhecaiFragment();
				fragment = liuhecaiFragment;
				break;
			case 1:
				if (fucaiFragment == null)
					fucaiFragment = new FucaiFragment();
				fragment = fucaiFragment;
				break;
			case 2:
				if (contactsFragment == null)
					contactsFragment = new ContactsFragment();
				fragment = contactsFragment;
				break;
			}
			return fragment;
		}
	}
}
