/*
 * Shows a list of past draw results fetched from the address passed in the launching Intent.
 * onCreate reads the "url" and "title" extras, wires the back and more buttons, then starts
 * getJson. The task posts to the address off the main thread, turns each element of the returned
 * JSON array into a map in listData and sets isReadData. onPostExecute then runs on the main
 * thread and either binds listData to the list through MyAdapter or shows an error toast. listData
 * and isReadData are the only state passed between the two steps.
 */
package com.talvevik.cpzs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

// 历史开奖记录
public class FucaiMoreActivity extends Activity {
	private ImageButton btn_goBack, titleBtn;
	private TextView tv_title;
	private ListView mListView;
	private Boolean isReadData = false;
	private String url;
	private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉应用标题
		setContentView(R.layout.pulldown);

		//把activity添加到Activity栈中
		ExitApplication.getInstance().addActivity(this);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		tv_title = (TextView) findViewById(R.id.sysTopTitle);
		tv_title.setText(intent.getStringExtra("title"));

		btn_goBack = (ImageButton) findViewById(R.id.goback);
		btn_goBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBtn = (ImageButton) findViewById(R.id.moreAction);
		titleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FucaiMoreActivity.this, MMoreActivity.class);
				startActivity(intent);
			}
		});

		mListView = (ListView) findViewById(R.id.pull_down_view);
		// The task starts after mListView is assigned, because onPostExecute sets the adapter on
		// it.
		new getJson().execute();
	}

	private class getJson extends AsyncTask<Void, Void, Void> {

		/**
		 * 获取后台数据
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpPost(url));
				// The whole response body must be a top-level JSON array. A network error or a
				// non-array body throws into the catch below, so isReadData stays false.
				JSONArray jArray = new JSONArray(EntityUtils.toString(httpResponse.getEntity()));
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("cp_name", json_data.getString("name"));
					// Period and open time are joined with a single space into one display string.
					map.put("qishurq", json_data.getString("qishu") + " " + json_data.getString("opentime"));
					// Each element must carry hm1 through hm8, each with a matching hmN_shuxing
					// key. getString throws if any key is absent, which aborts the whole load and
					// not just that row.
					for (int j = 1; j <= 8; j++) {
						map.put("hm" + j, json_data.getString("hm" + j));
						map.put("hm" + j + "_shuxing", json_data.getString("hm" + j + "_shuxing"));
					}
					listData.add(map);
				}
				// This is set only after every element parsed. If an exception occurs partway,
				// earlier rows stay in listData but are never shown.
				isReadData = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// false means the background step threw before finishing, and the toast is the only
			// feedback.
			if (isReadData) {
				mListView.setAdapter(new MyAdapter(FucaiMoreActivity.this, listData));
			} else {
				Toast.makeText(FucaiMoreActivity.this, "服务器错误，未能正常获取开奖数据！",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
