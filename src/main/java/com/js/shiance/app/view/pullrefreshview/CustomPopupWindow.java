/*
 * Builds a popup from a layout resource, sized to four fifths of the screen width and to the
 * layout's own measured height. The layout is measured with unspecified specs before it becomes
 * the content, so getMeasuredHeight already has a value when the height is set. The popup closes
 * on outside touch, takes focus and has a transparent background.
 */
package com.js.shiance.app.view.pullrefreshview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 宽度为屏幕4/5、高度为布局测量高度的弹出窗口
 */
public class CustomPopupWindow extends PopupWindow {
    private View mView;

    public CustomPopupWindow(Context mContext,int layoutId) {
        super();
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = mLayoutInflater.inflate(layoutId, null);
        caculateView(mView);
        setContentView(mView);
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        float scrrenWidth = displayMetrics.widthPixels;
        int height = mView.getMeasuredHeight();
        // On a screen 1080 pixels wide this gives 1080 * 4 / 5 = 864 pixels.
        setWidth((int) (scrrenWidth * 4 / 5));
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable mDrawable = new ColorDrawable(0);
        // 设置背景
        setBackgroundDrawable(mDrawable);
    }

    public View getView() {
        return mView;
    }

    /**
     * Measuring with UNSPECIFIED in both directions lets the view take the size its content asks
     * for, with no limit from a parent.
     */
    private void caculateView(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
    }
}
