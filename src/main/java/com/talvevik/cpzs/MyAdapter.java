/*
 * Shows one list row per map in data, filling a lottery name, an issue/date line and eight number
 * cells. getView either inflates R.layout.list and caches its TextViews in a Zujian holder stored
 * as the view's tag, or takes the holder back from a recycled view. Each of the eight number cells
 * follows the same pattern: the text comes from key hmN, and the background comes from key
 * hmN_shuxing. getCount and getItem read the same list, so its size and order decide both the rows
 * and their positions.
 */
package com.talvevik.cpzs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

// 数据的适配器
public class MyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Each map is one row. Values under cp_name, qishurq and hm1 to hm8 are cast to String, so
	 * they must be Strings or null. Each hm1_shuxing to hm8_shuxing key must be present, because
	 * equals is called on its value directly and a missing key throws NullPointerException.
	 */
	private List<Map<String, Object>> data;
	private LayoutInflater layoutInflater;

	/**
	 * The inflater is built once here and reused for every row that getView has to create.
	 */
	public MyAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is also used as the id, so an id refers to a place in the list and not to a
		// particular map.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Zujian zujian = null;
		// A null convertView means no view is available to recycle. The layout is inflated and
		// findViewById runs once, and every later reuse skips these lookups.
		if (convertView == null) {
			zujian = new Zujian();
			// A null root means the list layout's own root layout params are not resolved against
			// a parent at inflate time.
			convertView = layoutInflater.inflate(R.layout.list, null);
			zujian.cp_name = (TextView) convertView.findViewById(R.id.tv_cpname);

			zujian.qishurq = (TextView) convertView.findViewById(R.id.tv_qishuriqi);
			zujian.hm1 = (TextView) convertView.findViewById(R.id.tv_hm1);
			zujian.hm2 = (TextView) convertView.findViewById(R.id.tv_hm2);
			zujian.hm3 = (TextView) convertView.findViewById(R.id.tv_hm3);
			zujian.hm4 = (TextView) convertView.findViewById(R.id.tv_hm4);
			zujian.hm5 = (TextView) convertView.findViewById(R.id.tv_hm5);
			zujian.hm6 = (TextView) convertView.findViewById(R.id.tv_hm6);
			zujian.hm7 = (TextView) convertView.findViewById(R.id.tv_hm7);
			zujian.hm8 = (TextView) convertView.findViewById(R.id.tv_hm8);

			// The holder travels with the view, so the else branch can recover all ten TextViews
			// with a single getTag call.
			convertView.setTag(zujian);
		} else {
			zujian = (Zujian) convertView.getTag();
		}

		/* 显示号码 -------------------------------------------------------------- */
		zujian.cp_name.setText((String) data.get(position).get("cp_name"));

		zujian.qishurq.setText((String) data.get(position).get("qishurq"));

		// The three checks are independent, and at most one can match. For example, "qiu_red" sets
		// R.drawable.qiu_red. A value that matches none of the three leaves whatever background
		// the view already had, including one left over from its earlier use.
		zujian.hm1.setText((String) data.get(position).get("hm1"));
		if (data.get(position).get("hm1_shuxing").equals("qiu_lan")) {
			zujian.hm1.setBackgroundResource(R.drawable.qiu_lan);
		}
		if (data.get(position).get("hm1_shuxing").equals("qiu_lv")) {
			zujian.hm1.setBackgroundResource(R.drawable.qiu_lv);
		}
		if (data.get(position).get("hm1_shuxing").equals("qiu_red")) {
			zujian.hm1.setBackgroundResource(R.drawable.qiu_red);
		}

		zujian.hm2.setText((String) data.get(position).get("hm2"));
		if (data.get(position).get("hm2_shuxing").equals("qiu_lan")) {
			zujian.hm2.setBackgroundResource(R.drawable.qiu_lan);
		}
		if (data.get(position).get("hm2_shuxing").equals("qiu_lv")) {
			zujian.hm2.setBackgroundResource(R.drawable.qiu_lv);
		}
		if (data.get(position).get("hm2_shuxing").equals("qiu_red")) {
			zujian.hm2.setBackgroundResource(R.drawable.qiu_red);
		}

		zujian.hm3.setText((String) data.get(position).get("hm3"));
		if (data.get(position).get("hm3_shuxing").equals("qiu_lan")) {
			zujian.hm3.setBackgroundResource(R.drawable.qiu_lan);
		}
		if (data.get(position).get("hm3_shuxing").equals("qiu_lv")) {
			zujian.hm3.setBackgroundResource(R.drawable.qiu_lv);
		}
		if (data.get(position).get("hm3_shuxing").equals("qiu_red")) {
			zujian.hm3.setBackgroundResource(R.drawable.qiu_red);
		}

		zujian.hm4.setText((String) data.get(position).get("hm4"));
		if (data.get(position).get("hm4_shuxing").equals("qiu_lan")) {
			zujian.hm4.setBackgroundResource(R.drawable.qiu_lan);
		}
		if (data.get(position).get("hm4_shuxing").equals("qiu_lv")) {
			zujian.hm4.setBackgroundResource(R.drawable.qiu_lv);
		}
		if (data.get(position).get("hm4_shuxing").equals("qiu_red")) {
			zujian.hm4.setBackgroundResource(R.drawable.qiu_red);
		}

		zujian.hm5.setText((String) data.get(position).get("hm5"));
		if (data.get(position).get("hm5_shuxing").equals("qiu_lan")) {
			zujian.hm5.setBackgroundResource(R.drawable.qiu_lan);
		}
		if (data.get(position).get("hm5_shuxing").equals("qiu_lv")) {
			zujian.hm5.setBackgroundResource(R.drawable.qiu_lv);
		}
		if (data.get(position).get("hm5_shuxing").equals("qiu_red")) {
			zujian.hm5.setBackgroundResource(R.drawable.qiu_red);
		}

		zujian.hm6.setText((String) data.get(position).get("hm6"));
		if (data.get(position).get("hm6_shuxing").equals("qiu_lan")) {
			zujian.hm6.setBackgroundResource(R.drawable.qiu_lan);
		}
		if (data.get(position).get("hm6_shuxing").equals("qiu_lv")) {
			zujian.hm6.setBackgroundResource(R.drawable.qiu_lv);
		}
		if (data.get(position).get("hm6_shuxing").equals("qiu_red")) {
			zujian.hm6.setBackgroundResource(R.drawable.qiu_red);
		}

		zujian.hm7.setText((String) data.get(position).get("hm7"));
		if (data.get(position).get("hm7_shuxing").equals("qiu_lan")) {
			zujian.hm7.setBackgroundResource(R.drawable.qiu_lan);
		}
		if (data.get(position).get("hm7_shuxing").equals("qiu_lv")) {
			zujian.hm7.setBackgroundResource(R.drawable.qiu_lv);
		}
		if (data.get(position).get("hm7_shuxing").equals("qiu_red")) {
			zujian.hm7.setBackgroundResource(R.drawable.qiu_red);
		}

		// hm8 is the last of the eight cells, all handled by the same text-plus-background steps.
		zujian.hm8.setText((String) data.get(position).get("hm8"));
		if (data.get(position).get("hm8_shuxing").equals("qiu_lan")) {
			zujian.hm8.setBackgroundResource(R.drawable.qiu_lan);
		}
		if (data.get(position).get("hm8_shuxing").equals("qiu_lv")) {
			zujian.hm8.setBackgroundResource(R.drawable.qiu_lv);
		}
		if (data.get(position).get("hm8_shuxing").equals("qiu_red")) {
			zujian.hm8.setBackgroundResource(R.drawable.qiu_red);
		}

		// The returned view is either the one passed in or a fresh one, and in both cases it
		// carries its holder in the tag.
		return convertView;
	}

	/**
	 * A holder for the ten TextViews of one row view, filled once when the row is inflated.
	 */
	public final class Zujian {

		public TextView cp_name;// cp名称
		public TextView qishurq;// 期数日期
		public TextView hm1;// 号码1
		public TextView hm2;// 号码2
		public TextView hm3;// 号码3
		public TextView hm4;// 号码4
		public TextView hm5;// 号码5
		public TextView hm6;// 号码6
		public TextView hm7;// 号码7
		public TextView hm8;// 号码8

	}

}
