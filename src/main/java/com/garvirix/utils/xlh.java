/*
 * Holds no state; its constructor accepts an Activity and ignores it.
 */
package com.garvirix.utils;

import android.app.Activity;

/**
 * 搜索页面创建时生成；不做任何事
 */
public class xlh {

	public xlh(Activity activity) {
	}
}
