/*
 * Renders a list of test properties followed by one footer row that summarizes the report. Data
 * rows show the project name, a result or assessment chosen by rptType, and the technical
 * indicator. The footer shows test_rpt, an optional issuing agency, an optional agency label and,
 * when more than one report exists, a tappable report-count view. Callers pass everything in the
 * constructor and replace it all at once through notidyData, which refreshes the list. Clicks go
 * to two abstract callbacks, so the adapter is used only through a subclass that implements them.
 */
package com.js.shiance.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.bean.TestProperty;
import com.js.shiance.utils.L;

import java.util.List;

public abstract class ProductRptAdapter extends BaseAdapter{

	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * Public and replaced wholesale by notidyData; getCount and getView both read it, so it must
	 * not be null.
	 */
	public List<TestProperty> list;
	private String test_rpt,issuing_agency,report_source;
	/**
	 * A value of 2 fills each row's result column with the assessment text; any other value uses
	 * the raw result.
	 */
	private int rptType;
	/**
	 * Only a value above 1 makes the footer's report-count view visible and clickable.
	 */
	private int reportNum;
	public ProductRptAdapter(Context context,List<TestProperty> list,String test_rpt,String issuing_agency,String report_source,int rptType,int reportNum){ 
		this.context = context;		
		this.list=list;
		this.inflater=LayoutInflater.from(context);
		this.test_rpt=test_rpt;
		this.issuing_agency=issuing_agency;
		this.report_source=report_source;
		this.rptType=rptType;
		this.reportNum=reportNum;
	}
   
	/**
	 * Assigns every field before notifyDataSetChanged, so the redraw sees new rows and new footer
	 * values together.
	 */
	public void notidyData(List<TestProperty> list,String test_rpt,String issuing_agency,String report_source,int rptType,int reportNum){
		this.list=list;
		this.test_rpt=test_rpt;
		this.issuing_agency=issuing_agency;
		this.report_source=report_source;
		this.rptType=rptType;
		this.reportNum=reportNum;
		L.e("TAG", "issuing_agency==" + issuing_agency + "==");
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Adds one footer row only when there is data, e.g. 3 properties give 4 rows with the
		// footer at position 3, while an empty list gives 0 rows and no footer.
		return list.size() > 0 ? list.size() + 1 : list.size();
	}

	@Override
	public TestProperty getItem(int position) {
		// Returns null for the footer position, so only positions below list.size() can be used as
		// rows.
		return  position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	static class ViewHolder {
		TextView tv_test_project,tv_test_result,tv_standard;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The footer is inflated fresh on every call rather than recycled, so it carries no
		// ViewHolder tag.
		if (position == list.size()) {
			convertView = inflater.inflate(R.layout.lv_testproperty_foot_item, null);
			TextView tv_last_test_rpt = (TextView) convertView.findViewById(R.id.tv_last_test_rpt);
			TextView tv_issuing_agency = (TextView) convertView.findViewById(R.id.tv_issuing_agency);
			TextView tv_report_source = (TextView) convertView.findViewById(R.id.tv_report_source);
			TextView tv_report_num_check=(TextView) convertView.findViewById(R.id.tv_report_num_check);
			tv_last_test_rpt.setText(test_rpt);
			// A literal "null" string is treated like an empty one and hides the agency line.
			if(!TextUtils.isEmpty(issuing_agency)&&!"null".equals(issuing_agency)){
				tv_issuing_agency.setText(new StringBuilder(context.getResources().getString(R.string.str_issuing_agency)).append(issuing_agency).toString());
				tv_issuing_agency.setVisibility(View.VISIBLE);	
			}else {
				tv_issuing_agency.setVisibility(View.GONE);	
			}
			
			if(null!=report_source&&!TextUtils.isEmpty(report_source)&&!"null".equals(report_source)){
				// The source text itself is never shown; it only decides whether the fixed agency
				// label appears, which happens when it matches either of two string resources.
				if(report_source.equals(context.getResources().getString(R.string.str_report_country))||report_source.equals(context.getResources().getString(R.string.str_report_local))){
					tv_report_source.setText(context.getResources().getString(R.string.str_report_agency));
					tv_report_source.setVisibility(View.VISIBLE);
				}else {
					tv_report_source.setVisibility(View.GONE);
				}
			}else {
				tv_report_source.setVisibility(View.GONE);
			}
			//显示检测报告的个数
			if(reportNum>1){
				tv_report_num_check.setVisibility(View.VISIBLE);
				tv_report_num_check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onMyClick1(reportNum);
					}
				});
			}else {
				tv_report_num_check.setVisibility(View.GONE);
			}
		} else {
			// A recycled view that is not a LinearLayout is inflated anew instead of having its
			// tag cast to ViewHolder.
			if (convertView == null || !(convertView instanceof LinearLayout)) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.lv_testproperty_item, null);
				holder.tv_test_project = ((TextView) convertView.findViewById(R.id.tv_test_project));
				holder.tv_test_result =  ((TextView) convertView.findViewById(R.id.tv_test_result));
				holder.tv_standard = ((TextView) convertView.findViewById(R.id.tv_standard));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TestProperty item = getItem(position);
			
			holder.tv_test_project.setText(item.getName());
			if(rptType==2){
				holder.tv_test_result.setText(item.getAssessment());
			}else {
				holder.tv_test_result.setText(item.getResult());
			}
			holder.tv_standard.setText(item.getTechIndicator());
			holder.tv_test_project.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onMyClick(item.getName());
				}
			});
		}
		return convertView;
	}

	/**
	 * Receives the project name of the tapped row.
	 */
	public abstract void onMyClick(String name);

	/**
	 * Receives reportNum when the footer's report-count view is tapped.
	 */
	public abstract void onMyClick1(int reportNum);
}
