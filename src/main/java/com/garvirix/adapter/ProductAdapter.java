package com.garvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirix.bean.Product;
import com.garvirix.ssdsss.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页推荐商品网格
 */
public class ProductAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Product> list;

	public ProductAdapter(Context context, List<Product> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void changeValues(List<Product> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_item, parent, false);
			vh = new ViewHolder();
			vh.mImage = (ImageView) convertView.findViewById(R.id.iv_search_item);
			vh.mName = (TextView) convertView.findViewById(R.id.tv_search_item);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Product product = list.get(position);
		vh.mName.setText(product.getProdName());
		ImageLoader.getInstance().displayImage(product.getProdPic(), vh.mImage);
		return convertView;
	}
}
