/*
 * Shows an about screen whose version, publish date and website labels are filled from a JSON
 * response fetched once in onCreate. The HTTP listener parses the three values into fields and
 * posts a message to mUIHandler, which writes them into the TextViews. It also builds a TitlePopup
 * with three actions that start other screens or a share chooser, and closes that popup on any
 * touch that reaches the activity.
 */
package com.talvevik.cpzs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.talvevik.cpzs.TitlePopup.OnItemOnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends Activity {
	private ImageButton btn_goBack, titleBtn;
	private TitlePopup titlePopup;
	private ListView mListView;
	private AbHttpUtil mAbHttpUtil = null;
	private TextView banbenhao, faburiqi, wangzhi;// 版本号 发布日期 官网域名
	private String version, publishDate, website;
	
	private final static int WHAT_DID_LOAD_AD = 0;
	private final static int WHAT_DID_LOAD_GOODSHOP = 1;
	private final static int WHAT_DID_LOAD_TJCP = 2;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper. Only
	 * WHAT_DID_LOAD_TJCP has an effect: it copies the fields set by the HTTP callback into the
	 * labels.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case WHAT_DID_LOAD_AD:
				break;
			case WHAT_DID_LOAD_GOODSHOP:
				break;
			case WHAT_DID_LOAD_TJCP:
				banbenhao.setText("版 本 号：" + version);
				faburiqi.setText("发布日期：" + publishDate);
				wangzhi.setText("官      网：" + website);
				break;
			default:
				break;
			}
			
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		initView();  //使右上角选择弹出框能跳转
		// initData must follow initView, because it adds actions to the titlePopup that initView
		// creates; in the other order titlePopup would still be null.
		initData();
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(10000);
		
		btn_goBack = (ImageButton) findViewById(R.id.goback);
		btn_goBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// These lookups run before the request is started, so the labels are already assigned when
		// the response message is handled.
		banbenhao = (TextView) findViewById(R.id.ab_banben);
		faburiqi = (TextView) findViewById(R.id.ab_riqi);
		wangzhi = (TextView) findViewById(R.id.ab_url);
		
		String url = "http://www.lottery-helper.example/index.php/Home/Api2/getSysSet";
		mAbHttpUtil.get(url,new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				Log.d("http-post2", "onSuccess2222"+content);
				try {
					System.out.println("zhuce0000okokokokok"+content);
					// getString throws JSONException if any of the three keys is missing. The
					// message is then never sent, so all labels stay unchanged even if some fields
					// were already assigned.
					JSONObject jsonObject = new JSONObject(content);
					version = jsonObject.getString("banbenhao");
					publishDate = jsonObject.getString("faburiqi");
					website = jsonObject.getString("wangzhi");
					
					// The handler reads the fields only after this message is delivered, so the
					// three assignments above are complete before the labels are updated.
					Message msg = mUIHandler.obtainMessage(WHAT_DID_LOAD_TJCP);
					System.out.println("okokokoko--------------------------------------------k");

					msg.sendToTarget();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onStart() {
				Log.d("http-post", "onStart");
			}
			@Override
			public void onFinish() {
				Log.d("http-post", "onFinish");
			}
			// Failures are ignored, and the labels keep whatever text the layout gives them.
			@Override
			public void onFailure(int statusCode,String content,Throwable error) {
			}
		});	
		
	}
	
	private void initView() {
		titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		titleBtn = (ImageButton) findViewById(R.id.moreAction);
		// This button starts MMoreActivity directly instead of showing titlePopup.
		titleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,
						MMoreActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes closes the popup before normal handling continues.
		titlePopup.dismiss();
		return super.onTouchEvent(event);
	}
	private void initData() {
		titlePopup.addAction(new ActionItem(this, "彩市新闻", R.drawable.mm_title_btn_2));
		titlePopup.addAction(new ActionItem(this, "分享好友", R.drawable.mm_title_btn_2));
		titlePopup.addAction(new ActionItem(this, "系统设置", R.drawable.mm_title_btn_2));

		titlePopup.setItemOnClickListener(new OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				// Positions follow the order of the addAction calls above: 0 opens
				// ImageListviewActivity, 1 opens a plain-text share chooser, and 2 opens
				// ConfigActivity.
				switch (position) {
				case 0:
					Intent mIntent1 = new Intent();
					mIntent1.setClassName("com.talvevik.cpzs",
							"com.talvevik.cpzs.ImageListviewActivity");
					startActivity(mIntent1);
					break;
				case 1:
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					intent.putExtra(Intent.EXTRA_TEXT, "分享本软件,请访问www.baidu.cn");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, getTitle()));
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
