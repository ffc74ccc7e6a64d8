/*
 * Runs a screen where the user types feedback and submits it to a server. A submit click checks
 * that the text is not blank and that a network is available, then shows a blocking progress
 * dialog and starts the getJson task. That task posts the time and message as form fields and
 * keeps the server reply, or a default failure message, in resultForPost. onPostExecute closes the
 * dialog and shows that text in a toast. The title bar has a back button, a button that opens
 * MMoreActivity, and a three-item popup menu that closes on touches reaching the activity.
 */
package com.talvevik.cpzs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.talvevik.cpzs.TitlePopup.OnItemOnClickListener;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class FeedbackActivity  extends Activity{

	private static final String FEED_BACK_URL = "";
	/**
	 * Built by the background task with no zero padding; Calendar counts months from zero, so one
	 * is added and the third month prints as 3.
	 */
	String timenow;
	/**
	 * Shared between threads: the background task resets it to the failure message on each run and
	 * replaces it only on a 200 reply; onPostExecute reads it.
	 */
	String resultForPost;
	private ListView mListView;

	private TitlePopup titlePopup;
	private ImageButton titleBtn;
	private ImageButton btn_goBack;
	private Button btn_feedsubmit;
	
	private EditText et_message;
	/**
	 * Shown by the submit click and cancelled in onPostExecute, so it stays up for exactly one
	 * task run.
	 */
	private ProgressDialog selectorDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);

		// initView must run first because initData adds actions to the titlePopup that initView
		// creates.
		initView();
		initData();
		
		ExitApplication.getInstance().addActivity(this);
		
		ExitApplication.getInstance().addActivity(this);
		
		btn_goBack=(ImageButton)findViewById(R.id.goback);
		btn_goBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		et_message=(EditText)findViewById(R.id.et_message);
		btn_feedsubmit=(Button)findViewById(R.id.btn_sumbit);
		btn_feedsubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation runs first and shows its own prompt; the network check and the
				// non-cancelable dialog follow, so the task only starts with non-blank text and an
				// active network.
				if(validateForm()){
					if(isNetworkConnected()==false){
						Toast.makeText(FeedbackActivity.this, "网络未连接,无法提交反馈意见!", Toast.LENGTH_SHORT).show();
						return;
					}
                	selectorDialog = ProgressDialog.show(FeedbackActivity.this, null, "正在加载，请稍候...", true, false);
    				new getJson().execute();
				}
			}
		});
	}
	/**
	 * Serializes the FeedBack from initData2 with Gson and posts it as one form field. On a 200
	 * reply with a body it toasts the decoded reply. Any exception is rethrown wrapped in a
	 * RuntimeException. The request runs on the calling thread.
	 */
	public void sendJsonToServer() {
        HttpClient client = new DefaultHttpClient();
 
        try {
            HttpPost post = new HttpPost("http://feedback.example/getFeedBack.php");
 
            HttpParams params = new BasicHttpParams();
 
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            Gson gson = new Gson();
 
            // serialize the feedback object to JSON
            String json = gson.toJson(initData2());
            // The JSON is URL-encoded here and encoded again by UrlEncodedFormEntity, so the
            // server must decode it twice.
            params1.add(new BasicNameValuePair("jsonString", URLEncoder.encode(json,"utf-8")));
 
            post.setEntity(new UrlEncodedFormEntity(params1));
            post.setParams(params);
 
            Toast.makeText(FeedbackActivity.this, "发送的数据：\n" + json, Toast.LENGTH_SHORT)
                    .show();
 
            HttpResponse httpResponse = client.execute(post);
            StatusLine statusLine = httpResponse.getStatusLine();
            if (statusLine != null && statusLine.getStatusCode() == 200) {
 
                HttpEntity entity = httpResponse.getEntity();
 
                if (entity != null) {
                    // readInputStream reverses the URL encoding on the reply before it is shown.
                    String result = readInputStream(entity.getContent());
                    Toast.makeText(FeedbackActivity.this, "服务器处理返回结果：" + result, Toast.LENGTH_SHORT)
                            .show();
                }else {
                    Toast.makeText(FeedbackActivity.this, "没有返回相关数据" , Toast.LENGTH_SHORT)
                    .show();
                }
            } else {
                Toast.makeText(FeedbackActivity.this, "发送失败，可能服务器忙，请稍后再试" , Toast.LENGTH_SHORT)
                .show();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
 
    // reads the whole stream, closes it and URL-decodes the content
    private static String readInputStream(InputStream inputStream)
            throws IOException {
        // A null stream returns null. Otherwise the bytes are copied in chunks of up to 1024,
        // turned into a String with the platform default charset, then URL-decoded as UTF-8.
        if (inputStream != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            inputStream.close();
            return URLDecoder.decode(new String(out.toByteArray()),"utf-8");
        } else {
            return null;
        }
    }
    /**
     * Returns fixed values, not the text typed into et_message.
     */
    public FeedBack initData2() {

        FeedBack feedBack = new FeedBack();
        feedBack.time = "2010-15-10 12:12:12";
        feedBack.content = "nihaoa!";
 
        return feedBack;
    }
	/**
	 * Returns true only when ToolString.isNoBlankAndNoNull accepts the message; otherwise it shows
	 * a prompt and returns false.
	 */
	private boolean validateForm()
	{
		boolean flag=false;
		String strMessage=et_message.getText().toString();

		if(ToolString.isNoBlankAndNoNull(strMessage))
		{
			flag=true;
		}
		else
		{
			Toast.makeText(getApplicationContext(), "请输入意见内容再提交，谢谢^_^", Toast.LENGTH_SHORT).show();
		}
		return flag;
		
	}
	/**
	 * Gson names JSON keys after these public fields, so the payload keys are "time" and
	 * "content".
	 */
	class FeedBack {
        public String time;
        public String content;
    }
	private void initView() {

		titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleBtn = (ImageButton) findViewById(R.id.moreAction);
		titleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FeedbackActivity.this, MMoreActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Any touch that no child view consumes closes the popup before default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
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
				// Positions follow the addAction order above: 0 opens ImageListviewActivity, 1
				// opens a plain-text share chooser, and 2 opens ConfigActivity. Other positions do
				// nothing.
				switch (position) {
				case 0:
					Intent mIntent1 = new Intent();  
			        mIntent1.setClassName("com.talvevik.cpzs",  
			                        "com.talvevik.cpzs.ImageListviewActivity");  
			        startActivity(mIntent1);
					break;
				case 1:
					Intent intent=new Intent(Intent.ACTION_SEND); 
	        		intent.setType("text/plain");
	        		intent.putExtra(Intent.EXTRA_SUBJECT, "分享"); 
	        		intent.putExtra(Intent.EXTRA_TEXT, "分享本软件,请访问www.baidu.cn"); 
	        		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	        		// The chooser is titled with this activity's title.
	        		startActivity(Intent.createChooser(intent,FeedbackActivity.this.getTitle()));  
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
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network. A network that is
        // still connecting counts as connected.
        return ni != null && ni.isConnectedOrConnecting();
    }
    /**
     * Runs the form post off the UI thread and reports the result back on it.
     */
    private class getJson extends AsyncTask<Void, Void, Void>
    {
		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				// 1. setup
				System.out.println("start url...");
				// 没有取到服务器的回应时提示发送失败
				resultForPost = "发送失败，可能服务器忙，请稍后再试";
				String url = "http://api.example/index.php/Home/Api2/GetPostFeedback";
				HttpPost httpRequest = new HttpPost(url);		
				
				// 2. get data
				
				String strMessage2=et_message.getText().toString();
              
                    Calendar c = Calendar.getInstance();
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH) + 1;
                    int mDay = c.get(Calendar.DAY_OF_MONTH);
                    int mHour = c.get(Calendar.HOUR_OF_DAY);
                    int mMinute = c.get(Calendar.MINUTE);
                    int mSecond = c.get(Calendar.SECOND);
                    // The fields are joined as year/month/day hour:minute:second. For example,
                    // hour 9, minute 7 and second 4 give "9:7:4".
                    timenow=mYear+"/"+mMonth + "/" + mDay + " " +mHour + ":" + mMinute + ":" + mSecond;
				
				// 3. setup post data 
				List<NameValuePair> params2=new ArrayList<NameValuePair>();
				params2.add(new BasicNameValuePair("time", timenow));
				// The message is URL-encoded here and encoded again as UTF-8 by the form entity on
				// the next step. The time field is encoded only once.
				params2.add(new BasicNameValuePair("content", URLEncoder.encode(strMessage2, "utf-8")));
				try 
				{
					// 4. UTF-8 encode the form for the server
					httpRequest.setEntity(new UrlEncodedFormEntity(params2, HTTP.UTF_8));
					// 5. create a default httpclient object
					HttpResponse httpResponse=new DefaultHttpClient().execute(httpRequest);
					// Any status other than 200 leaves the default failure message in place.
					// Exceptions are printed and swallowed, so onPostExecute still runs and shows
					// that message.
					if(httpResponse.getStatusLine().getStatusCode()==200)
					{
						// The whole reply body is read as UTF-8 and later shown as-is in the
						// toast.
						resultForPost=EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
						
						System.out.println("result:" + resultForPost);
					}
				} 
				catch (ClientProtocolException e) 
				{
					e.printStackTrace();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				
				System.out.println("end url...");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so the dialog opened by the submit click can be cancelled
			// here.
			selectorDialog.cancel();
			
			Toast.makeText(getApplicationContext(), resultForPost, Toast.LENGTH_SHORT).show();
		}
	}
}
