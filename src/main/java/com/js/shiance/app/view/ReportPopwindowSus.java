/*
 * A full-screen, non-focusable popup shows the pop_comment_sus_report layout over a faintly tinted
 * background and adds no click handling of its own. A release above or below the ll_pop_report_sus
 * panel dismisses it.
 */
package com.js.shiance.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garvirix.ssdsss.R;

/**
 * 举报pop
 */
public class ReportPopwindowSus extends PopupWindow {

    private View mMenuView;


    @SuppressLint("InflateParams")
    public ReportPopwindowSus(Context mContext) {
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.pop_comment_sus_report, null);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Alpha 0x10 gives a much lighter tint than the 0x80 used by the other popups here.
        ColorDrawable dw = new ColorDrawable(0x10000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the root is consumed; only a release outside the panel's vertical
                // span dismisses, and one inside leaves the popup open.
                int height = mMenuView.findViewById(R.id.ll_pop_report_sus)
                        .getTop();
                int height_buttom = mMenuView.findViewById(R.id.ll_pop_report_sus)
                        .getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        ReportPopwindowSus.this.dismiss();
                    }
                    if (y > height_buttom) {
                        ReportPopwindowSus.this.dismiss();
                    }
                }
                return true;
            }
        });
    }

}
