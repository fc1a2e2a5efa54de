/*
 * Reuses SearchAdapter's image-and-name rows unchanged for a list of Search items.
 */
package com.garvirix.adapter;

import android.content.Context;

import com.garvirix.bean.Search;

import java.util.ArrayList;

/**
 * 积分页面中看过的广告商品列表
 */
public class CreditAdapter extends SearchAdapter {

	public CreditAdapter(Context context, ArrayList<Search> list) {
		super(context, list);
	}
}
