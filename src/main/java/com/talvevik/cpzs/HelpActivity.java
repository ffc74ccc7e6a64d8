/*
 * Displays the static help screen from activity_help. The back button finishes the activity and
 * the top-right button opens MMoreActivity.
 */
package com.talvevik.cpzs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

// 帮助，说明文字在布局的guanyu里
public class HelpActivity extends Activity {
	private ImageButton btn_goBack, titleBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView. Android rejects feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);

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
				Intent intent = new Intent(HelpActivity.this, MMoreActivity.class);
				startActivity(intent);
			}
		});
	}
}
