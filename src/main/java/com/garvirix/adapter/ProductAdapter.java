/*
 * Shows each Product as an image-and-name row, built from its prodPic URL and its prodName.
 */
package com.garvirix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garvirix.bean.Product;

import java.util.List;

/**
 * 首页推荐商品网格
 */
public class ProductAdapter extends ItemListAdapter<Product> {

	public ProductAdapter(Context context, List<Product> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		// Unlike the base class, a null list counts as empty here, so the grid can be set up
		// before any products arrive.
		return list == null ? 0 : list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Product product = list.get(position);
		return imageRow(convertView, parent, product.getProdName(), product.getProdPic());
	}
}
