/*
 * Pages over a fixed list of ready-made views. instantiateItem adds the view for a position to the
 * pager and returns it as the page key, and destroyItem removes it again.
 */
package com.js.shiance.app.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the BMI food suggestions: the given views.
 */
public class ImageFoodAdapter extends PagerAdapter {
	/**
	 * Kept by reference; a change in its size must be followed by notifyDataSetChanged on this
	 * adapter.
	 */
	private List<View> viewList;

	public ImageFoodAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so it must not be attached elsewhere when its page is
		// created.
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
