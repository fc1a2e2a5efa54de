package com.garvirix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirix.bean.RenZheng;
import com.garvirix.ssdsss.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 认证证书网格：证书图片和名称
 */
public class RenZhengAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<RenZheng> list;

	public RenZhengAdapter(Context context, List<RenZheng> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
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
		RenZheng renZheng = list.get(position);
		vh.mName.setText(renZheng.getName());
		ImageLoader.getInstance().displayImage(renZheng.getImgUrl(), vh.mImage);
		return convertView;
	}
}
