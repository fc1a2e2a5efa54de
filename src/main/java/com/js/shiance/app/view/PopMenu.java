/*
 * Shows a list of strings in a popup under a given view. The constructor builds the list from
 * popmenu2 with an adapter over itemList, and wraps it in a PopupWindow of fixed width and content
 * height. showAsDropDown centres the popup under its anchor, showPopupWindow aligns it to the
 * anchor's right edge, and dismiss closes it. Item clicks go to the listener passed to
 * setOnItemClickListener.
 */
package com.js.shiance.app.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvirix.ssdsss.R;

import java.util.List;

public class PopMenu {
	public PopupWindow popupWindow;
	private ListView listView;
	private List<String> itemList;
	/**
	 * Set to 2 by dismiss, which also returns it.
	 */
	public int i;
	private Context context;

	/**
	 * The adapter reads itemList directly, so later changes to the same list appear only when the
	 * ListView refreshes its rows.
	 */
	public PopMenu(Context context, List<String> itemList) {
		this.context = context;
		this.itemList = itemList;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popmenu2, null);
		listView = (ListView) contentView.findViewById(R.id.pop_listView);
		listView.setAdapter(new PopAdapter());
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);

		// 宽popmenu_width 高WRAP_CONTENT
		popupWindow = new PopupWindow(contentView,context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	/*
	 * 在指定控件下弹出
	 */
	public int showAsDropDown(View parent) {
		int parentWidth = parent.getWidth();
		int popupWidth = popupWindow.getWidth();
		
		// Example: an anchor 300 wide and a popup 200 wide give offset 100; halving it to 50
		// centres the popup. A popup wider than its anchor gives a negative offset, shifting the
		// popup left.
		int offset = (parentWidth-popupWidth);
		popupWindow.showAsDropDown(parent,offset/2,0);
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置不允许在外点击消失
		popupWindow.setOutsideTouchable(false);
		popupWindow.update();

		// Always returns 1.
		return 1;
	}
	
	/*
	 * 在指定控件下右对齐弹出
	 */
	public void showPopupWindow(View parent) {
		int parentWidth = parent.getWidth();
		int popupWidth = popupWindow.getWidth();
		
		// The full offset lines up the popup's right edge with the anchor's right edge. Example:
		// 300 and 200 give 100.
		int offset = (parentWidth-popupWidth);
		// 以下拉方式显示popupwindow
		 popupWindow.showAsDropDown(parent,offset,0);
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置不允许在外点击消失
		popupWindow.setOutsideTouchable(false);
		// 刷新状态
		popupWindow.update();
	}

	public int dismiss() {
		popupWindow.dismiss();
		return i = 2;
	}

	private final class PopAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated only when the list has no recycled view to pass in; a recycled row
			// reuses the holder stored in its tag and only its text changes.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pomenu_item, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
				viewHolder.groupItem = (TextView) convertView
						.findViewById(R.id.textView);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.groupItem.setText(itemList.get(position));
			return convertView;
		}

		private final class ViewHolder {
			TextView groupItem;
		}

	}
}
