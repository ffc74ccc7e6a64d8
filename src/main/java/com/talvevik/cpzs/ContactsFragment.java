/*
 * Shows the latest draw results for four fixed lottery games and lets the user open each game's
 * history screen. When the fragment becomes visible and a network is up, an AsyncTask posts to a
 * web endpoint, parses the JSON array into Liuhecai rows, and stores them in arrayOfWebData with
 * isReadData set true. onPostExecute then builds a ViewHolder over the fragment's view and copies
 * each row into the text views of the game whose name it matches. The scroll view, the loading
 * image and the no-network image are switched on and off by the lifecycle callbacks, depending on
 * connectivity.
 */
package com.talvevik.cpzs;

import android.app.ProgressDialog;
import android.content.Context;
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

/**
 * Visibility and fetching are started from two paths: onActivityCreated when the page is already
 * visible, and setUserVisibleHint when it becomes visible later, so one page can fetch more than
 * once.
 */
public class ContactsFragment extends Fragment {

	static ArrayList<String> resultRow;

	/**
	 * Replaced as a whole by the background task only after every element has parsed, so a failed
	 * parse leaves the previous list in place.
	 */
	ArrayList<Liuhecai> arrayOfWebData = new ArrayList<Liuhecai>();

	/**
	 * Set true by the background task after a full parse and read in onPostExecute to choose
	 * between filling the views and showing an error toast; onCreateView sets it false first, so
	 * it is never null when unboxed there.
	 */
	private Boolean isReadData;

	public ViewHolder holder;
	private ScrollView ll_qishu;
	private ProgressDialog selectorDialog;
	private ImageView imgview_netunlink;
	private ImageView imgview_netunlink2;

	/**
	 * One parsed result row with its fields kept as the raw strings from the JSON; opentime is
	 * shown after qishu, separated by a space.
	 */
	class Liuhecai {
		public String cp_name;
		public String qishu;
		public String opentime;

		public String hm1;
		public String hm2;
		public String hm3;
		public String hm4;
		public String hm5;
		public String hm6;
		public String hm7;

		public String hm1_shuxing;
		public String hm2_shuxing;
		public String hm3_shuxing;
		public String hm4_shuxing;
		public String hm5_shuxing;
		public String hm6_shuxing;
		public String hm7_shuxing;

	}

	/**
	 * Holds direct references to the four games' name, period and seven number text views, plus
	 * the result scroll view and the loading image, so that populateFrom can write into them.
	 */
	class ViewHolder {
		public TextView cp_name_daletou = null;
		public TextView cp_name_pailie5 = null;
		public TextView cp_name_pailie3 = null;
		public TextView cp_name_qixingcai = null;

		public TextView qishu_daletou = null;
		public TextView qishu_pailie3 = null;
		public TextView qishu_pailie5 = null;
		public TextView qishu_qixingcai = null;

		public TextView hm1_daletou = null;
		public TextView hm1_pailie3 = null;
		public TextView hm1_pailie5 = null;
		public TextView hm1_qixingcai = null;

		public TextView hm2_daletou = null;
		public TextView hm2_pailie3 = null;
		public TextView hm2_pailie5 = null;
		public TextView hm2_qixingcai = null;

		public TextView hm3_daletou = null;
		public TextView hm3_pailie3 = null;
		public TextView hm3_pailie5 = null;
		public TextView hm3_qixingcai = null;

		public TextView hm4_daletou = null;
		public TextView hm4_pailie3 = null;
		public TextView hm4_pailie5 = null;
		public TextView hm4_qixingcai = null;

		public TextView hm5_daletou = null;
		public TextView hm5_pailie3 = null;
		public TextView hm5_pailie5 = null;
		public TextView hm5_qixingcai = null;

		public TextView hm6_daletou = null;
		public TextView hm6_pailie3 = null;
		public TextView hm6_pailie5 = null;
		public TextView hm6_qixingcai = null;

		public TextView hm7_daletou = null;
		public TextView hm7_pailie3 = null;
		public TextView hm7_pailie5 = null;
		public TextView hm7_qixingcai = null;

		public ScrollView scrollView = null;
		public ImageView imgView = null;

