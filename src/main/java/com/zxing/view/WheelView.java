package com.zxing.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧版的日期滚轮：就是新版的滚轮，只是变化监听收到的是这个类。
 * time_layout 的滚轮用这个类，两个版本都能按各自的类型取用。
 */
public class WheelView extends com.js.shiance.app.view.timepiker.WheelView {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChangingListener(final OnWheelChangedListener listener) {
		super.addChangingListener(new com.js.shiance.app.view.timepiker.OnWheelChangedListener() {
			public void onChanged(com.js.shiance.app.view.timepiker.WheelView wheel, int oldValue,
					int newValue) {
				listener.onChanged(WheelView.this, oldValue, newValue);
			}
		});
	}
}
