/*
 * Binds a list of BillboardInfo entries to list rows that show a rank image and a rank name. Rows
 * are reused through a ViewHolder kept in the view's tag. Images come from the shared loader,
 * which uses one placeholder drawable while loading, for an empty address and on failure, and
 * caches in memory and on disk. notifyData replaces the list and triggers a redraw.
 */
package com.js.shiance.app.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.billboard.bean.BillboardInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyFootListViewAdapter extends BaseAdapter {

	private List<BillboardInfo> listData;
	private Context mContext;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public MyFootListViewAdapter(Context context,List<BillboardInfo> listData) {
		this.listData = listData;
		mContext = context;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.about_us)
				.showImageForEmptyUri(R.drawable.about_us)
				.showImageOnFail(R.drawable.about_us)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	public void notifyData(List<BillboardInfo> footBang) {
		this.listData = footBang;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly; passing null to notifyData
		// would make this call throw.
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflating the layout and finding its views happens once per new row; recycled rows skip
		// it and take the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.inflate_fengyunbang_foot, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_inflate_fengyunbang_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_inflate_fengyunbang_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BillboardInfo footbang = (BillboardInfo) getItem(position);
		if(footbang!=null){
			// An empty address is still sent to the loader as an empty string, so the placeholder
			// replaces any image left over from the row's previous item.
			if(!TextUtils.isEmpty(footbang.getRankImgUrl())){
				String icon = footbang.getRankImgUrl();
				loader.displayImage(icon, holder.iv_icon, options);
			}else{
				loader.displayImage("", holder.iv_icon, options);
			}
			holder.tv_name.setText(footbang.getRankName());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
	}
}
