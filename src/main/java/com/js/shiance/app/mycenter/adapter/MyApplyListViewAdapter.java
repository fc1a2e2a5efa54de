/*
 * Turns the user's report applications into list rows showing report type, product name,
 * application date and a status badge. Rows are built in getContentView, which recycles inflated
 * layouts through a ViewHolder kept as the view tag and reads each entry through getItem.
 * notifyData swaps in a new list and triggers a redraw.
 */
package com.js.shiance.app.mycenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.apply.bean.UserApplyReport;
import com.js.shiance.app.view.pullrefreshview.BaseAdapterShowNoMore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyApplyListViewAdapter extends BaseAdapterShowNoMore {

    private Context mContext;
    private List<UserApplyReport> listData;

    public MyApplyListViewAdapter(Context ctx, List<UserApplyReport> listData) {
        super(ctx);
        this.listData = listData;
        mContext = ctx;

    }

    /**
     * Replaces the list reference, not its contents; passing null would make getCount fail on the
     * next redraw.
     */
    public void notifyData(List<UserApplyReport> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay tied to one report when the list
        // changes.
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getContentView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.inflate_myapply_foot, null);

            holder.reportType = (TextView) convertView.findViewById(R.id.myapply_shoping_style);// reportType
            holder.productName = (TextView) convertView.findViewById(R.id.myapply_shoping_name);// productName
            holder.applyTime = (TextView) convertView.findViewById(R.id.myapply_shoping_time);// applyTime
            holder.iv_inflate_myapply_status = (TextView) convertView.findViewById(R.id.iv_inflate_myapply_status);// 发布状态

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips binding, so a recycled row keeps whatever text it showed last.
        UserApplyReport userApplyReport = (UserApplyReport) getItem(position);
        if (userApplyReport != null) {

            String status = userApplyReport.getStatus();
            // Only the exact status "await" shows the unchecked badge and the not-sent text; any
            // other value, including null, shows the sent style.
            if ("await".equals(status)) {
                holder.iv_inflate_myapply_status.setBackgroundResource(R.drawable.myapply_blue_uncheck);
                holder.iv_inflate_myapply_status.setText(mContext.getResources().getString(R.string.myapply_shoping_nosend));
            } else {
                holder.iv_inflate_myapply_status.setBackgroundResource(R.drawable.myapply_blue_check);
                holder.iv_inflate_myapply_status.setText(mContext.getResources().getString(R.string.myapply_shoping_send));
            }

            holder.productName.setText(mContext.getResources().getString(R.string.shangpin_leixing) + userApplyReport.getProductName());
            holder.reportType.setText(mContext.getResources().getString(R.string.baogao_leixing) + userApplyReport.getReportType());
            // applyTime must be empty or a decimal string of epoch milliseconds; anything else
            // makes Long.parseLong throw a NumberFormatException out of the row build.
            String time = userApplyReport.getApplyTime();
            if (!TextUtils.isEmpty(time)) {
                holder.applyTime.setVisibility(View.VISIBLE);
                Date date = new Date(Long.parseLong(time));
                // The date is formatted in the device's default time zone, so "0" renders as
                // 1970-01-01 in UTC but as 1969-12-31 in zones west of it.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                holder.applyTime.setText(mContext.getResources().getString(R.string.myapply_shoping_time) + dateFormat.format(date));
            } else {
                // With no time the date line is hidden, which also removes any date left over from
                // a recycled row.
                holder.applyTime.setVisibility(View.GONE);
            }

        }
        return convertView;

    }

    class ViewHolder {
        TextView productName;
        TextView reportType;
        TextView applyTime;
        TextView iv_inflate_myapply_status;// 发布状态
    }

}
