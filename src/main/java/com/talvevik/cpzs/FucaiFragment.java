/*
 * Shows the latest draw of three lotteries on one page, fetched as a JSON array from a web
 * endpoint, and opens a history screen for whichever of the three rows is tapped. onCreateView
 * builds the layout, wires the row taps and sets the first visibility state from connectivity.
 * setUserVisibleHint and onActivityCreated repeat that check when the page is shown and, if
 * online, start a getJson task. The task downloads and parses on a background thread into
 * arrayOfWebData, and onPostExecute then fills the row TextViews through a ViewHolder. isReadData
 * hands the outcome from the background thread to the UI thread, and populateFrom clears it again.
 */
package com.talvevik.cpzs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class FucaiFragment extends Fragment {
	private ProgressDialog selectorDialog;
	/**
	 * Set true only by doInBackground after the whole array parses, read in onPostExecute, and
	 * cleared by onCreateView and populateFrom.
	 */
	private Boolean isReadData;
	private ScrollView ll_qishu;
	private ImageView imgview_netunlink;
	private ImageView imgview_netunlink2;
	/**
	 * Replaced as a whole only on a successful parse, so a failed download or parse leaves the
	 * previous rows in place.
	 */
	ArrayList<Liuhecai> arrayOfWebData = new ArrayList<Liuhecai>();
	static ArrayList<String> resultRow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fucai, container, false);
		// Each new view starts with no data marked as read.
		isReadData = false;
		final LinearLayout lay_itemFucai3d = (LinearLayout)view.findViewById(R.id.lay_item_fucai3d);
		final LinearLayout lay_item_shuangseqiu = (LinearLayout)view.findViewById(R.id.lay_item_shuangceqiu); 
		final LinearLayout lay_item_qilecai = (LinearLayout)view.findViewById(R.id.lay_item_qilecai); 
		lay_itemFucai3d.setClickable(true);
		lay_item_shuangseqiu.setClickable(true);
		lay_item_qilecai.setClickable(true);
		// The three listeners differ only in the title and url extras handed to FucaiMoreActivity,
		// which is started by explicit class name.
		lay_itemFucai3d.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.putExtra("title", "福彩3D历史开奖记录");
				mIntent.putExtra("url", "http://www.lottery-data.example/index.php/Home/Api2/JsonFc3d");
				mIntent.setClassName("com.talvevik.cpzs","com.talvevik.cpzs.FucaiMoreActivity");
	  	        startActivity(mIntent);
			}
			
		});
		lay_item_shuangseqiu.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.putExtra("title", "双色球历史开奖记录");
				mIntent.putExtra("url", "http://www.lottery-data.example/index.php/Home/Api2/JsonSsq");
				mIntent.setClassName("com.talvevik.cpzs","com.talvevik.cpzs.FucaiMoreActivity");
	  	        startActivity(mIntent);
			}
			
		});
		lay_item_qilecai.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.putExtra("title", "七乐彩历史开奖记录");
				mIntent.putExtra("url", "http://www.lottery-data.example/index.php/Home/Api2/JsonQlc");
				mIntent.setClassName("com.talvevik.cpzs","com.talvevik.cpzs.FucaiMoreActivity");
	  	        startActivity(mIntent);
			}
		});
		// Offline: the scroll view and the jiazaizhong image are hidden, leaving netnotlinkedfc
		// showing. Online: netnotlinkedfc and the scroll view are hidden, leaving jiazaizhong
		// showing until populateFrom swaps it for the scroll view. No fetch starts here.
		if (!isNetworkConnected()) {
			ll_qishu = (ScrollView) view.findViewById(R.id.scrollview_fucai);
			ll_qishu.setVisibility(View.GONE);
			imgview_netunlink2 = (ImageView) view.findViewById(R.id.jiazaizhong);
			imgview_netunlink2.setVisibility(View.GONE);
		} else {
			imgview_netunlink =  (ImageView)view.findViewById(R.id.netnotlinkedfc);
			imgview_netunlink.setVisibility(View.GONE);
			ll_qishu = (ScrollView) view.findViewById(R.id.scrollview_fucai);
			ll_qishu.setVisibility(View.GONE);
		}
		return view;
	}

	public boolean isNetworkConnected() {
		// Uses getActivity(), so it must only be called while the fragment is attached.
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(getActivity().CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network gives null and counts as offline; a connection still being set up
		// counts as online.
		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void onResume() {
		super.onResume();
	
	}
	 @Override
	  public void setUserVisibleHint(boolean isVisibleToUser) {
	        // isVisible() is true only once the view is attached, so the getView() calls below
	        // have a view to search.
	        if (isVisibleToUser && isVisible()) {
	        	ll_qishu = (ScrollView) getView().findViewById(R.id.scrollview_fucai);
	        	imgview_netunlink2 = (ImageView) getView().findViewById(R.id.jiazaizhong);
				imgview_netunlink =  (ImageView)getView().findViewById(R.id.netnotlinkedfc);
				// All three views are shown first so that hiding from an earlier pass is undone
				// before the branch hides two of them again.
				ll_qishu.setVisibility(View.VISIBLE);
				imgview_netunlink2.setVisibility(View.VISIBLE);
				imgview_netunlink.setVisibility(View.VISIBLE);
	 			if (!isNetworkConnected()) {
					ll_qishu = (ScrollView) getView().findViewById(R.id.scrollview_fucai);
					ll_qishu.setVisibility(View.GONE);
					imgview_netunlink2 = (ImageView) getView().findViewById(R.id.jiazaizhong);
					imgview_netunlink2.setVisibility(View.GONE);
				} else {
					imgview_netunlink =  (ImageView)getView().findViewById(R.id.netnotlinkedfc);
					imgview_netunlink.setVisibility(View.GONE);
					ll_qishu = (ScrollView) getView().findViewById(R.id.scrollview_fucai);
					ll_qishu.setVisibility(View.GONE);
				 	// A fresh fetch runs every time the page becomes visible while online, so the
				 	// data is reloaded on each visit.
				 	new getJson().execute();

				}


	        }
	        super.setUserVisibleHint(isVisibleToUser);
	    }
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        // setUserVisibleHint skips its work while isVisible() is false, such as before the
	        // view exists, so this repeats it for a page already marked user-visible when its
	        // activity is created.
	        if (getUserVisibleHint()) {
	        	 ll_qishu = (ScrollView) getView().findViewById(R.id.scrollview_fucai);
	        	 imgview_netunlink2 = (ImageView) getView().findViewById(R.id.jiazaizhong);
	 			 imgview_netunlink =  (ImageView)getView().findViewById(R.id.netnotlinkedfc);
	 			 ll_qishu.setVisibility(View.VISIBLE);
	 			 imgview_netunlink2.setVisibility(View.VISIBLE);
	 			 imgview_netunlink.setVisibility(View.VISIBLE);
	        	if (!isNetworkConnected()) {
					ll_qishu = (ScrollView) getView().findViewById(R.id.scrollview_fucai);
					ll_qishu.setVisibility(View.GONE);
					imgview_netunlink2 = (ImageView) getView().findViewById(R.id.jiazaizhong);
					imgview_netunlink2.setVisibility(View.GONE);
				} else {
					imgview_netunlink =  (ImageView)getView().findViewById(R.id.netnotlinkedfc);
					imgview_netunlink.setVisibility(View.GONE);
					ll_qishu = (ScrollView) getView().findViewById(R.id.scrollview_fucai);
					ll_qishu.setVisibility(View.GONE);
					new getJson().execute();
				}
	       	 
	        }
	        super.onActivityCreated(savedInstanceState);
	    }
	/**
	 * Inner, non-static task: it reads and writes the fragment's fields and calls getView() and
	 * getActivity() on it.
	 */
	private class getJson extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			String result = "";
			InputStream is = null;
			try {
				HttpClient httpClient = new DefaultHttpClient();
				// A POST with no body; the response body is expected to be a JSON array.
				HttpPost httpPost = new HttpPost(
						"http://www.lottery-data.example/index.php/Home/Api2/JsonFucaiIndex");
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				try {
					// The body is read line by line with an 8-character buffer and a newline added
					// after each line; the trailing whitespace does not affect JSON parsing.
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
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
				Thread.interrupted();
			}
			try {
				// An empty or malformed result throws here and is caught below, so isReadData
				// stays false and onPostExecute shows the error toast.
				JSONArray jArray = new JSONArray(result);
				ArrayList<Liuhecai> rows = new ArrayList<Liuhecai>();
				for (int i = 0; i < jArray.length(); i++) {
					// getString throws if any listed key is missing, which abandons the whole
					// array; no partial list is kept.
					JSONObject json_data = jArray.getJSONObject(i);
					Liuhecai resultRow = new Liuhecai();
					resultRow.qishu = json_data.getString("qishu");
					resultRow.cp_name = json_data.getString("name");
					resultRow.hm1 = json_data.getString("hm1");
					resultRow.hm1_shuxing = json_data.getString("hm1_shuxing");
					resultRow.hm2 = json_data.getString("hm2");
					resultRow.hm2_shuxing = json_data.getString("hm2_shuxing");
					resultRow.hm3 = json_data.getString("hm3");
					resultRow.hm3_shuxing = json_data.getString("hm3_shuxing");
					resultRow.hm4 = json_data.getString("hm4");
					resultRow.hm4_shuxing = json_data.getString("hm4_shuxing");
					resultRow.hm5 = json_data.getString("hm5");
					resultRow.hm5_shuxing = json_data.getString("hm5_shuxing");
					resultRow.hm6 = json_data.getString("hm6");
					resultRow.hm6_shuxing = json_data.getString("hm6_shuxing");
					resultRow.hm7 = json_data.getString("hm7");
					resultRow.hm7_shuxing = json_data.getString("hm7_shuxing");
					resultRow.hm8 = json_data.getString("hm8");
					resultRow.hm8_shuxing = json_data.getString("hm8_shuxing");
					resultRow.opentime = json_data.getString("opentime");
					rows.add(resultRow);
					Log.i("TEST", resultRow.qishu);
				}
				// Assigned only after every row has parsed.
				arrayOfWebData = rows;
				isReadData = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			// The task can finish after the user has left the page and the view is destroyed.
			if (getView() == null) {
				return; // 已离开本页，视图已销毁
			}
			if (isReadData) {
				// A new ViewHolder is built per finished task, looking up the views afresh.
				holder = new ViewHolder(getView());
				// isReadData is read once before the loop, so populateFrom clearing it does not
				// stop later rows. Example: an array with one 福彩3D row and one 双色球 row gives two
				// calls, each filling its own block.
				for (final Liuhecai tmp : arrayOfWebData) {
					holder.populateFrom(tmp);
				}
			} else {
				// Reached when the download or parse failed, or when an earlier populateFrom
				// cleared the flag and no new parse has set it.
				Toast.makeText(getActivity(), "服务器错误，未能正常获取开奖数据！",
						Toast.LENGTH_LONG).show();

			}

			super.onPostExecute(result);
		}

		

	}

	/**
	 * One parsed row: each field holds the string under the JSON key of the same name, except
	 * cp_name, which comes from "name".
	 */
	class Liuhecai {
		public String qishu;
		public String cp_name;
		public String hm1;
		public String hm1_shuxing;
		public String hm2;
		public String hm2_shuxing;
		public String hm3;
		public String hm3_shuxing;
		public String hm4;
		public String hm4_shuxing;
		public String hm5;
		public String hm5_shuxing;
		public String hm6;
		public String hm6_shuxing;
		public String hm7;
		public String hm7_shuxing;
		public String hm8;
		public String hm8_shuxing;
		public String opentime;
	}
	public ViewHolder holder;
	/**
	 * Fields exist for hm1 to hm7 in each of the three blocks and hm8 only for qilecai;
	 * populateFrom writes just the ones each lottery uses.
	 */
	class ViewHolder {
		public TextView cp_name_fucai3d = null;
		public TextView cp_name_shuangseqiu = null;
		public TextView cp_name_qilecai = null;
		public TextView qishu_fucai3d = null;
		public TextView qishu_shuangseqiu = null;
		public TextView qishu_qilecai = null;
		public TextView hm1_fucai3d = null;
		public TextView hm1_shuangseqiu = null;
		public TextView hm1_qilecai = null;
		public TextView hm2_fucai3d = null;
		public TextView hm2_shuangseqiu = null;
		public TextView hm2_qilecai = null;
		public TextView hm3_fucai3d = null;
		public TextView hm3_shuangseqiu = null;
		public TextView hm3_qilecai = null;
		public TextView hm4_fucai3d = null;
		public TextView hm4_shuangseqiu = null;
		public TextView hm4_qilecai = null;
		public TextView hm5_fucai3d = null;
		public TextView hm5_shuangseqiu = null;
		public TextView hm5_qilecai = null;
		public TextView hm6_fucai3d = null;
		public TextView hm6_shuangseqiu = null;
		public TextView hm6_qilecai = null;
		public TextView hm7_fucai3d = null;
		public TextView hm7_shuangseqiu = null;
		public TextView hm7_qilecai = null;
		public TextView hm8_qilecai = null;
		public ScrollView scrollView = null;
		public ImageView imgView = null;

		/**
		 * Lookups go through getView(), not the row argument, so the fragment's view must exist
		 * when this runs; onPostExecute checks that first.
		 */
		ViewHolder(View row) {
			cp_name_fucai3d = (TextView) getView().findViewById(R.id.tv_cpname_fucai3d);
			cp_name_shuangseqiu = (TextView) getView().findViewById(R.id.tv_cpname_shuangseqiu);
			cp_name_qilecai = (TextView) getView().findViewById(R.id.tv_cpname_qilecai);
			qishu_fucai3d = (TextView) getView().findViewById(R.id.tv_qishuriqi_fucai3d);
			qishu_shuangseqiu = (TextView) getView().findViewById(R.id.tv_qishuriqi_shuangseqiu);
			qishu_qilecai = (TextView) getView().findViewById(R.id.tv_qishuriqi_qilecai);
			hm1_fucai3d = (TextView) getView().findViewById(R.id.tv_hm1_fucai3d);
			hm1_shuangseqiu = (TextView) getView().findViewById(R.id.tv_hm1_shuangseqiu);
			hm1_qilecai = (TextView) getView().findViewById(R.id.tv_hm1_qilecai);
			hm2_fucai3d = (TextView) getView().findViewById(R.id.tv_hm2_fucai3d);
			hm2_shuangseqiu = (TextView) getView().findViewById(R.id.tv_hm2_shuangseqiu);
			hm2_qilecai = (TextView) getView().findViewById(R.id.tv_hm2_qilecai);
			
			hm3_fucai3d = (TextView) getView().findViewById(R.id.tv_hm3_fucai3d);
			hm3_shuangseqiu = (TextView) getView().findViewById(R.id.tv_hm3_shuangseqiu);
			hm3_qilecai = (TextView) getView().findViewById(R.id.tv_hm3_qilecai);
			
			hm4_fucai3d = (TextView) getView().findViewById(R.id.tv_hm4_fucai3d);
			hm4_shuangseqiu = (TextView) getView().findViewById(R.id.tv_hm4_shuangseqiu);
			hm4_qilecai = (TextView) getView().findViewById(R.id.tv_hm4_qilecai);
			
			hm5_fucai3d = (TextView) getView().findViewById(R.id.tv_hm5_fucai3d);
			hm5_shuangseqiu = (TextView) getView().findViewById(R.id.tv_hm5_shuangseqiu);
			hm5_qilecai = (TextView) getView().findViewById(R.id.tv_hm5_qilecai);
			
			hm6_fucai3d = (TextView) getView().findViewById(R.id.tv_hm6_fucai3d);
			hm6_shuangseqiu = (TextView) getView().findViewById(R.id.tv_hm6_shuangseqiu);
			hm6_qilecai = (TextView) getView().findViewById(R.id.tv_hm6_qilecai);
			
			hm7_fucai3d = (TextView) getView().findViewById(R.id.tv_hm7_fucai3d);
			hm7_shuangseqiu = (TextView) getView().findViewById(R.id.tv_hm7_shuangseqiu);
			hm7_qilecai = (TextView) getView().findViewById(R.id.tv_hm7_qilecai);
			hm8_qilecai = (TextView) getView().findViewById(R.id.tv_hm8_qilecai);
			
			scrollView = (ScrollView) getView().findViewById(R.id.scrollview_fucai);
			imgView = (ImageView) getView().findViewById(R.id.jiazaizhong);
		}

		void populateFrom(Liuhecai r) {
			// Clearing the flag means the next task must parse again before its onPostExecute
			// fills anything. With an empty array this is never called, so the flag stays true and
			// the scroll view stays hidden.
			isReadData = false;
			// Names are compared ignoring case. A row with a duplicate name overwrites the earlier
			// one; a row matching none of the three fills nothing but still reveals the scroll
			// view below.
			if (r.cp_name.equalsIgnoreCase("福彩3D")) {
				
				cp_name_fucai3d.setText(r.cp_name);
				// The issue number and open time are joined by one space, e.g. qishu "001" and
				// opentime "20:30" give "001 20:30".
				qishu_fucai3d.setText(r.qishu + " " + r.opentime );
				hm1_fucai3d.setText(r.hm1);
				hm2_fucai3d.setText(r.hm2);
				hm3_fucai3d.setText(r.hm3);
			}
			if (r.cp_name.equalsIgnoreCase("双色球")) {
				cp_name_shuangseqiu.setText(r.cp_name);
				qishu_shuangseqiu.setText(r.qishu + " " + r.opentime);
				hm1_shuangseqiu.setText(r.hm1);
				hm2_shuangseqiu.setText(r.hm2);
				hm3_shuangseqiu.setText(r.hm3);
				hm4_shuangseqiu.setText(r.hm4);
				hm5_shuangseqiu.setText(r.hm5);
				hm6_shuangseqiu.setText(r.hm6);
				hm7_shuangseqiu.setText(r.hm7);
			}
			if (r.cp_name.equalsIgnoreCase("七乐彩")) {
				cp_name_qilecai.setText(r.cp_name);
				qishu_qilecai.setText(r.qishu + " " + r.opentime);
				hm1_qilecai.setText(r.hm1);
				hm2_qilecai.setText(r.hm2);
				hm3_qilecai.setText(r.hm3);
				hm4_qilecai.setText(r.hm4);
				hm5_qilecai.setText(r.hm5);
				hm6_qilecai.setText(r.hm6);
				hm7_qilecai.setText(r.hm7);
				hm8_qilecai.setText(r.hm8);
			}
			// After any row, the results replace the jiazaizhong image.
			scrollView.setVisibility(View.VISIBLE);
			imgView.setVisibility(View.GONE);
		}
	}

}
