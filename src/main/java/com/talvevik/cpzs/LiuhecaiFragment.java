/*
 * Shows the latest draw of a seven-number game: a background task POSTs to a JSON endpoint, parses
 * an array of rows, and fills seven numbered balls (text, label and colour background), the
 * next-draw date with its weekday, and a countdown from the last row. A JPush broadcast receiver
 * reacts to custom messages whose extras carry a "type". "kaijiang" plays the loaded sound and has
 * the static handler set the "iskaishi" preference and show the number rows. "qingping" hides
 * those rows and shows the pushed message text instead. A timer task polls that preference every
 * 100 ms, starts a fresh fetch when it is set, and then clears it. The receiver reaches the
 * fragment only through static fields (activity, sound pool, handler, message text), which
 * onCreateView must have set first.
 */
package com.talvevik.cpzs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.joda.time.Interval;
import org.joda.time.Period;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class LiuhecaiFragment extends Fragment {
	static ArrayList<String> resultRow;

	
	// Static nested receiver, so it can be created without a fragment instance; its only link to
	// the fragment is the shared static fields.
	public static class MyReceiver2 extends BroadcastReceiver {
		private static final String TAG = "MyReceiver";

		/**
		 * Looked up lazily on the first broadcast and kept for later broadcasts to the same
		 * receiver instance.
		 */
		private NotificationManager nm;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (null == nm) {
				nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			Bundle bundle = intent.getExtras();
			// Assumes the intent carries extras; a broadcast with no extras would throw at
			// bundle.toString().
			Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: "
					+ bundle.toString());

			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				Log.d(TAG, "JPush用户注册成功");

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
					.getAction())) {
				Log.d(TAG, "接受到推送下来的自定义消息2");

				processCustomMessage(context, bundle);

				// 获取
				String title = bundle.getString(JPushInterface.EXTRA_TITLE);
				String message = bundle
						.getString(JPushInterface.EXTRA_MESSAGE);
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				Log.d(TAG, String.valueOf(title));
				Log.d(TAG, message.toString());
				// Stored before the type is parsed, so a later WHAT_QINGPING message shows the
				// body of the most recent custom message.
				change_text = message;

				try {
					JSONObject extrasJson = new JSONObject(extras);
					Log.d(TAG, extrasJson.toString());

					// A missing "type" key or non-JSON extras throws into the catch below, which
					// only logs, so no sound plays and the UI does not change.
					String type = extrasJson.getString("type");
					if (type.equalsIgnoreCase("kaijiang")) {
						// Plays sample ID 1 at full left and right volume, priority 0, no loop,
						// normal rate; the code relies on that ID being the alarm loaded in
						// onCreateView.
						soundPool.play(1, 1, 1, 0, 0, 1);
						// The view change is handed to mUIHandler rather than done here in the
						// receiver.
						Message msg = mUIHandler.obtainMessage(WHAT_KAIJIANG);
						System.out
								.println("okokokoko-----------------kaijiang-----------------k");
						Log.d(TAG, type);

						msg.sendToTarget();
					}
					// This check is separate from the one above and ignores case, so "QingPing"
					// also matches.
					if (type.equalsIgnoreCase("qingping")) {
						soundPool.play(1, 1, 1, 0, 0, 1);
						Message msg = mUIHandler
								.obtainMessage(WHAT_QINGPING);
						System.out
								.println("okokokoko-----------------qingping--------------------k");
						msg.sendToTarget();

					}

				} catch (Exception e) {
					Log.w(TAG, "Unexpected: extras is not a valid json", e);

				}
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
					.getAction())) {
				Log.d(TAG, "接受到推送下来的通知");

			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
					.getAction())) {
				Log.d(TAG, "用户点击打开了通知");
			} else {
				Log.d(TAG, "Unhandled intent - " + intent.getAction());
			}
		}

		private void processCustomMessage(Context context, Bundle bundle) {
		}
	}

	// Preference file holding the "iskaishi" flag: mUIHandler sets it to true, and MyTimerTask
	// reads it and then resets it.
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	public ViewHolder holder;
	private ProgressDialog selectorDialog;
	private ImageButton btnRefresh;
	private ImageView imgview_netunlink;
	private ImageView imgview_netunlink2;
	private LinearLayout ll_qishu;
	// True only after a background fetch has parsed every row; it is reset in onCreateView and
	// again in populateFrom, so a stale success does not carry over to the next fetch.
	private Boolean isReadData;
	private Button btnLiuheZoushi;
	private String timetest;
	private RushBuyCountDownTimerView timerView;
	private MyTimerTask mytask;
	private String timenow;
	// Time left until the next draw, computed in populateFrom and passed to the countdown view.
	Period period;

	// Message codes for mUIHandler; WHAT_DID_LOAD_GOODSHOP has no case in handleMessage, so it
	// would be ignored.
	private static final int WHAT_KAIJIANG = 0;
	private static final int WHAT_DID_LOAD_GOODSHOP = 1;
	private static final int WHAT_QINGPING = 2;
	private static String change_text;

	// Static so the receiver can play the alarm; it is rebuilt on every onCreateView.
	private static SoundPool soundPool;
	private static Activity mactivity;

	// Depends on mactivity having been set by onCreateView before any message arrives; both cases
	// look up views through the activity, not the fragment.
	private static Handler mUIHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 六合彩页的视图已销毁（翻到了别的页），回来时会重新取
			if (mactivity.findViewById(R.id.layout_hm) == null) {
				return;
			}

			switch (msg.what) {
			case WHAT_KAIJIANG: {
				SharedPreferences preferences = mactivity
						.getSharedPreferences(SHAREDPREFERENCES_NAME,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// commit writes synchronously, so MyTimerTask's next tick, at most about 100 ms
				// later, sees the flag and starts a refetch.
				editor.putBoolean("iskaishi", true);
				editor.commit();
				System.out
						.println("---------------收到您的命令，我已经设置为开始true了。。。。");

				LinearLayout ll_haoma = (LinearLayout) mactivity
						.findViewById(R.id.layout_hm);
				LinearLayout ll_haomatxt = (LinearLayout) mactivity
						.findViewById(R.id.layout_hmtxt);
				LinearLayout ll_jjkj = (LinearLayout) mactivity
						.findViewById(R.id.layout_jijiangkjtxt);

				// Shows the number rows and hides the "draw coming" text; WHAT_QINGPING below does
				// the exact inverse.
				ll_haoma.setVisibility(View.VISIBLE);
				ll_haomatxt.setVisibility(View.VISIBLE);
				ll_jjkj.setVisibility(View.GONE);
			}
				break;

			case WHAT_QINGPING: {
				LinearLayout ll_haoma = (LinearLayout) mactivity
						.findViewById(R.id.layout_hm);
				LinearLayout ll_haomatxt = (LinearLayout) mactivity
						.findViewById(R.id.layout_hmtxt);
				LinearLayout ll_jjkj = (LinearLayout) mactivity
						.findViewById(R.id.layout_jijiangkjtxt);

				ll_haoma.setVisibility(View.GONE);
				ll_haomatxt.setVisibility(View.GONE);
				ll_jjkj.setVisibility(View.VISIBLE);

				TextView tv_changetxt = (TextView) mactivity
						.findViewById(R.id.tv_liuhecai_jjkjtext);

				tv_changetxt.setText(change_text);

			}
				break;

			}

		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Overwritten each time the view is created, so the receiver and handler always use the
		// most recent host activity.
		mactivity = getActivity();
		isReadData = false;
		View view = inflater.inflate(R.layout.fragment_6hecai, container, false);
		
		if (soundPool != null) {
			soundPool.release(); // 释放上一次建的
		}
		// Allows up to 10 concurrent streams on the system audio stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 100);
		// Loaded with priority 1; the receiver plays this sample by its returned ID.
		soundPool.load(getActivity(), R.raw.alarm10, 1);
		
		btnLiuheZoushi = (Button) view.findViewById(R.id.btn_liuhezoushi);
		btnLiuheZoushi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent mIntent = new Intent();
				// Launched by a literal class name string, so renaming or moving that activity
				// requires changing this string too.
				mIntent.setClassName("com.talvevik.cpzs",
						"com.talvevik.cpzs.LiuheMoreActivity");
				startActivity(mIntent);
			}
		});

		/** 刷新按钮的点击事件响应*/
		btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restores the number rows, then hides the offline image and the content wrapper
				// and shows the loading image; populateFrom swaps loading and content back once
				// data arrives.
				LinearLayout ll_haoma = (LinearLayout) mactivity
						.findViewById(R.id.layout_hm);
				LinearLayout ll_haomatxt = (LinearLayout) mactivity
						.findViewById(R.id.layout_hmtxt);
				LinearLayout ll_jjkj = (LinearLayout) mactivity
						.findViewById(R.id.layout_jijiangkjtxt);

				ll_haoma.setVisibility(View.VISIBLE);
				ll_haomatxt.setVisibility(View.VISIBLE);
				ll_jjkj.setVisibility(View.GONE);

				imgview_netunlink = (ImageView) getView().findViewById(
						R.id.netnotlinked);
				imgview_netunlink.setVisibility(View.GONE);
				ll_qishu = (LinearLayout) getView().findViewById(
						R.id.layout_wrapAll);
				ll_qishu.setVisibility(View.GONE);
				imgview_netunlink2 = (ImageView) getView().findViewById(
						R.id.jiazaizhongliu);
				imgview_netunlink2.setVisibility(View.VISIBLE);
				// A new task is created per click because an AsyncTask instance can be executed
				// only once.
				new getJson().execute();
			}
		});
		/**
		 * 判断网络连接状态
		 */

		if (isNetworkConnected() != true) {
			// Offline: the content and the loading image are hidden, leaving only the offline
			// image as laid out.
			ll_qishu = (LinearLayout) view.findViewById(R.id.layout_wrapAll);
			ll_qishu.setVisibility(View.GONE);
			imgview_netunlink2 = (ImageView) view
					.findViewById(R.id.jiazaizhongliu);
			imgview_netunlink2.setVisibility(View.GONE);
		} else {
			// Online: the offline image and the content are hidden while loading; populateFrom
			// later shows the content and hides the loading image.
			imgview_netunlink = (ImageView) view.findViewById(R.id.netnotlinked);
			imgview_netunlink.setVisibility(View.GONE);
			ll_qishu = (LinearLayout) view.findViewById(R.id.layout_wrapAll);
			ll_qishu.setVisibility(View.GONE);
			new getJson().execute();
		}

		/**
		 * 定时检查是否收到开奖推送
		 */

		if (mytask != null) {
			mytask.cancel();
		}

		mytask = new MyTimerTask();
		// Daemon timer thread; the first run comes after 10 ms and then every 100 ms.
		Timer timer = new Timer(true);
		timer.schedule(mytask, 10, 100);

		return view;
	}

	// Returns false when there is no active network, and true while it is connected or still
	// connecting.
	public boolean isNetworkConnected() {

		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();

		return ni != null && ni.isConnectedOrConnecting();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Only when the page is already visible: all three views are shown first, then hidden
		// according to connectivity. Unlike onCreateView and setUserVisibleHint, this path starts
		// no fetch.
		if (getUserVisibleHint()) {

			ll_qishu = (LinearLayout) getView().findViewById(R.id.layout_wrapAll);
			imgview_netunlink2 = (ImageView) getView().findViewById(
					R.id.jiazaizhongliu);

			imgview_netunlink = (ImageView) getView().findViewById(R.id.netnotlinked);

			ll_qishu.setVisibility(View.VISIBLE);
			imgview_netunlink2.setVisibility(View.VISIBLE);

			imgview_netunlink.setVisibility(View.VISIBLE);
			if (isNetworkConnected() != true) {
				ll_qishu = (LinearLayout) getView()
						.findViewById(R.id.layout_wrapAll);
				ll_qishu.setVisibility(View.GONE);
				imgview_netunlink2 = (ImageView) getView().findViewById(
						R.id.jiazaizhongliu);
				imgview_netunlink2.setVisibility(View.GONE);
			} else {
				imgview_netunlink = (ImageView) getView().findViewById(
						R.id.netnotlinked);
				imgview_netunlink.setVisibility(View.GONE);
				ll_qishu = (LinearLayout) getView()
						.findViewById(R.id.layout_wrapAll);
				ll_qishu.setVisibility(View.GONE);
			}

		}

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 懒加载
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible() is checked because the pager can call this before the view exists, when
		// getView() would be null. While online, each time the page becomes visible it starts a
		// new fetch.
		if (isVisibleToUser && isVisible()) {
			ll_qishu = (LinearLayout) getView().findViewById(R.id.layout_wrapAll);
			imgview_netunlink2 = (ImageView) getView().findViewById(
					R.id.jiazaizhongliu);

			imgview_netunlink = (ImageView) getView().findViewById(R.id.netnotlinked);
			ll_qishu.setVisibility(View.VISIBLE);
			imgview_netunlink2.setVisibility(View.VISIBLE);

			imgview_netunlink.setVisibility(View.VISIBLE);
			if (isNetworkConnected() != true) {
				ll_qishu = (LinearLayout) getView()
						.findViewById(R.id.layout_wrapAll);
				ll_qishu.setVisibility(View.GONE);
				imgview_netunlink2 = (ImageView) getView().findViewById(
						R.id.jiazaizhongliu);
				imgview_netunlink2.setVisibility(View.GONE);
			} else {
				imgview_netunlink = (ImageView) getView().findViewById(
						R.id.netnotlinked);

				imgview_netunlink.setVisibility(View.GONE);
				ll_qishu = (LinearLayout) getView()
						.findViewById(R.id.layout_wrapAll);
				ll_qishu.setVisibility(View.GONE);
				new getJson().execute();
			}

		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// One draw row exactly as parsed: every field is a string. Each hmN_color is a key matched
	// literally in populateFrom; nexttimekj holds a full date-time for the countdown, and
	// nexttimekj2 holds a date only.
	class Liuhecai {
		public String qishu;
		public String hm1_color;
		public String hm1;
		public String hm1_shuxing;

		public String hm2_color;
		public String hm2;
		public String hm2_shuxing;

		public String hm3_color;
		public String hm3;
		public String hm3_shuxing;

		public String hm4_color;
		public String hm4;
		public String hm4_shuxing;

		public String hm5_color;
		public String hm5;
		public String hm5_shuxing;

		public String hm6_color;
		public String hm6;
		public String hm6_shuxing;

		public String hm7_color;
		public String hm7;
		public String hm7_shuxing;

		public String nexttimekj;
		public String nexttimekj2;
		public String opentime;

	}

	// Replaced as a whole by the background thread only after the full array parses, so a partly
	// parsed batch never reaches the UI.
	ArrayList<Liuhecai> arrayOfWebData = new ArrayList<Liuhecai>();

	// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array; for
	// example, Wednesday gives 4, then index 3, which is 星期三. The clamp to 0 only guards against
	// negative indexes.
	public static String getWeek(Date date) {
		String[] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (week_index < 0) {
			week_index = 0;
		}
		return weeks[week_index];
	}

	// The row argument is not used: every lookup goes through the fragment's getView(), so the
	// holder must be built while the view exists, which onPostExecute checks.
	class ViewHolder {
		public TextView qishu = null;
		public TextView opentime = null;
		public TextView hm1 = null;
		public TextView hm1_shuxing = null;

		public TextView hm2 = null;
		public TextView hm2_shuxing = null;

		public TextView hm3 = null;
		public TextView hm3_shuxing = null;

		public TextView hm4 = null;
		public TextView hm4_shuxing = null;

		public TextView hm5 = null;
		public TextView hm5_shuxing = null;

		public TextView hm6 = null;
		public TextView hm6_shuxing = null;

		public TextView hm7 = null;
		public TextView hm7_shuxing = null;

		public TextView nexttime = null;

		public LinearLayout scrollView = null;
		public ImageView imgView = null;

		ViewHolder(View row) {

			qishu = (TextView) getView().findViewById(R.id.liuhecai_qishu);
			opentime = (TextView) getView().findViewById(R.id.liuhecai_opentime);
			hm1 = (TextView) getView().findViewById(R.id.liuhecai_hm1);
			hm1_shuxing = (TextView) getView().findViewById(R.id.liuhecai_hmtxt1);

			hm2 = (TextView) getView().findViewById(R.id.liuhecai_hm2);
			hm2_shuxing = (TextView) getView().findViewById(R.id.liuhecai_hmtxt2);

			hm3 = (TextView) getView().findViewById(R.id.liuhecai_hm3);
			hm3_shuxing = (TextView) getView().findViewById(R.id.liuhecai_hmtxt3);

			hm4 = (TextView) getView().findViewById(R.id.liuhecai_hm4);
			hm4_shuxing = (TextView) getView().findViewById(R.id.liuhecai_hmtxt4);

			hm5 = (TextView) getView().findViewById(R.id.liuhecai_hm5);
			hm5_shuxing = (TextView) getView().findViewById(R.id.liuhecai_hmtxt5);

			hm6 = (TextView) getView().findViewById(R.id.liuhecai_hm6);
			hm6_shuxing = (TextView) getView().findViewById(R.id.liuhecai_hmtxt6);

			hm7 = (TextView) getView().findViewById(R.id.liuhecai_hm7);
			hm7_shuxing = (TextView) getView().findViewById(R.id.liuhecai_hmtxt7);

			nexttime = (TextView) getView()
					.findViewById(R.id.liuhecai_xckjsjjuti);

			scrollView = (LinearLayout) getView()
					.findViewById(R.id.layout_wrapAll);
			imgView = (ImageView) getView().findViewById(R.id.jiazaizhongliu);

		}

		void populateFrom(Liuhecai r) {
			isReadData = false;
			qishu.setText(r.qishu);
			opentime.setText(r.opentime);

			hm1.setText(r.hm1);
			hm1_shuxing.setText(r.hm1_shuxing);
			// Only these four exact keys change the background; any other value leaves the ball's
			// previous background in place.
			if (r.hm1_color.equals("qiu_red")) {
				hm1.setBackgroundResource(R.drawable.qiu_red);
			}
			if (r.hm1_color.equals("qiu_lv")) {
				hm1.setBackgroundResource(R.drawable.qiu_lv);
			}
			if (r.hm1_color.equals("qiu_lan")) {
				hm1.setBackgroundResource(R.drawable.qiu_lan);
			}
			if (r.hm1_color.equals("qiu_null")) {
				hm1.setBackgroundResource(R.drawable.qiu_null);
			}

			hm2.setText(r.hm2);
			hm2_shuxing.setText(r.hm2_shuxing);
			if (r.hm2_color.equals("qiu_red")) {
				hm2.setBackgroundResource(R.drawable.qiu_red);
			}
			if (r.hm2_color.equals("qiu_lv")) {
				hm2.setBackgroundResource(R.drawable.qiu_lv);
			}
			if (r.hm2_color.equals("qiu_lan")) {
				hm2.setBackgroundResource(R.drawable.qiu_lan);
			}
			if (r.hm2_color.equals("qiu_null")) {
				hm2.setBackgroundResource(R.drawable.qiu_null);
			}

			hm3.setText(r.hm3);
			hm3_shuxing.setText(r.hm3_shuxing);
			if (r.hm3_color.equals("qiu_red")) {
				hm3.setBackgroundResource(R.drawable.qiu_red);
			}
			if (r.hm3_color.equals("qiu_lv")) {
				hm3.setBackgroundResource(R.drawable.qiu_lv);
			}
			if (r.hm3_color.equals("qiu_lan")) {
				hm3.setBackgroundResource(R.drawable.qiu_lan);
			}
			if (r.hm3_color.equals("qiu_null")) {
				hm3.setBackgroundResource(R.drawable.qiu_null);
			}

			hm4.setText(r.hm4);
			hm4_shuxing.setText(r.hm4_shuxing);
			if (r.hm4_color.equals("qiu_red")) {
				hm4.setBackgroundResource(R.drawable.qiu_red);
			}
			if (r.hm4_color.equals("qiu_lv")) {
				hm4.setBackgroundResource(R.drawable.qiu_lv);
			}
			if (r.hm4_color.equals("qiu_lan")) {
				hm4.setBackgroundResource(R.drawable.qiu_lan);
			}
			if (r.hm4_color.equals("qiu_null")) {
				hm4.setBackgroundResource(R.drawable.qiu_null);
			}

			hm5.setText(r.hm5);
			hm5_shuxing.setText(r.hm5_shuxing);
			if (r.hm5_color.equals("qiu_red")) {
				hm5.setBackgroundResource(R.drawable.qiu_red);
			}
			if (r.hm5_color.equals("qiu_lv")) {
				hm5.setBackgroundResource(R.drawable.qiu_lv);
			}
			if (r.hm5_color.equals("qiu_lan")) {
				hm5.setBackgroundResource(R.drawable.qiu_lan);
			}
			if (r.hm5_color.equals("qiu_null")) {
				hm5.setBackgroundResource(R.drawable.qiu_null);
			}

			hm6.setText(r.hm6);
			hm6_shuxing.setText(r.hm6_shuxing);
			if (r.hm6_color.equals("qiu_red")) {
				hm6.setBackgroundResource(R.drawable.qiu_red);
			}
			if (r.hm6_color.equals("qiu_lv")) {
				hm6.setBackgroundResource(R.drawable.qiu_lv);
			}
			if (r.hm6_color.equals("qiu_lan")) {
				hm6.setBackgroundResource(R.drawable.qiu_lan);
			}
			if (r.hm6_color.equals("qiu_null")) {
				hm6.setBackgroundResource(R.drawable.qiu_null);
			}

			hm7.setText(r.hm7);
			hm7_shuxing.setText(r.hm7_shuxing);
			if (r.hm7_color.equals("qiu_red")) {
				hm7.setBackgroundResource(R.drawable.qiu_red);
			}
			if (r.hm7_color.equals("qiu_lv")) {
				hm7.setBackgroundResource(R.drawable.qiu_lv);
			}
			if (r.hm7_color.equals("qiu_lan")) {
				hm7.setBackgroundResource(R.drawable.qiu_lan);
			}
			if (r.hm7_color.equals("qiu_null")) {
				hm7.setBackgroundResource(R.drawable.qiu_null);
			}

			// "M" accepts a one- or two-digit month. A parse failure is only printed, and the
			// next-draw text keeps its previous value.
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/M/dd");
			try {
				Date date2 = sdf2.parse(r.nexttimekj2);
				String week2 = getWeek(date2);
				nexttime.setText(r.nexttimekj2 + " " + week2);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			try {
				Calendar c = Calendar.getInstance();
				SimpleDateFormat sdf3 = new SimpleDateFormat(
						"yyyy/M/dd HH:mm:ss");

				int year = c.get(Calendar.YEAR);
				// 返回的月份加1 得到想要的月份，为阳历月份
				int month = c.get(Calendar.MONTH) + 1;
				// 返回当前月的某一天
				int date = c.get(Calendar.DATE);
				// 返回一天中的小时数(24小时机制)
				int hour = c.get(Calendar.HOUR_OF_DAY);
				// 返回当前的分钟
				int minute = c.get(Calendar.MINUTE);
				// 返回当前的秒钟
				int second = c.get(Calendar.SECOND);

				// Fields are not zero-padded (for example, 9 hours and 5 minutes become "9:5"),
				// which SimpleDateFormat still parses in its default lenient mode; the round trip
				// puts both times in the same pattern with second precision.
				timenow = year + "/" + month + "/" + date + " " + hour + ":"
						+ minute + ":" + second;

				Date date1nowtime = sdf3.parse(timenow);
				Date date1miaoheitime = sdf3.parse(r.nexttimekj);

				// Once the draw time has passed, the end is set to now, so the interval is zero
				// and the countdown shows all zeros; a Joda Interval whose end is before its start
				// would throw.
				if (date1nowtime.getTime() > date1miaoheitime.getTime()) {
					date1miaoheitime = sdf3.parse(timenow);
				}

				Interval t1t2 = new Interval(date1nowtime.getTime(),
						date1miaoheitime.getTime());
				// For example, a gap of 1 day, 2 hours, 3 minutes and 4 seconds gives period
				// fields 1, 2, 3 and 4, and timetest becomes "1   2  3  4".
				period = t1t2.toPeriod();

				timetest = period.getDays() + "   " + period.getHours() + "  "
						+ period.getMinutes() + "  " + period.getSeconds();

			} catch (ParseException e) {
				e.printStackTrace();
			}

			timerView = (RushBuyCountDownTimerView) getView().findViewById(
					R.id.timerView);
			// The countdown view gets the day, hour, minute and second fields of the period and
			// starts ticking from them.
			timerView.setTime(period.getDays(), period.getHours(),
					period.getMinutes(), period.getSeconds());
			timerView.start();

			// Swaps the loading image for the content wrapper now that data is shown.
			scrollView.setVisibility(View.VISIBLE);
			imgView.setVisibility(View.GONE);
		}

	}

	// Downloads and parses on the worker thread, then renders the last row on the UI thread in
	// onPostExecute.
	private class getJson extends AsyncTask<Void, Void, Void> {

		/**
		 * 获取后台数据
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			// Stays empty if the request fails; parsing "" then throws below, isReadData stays
			// false, and onPostExecute shows the error toast.
			String result = "";
			InputStream is = null;
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(
						"http://www.lottery-api.example/index.php/Home/Api2/JsonLiuhecaiIndex");
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				try {

					// Decodes with ISO-8859-1, which maps each byte to one char, using an 8-char
					// buffer.
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "iso-8859-1"), 8);

					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						// Puts back the line break that readLine strips.
						sb.append(line + "\n");
					}
					result = sb.toString();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					is.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Clears the worker thread's interrupt status after a failed request.
				Thread.interrupted();
			}

			try {
				// Expects a top-level array of objects with every key read below; any missing key
				// throws, and the whole batch is dropped.
				JSONArray jArray = new JSONArray(result);
				ArrayList<Liuhecai> rows = new ArrayList<Liuhecai>();
				for (int i = 0; i < jArray.length(); i++) {

					JSONObject json_data = jArray.getJSONObject(i);
					Liuhecai resultRow = new Liuhecai();

					resultRow.qishu = json_data.getString("qishu");

					resultRow.hm1 = json_data.getString("hm1");
					resultRow.hm1_shuxing = json_data.getString("hm1_shuxing");
					resultRow.hm1_color = json_data.getString("hm1_color");

					resultRow.hm2 = json_data.getString("hm2");
					resultRow.hm2_shuxing = json_data.getString("hm2_shuxing");
					resultRow.hm2_color = json_data.getString("hm2_color");

					resultRow.hm3 = json_data.getString("hm3");
					resultRow.hm3_shuxing = json_data.getString("hm3_shuxing");
					resultRow.hm3_color = json_data.getString("hm3_color");

					resultRow.hm4 = json_data.getString("hm4");
					resultRow.hm4_shuxing = json_data.getString("hm4_shuxing");
					resultRow.hm4_color = json_data.getString("hm4_color");

					resultRow.hm5 = json_data.getString("hm5");
					resultRow.hm5_shuxing = json_data.getString("hm5_shuxing");
					resultRow.hm5_color = json_data.getString("hm5_color");

					resultRow.hm6 = json_data.getString("hm6");
					resultRow.hm6_shuxing = json_data.getString("hm6_shuxing");
					resultRow.hm6_color = json_data.getString("hm6_color");

					resultRow.hm7 = json_data.getString("hm7");
					resultRow.hm7_shuxing = json_data.getString("hm7_shuxing");
					resultRow.hm7_color = json_data.getString("hm7_color");

					resultRow.nexttimekj = json_data.getString("nexttime");
					resultRow.nexttimekj2 = json_data.getString("nexttime2");
					resultRow.opentime = json_data.getString("opentime");

					rows.add(resultRow);
					Log.i("TEST", resultRow.hm7 + resultRow.hm7_color
							+ resultRow.hm7_shuxing);

				}
				arrayOfWebData = rows;
				// Set only after every row parsed; an empty array also reaches here, but
				// onPostExecute treats an empty list as an error.
				isReadData = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (getView() == null) {
				return; // 已离开本页，视图已销毁
			}
			if (isReadData && !arrayOfWebData.isEmpty()) {
				holder = new ViewHolder(getView());

				// Uses the last element; with 3 rows, index 2 is shown.
				int i = arrayOfWebData.size() - 1;

				holder.populateFrom(arrayOfWebData.get(i));
			} else {
				Toast.makeText(mactivity, "服务器错误，未能正常获取开奖数据！",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// Stops the poller so it no longer reads preferences through mactivity once the fragment
		// has left its activity.
		mytask.cancel();
		super.onDetach();
	}

	// Runs on the Timer's thread every 100 ms and turns the flag set by mUIHandler into one
	// refetch.
	private class MyTimerTask extends TimerTask {
		public void run() {

			SharedPreferences preferences = mactivity.getSharedPreferences(
					SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
			Boolean isKaishi = preferences.getBoolean("iskaishi", false);
			if (isKaishi) {
				new getJson().execute();
				// Clears the flag right after starting the fetch, so one push triggers one fetch;
				// reading and clearing it are two separate steps.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("iskaishi", false);
				editor.commit();
			}
			// Logs on every tick, ten times a second, whether or not the flag was set.
			System.out.println(isKaishi+"---------------我开始了啊。。。。。等待您的命令。。。。");
		}

	}

}
