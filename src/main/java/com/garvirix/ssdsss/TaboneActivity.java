/*
 * Builds a three-tab host. The home tab gets the cache flag plus copies of LoadProdInfoService's
 * product and advert lists as extras, and the scan and my tabs open SaomiaoActivity and
 * MyActivity.
 */
package com.garvirix.ssdsss;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.garvirix.bean.Product;
import com.garvirix.service.LoadProdInfoService;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主界面：首页、扫描、我的 三个标签
 */
@SuppressWarnings("deprecation")
public class TaboneActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabone);
		Intent home = new Intent(this, HomePageActivity.class);
		home.putExtra("isCacheData", getIntent().getBooleanExtra("isCacheData", false));
		// Copying into a new ArrayList gives a Serializable snapshot and turns a null list into an
		// empty one.
		home.putExtra("PROD_LIST", LoadProdInfoService.prodList == null ? new ArrayList<Product>()
				: new ArrayList<Product>(LoadProdInfoService.prodList));
		// This cast needs advertProdUrlList's runtime object to be Serializable or null, otherwise
		// it throws ClassCastException.
		home.putExtra("ADVERT_PROD_LIST", (Serializable) LoadProdInfoService.advertProdUrlList);
		TabHost tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("首页").setContent(home));
		tabHost.addTab(tabHost.newTabSpec("scan").setIndicator("扫描")
				.setContent(new Intent(this, SaomiaoActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("my").setIndicator("我的")
				.setContent(new Intent(this, MyActivity.class)));
	}
}
