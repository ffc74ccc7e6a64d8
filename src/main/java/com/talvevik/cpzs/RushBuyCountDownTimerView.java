/*
 * Counts down days, hours, minutes and seconds, each shown as two single-digit TextViews, plus a
 * tip line. setTime writes the starting digits, and start runs a Timer that sends a message every
 * second to handler, which calls countDown. countDown keeps its state only in the digit texts. It
 * decrements the seconds' units and borrows upward one digit at a time. When all digits wrap past
 * zero, isFinished resets them to 0 and stop ends the timer. setTime should run before start,
 * because countDown parses the texts as integers.
 */
package com.talvevik.cpzs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时控件
 * 
 */
@SuppressLint("HandlerLeak")
public class RushBuyCountDownTimerView extends LinearLayout {
	/**
	 * A non-null value means the countdown is running. start and stop use it as a flag, so calling
	 * start twice does not schedule a second timer.
	 */
	private Timer timer;
	private Context context;
	// 小时数
	private TextView tv_hour_decade, tv_hour_unit;
	// 分钟
	private TextView tv_min_decade, tv_min_unit;
	// 秒
	private TextView tv_sec_decade, tv_sec_unit;
	// 提示文本
	private TextView tv_time_tip;
	
	// 天数
	private TextView tv_day_decade, tv_day_unit;
	
	/**
	 * These are only written by setTime to split the digits. countDown never reads them and works
	 * from the TextView texts instead.
	 */
	private int hour_decade, hour_unit, min_decade, min_unit, sec_decade,
			sec_unit;
	
	private int day_decade, day_unit;

