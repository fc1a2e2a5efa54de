/*
 * Shows a searchable, letter-indexed list of countries and returns the tapped one to the caller as
 * the choose_country extra with RESULT_OK. The full list arrives serialized in the "countries"
 * extra and is copied into countries. list is a second copy that the CountryAdapter displays and
 * that search rebuilds in place, so the adapter keeps the same list object throughout. The side
 * bar jumps the list to the first country under a touched letter.
 */
package com.js.shiance.app.mycenter.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.adapter.CountryAdapter;
import com.js.shiance.app.view.SideBar1;
import com.js.shiance.app.view.addresspiker.bean.Country;
import com.js.shiance.app.view.pullrefreshview.CustomMyListView;
import com.js.shiance.base.Activity_Base;

import java.util.ArrayList;
import java.util.List;

public class Activity_ChooseCountry extends Activity_Base {
	private View bt_choosecountry_back;
	private EditText et_choosecountry_search;
	private TextView tv_choosecountry_default;
	private CustomMyListView lv_choosecountry_countries;
	private SideBar1 sideBar;
	private TextView dialog;
	private CountryAdapter adapter;
	//原来的集合
	private ArrayList<Country> countries;
	//搜索结果的集合
	private ArrayList<Country> list;
	
	private String country;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_choosecountry);
	}

	@Override
	protected void findViewById() {
		bt_choosecountry_back = findViewById(R.id.bt_choosecountry_back);
		et_choosecountry_search = (EditText) findViewById(R.id.et_choosecountry_search);
		tv_choosecountry_default = (TextView) findViewById(R.id.tv_choosecountry_default);
		lv_choosecountry_countries = (CustomMyListView) findViewById(R.id.lv_choosecountry_countries);
		sideBar = (SideBar1) findViewById(R.id.sb_choosecountry_sideBar);
		dialog = (TextView) findViewById(R.id.tv_choosecountry_dialog);
	}

	@Override
	protected void setListener() {
		bt_choosecountry_back.setOnClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(new SideBar1.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection returns -1 when no country sorts under the letter.
				// Otherwise 1 is added, because list view positions run one ahead of indices in
				// list, as onItemClick also assumes.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_choosecountry_countries.setSelection(position+1);
				}
			}
		});
		
		et_choosecountry_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String keyword = et_choosecountry_search.getText().toString().trim();
				// The keyword is trimmed, so input of only spaces restores the full list instead
				// of searching.
				if (keyword.length() > 0) {
					searchContacts(keyword);
				} else {
					list.clear();
					list.addAll(countries);
					adapter.notifyData(list);
					if(list.size() > 0){
						// The header shows the sort letter of the first visible country; it is
						// left unchanged when nothing matches.
						lv_choosecountry_countries.setHeaderViewTextAndState(list.get(0).getSortLetters(), 1);
					}
				}
			}
		});
		
		lv_choosecountry_countries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Subtracting 1 maps the list view position back to an index in the filtered list,
				// so a tap returns the country as it is currently shown, not one from the full
				// list.
				Country country = list.get(position-1);
				Intent intent = new Intent();
				intent.putExtra("choose_country", country.getName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void processLogic() {
		sideBar.setTextView(dialog);
		Intent intent = getIntent();
		country = intent.getStringExtra("country");
		countries = new ArrayList<Country>();
		list = new ArrayList<Country>();
		// The current country is only shown as text; it is not preselected in the list.
		if (!TextUtils.isEmpty(country) && !"---".equals(country)) {
			tv_choosecountry_default.setText(country);
		}
		countries.addAll((ArrayList<Country>) intent.getSerializableExtra("countries"));
		list.addAll(countries);
		adapter = new CountryAdapter(this, list);
		lv_choosecountry_countries.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_choosecountry_back:
			onBackPressed();
			break;
		}
	}
	
	/***
	 * 搜索
	 * 
	 * @param keyword
	 */
	private void searchContacts(String keyword) {
		List<Country> temp = new ArrayList<Country>();
		for (int i = 0; i < countries.size(); i++) {
			Country contact = countries.get(i);
			// Matching is a case-sensitive substring test on the name, and countries with no name
			// never match. For example, "an" matches "Japan" but not "ANGOLA".
			if ((contact.getName() != null && contact.getName().contains(keyword))) {
				temp.add(contact);
			}
		}
		list.clear();
		list.addAll(temp);
		adapter.notifyData(list);
		if(list.size() > 0){
			lv_choosecountry_countries.setHeaderViewTextAndState(list.get(0).getSortLetters(), 1);
		}
	}
}
