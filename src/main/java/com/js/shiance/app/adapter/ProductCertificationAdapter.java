/*
 * Shows a grid of product certificate images, one ProductCertification per cell. Each cell is a
 * recycled gv_productcertification_item whose ImageView the shared ImageLoader fills from the
 * item's image URL. Failed loads fall back to the launcher icon. notidyData swaps the list
 * reference and refreshes the grid.
 */
package com.js.shiance.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.bean.ProductCertification;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 产品证书
 */
public class ProductCertificationAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater = null;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Public and replaced wholesale by notidyData; getCount, getItem and getView all read it
	 * directly, so it must not be null.
	 */
	public List<ProductCertification> list;

	public ProductCertificationAdapter(Context context,
			List<ProductCertification> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		loader = ImageLoader.getInstance();
		// Images are scaled to the exact view size and decoded as RGB_565. resetViewBeforeLoading
		// clears a recycled cell before its new image arrives, so a cell never briefly shows the
		// previous certificate.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_launcher)
				.imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(true)  
		        .cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build(); 
	}
	public void notidyData(List<ProductCertification> list){
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// The position must lie within the list; List.get throws IndexOutOfBoundsException
		// otherwise.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder pattern keeps the findViewById lookup to the first inflation of each cell.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.gv_productcertification_item, null);

			holder.iv_productCertification_icon = (ImageView) convertView
					.findViewById(R.id.iv_productCertification_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductCertification item = list.get(position);
		if(!TextUtils.isEmpty(item.getImgUrl())){
			loader.displayImage(item.getImgUrl(),
					holder.iv_productCertification_icon,options,null);
		}else{
			// An empty URL is still passed to the loader instead of skipped, so the recycled view
			// goes through the same options as a real load.
			loader.displayImage("",
					holder.iv_productCertification_icon,options,null);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_productCertification_icon;

	}

}
