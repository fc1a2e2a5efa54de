/*
 * Shows each RenZheng as an image-and-name row, which imageRow builds from getImgUrl and getName.
 */
package com.garvirix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garvirix.bean.RenZheng;

import java.util.List;

/**
 * 认证证书网格：证书图片和名称
 */
public class RenZhengAdapter extends ItemListAdapter<RenZheng> {

	public RenZhengAdapter(Context context, List<RenZheng> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RenZheng renZheng = list.get(position);
		return imageRow(convertView, parent, renZheng.getName(), renZheng.getImgUrl());
	}
}
