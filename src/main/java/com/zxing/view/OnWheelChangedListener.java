package com.zxing.view;

/**
 * 滚轮的当前项改变时调用
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
