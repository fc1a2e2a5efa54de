/*
 * A full-screen popup picks a sex for a caller-supplied TextView, which serves as both input and
 * output. On creation the TextView's text sets the initial check marks. A row click marks its box,
 * writes the label back into the TextView and dismisses. As in the report popups, a release above
 * or below the ll_pop_sex panel also dismisses.
 */
package com.js.shiance.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;

/**
 * 性别pop
 */
public class SexPopupWindow extends PopupWindow {

    private RelativeLayout rl_pop_sex_man;
    private RelativeLayout rl_pop_sex_woman;

    private CheckBox cb_pop_sex_man;
    private CheckBox cb_pop_sex_woman;

    private View mMenuView;


    @SuppressLint("InflateParams")
    public SexPopupWindow(final Activity mContext, final TextView tv_sex_personal) {
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.pop_sex, null);

        cb_pop_sex_man = (CheckBox) mMenuView.findViewById(R.id.cb_pop_sex_man);
        cb_pop_sex_woman = (CheckBox) mMenuView.findViewById(R.id.cb_pop_sex_woman);
        rl_pop_sex_man = (RelativeLayout) mMenuView.findViewById(R.id.rl_pop_sex_man);
        rl_pop_sex_woman = (RelativeLayout) mMenuView.findViewById(R.id.rl_pop_sex_woman);

        // Empty text clears both boxes, and the two labels select their box; any other text leaves
        // the checkboxes as the layout defines them.
        if ("".equals(tv_sex_personal.getText())) {
            iskong();
        }
        if ("男".equals(tv_sex_personal.getText())) {
            isman();
        }
        if ("女".equals(tv_sex_personal.getText())) {
            iswoman();
        }

        // Writing the label back into the caller's TextView is how the choice reaches the caller,
        // since the popup takes no listener.
        rl_pop_sex_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isman();
                tv_sex_personal.setText("男");
                dismiss();
            }
        });
        rl_pop_sex_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iswoman();
                tv_sex_personal.setText("女");
                dismiss();
            }
        });

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel bounds are read at each touch; a release outside them dismisses
                // without changing the TextView.
                int height = mMenuView.findViewById(R.id.ll_pop_sex)
                        .getTop();
                int height_buttom = mMenuView.findViewById(R.id.ll_pop_sex)
                        .getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        SexPopupWindow.this.dismiss();
                    }
                    if (y > height_buttom) {
                        SexPopupWindow.this.dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Both boxes are unchecked, and a white colour resource is used as the button drawable so that
     * neither shows a mark.
     */
    private void iskong() {
        cb_pop_sex_man.setChecked(false);
        cb_pop_sex_woman.setChecked(false);
        if (!cb_pop_sex_man.isChecked()) {
            cb_pop_sex_man.setButtonDrawable(R.color.white);
        }
        if (!cb_pop_sex_woman.isChecked()) {
            cb_pop_sex_woman.setButtonDrawable(R.color.white);
        }
    }

    /**
     * The chosen box shows R.drawable.sex and the other one white, so only one mark is ever
     * visible; iswoman mirrors this for the other row.
     */
    private void isman() {
        cb_pop_sex_man.setChecked(true);
        cb_pop_sex_woman.setChecked(false);
        if (cb_pop_sex_man.isChecked()) {
            cb_pop_sex_man.setButtonDrawable(R.drawable.sex);
        }
        if (!cb_pop_sex_woman.isChecked()) {
            cb_pop_sex_woman.setButtonDrawable(R.color.white);
        }
    }

    private void iswoman() {
        cb_pop_sex_man.setChecked(false);
        cb_pop_sex_woman.setChecked(true);
        if (cb_pop_sex_woman.isChecked()) {
            cb_pop_sex_woman.setButtonDrawable(R.drawable.sex);
        }
        if (!cb_pop_sex_man.isChecked()) {
            cb_pop_sex_man.setButtonDrawable(R.color.white);
        }
    }
}
