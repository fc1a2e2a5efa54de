/*
 * Shows a swipeable, tab-indicated set of five news lists. processLogic fills the fragments list
 * with one Fragment_Newest followed by four Fragment_News pages keyed information, knowledge,
 * focus and policy. MyPagerAdapter serves those fragments, with tab titles taken from the
 * Information string array. Selecting any page other than Fragment_Newest calls its show(), the
 * back button calls onBackPressed, and onDestroy blanks six stored preference strings.
 */
package com.js.shiance.app.home.information;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.viewpagerindicator.TabPageIndicator;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.ShianceApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息
 */
public class Activity_Information extends Activity_Base {

	private ViewPager vp_viewpager;
	private MyPagerAdapter adapter;
	private View bt_activity_information_back;
	private String[] mTabItems;
	/**
	 * The order of this list is the page order used by both MyPagerAdapter and onPageSelected.
	 */
	private List<MyBaseFragment> fragments;
    private TabPageIndicator indicator;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_information);
	}

	@Override
	protected void findViewById() {
		bt_activity_information_back = findViewById(R.id.bt_activity_information_back);
		vp_viewpager = (ViewPager) findViewById(R.id.vp_viewpager);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
	}

	@Override
	protected void setListener() {
		bt_activity_information_back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Titles are read by position, so the array's order has to follow the order in which
		// fragments are added below.
		mTabItems = getResources().getStringArray(R.array.Information);
		fragments = new ArrayList<MyBaseFragment>();
		fragments.add(new Fragment_Newest());
		fragments.add(new Fragment_News("information"));
		fragments.add(new Fragment_News("knowledge"));
		fragments.add(new Fragment_News("focus"));
		fragments.add(new Fragment_News("policy"));
		adapter = new MyPagerAdapter(getSupportFragmentManager());
		vp_viewpager.setAdapter(adapter);
		indicator.setViewPager(vp_viewpager);
		// The listener is attached to the indicator after setViewPager, so page changes reach it
		// through the indicator.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				MyBaseFragment myBaseFragment = fragments.get(position);
				// The first page is left alone, while each Fragment_News page gets show() every
				// time it becomes the selected page.
				if (!(myBaseFragment instanceof Fragment_Newest)) {
					myBaseFragment.show();
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_activity_information_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@SuppressLint("DefaultLocale")

	class MyPagerAdapter extends FragmentPagerAdapter{
	    public MyPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
		
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the title array; with five titles, position 7
			// would read title 2.
			return mTabItems[position % mTabItems.length].toUpperCase();
		}
		
		@Override
		public int getCount() {
			return mTabItems.length;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each of these keys is set to an empty string when the screen is destroyed. Four of the
		// keys equal the newsType values given to the Fragment_News pages. commit() writes each
		// change synchronously.
		ShianceApplication.editor.putString("newest_looper", "").commit();
		ShianceApplication.editor.putString("newest_data", "").commit();
		ShianceApplication.editor.putString("information", "").commit();
		ShianceApplication.editor.putString("knowledge", "").commit();
		ShianceApplication.editor.putString("policy", "").commit();
		ShianceApplication.editor.putString("focus", "").commit();
	}
	
}
