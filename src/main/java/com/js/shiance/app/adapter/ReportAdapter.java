/*
 * Shows up to five nutrient entries, each drawn as a round progress bar filled from the entry's
 * nrv percentage, with its name and its value followed by the unit. Rows are recycled through a
 * ViewHolder. Each row takes its ring and progress colors from two parallel five-entry arrays,
 * indexed by the row position.
 */
package com.js.shiance.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.bean.Report;
import com.js.shiance.app.view.roundprogressbar.RoundProgressBar;

import java.util.List;

public class ReportAdapter extends BaseAdapter{

	private LayoutInflater inflater = null;
	private Context context;
	public List<Report> list;
	public ReportAdapter(Context context,List<Report> list){ 
		this.context=context;
		this.list=list;
		this.inflater=LayoutInflater.from(context);
	}
	
	public void notidyData(List<Report> list){
		this.list=list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Caps rows at five, e.g. a list of 8 reports shows only the first 5.
		return list.size()<=5?list.size():5;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class ViewHolder {
		RoundProgressBar iv_hp_item_roundProgressBar;
		TextView tv_hp_item_NutrientName,tv_hp_item_NutrientData;
	}
	/**
	 * Scratch index rewritten on every getView call; it holds the row position reduced into the
	 * range of the color arrays.
	 */
	int temp=0;
	/**
	 * Parallel to roundProgressColors: one index picks both colors for a row.
	 */
	private int[] roundColors = new int[] { 0xfff63274, 0xff04a8f3, 0xffff5216, 0xff00d74a, 0xffffb100 };
	private int[] roundProgressColors = new int[] { 0xffb9003e, 0xff006d9f, 0xffcc3500, 0xff008d31, 0xffb47d00 };
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.nutrient_content_item, null);
			holder.iv_hp_item_roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
			holder.tv_hp_item_NutrientData = (TextView) convertView.findViewById(R.id.NutrientData);
			holder.tv_hp_item_NutrientName = (TextView) convertView.findViewById(R.id.NutrientName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		temp=position;
		Report report=list.get(position);
		float nrv=0;
		try {
			// Strips the percent sign before parsing, e.g. "35%" becomes 35.0; a null or empty nrv
			// leaves the progress at 0.
			if(!TextUtils.isEmpty(report.getNrv())){
				nrv=Float.parseFloat(report.getNrv().replace("%", ""));
			}
		} catch (Exception e) {
			holder.iv_hp_item_roundProgressBar.setProgress(0.0F);
			e.printStackTrace();
		}
		holder.iv_hp_item_roundProgressBar.setProgress(nrv);
		// Wraps the position by repeated subtraction, e.g. position 6 maps to index 1 with five
		// colors.
		while(temp>=roundColors.length){ 
			temp-=roundColors.length; 
	    } 		
		holder.iv_hp_item_roundProgressBar.setCricleColor(roundColors[temp]);
		holder.iv_hp_item_roundProgressBar.setCricleProgressColor(roundProgressColors[temp]);
		holder.tv_hp_item_NutrientName.setText(report.getName());
		// Value and unit are joined with no separator between them.
		holder.tv_hp_item_NutrientData.setText(new StringBuilder().append(report.getValue()).append(report.getUnit()).toString());
		return convertView;
	}

}
