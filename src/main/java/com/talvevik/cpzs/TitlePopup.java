/*
 * Implements a dropdown popup that lists ActionItem rows under an anchor view. The constructor
 * inflates title_popup as a focusable window that closes when the user touches outside it. It
 * backs the inner list with an adapter that reads mActionItems directly. addAction appends an item
 * and notifies the adapter so the list refreshes. Clicking a row closes the popup first, then
 * passes the item and its position to the listener if one is set.
 */
package com.talvevik.cpzs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

// 标题栏弹窗
public class TitlePopup extends PopupWindow {
	private Context mContext;
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;
	private ListView mListView;

	public TitlePopup(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.title_popup, null), width, height, true);
		this.mContext = context;
		// 点击弹窗外部时弹窗消失
		setOutsideTouchable(true);
		// The window gets a plain white background drawable behind the list.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		mListView = (ListView) getContentView().findViewById(R.id.title_list);
		mListView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mActionItems.size();
			}

			@Override
			public Object getItem(int position) {
				return mActionItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is cast without a check. This holds because this adapter only ever
				// creates TextViews for recycling.
				TextView textView = convertView == null ? new TextView(mContext) : (TextView) convertView;
				ActionItem item = mActionItems.get(position);
				textView.setText(item.mTitle);
				// The item's drawable is placed to the left of its title at the drawable's own
				// size.
				textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
				// Padding is in raw pixels (20 left, top and bottom, 40 right), so its visual size
				// varies with screen density.
				textView.setPadding(20, 20, 40, 20);
				return textView;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 点击子项后弹窗消失
				dismiss();
				// The listener is optional. Without one a click still closes the popup but does
				// nothing else.
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(mActionItems.get(position), position);
				}
			}
		});
	}

	// 在标题栏按钮下方显示弹窗
	public void show(View view) {
		// The popup opens anchored below the given view, the title-bar button in the callers.
		showAsDropDown(view);
	}

	// 添加子项
	public void addAction(ActionItem action) {
		// Items are only ever appended, so positions reported to the listener equal insertion
		// order.
		mActionItems.add(action);
		((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	// 弹窗子项点击监听
	public static interface OnItemOnClickListener {
		public void onItemClick(ActionItem item, int position);
	}
}
