/*
 * Wraps each list row from a subclass's getContentView inside one shared row layout that holds a
 * content container and a "no more" footer view. getView inflates or reuses that wrapper, detaches
 * the content view it held before, asks the subclass for new content (passing the old view for
 * reuse) and adds the result back. The footer shows only on the last row while the flag is set,
 * and setShowMoreView changes the flag and redraws the list through notifyDataSetChanged.
 */
package com.js.shiance.app.view.pullrefreshview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garvirix.ssdsss.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 具有显示 没有更多显示的adapter
 */
public abstract class BaseAdapterShowNoMore extends BaseAdapter {

    private Context context;

    // 是否显示没有更多
    private boolean isShowMoreView = false;

    /**
     * 初始化adapter
     *
     * @param context 上下文
     */
    public BaseAdapterShowNoMore(Context context) {
        this.context = context;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder1();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.refresh_listview_no_more, parent, false);
            convertView.setTag(viewHolder);
            // Injection fills the holder's container and noMoreView fields from the inflated
            // layout's ids; it must run before those fields are read below.
            ViewUtils.inject(viewHolder, convertView);
        } else {
            viewHolder = (ViewHolder1) convertView.getTag();
        }
        // 移除ContentView
        if (viewHolder.convertView != null) {
            // The old content is detached before it is offered back for reuse, because adding a
            // view that still has a parent throws an exception in Android.
            viewHolder.container.removeView(viewHolder.convertView);
        }

        viewHolder.convertView = getContentView(position,
                viewHolder.convertView, viewHolder.container);
        if (viewHolder.convertView == null) {
            throw new NullPointerException("getContentView 返回值不可为null");
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHolder.container.addView(viewHolder.convertView, params);
        // With getCount() at 10 and the flag on, only position 9 shows the footer; every other row
        // sets GONE explicitly, because a reused wrapper may still have the footer visible from
        // its last position.
        if (isShowMoreView && position == getCount() - 1) {
            viewHolder.noMoreView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.noMoreView.setVisibility(View.GONE);
        }

        return convertView;
    }

    public boolean isShowMoreView() {
        return isShowMoreView;
    }

    public void setShowMoreView(boolean isShowMoreView) {
        this.isShowMoreView = isShowMoreView;
        notifyDataSetChanged();
    }


    public abstract View getContentView(int position,
                                        View convertView, ViewGroup parent);

    public class ViewHolder1 {
        @ViewInject(R.id.refresh_listview_content_container)
        private ViewGroup container;

        @ViewInject(R.id.refresh_listview_no_more)
        private View noMoreView;
        public View convertView;

        public View getConvertView() {
            return convertView;
        }

        public void setConvertView(View convertView) {
            this.convertView = convertView;
        }
    }

}