		/**
		 * Each lookup goes through the fragment's current root view, so a holder can only be built
		 * while getView() is non-null, which onPostExecute checks first.
		 */
		ViewHolder(View row) {

			cp_name_daletou = (TextView) getView().findViewById(
					R.id.tv_cpname_daletou);
			cp_name_pailie3 = (TextView) getView().findViewById(
					R.id.tv_cpname_pailie3);
			cp_name_pailie5 = (TextView) getView().findViewById(
					R.id.tv_cpname_pailie5);
			cp_name_qixingcai = (TextView) getView().findViewById(
					R.id.tv_cpname_qixingcai);

			qishu_daletou = (TextView) getView().findViewById(
					R.id.tv_qishuriqi_daletou);
			qishu_pailie3 = (TextView) getView().findViewById(
					R.id.tv_qishuriqi_pailie3);
			qishu_pailie5 = (TextView) getView().findViewById(
					R.id.tv_qishuriqi_pailie5);
			qishu_qixingcai = (TextView) getView().findViewById(
					R.id.tv_qishuriqi_qixingcai);

			hm1_daletou = (TextView) getView().findViewById(R.id.tv_hm1_daletou);
			hm1_pailie3 = (TextView) getView().findViewById(R.id.tv_hm1_pailie3);
			hm1_pailie5 = (TextView) getView().findViewById(R.id.tv_hm1_pailie5);
			hm1_qixingcai = (TextView) getView().findViewById(
					R.id.tv_hm1_qixingcai);

			hm2_daletou = (TextView) getView().findViewById(R.id.tv_hm2_daletou);
			hm2_pailie3 = (TextView) getView().findViewById(R.id.tv_hm2_pailie3);
			hm2_pailie5 = (TextView) getView().findViewById(R.id.tv_hm2_pailie5);
			hm2_qixingcai = (TextView) getView().findViewById(
					R.id.tv_hm2_qixingcai);

			hm3_daletou = (TextView) getView().findViewById(R.id.tv_hm3_daletou);
			hm3_pailie3 = (TextView) getView().findViewById(R.id.tv_hm3_pailie3);
			hm3_pailie5 = (TextView) getView().findViewById(R.id.tv_hm3_pailie5);
			hm3_qixingcai = (TextView) getView().findViewById(
					R.id.tv_hm3_qixingcai);

			hm4_daletou = (TextView) getView().findViewById(R.id.tv_hm4_daletou);
			hm4_pailie3 = (TextView) getView().findViewById(R.id.tv_hm4_pailie3);
			hm4_pailie5 = (TextView) getView().findViewById(R.id.tv_hm4_pailie5);
			hm4_qixingcai = (TextView) getView().findViewById(
					R.id.tv_hm4_qixingcai);

			hm5_daletou = (TextView) getView().findViewById(R.id.tv_hm5_daletou);
			hm5_pailie3 = (TextView) getView().findViewById(R.id.tv_hm5_pailie3);
			hm5_pailie5 = (TextView) getView().findViewById(R.id.tv_hm5_pailie5);
			hm5_qixingcai = (TextView) getView().findViewById(
					R.id.tv_hm5_qixingcai);

			hm6_daletou = (TextView) getView().findViewById(R.id.tv_hm6_daletou);
			hm6_pailie3 = (TextView) getView().findViewById(R.id.tv_hm6_pailie3);
			hm6_pailie5 = (TextView) getView().findViewById(R.id.tv_hm6_pailie5);
			hm6_qixingcai = (TextView) getView().findViewById(
					R.id.tv_hm6_qixingcai);

			hm7_daletou = (TextView) getView().findViewById(R.id.tv_hm7_daletou);
			hm7_pailie3 = (TextView) getView().findViewById(R.id.tv_hm7_pailie3);
			hm7_pailie5 = (TextView) getView().findViewById(R.id.tv_hm7_pailie5);
			hm7_qixingcai = (TextView) getView().findViewById(
					R.id.tv_hm7_qixingcai);

			// These two views are the same scroll view and loading image that the lifecycle
			// methods toggle, so populateFrom can reveal the results and hide the loader.
			scrollView = (ScrollView) getView().findViewById(
					R.id.scrollview_ticai);
			imgView = (ImageView) getView().findViewById(R.id.jiazaizhongtc);

		}

