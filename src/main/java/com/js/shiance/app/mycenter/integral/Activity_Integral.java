/*
 * Shows the user's points: it reads the stored user id, fetches "integral/<id>" from the server,
 * shows the returned total in a text view and plots the history as a month-by-month line chart
 * inside a list. findViewById must run before processLogic, because the response handler writes to
 * tv_integral and lv_integral. The success callback rewrites each history time into a bare month
 * number. Only after that does it build the chart, since generateDataLine parses those times as
 * integers.
 */
package com.js.shiance.app.mycenter.integral;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.integral.bean.Integral;
import com.js.shiance.app.mycenter.integral.bean.Integral_Info;
import com.js.shiance.app.mycenter.integral.data.Entry;
import com.js.shiance.app.mycenter.integral.data.LineData;
import com.js.shiance.app.mycenter.integral.data.LineDataSet;
import com.js.shiance.app.mycenter.integral.utils.Utils;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Activity_Integral extends Activity_Base {
	
	private View bt_integral_back;
	private TextView tv_integral;
	/**
	 * History entries from the server; each entry's time is rewritten in place to a month number
	 * before charting.
	 */
	private ArrayList<Integral> integrallist;
	
	private String score;
	private String userId;
	private ListView lv_integral;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_integral);
	}

	@Override
	protected void findViewById() {
		bt_integral_back=findViewById(R.id.bt_integral_back);
		tv_integral=(TextView) findViewById(R.id.tv_integral);
		lv_integral=(ListView) findViewById(R.id.lv_integral);
	}

	@Override
	protected void setListener() {
		bt_integral_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// With no stored id the default is empty, and the request still goes out as "integral/".
		userId=ShianceApplication.preference.getString("userId", "");
		// Starts non-null so the field holds a list before any response arrives.
		integrallist=new ArrayList<Integral>();
		getintegral();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_integral_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private LineData generateDataLine() {
		ArrayList<Entry> e1 = new ArrayList<Entry>();
		L.e("msg", "========inte1====>"+integrallist);
		Utils.init(mContext);
		for (int i = 0; i < integrallist.size(); i++) {
			// The time is already a month string such as "3", so parseInt gives 3. The score
			// becomes the value and the month the second argument, which pairs it with index 3 of
			// getMonths, labelled "3月".
			e1.add(new Entry(integrallist.get(i).getScore(), Integer.parseInt(integrallist.get(i).getTime())));
		}
		LineDataSet d1 = new LineDataSet(e1, getResources().getString(R.string.integral_title));
		d1.setLineWidth(2.5f);
		d1.setCircleSize(4.5f);
		d1.setCircleColor(Color.rgb(244, 117, 117));
		d1.setHighLightColor(Color.rgb(244, 117, 117));
		ArrayList<Integer> linecolors=new ArrayList<Integer>();
		linecolors.add(Color.rgb(244, 117, 117));
		d1.setColors(linecolors);
		d1.setDrawCubic(false);
		d1.setDrawValues(true);
		
		// The second set is twelve zero points at indexes 1 to 12, drawn green with no values or
		// highlight, forming a flat baseline under every month.
		ArrayList<Entry> e2 = new ArrayList<Entry>();
		for(int i=1;i<13;i++){
			e2.add(new Entry(0,i));
		}
		LineDataSet d2=new LineDataSet(e2, getResources().getString(R.string.integral_mounth));
		d2.setLineWidth(2.5f);
		d2.setCircleSize(4.5f);
		d2.setHighLightColor(Color.parseColor("#1AB750"));
		ArrayList<Integer> linecolors1=new ArrayList<Integer>();
		linecolors1.add(Color.parseColor("#1AB750"));
		d2.setColors(linecolors1);
		d2.setCircleColor(Color.parseColor("#1AB750"));
		d2.setDrawValues(false);
		d2.setHighlightEnabled(false);
		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(d1);
		sets.add(d2);
		// Both sets share the fourteen labels from getMonths.
		LineData cd = new LineData(getMonths(), sets);
		return cd;
	}
	
    /**
     * Returns fourteen labels. The blanks at indexes 0 and 13 pad both ends, so months 1 to 12 sit
     * at the indexes that match the month numbers used in the entries.
     */
    private ArrayList<String> getMonths() {

        ArrayList<String> m = new ArrayList<String>();
        m.add("");
        m.add("1月");
        m.add("2月");
        m.add("3月");
        m.add("4月");
        m.add("5月");
        m.add("6月");
        m.add("7月");
        m.add("8月");
        m.add("9月");
        m.add("10月");
        m.add("11月");
        m.add("12月");
        m.add("");

        return m;
    }

	private void getintegral() {
		ShiAnCeHttpClient.get("integral/"+userId, new MyAsyncHttpResponseHandler(mContext) {
			
			@Override
			public void onMySuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Decodes the body with the platform default charset.
				String jsonString=new String(arg2);
				if(!TextUtils.isEmpty(jsonString)){
					L.e("msg", "=====integral====>"+jsonString);
					LocalJsonParser localJsonParser=new LocalJsonParser();
					ObjectWrap<Integral_Info> replay=localJsonParser.json2Bean(jsonString, Integral_Info.class);
					// Only code 200 updates the screen; any other code leaves it unchanged without
					// a message.
					if(replay.getCode()==200){
						L.e("msg", "=======integrallist=====>"+String.valueOf(replay.getRes()));
						integrallist=(ArrayList<Integral>) replay.getRes().getHistory();
						// A missing history becomes an empty list, so the chart is still built
						// with only the baseline.
						if(integrallist==null){
							integrallist=new ArrayList<Integral>();
						}
						if(integrallist!=null&&integrallist.size()>0){
							for(int i=0;i<integrallist.size();i++){
								// A time whose second dash-separated part is "03" becomes "3".
								integrallist.get(i).setTime(getSystime(integrallist.get(i).getTime()));
							}
						}
						score=replay.getRes().getCount();
						// A null or empty count hides the total instead of showing blank text.
						if(!TextUtils.isEmpty(score)){
							tv_integral.setVisibility(View.VISIBLE);
							tv_integral.setText(score);
						}else{
							tv_integral.setVisibility(View.GONE);
						}
						
						L.e("msg", "=========>"+String.valueOf(integrallist));
						ArrayList<ChartItem> list=new ArrayList<ChartItem>();
						// The chart is built only here, after every time has been converted.
						list.add(new LineChartItem(generateDataLine(), getApplicationContext()));
						ChartDataAdapter cda = new ChartDataAdapter(getApplicationContext(), list);
						lv_integral.setAdapter(cda);
					}
				}else{
					ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
				}
			}
			
			@Override
			public void onMyFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// On failure it only shows a toast; the list and total keep their earlier state.
				ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
			}
		});
	}
	
	/** Extracts the month from a "yyyy-MM-..." date, dropping a leading zero. */
	@SuppressLint("SimpleDateFormat")
	private static String getSystime(String systime){
		// The month is the second dash-separated field, so the input needs at least one dash.
		String[] strs=systime.split("-");
		String str1=strs[1];
		int num0 = str1.compareTo("07");
		int num1=str1.compareTo("10");
		// "01" to "09" sort below "10". Splitting "07" on "0" gives "" and "7", so index 1 is the
		// digit, while "10" to "12" are returned unchanged.
		if (num1<0) {
			String[] strs_m=str1.split("0");
			str1=strs_m[1];
		}
		return str1;
	}

	/**
	 * Each row's view and view type come from its ChartItem, with the recycled view passed
	 * through.
	 */
	private class ChartDataAdapter extends ArrayAdapter<ChartItem> {

        public ChartDataAdapter(Context context, List<ChartItem> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItem(position).getView(position, convertView, getContext());
        }

        @Override
        public int getItemViewType(int position) {
            // return the views type
            return getItem(position).getItemType();
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs every getItemType result to be below this count.
            return 3; // we have 3 different item-types
        }
    }
}
