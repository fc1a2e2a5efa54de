/*
 * Shows collected news items as rows with image, title, abstract, source and publish date, plus a
 * selection icon in edit mode. Each entry wraps its news object, read through getNews() for every
 * field, so getNews() must not return null. getContentView recycles inflated rows through a
 * ViewHolder tag. notifyData swaps the list and sets flag, where 1 shows the selection icons.
 */
package com.js.shiance.app.mycenter.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.collect.bean.NewList;
import com.js.shiance.app.view.pullrefreshview.BaseAdapterShowNoMore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyCollectMessageListViewAdapter extends BaseAdapterShowNoMore {

    private Context mContext;
    private List<NewList> listData;
    private ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * 1 shows selection icons on every row; the default 0 and any other value hide them.
     */
    private int flag; // 编辑flag

    public MyCollectMessageListViewAdapter(Context ctx, List<NewList> listData) {
        super(ctx);
        this.listData = listData;
        mContext = ctx;
        loader = ImageLoader.getInstance();
        // One placeholder drawable covers loading, empty and failed URLs, so recycled rows show it
        // instead of a previous item's image.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.sac) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.sac) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.sac) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
    }

    /**
     * Stores the given list reference and flag before the redraw, so rows bind with both new
     * values.
     */
    public void notifyData(List<NewList> listData, int flag) {
        this.listData = listData;
        this.flag = flag;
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
        // Ids equal positions and shift whenever items are inserted or removed.
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public View getContentView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.inflate_mycollect_foot_message, null);
            holder.name1 = (TextView) convertView.findViewById(R.id.tv_mycollect_txt1);// 标题
            holder.name2 = (TextView) convertView.findViewById(R.id.tv_mycollect_txt2);// 内容
            holder.name3 = (TextView) convertView.findViewById(R.id.tv_mycollect_txt3);// 来源
            holder.name4 = (TextView) convertView.findViewById(R.id.tv_mycollect_txt4);// 时间
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_mycollect_message_icon);// 图标
            holder.iv_inflate_mycollect_message_select = (ImageView) convertView.findViewById(R.id.iv_inflate_mycollect_message_select);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewList newList = (NewList) getItem(position);
        // A null entry leaves the recycled row's old content in place.
        if (newList != null) {
            if (flag == 1) {
                holder.iv_inflate_mycollect_message_select.setVisibility(View.VISIBLE);
                // getNewsnow() == 1 means the item is selected and draws the checked background.
                if (newList.getNews().getNewsnow() == 1) {
                    holder.iv_inflate_mycollect_message_select.setBackgroundResource(R.drawable.myapply_check);
                } else {
                    holder.iv_inflate_mycollect_message_select.setBackgroundResource(R.drawable.myapply_uncheck);
                }
            } else {
                holder.iv_inflate_mycollect_message_select.setVisibility(View.GONE);
            }
            // 图片
            final String pro = newList.getNews().getImgurl();
            if (!TextUtils.isEmpty(pro)) {
                loader.displayImage(pro, holder.iv_icon, options);
            } else {
                // An empty URL makes the loader show the empty-URI placeholder and replaces any
                // image left in a recycled row.
                loader.displayImage("", holder.iv_icon, options);
            }

            // 发布日期
            String time = newList.getNews().getPublishDate();
            if (!TextUtils.isEmpty(time)) {
                holder.name4.setVisibility(View.VISIBLE);
                // publishDate is epoch milliseconds as a decimal string: "86400000" shows as
                // 1970-01-02 in UTC, and a non-numeric value makes Long.parseLong throw.
                Date date = new Date(Long.parseLong(time));
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // The date comes first, followed by the suffix string resource.
                holder.name4.setText(dateFormat.format(date) + mContext.getResources().getString(R.string.mycollect_shoping_time));
            } else {
                holder.name4.setVisibility(View.GONE);
            }

            holder.name1.setText(newList.getNews().getNewsTitle());
            holder.name2.setText(newList.getNews().getNewsAbstract());
            holder.name3.setText(newList.getNews().getNewCite());
        }
        return convertView;
    }

    /**
     * Holds the row's views so rebinding skips findViewById; it is stored as the row view's tag.
     */
    public class ViewHolder {
        TextView name1;// 标题
        TextView name2;// 内容
        TextView name3;// 来源
        TextView name4;// 时间
        ImageView iv_icon;// 图标
        ImageView iv_inflate_mycollect_message_select;// 编辑标志
    }

}