		/**
		 * Chooses the target game by comparing cp_name with four fixed names; for example, qishu
		 * "15" and opentime "x" produce the period text "15 x". A row that matches no name writes
		 * nothing, and a later row with the same name overwrites an earlier one.
		 */
		void populateFrom(Liuhecai r) {
			// The flag is reset here, after onPostExecute has already tested it, so the loop still
			// fills every row; the next fetch has to parse successfully to set it true again.
			isReadData = false;
			// A null cp_name would throw here; a successful parse through getString never yields
			// null, so every row that reaches this point has a name.
			if (r.cp_name.equalsIgnoreCase("大乐透")) {
				cp_name_daletou.setText(r.cp_name);
				qishu_daletou.setText(r.qishu + " " + r.opentime);
				hm1_daletou.setText(r.hm1);
				hm2_daletou.setText(r.hm2);
				hm3_daletou.setText(r.hm3);
				hm4_daletou.setText(r.hm4);
				hm5_daletou.setText(r.hm5);
				hm6_daletou.setText(r.hm6);
				hm7_daletou.setText(r.hm7);

			}
			if (r.cp_name.equalsIgnoreCase("排列三")) {
				cp_name_pailie3.setText(r.cp_name);
				qishu_pailie3.setText(r.qishu + " " + r.opentime);
				hm1_pailie3.setText(r.hm1);
				hm2_pailie3.setText(r.hm2);
				hm3_pailie3.setText(r.hm3);
				hm4_pailie3.setText(r.hm4);
				hm5_pailie3.setText(r.hm5);
				hm6_pailie3.setText(r.hm6);
				hm7_pailie3.setText(r.hm7);
			}
			if (r.cp_name.equalsIgnoreCase("排列五")) {
				cp_name_pailie5.setText(r.cp_name);
				qishu_pailie5.setText(r.qishu + " " + r.opentime);
				hm1_pailie5.setText(r.hm1);
				hm2_pailie5.setText(r.hm2);
				hm3_pailie5.setText(r.hm3);
				hm4_pailie5.setText(r.hm4);
				hm5_pailie5.setText(r.hm5);
				hm6_pailie5.setText(r.hm6);
				hm7_pailie5.setText(r.hm7);

			}
			if (r.cp_name.equalsIgnoreCase("七星彩")) {
				cp_name_qixingcai.setText(r.cp_name);
				qishu_qixingcai.setText(r.qishu + " " + r.opentime);
				hm1_qixingcai.setText(r.hm1);
				hm2_qixingcai.setText(r.hm2);
				hm3_qixingcai.setText(r.hm3);
				hm4_qixingcai.setText(r.hm4);
				hm5_qixingcai.setText(r.hm5);
				hm6_qixingcai.setText(r.hm6);
				hm7_qixingcai.setText(r.hm7);

			}
			// This runs for every row, including rows that match no game, so even a response made
			// only of unknown names reveals the results area.
			scrollView.setVisibility(View.VISIBLE);
			imgView.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs the network call and the JSON parse off the main thread, then updates the views on the
	 * main thread in onPostExecute.
	 */
	private class getJson extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {

			InputStream is;
			// Stays empty if the request or the read fails, which makes the JSONArray constructor
			// below throw, so isReadData remains false and the error toast is shown.
			String result = "";
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(
						"http://www.lottery-api.example/index.php/Home/Api2/JsonTicaiIndex");

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();
				try {
					// Decodes the body as ISO-8859-1 with an 8-character buffer; each line is
					// re-joined with a trailing newline, which JSON parsing ignores as whitespace.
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
					// Closes the stream even if the read loop throws, before control reaches the
					// outer handler.
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clears the current thread's interrupt status; the method then continues on to
				// the parse step with an empty result.
				Thread.interrupted();
			}

			try {
				// The response must be a top-level JSON array; an object or an empty string throws
				// and the whole result is abandoned.
				JSONArray jArray = new JSONArray(result);
				ArrayList<Liuhecai> rows = new ArrayList<Liuhecai>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					Liuhecai resultRow = new Liuhecai();
					// getString throws if any of these keys is missing, which abandons the entire
					// array rather than skipping just that element.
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
					resultRow.opentime = json_data.getString("opentime");
					rows.add(resultRow);
					Log.i("TEST", resultRow.qishu);
				}
				// Assigned before the flag, so when onPostExecute sees isReadData true the
				// complete new list is already in place.
				arrayOfWebData = rows;
				isReadData = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (getView() == null) {
				return; // 已离开本页，视图已销毁
			}
			// An empty JSON array still counts as success: the loop does nothing and the scroll
			// view stays hidden behind the loading image.
			if (isReadData) {
				// A new holder is built on each completed fetch, so its lookups always reflect the
				// view that exists at that moment.
				holder = new ViewHolder(getView());
				for (Liuhecai tmp : arrayOfWebData) {
					holder.populateFrom(tmp);
				}
			} else {
				// Shown whenever the request, the read or the parse failed, because each of those
				// failures leaves isReadData false.
				Toast.makeText(getActivity(), "服务器错误，未能正常获取开奖数据！",
						Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Inflates the page, wires the four game rows to the history screen, and sets the first
	 * visibility state; it does not start a fetch itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_ticai, container, false);
		// Cleared before any fetch can start so that onPostExecute never unboxes a null Boolean.
		isReadData = false;

		LinearLayout lay_itemDlt = (LinearLayout) view
				.findViewById(R.id.ll_daletou);
		LinearLayout lay_itemPl3 = (LinearLayout) view
				.findViewById(R.id.ll_pailie3);
		LinearLayout lay_itemPl5 = (LinearLayout) view
				.findViewById(R.id.ll_pailie5);
		LinearLayout lay_itemQxc = (LinearLayout) view
				.findViewById(R.id.ll_qixingcai);

		lay_itemDlt.setClickable(true);
		lay_itemPl3.setClickable(true);
		lay_itemPl5.setClickable(true);
		lay_itemQxc.setClickable(true);

		// Each of the four listeners starts FucaiMoreActivity by explicit class name and passes a
		// title and a history endpoint URL as extras; the four differ only in those two strings.
		lay_itemDlt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent mIntent = new Intent();

				mIntent.putExtra("title", "大乐透历史开奖记录");
				mIntent.putExtra("url",
						"http://www.lottery-api.example/index.php/Home/Api2/JsonDlt");
				mIntent.setClassName("com.talvevik.cpzs",
						"com.talvevik.cpzs.FucaiMoreActivity");
				startActivity(mIntent);
			}
		});

