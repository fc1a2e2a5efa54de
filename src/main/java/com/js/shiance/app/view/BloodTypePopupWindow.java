/*
 * Shows a full-screen, half-transparent popup for picking one of the values O, A, B or AB, and
 * writes the pick back into the TextView handed to the constructor. The constructor inflates the
 * layout and finds four check boxes and the four rows that hold them. It then marks the box
 * matching the TextView's current text, using the same private helpers the row clicks use. A row
 * click marks its box, copies its value into the TextView and closes the popup. Releasing a touch
 * above or below the list container also closes it.
 */
package com.js.shiance.app.view;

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
 * 血型选择
 * 
 */
public class BloodTypePopupWindow extends PopupWindow {
	/**
	 * 获取页面的view
	 */
	private View mMenuView;
	/**
	 * 获取选择框
	 */
	private CheckBox cb_pop_blood_type_o,cb_pop_blood_type_a,cb_pop_blood_type_b,cb_pop_blood_type_ab;
	
	/**
	 * Rows around each check box; clicks are handled on these rows, not on the boxes themselves.
	 */
	private RelativeLayout rl_pop_blood_type_o,rl_pop_blood_type_a,rl_pop_blood_type_b,rl_pop_blood_type_ab;
	
	@SuppressWarnings("deprecation")
	public BloodTypePopupWindow(Activity context, final TextView tv_personal_blood_type) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_blood_type, null);

		//选择框
		cb_pop_blood_type_o = (CheckBox) mMenuView.findViewById(R.id.cb_pop_blood_type_o);
		cb_pop_blood_type_a = (CheckBox) mMenuView.findViewById(R.id.cb_pop_blood_type_a);
		cb_pop_blood_type_b = (CheckBox) mMenuView.findViewById(R.id.cb_pop_blood_type_b);
		cb_pop_blood_type_ab = (CheckBox) mMenuView.findViewById(R.id.cb_pop_blood_type_ab);
		
		rl_pop_blood_type_o = (RelativeLayout) mMenuView.findViewById(R.id.rl_pop_blood_type_o);
		rl_pop_blood_type_a = (RelativeLayout) mMenuView.findViewById(R.id.rl_pop_blood_type_a);
		rl_pop_blood_type_b = (RelativeLayout) mMenuView.findViewById(R.id.rl_pop_blood_type_b);
		rl_pop_blood_type_ab = (RelativeLayout) mMenuView.findViewById(R.id.rl_pop_blood_type_ab);

		// The text is compared through String.equals, so only an exact match of the whole text
		// picks a case; any other text leaves the boxes as the layout inflated them.
		if("".equals(tv_personal_blood_type.getText())){
			iskong();
		}
		if("O".equals(tv_personal_blood_type.getText())){
			isO();
		}
		if("A".equals(tv_personal_blood_type.getText())){
			isA();
		}
		if("B".equals(tv_personal_blood_type.getText())){
			isB();
		}
		if("AB".equals(tv_personal_blood_type.getText())){
			isAB();
		}

		// Each row listener updates the marks first, then the TextView, and closes the popup last,
		// so a reopened popup finds the new text and marks it again through the checks above.
		rl_pop_blood_type_o.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isO();
				tv_personal_blood_type.setText("O");
				
				dismiss();
			}
		});
		rl_pop_blood_type_a.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isA();
				tv_personal_blood_type.setText("A");
				
				dismiss();
			}
		});
		rl_pop_blood_type_b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isB();
				tv_personal_blood_type.setText("B");
				
				dismiss();
			}
		});
		rl_pop_blood_type_ab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isAB();
				tv_personal_blood_type.setText("AB");
				
				dismiss();
			}
		});
		
		// 设置PopupWindow的View
		this.setContentView(mMenuView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x80000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Top and bottom of the list container. They are compared with the touch y, which
				// is measured from the top of mMenuView. Example: top 600 and bottom 900 with a
				// release at y 950 closes the popup, while a release at y 700 keeps it open even
				// if it lands beside the container.
				int height = mMenuView.findViewById(R.id.ll_pop_blood_type).getTop();
				int height_buttom  = mMenuView.findViewById(R.id.ll_pop_blood_type).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
					if(y > height_buttom){
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, including the
				// down and move events of a touch that ends up closing the popup.
				return true;
			}
		});

	}

	/**
	 * Clears all four boxes and gives each a plain white colour as its button drawable, so no mark
	 * is drawn.
	 */
	private void iskong(){
		cb_pop_blood_type_o.setChecked(false);
		cb_pop_blood_type_a.setChecked(false);
		cb_pop_blood_type_b.setChecked(false);
		cb_pop_blood_type_ab.setChecked(false);
		if(!cb_pop_blood_type_o.isChecked()){
			cb_pop_blood_type_o.setButtonDrawable(R.color.white);
		}
		if(!cb_pop_blood_type_a.isChecked()){
			cb_pop_blood_type_a.setButtonDrawable(R.color.white);
		}
		if(!cb_pop_blood_type_b.isChecked()){
			cb_pop_blood_type_b.setButtonDrawable(R.color.white);
		}
		if(!cb_pop_blood_type_ab.isChecked()){
			cb_pop_blood_type_ab.setButtonDrawable(R.color.white);
		}
	}
	/**
	 * Pattern shared by isO, isA, isB and isAB: check one box, uncheck the rest, then give the
	 * checked box the sex drawable and the others white. The isChecked tests read the values just
	 * set, so every box's drawable follows its new state.
	 */
	private void isO(){
		cb_pop_blood_type_o.setChecked(true);
		cb_pop_blood_type_a.setChecked(false);
		cb_pop_blood_type_b.setChecked(false);
		cb_pop_blood_type_ab.setChecked(false);
		if(cb_pop_blood_type_o.isChecked()){
			cb_pop_blood_type_o.setButtonDrawable(R.drawable.sex);
		}
		if(!cb_pop_blood_type_a.isChecked()){
			cb_pop_blood_type_a.setButtonDrawable(R.color.white);
		}
		if(!cb_pop_blood_type_b.isChecked()){
			cb_pop_blood_type_b.setButtonDrawable(R.color.white);
		}
		if(!cb_pop_blood_type_ab.isChecked()){
			cb_pop_blood_type_ab.setButtonDrawable(R.color.white);
		}
	}
	private void isA(){
		cb_pop_blood_type_o.setChecked(false);
		cb_pop_blood_type_a.setChecked(true);
		cb_pop_blood_type_b.setChecked(false);
		cb_pop_blood_type_ab.setChecked(false);
		if(!cb_pop_blood_type_o.isChecked()){
			cb_pop_blood_type_o.setButtonDrawable(R.color.white);
		}
		if(cb_pop_blood_type_a.isChecked()){
			cb_pop_blood_type_a.setButtonDrawable(R.drawable.sex);
		}
		if(!cb_pop_blood_type_b.isChecked()){
			cb_pop_blood_type_b.setButtonDrawable(R.color.white);
		}
		if(!cb_pop_blood_type_ab.isChecked()){
			cb_pop_blood_type_ab.setButtonDrawable(R.color.white);
		}
	}
	private void isB(){
		cb_pop_blood_type_o.setChecked(false);
		cb_pop_blood_type_a.setChecked(false);
		cb_pop_blood_type_b.setChecked(true);
		cb_pop_blood_type_ab.setChecked(false);
		if(!cb_pop_blood_type_o.isChecked()){
			cb_pop_blood_type_o.setButtonDrawable(R.color.white);
		}
		if(!cb_pop_blood_type_a.isChecked()){
			cb_pop_blood_type_a.setButtonDrawable(R.color.white);
		}
		if(cb_pop_blood_type_b.isChecked()){
			cb_pop_blood_type_b.setButtonDrawable(R.drawable.sex);
		}
		if(!cb_pop_blood_type_ab.isChecked()){
			cb_pop_blood_type_ab.setButtonDrawable(R.color.white);
		}
	}
	private void isAB(){
		cb_pop_blood_type_o.setChecked(false);
		cb_pop_blood_type_a.setChecked(false);
		cb_pop_blood_type_b.setChecked(false);
		cb_pop_blood_type_ab.setChecked(true);
		if(!cb_pop_blood_type_o.isChecked()){
			cb_pop_blood_type_o.setButtonDrawable(R.color.white);
		}
		if(!cb_pop_blood_type_a.isChecked()){
			cb_pop_blood_type_a.setButtonDrawable(R.color.white);
		}
		if(!cb_pop_blood_type_b.isChecked()){
			cb_pop_blood_type_b.setButtonDrawable(R.color.white);
		}
		if(cb_pop_blood_type_ab.isChecked()){
			cb_pop_blood_type_ab.setButtonDrawable(R.drawable.sex);
		}
	}
}
