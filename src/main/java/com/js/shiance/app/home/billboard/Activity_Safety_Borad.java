/*
 * Lists the products of one ranking group passed in by Activity_Billboard, and opens the details
 * screen for a tapped product. processLogic reads the "productList", "flagname" and "flagname1"
 * extras. It builds the title from the rank name plus a suffix chosen by the tab tag, and backs
 * the ListView with an adapter over the received list.
 */
package com.js.shiance.app.home.billboard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.home.adapter.Safety_Borad_ListViewAdapter;
import com.js.shiance.app.home.billboard.bean.ProductList;
import com.js.shiance.base.Activity_Base;

import java.util.ArrayList;

public class Activity_Safety_Borad extends Activity_Base {

	private TextView tv_borad_safety_title;
	private ListView clv_borad_safety;
	private View bt_borad_safety_back;
	private Safety_Borad_ListViewAdapter safety_Borad_ListViewAdapter;
	private ArrayList<ProductList> productList;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_safety_borad);
	}

	@Override
	protected void findViewById() {
		tv_borad_safety_title = (TextView) findViewById(R.id.tv_borad_safety_title);
		clv_borad_safety = (ListView) findViewById(R.id.clv_borad_safety);
		bt_borad_safety_back = findViewById(R.id.bt_borad_safety_back);
	}

	@Override
	protected void setListener() {
		bt_borad_safety_back.setOnClickListener(this);
		clv_borad_safety.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position goes straight to the adapter. The product's id is the only extra
				// the details screen receives.
				ProductList productList =(ProductList) safety_Borad_ListViewAdapter.getItem(position);
				Intent intent = new Intent(mContext, Activity_CommodityDetails.class);
				intent.putExtra("id", productList.getId());
				startActivity(intent);
			}
		});

	}

	@Override
	protected void processLogic() {
		// This cast is unchecked. Activity_Billboard put an ArrayList of ProductList under this
		// key.
		productList = (ArrayList<ProductList>) getIntent()
				.getSerializableExtra("productList");
		String flagname = getIntent().getStringExtra("flagname");
		String flagname1 = getIntent().getStringExtra("flagname1");
		// The tag "eat" picks the safety suffix. Any other value, including a missing extra, picks
		// the fat suffix. A missing flagname shows as the text "null" before the suffix.
		if ("eat".equals(flagname1)) {
			tv_borad_safety_title.setText(flagname
					+ getResources().getString(R.string.hbilld_safe_bang));
		} else {
			tv_borad_safety_title.setText(flagname
					+ getResources().getString(R.string.hbilld_fat_bang));
		}
		safety_Borad_ListViewAdapter = new Safety_Borad_ListViewAdapter(
				mContext, productList);
		clv_borad_safety.setAdapter(safety_Borad_ListViewAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_borad_safety_back:
			finish();
			break;

		default:
			break;
		}
	}
}