		lay_itemPl3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent mIntent = new Intent();

				mIntent.putExtra("title", "排列3历史开奖记录");
				mIntent.putExtra("url",
						"http://www.lottery-api.example/index.php/Home/Api2/JsonPl3");
				mIntent.setClassName("com.talvevik.cpzs",
						"com.talvevik.cpzs.FucaiMoreActivity");
				startActivity(mIntent);
			}
		});

		lay_itemPl5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent mIntent = new Intent();

				mIntent.putExtra("title", "排列5历史开奖记录");
				mIntent.putExtra("url",
						"http://www.lottery-api.example/index.php/Home/Api2/JsonPl5");
				mIntent.setClassName("com.talvevik.cpzs",
						"com.talvevik.cpzs.FucaiMoreActivity");
				startActivity(mIntent);
			}
		});

		lay_itemQxc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent mIntent = new Intent();

				mIntent.putExtra("title", "七星彩历史开奖记录");
				mIntent.putExtra("url",
						"http://www.lottery-api.example/index.php/Home/Api2/JsonQxc");
				mIntent.setClassName("com.talvevik.cpzs",
						"com.talvevik.cpzs.FucaiMoreActivity");
				startActivity(mIntent);
			}
		});

		// Offline, the results and the loading image are hidden so that only the no-network image
		// remains; online, the no-network image and the results are hidden, leaving the loading
		// image until data arrives.
		if (!isNetworkConnected())

		{
			ll_qishu = (ScrollView) view.findViewById(R.id.scrollview_ticai);
			ll_qishu.setVisibility(View.GONE);
			imgview_netunlink2 = (ImageView) view.findViewById(R.id.jiazaizhongtc);
			imgview_netunlink2.setVisibility(View.GONE);
		}

		else {
			imgview_netunlink = (ImageView) view.findViewById(R.id.netnotlinkedtc);
			imgview_netunlink.setVisibility(view.GONE);
			ll_qishu = (ScrollView) view.findViewById(R.id.scrollview_ticai);
			ll_qishu.setVisibility(View.GONE);

		}

		return view;
	}

	/**
	 * Handles the case where the page is already visible when its activity is created, because
	 * setUserVisibleHint may have been called before any view existed.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		// Without this check a page that is created but not shown would start its own fetch.
		if (getUserVisibleHint()) {

			ll_qishu = (ScrollView) getView().findViewById(R.id.scrollview_ticai);
			imgview_netunlink = (ImageView) getView().findViewById(R.id.netnotlinkedtc);
			imgview_netunlink2 = (ImageView) getView().findViewById(R.id.jiazaizhongtc);
			
			// All three views are made visible first and then the ones that do not apply are
			// hidden, so repeated calls always end in the same state whatever the previous one
			// was.
			ll_qishu.setVisibility(View.VISIBLE);
			imgview_netunlink2.setVisibility(View.VISIBLE);
			imgview_netunlink.setVisibility(View.VISIBLE);
			
			if (!isNetworkConnected())

			{
				ll_qishu = (ScrollView) getView().findViewById(R.id.scrollview_ticai);
				ll_qishu.setVisibility(View.GONE);
				imgview_netunlink2 = (ImageView) getView().findViewById(R.id.jiazaizhongtc);
				imgview_netunlink2.setVisibility(View.GONE);
			}

			else {
				imgview_netunlink = (ImageView) getView().findViewById(R.id.netnotlinkedtc);
				imgview_netunlink.setVisibility(View.GONE);
				ll_qishu = (ScrollView) getView().findViewById(R.id.scrollview_ticai);
				ll_qishu.setVisibility(View.GONE);
				// A fetch is started only on the online branch; offline, the no-network image
				// stays as the only visible element.
				new getJson().execute();
			}

			
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	/**
	 * Refreshes the page each time it becomes visible to the user, repeating the visibility reset
	 * and the fetch from onActivityCreated.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		// isVisible() is false until the fragment is added and its view is shown, which keeps
		// getView() from being null in the lookups below.
		if (isVisibleToUser && this.isVisible()) {

			ll_qishu = (ScrollView) getView().findViewById(R.id.scrollview_ticai);

			imgview_netunlink = (ImageView) getView().findViewById(R.id.netnotlinkedtc);
			imgview_netunlink2 = (ImageView) getView().findViewById(R.id.jiazaizhongtc);
			
			ll_qishu.setVisibility(View.VISIBLE);
			imgview_netunlink2.setVisibility(View.VISIBLE);
			imgview_netunlink.setVisibility(View.VISIBLE);
			
			if (!isNetworkConnected())

			{
				ll_qishu = (ScrollView) getView().findViewById(R.id.scrollview_ticai);
				ll_qishu.setVisibility(View.GONE);
				imgview_netunlink2 = (ImageView) getView().findViewById(R.id.jiazaizhongtc);
				imgview_netunlink2.setVisibility(View.GONE);
			}

			else {
				imgview_netunlink = (ImageView) getView().findViewById(R.id.netnotlinkedtc);
				imgview_netunlink.setVisibility(View.GONE);
				ll_qishu = (ScrollView) getView().findViewById(R.id.scrollview_ticai);
				ll_qishu.setVisibility(View.GONE);
				// load the latest draw results; the list is shown once data arrives
				new getJson().execute();
				
				
			
			}

		}
		// The base call comes after the refresh, so getUserVisibleHint() still returns the
		// previous value while this method runs.
		super.setUserVisibleHint(isVisibleToUser);

	}

	/**
	 * Uses the host activity, so it may only be called while the fragment is attached.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// No active network gives null and therefore false; a network that is still connecting
		// already counts as connected.
		return ni != null && ni.isConnectedOrConnecting();
	}

}
