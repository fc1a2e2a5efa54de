/*
 * Lets the user view and change a country plus a province-city-district address, starting from the
 * values in the launching intent's extras. The country is chosen on Activity_ChooseCountry, opened
 * with startActivityForResult and request code 100, using the country list that
 * AddressPickerPopupWindow supplies. The region is picked in that window, which opens only once a
 * country is set. Confirming the window stores the joined address in this activity's result, and
 * choosing a new country clears the region fields.
 */
package com.js.shiance.app.mycenter.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.AddressPickerPopupWindow;
import com.js.shiance.app.view.addresspiker.bean.Country;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.utils.ToastHelper;

import java.util.ArrayList;

public class Activity_Address extends Activity_Base {
	private View bt_address_back;
	private RelativeLayout rl_country_address;
	private RelativeLayout rl_city_address;
	private TextView tv_address_country;
	private TextView tv_address_city;
	
	private AddressPickerPopupWindow window;
	/**
	 * country, province, city and district each treat null, empty and the literal "---" as unset.
	 */
	private String country;
	private String province;
	private String city;
	private String district;
	private String address;
	private ArrayList<Country> countries;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_address);
	}

	@Override
	protected void findViewById() {
		bt_address_back = findViewById(R.id.bt_address_back);
		rl_country_address = (RelativeLayout) findViewById(R.id.rl_country_address);
		rl_city_address = (RelativeLayout) findViewById(R.id.rl_city_address);
		
		tv_address_country = (TextView) findViewById(R.id.tv_address_country);
		tv_address_city = (TextView) findViewById(R.id.tv_address_city);
	}

	@Override
	protected void setListener() {
		bt_address_back.setOnClickListener(this);
		rl_country_address.setOnClickListener(this);
		rl_city_address.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		Intent intent = getIntent();
		country = intent.getStringExtra("country");
		province = intent.getStringExtra("province");
		city = intent.getStringExtra("city");
		district = intent.getStringExtra("district");
		// Region parts are joined with "-" and unset ones are skipped: province "A", city "B" and
		// district "---" give "A-B".
		if (!TextUtils.isEmpty(country) && !"---".equals(country)) {
			tv_address_country.setText(country);
		}
		address = "";
		if (!TextUtils.isEmpty(province) && !"---".equals(province)) {
			address += province;
		}
		if (!TextUtils.isEmpty(city) && !"---".equals(city)) {
			address += "-" + city;
		}
		if (!TextUtils.isEmpty(district) && !"---".equals(district)) {
			address += "-" + district;
		}
		tv_address_city.setText(address);
		
		window = new AddressPickerPopupWindow(this, this);
		// The list is fetched once here and passed whole to the country screen on each tap.
		countries = (ArrayList<Country>) window.getCountries();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_address_back:
			onBackPressed();
			break;
		case R.id.rl_country_address:
		    Intent intent = new Intent(this, Activity_ChooseCountry.class);
		    intent.putExtra("countries", countries);
		    intent.putExtra("country", country);
		    startActivityForResult(intent, 100);
			break;
		case R.id.rl_city_address:
			// The region picker needs a country, so without one only a prompt is shown.
			if (TextUtils.isEmpty(country) || "---".equals(country)) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.address_country));
			} else {
				window.show(findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, country, province, city, district);
			}
			break;
		// btn_confirm is not registered in setListener. The three picked values are read from the
		// window's data at indices 0, 1 and 2, so it must hold at least three entries.
		case R.id.btn_confirm:
			address = "";
			String[] addresses = window.getAddressData();
			province = addresses[0];
			city = addresses[1];
			district = addresses[2];
			if (!TextUtils.isEmpty(province) && !"---".equals(province)) {
				address += province;
			}
			if (!TextUtils.isEmpty(city) && !"---".equals(city)) {
				address += "-" + city;
			}
			if (!TextUtils.isEmpty(district) && !"---".equals(district)) {
				address += "-" + district;
			}
			tv_address_city.setText(address);
			tv_address_city.setTextColor(getResources().getColor(R.color.title_bg));
			Intent data = new Intent();
			data.putExtra("addresses", addresses);
			data.putExtra("address", address);
			data.putExtra("country", country);
			// The result reaches the caller only when this activity finishes, for example through
			// the back button.
			setResult(RESULT_OK, data);
			window.dismiss();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. Any returned intent with a non-empty choose_country replaces
		// the country and empties the region, so a region from the old country is not kept.
		if (requestCode == 100 && data != null) {
			country = data.getStringExtra("choose_country");
			if (!TextUtils.isEmpty(country)) {
				tv_address_country.setText(country);
				tv_address_city.setText("");
				province = "";
				city = "";
				district = "";
			}
		}
	}
}
