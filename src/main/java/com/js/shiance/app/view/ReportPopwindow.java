/*
 * A full-screen, focusable popup shows report choices over a half-transparent dark background.
 * Each of the five rows, cancel included, forwards its click to the one listener given by the
 * caller. A release above or below the inner panel dismisses the popup.
 */
package com.js.shiance.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garvirix.ssdsss.R;

/**
 * 举报pop
 */
public class ReportPopwindow extends PopupWindow {

    private LinearLayout ll_comment_report_defraud;//欺诈
    private LinearLayout ll_comment_report_pornographic;//色情
    private LinearLayout ll_comment_report_territory;//反动
    private LinearLayout ll_comment_report_other;//其他
    private LinearLayout ll_comment_report_cancel;//取消


    private int acType;
    private View mMenuView;


    @SuppressLint("InflateParams")
    public ReportPopwindow(Context mContext, View.OnClickListener itemsOnClick) {
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.pop_comment_report, null);

        ll_comment_report_defraud = (LinearLayout) mMenuView.findViewById(R.id.ll_comment_report_defraud);
        ll_comment_report_pornographic = (LinearLayout) mMenuView.findViewById(R.id.ll_comment_report_pornographic);
        ll_comment_report_territory = (LinearLayout) mMenuView.findViewById(R.id.ll_comment_report_territory);
        ll_comment_report_other = (LinearLayout) mMenuView.findViewById(R.id.ll_comment_report_other);
        ll_comment_report_cancel = (LinearLayout) mMenuView.findViewById(R.id.ll_comment_report_cancel);

        // One listener serves all rows, so it must tell them apart by view id; these clicks do not
        // dismiss the popup by themselves.
        ll_comment_report_defraud.setOnClickListener(itemsOnClick);
        ll_comment_report_pornographic.setOnClickListener(itemsOnClick);
        ll_comment_report_territory.setOnClickListener(itemsOnClick);
        ll_comment_report_other.setOnClickListener(itemsOnClick);
        ll_comment_report_cancel.setOnClickListener(itemsOnClick);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable together with a non-null background lets the back key and outside touches
        // close the popup.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top and bottom are read at touch time; a release outside that
                // vertical span dismisses, and returning true consumes every touch on the root
                // view.
                int height = mMenuView.findViewById(R.id.ll_pop_report)
                        .getTop();
                int height_buttom = mMenuView.findViewById(R.id.ll_pop_report)
                        .getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        ReportPopwindow.this.dismiss();
                    }
                    if (y > height_buttom) {
                        ReportPopwindow.this.dismiss();
                    }
                }
                return true;
            }
        });
    }

}