	public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.view_countdowntimer, this);
		tv_hour_decade = (TextView) view.findViewById(R.id.tv_hour_decade);
		tv_hour_unit = (TextView) view.findViewById(R.id.tv_hour_unit);
		tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
		tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
		tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
		tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);
		
		tv_day_decade = (TextView) view.findViewById(R.id.tv_day_decade);
		tv_day_unit = (TextView) view.findViewById(R.id.tv_day_unit);
		
		tv_time_tip = (TextView) view.findViewById(R.id.tv_time_txt_tip);
	}

	/**
	 * 开始倒计时
	 */
	public void start() {
		if (timer == null) {
			timer = new Timer();
			// The delay is 0 and the period is 1000 ms, so the first decrement happens
			// immediately. The task runs on the Timer's own thread, so it only posts a message and
			// all view changes happen in handler.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 0, 1000);
		}
	}

	/**
	 * 停止倒计时
	 */
	public void stop() {
		if (timer != null) {
			// A cancelled java.util.Timer cannot be scheduled again, so it is dropped and start
			// can create a new one.
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 设置倒计时时间 <br>
	 * @param day 天
	 * @param hour 小时
	 * @param min 分钟
	 * @param sec 秒
	 */
	public void setTime(int day, int hour, int min, int sec) {
		// Only hour, min and sec are range-checked, rejecting negatives and values of 60 or more.
		// day is split without any check.
		if (hour >= 60 || min >= 60 || sec >= 60 || hour < 0 || min < 0 || sec < 0) {
			throw new RuntimeException(
					"Time format is error,please check out your code");
		}
		// Each value is split into tens and units. For example, hour 23 gives decade 2 and unit 3,
		// and min 7 gives decade 0 and unit 7.
		this.hour_decade = hour / 10;
		this.hour_unit = hour - hour_decade * 10;
		this.min_decade = min / 10;
		this.min_unit = min - min_decade * 10;
		this.sec_decade = sec / 10;
		this.sec_unit = sec - sec_decade * 10;
		
		this.day_decade = day / 10;
		this.day_unit = day - day_decade * 10;

		tv_hour_decade.setText(hour_decade + "");
		tv_hour_unit.setText(hour_unit + "");
		tv_min_decade.setText(min_decade + "");
		tv_min_unit.setText(min_unit + "");
		tv_sec_decade.setText(sec_decade + "");
		tv_sec_unit.setText(sec_unit + "");
		
		tv_day_decade.setText(day_decade + "");
		tv_day_unit.setText(day_unit + "");
		
		// Clears any tip left by the 15-minute notice or a finished run.
		tv_time_tip.setText("");
	}

	/**
	 * A Handler created with no arguments binds to the looper of the creating thread, so countDown
	 * runs on the thread that built this view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			countDown();
		}
	};

	// 每秒减一, 逐级进位
	private void countDown() {
		// ==========================================
		// 在此判断距离开奖还有15分钟
		// 提示
		is15MinLast(tv_sec_unit, tv_sec_decade, tv_min_unit, tv_min_decade,
				tv_hour_unit, tv_hour_decade, tv_day_unit, tv_day_decade);

		// ==========================================
		// 秒
		if (!isCarry4Unit(tv_sec_unit)) {

			// Each return stops the borrow chain, and the next digit is touched only if the
			// previous one wrapped. For example, with 0 days at 01:00:00, the seconds and minutes
			// digits wrap to 59:59, then the hour units go from 1 to 0 without wrapping, which
			// gives 00:59:59.
			return;
		}
		if (!isCarry4Decade(tv_sec_decade)) {
			return;
		}
		// 分
		if (!isCarry4Unit(tv_min_unit)) {

			return;
		}
		if (!isCarry4Decade(tv_min_decade)) {
			return;
		}
		// 小时
		if (!isCarry4Unit4hour(tv_hour_unit)) {
			// The hour units wrap value depends on the hour decade before that decade is
			// decremented. When the decade is 0, the units become 3 so that 00 becomes 23.
			// Otherwise they become 9, so 10 becomes 09.
			return;
		}
		if (!isCarryDecade4hour(tv_hour_decade)) {
			return;
		}
		
		// 天
		if (!isCarry4Unit(tv_day_unit)) {
			
			return;
		}
		
		// The day decade wraps to 9, so days count down within 00 to 99.
		if (!isCarry4Decade4day(tv_day_decade)) {
			return;
		}
		
		// 进行判断 \ 所有计时为0时停止计时
		if (isFinished(tv_sec_unit, tv_sec_decade, tv_min_unit, tv_min_decade,
				tv_hour_unit, tv_hour_decade, tv_day_unit, tv_day_decade)) {
			// This is reached only when every digit wrapped on this tick, which happens only if
			// the display read 00 days 00:00:00 before the tick.
			tv_time_tip.setText("已开奖！");
			stop();
		}
	}

	
	
	
	
	
	/**
	 * 各个时间格字段的值是否可以进位
	 */
	// 最大数为5/按钮操作
	private boolean isCarry4Decade(TextView tv) {
		// The text must parse as an integer, or Integer.valueOf throws. A digit of 0 becomes 5 and
		// reports a borrow, while any other digit is simply decremented.
		int time = Integer.valueOf(tv.getText().toString());
		--time;
		if (time < 0) {
			time = 5;
			tv.setText(time + "");
			return true;
		} else {
			tv.setText(time + "");
			return false;
		}
	}
	
	// 最大数为9/按钮操作
			private boolean isCarry4Decade4day(TextView tv) {
				// Same as isCarry4Decade, but the day decade wraps to 9.
				int time = Integer.valueOf(tv.getText().toString());
				--time;
				if (time < 0) {
					time = 9;
					tv.setText(time + "");
					return true;
				} else {
					tv.setText(time + "");
					return false;
				}
			}
	
	// 最大数为2/按钮操作
		private boolean isCarryDecade4hour(TextView tv) {
			// The hour decade wraps to 2, and together with the units rule this keeps hours within
			// 00 to 23.
			int time = Integer.valueOf(tv.getText().toString());
			--time;
			if (time < 0) {
				time = 2;
				tv.setText(time + "");
				return true;
			} else {
				tv.setText(time + "");
				return false;
			}
		}
	// 最大数为9/按钮操作
	private boolean isCarry4Unit(TextView tv) {
		// This is used for the seconds, minutes and days units: 0 wraps to 9 and reports a borrow.
		int time = Integer.valueOf(tv.getText().toString());
		--time;
		if (time < 0) {
			time = 9;
			tv.setText(time + "");
			return true;
		} else {
			tv.setText(time + "");
			return false;
		}
	}

	// 最大数为3/按钮操作
	private boolean isCarry4Unit4hour(TextView tv) {
		// The hour decade text is read here before isCarryDecade4hour changes it.
		int time = Integer.valueOf(tv.getText().toString());
		--time;
		if (time < 0) {
			time = tv_hour_decade.getText().toString().equals("0") ? 3 : 9;
			tv.setText(time + "");
			return true;
		} else {
			tv.setText(time + "");
			return false;
		}
	}

	/**
	 * 返回是否已经结束计时了
	 * 
	 * @param tv_sec_unit
	 * @param tv_sec_decade
	 * @param tv_min_unit
	 * @param tv_min_decade
	 * @param tv_hour_unit
	 * @param tv_hour_decade
	 * @param tv_day_unit
	 * @param tv_day_decade
	 * @return 计时已结束时为true, 并把所有格重置为0
	 */
	private boolean isFinished(TextView tv_sec_unit, TextView tv_sec_decade,
			TextView tv_min_unit, TextView tv_min_decade,
			TextView tv_hour_unit, TextView tv_hour_decade,
			TextView tv_day_unit, TextView tv_day_decade) {

		int sec_unit = Integer.valueOf(tv_sec_unit.getText().toString());
		int sec_decade = Integer.valueOf(tv_sec_decade.getText().toString());
		int min_unit = Integer.valueOf(tv_min_unit.getText().toString());
		int min_decade = Integer.valueOf(tv_min_decade.getText().toString());
		int hour_unit = Integer.valueOf(tv_hour_unit.getText().toString());
		int hour_decade = Integer.valueOf(tv_hour_decade.getText().toString());
		
		int day_unit = Integer.valueOf(tv_day_unit.getText().toString());
		int day_decade = Integer.valueOf(tv_day_decade.getText().toString());
		
		// 99 days 23:59:59 is exactly what one tick leaves behind after an all-zero display, so
		// this pattern marks the end, and the digits are set back to zero.
		if (sec_unit == 9 && sec_decade == 5 && min_unit == 9
				&& min_decade == 5 && hour_unit == 3 && hour_decade == 2 &&
				day_unit == 9 && day_decade == 9 ) {
			// 全部归零
			tv_day_unit.setText("0");
			tv_day_decade.setText("0");
			tv_sec_unit.setText("0");
			tv_sec_decade.setText("0");
			tv_min_unit.setText("0");
			tv_min_decade.setText("0");
			tv_hour_unit.setText("0");
			tv_hour_decade.setText("0");
			
			return true;
		} else {
			return false;
		}
	}

	private boolean is15MinLast(TextView tv_sec_unit, TextView tv_sec_decade,
			TextView tv_min_unit, TextView tv_min_decade,
			TextView tv_hour_unit, TextView tv_hour_decade,
			TextView tv_day_unit, TextView tv_day_decade) {

		int sec_unit = Integer.valueOf(tv_sec_unit.getText().toString());
		int sec_decade = Integer.valueOf(tv_sec_decade.getText().toString());
		int min_unit = Integer.valueOf(tv_min_unit.getText().toString());
		int min_decade = Integer.valueOf(tv_min_decade.getText().toString());
		int hour_unit = Integer.valueOf(tv_hour_unit.getText().toString());
		int hour_decade = Integer.valueOf(tv_hour_decade.getText().toString());
		
		int day_unit = Integer.valueOf(tv_day_unit.getText().toString());
		int day_decade = Integer.valueOf(tv_day_decade.getText().toString());

		// This matches exactly 0 days 00:15:00, checked before this tick's decrement, so the tip
		// is set once per pass. It stays shown until setTime clears it or the finished text
		// replaces it.
		if (sec_unit == 0 && sec_decade == 0 && min_unit == 5
				&& min_decade == 1 && hour_unit == 0 && hour_decade == 0 &&
				day_unit == 0 && day_decade == 0) {
			tv_time_tip.setText("即将开奖，祝您好运！");
			return true;
		} else {
			return false;
		}
	}

}
