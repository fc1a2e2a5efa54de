/*
 * Backs an expandable list with two parallel lists. groups holds one map per group, with the id,
 * icon resource and name under ClassifyActivity's keys; children, at the same index, holds that
 * group's strings. Group rows come from classify_group and child rows from simple_list_item_1, and
 * both reuse convertView.
 */
package com.garvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirix.ssdsss.ClassifyActivity;
import com.garvirix.ssdsss.R;

import java.util.List;
import java.util.Map;

/**
 * 产品分类：每组一个图标和名称，展开后是该组的关键字
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<Map<String, Object>> groups;
	/**
	 * Must hold one inner list per group, in the same order as groups, because getChildrenCount
	 * and getChildView index it by groupPosition.
	 */
	private List<List<String>> children;

	public ExpandableAdapter(Context context, List<Map<String, Object>> groups,
			List<List<String>> children) {
		this.groups = groups;
		this.children = children;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The stored CLASSIFY_ID must be an Integer; any other type makes this cast throw
		// ClassCastException.
		return (Integer) groups.get(groupPosition).get(ClassifyActivity.CLASSIFY_ID);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group; BaseExpandableListAdapter combines them with
		// the group id to tell children apart across groups.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.classify_group, parent, false);
		}
		// CLASSIFY_URL must hold a drawable resource id as an Integer, because it is passed to
		// setImageResource.
		Map<String, Object> group = groups.get(groupPosition);
		((ImageView) convertView.findViewById(R.id.iv_classify_group))
				.setImageResource((Integer) group.get(ClassifyActivity.CLASSIFY_URL));
		((TextView) convertView.findViewById(R.id.tv_classify_group))
				.setText((String) group.get(ClassifyActivity.CLASSIFY_NAME));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(children.get(groupPosition).get(childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
