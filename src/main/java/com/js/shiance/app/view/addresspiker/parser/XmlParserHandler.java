/*
 * A SAX handler that builds a tree of beans as the parser reports each start tag for country,
 * province, city and district elements. The most recently started country, province and city stay
 * as the current parents, and each new child is appended to the current parent one level up, so no
 * end-tag handling is needed. After parsing, getDataList returns the countries in file order and
 * getCountries returns a sorted copy.
 */
package com.js.shiance.app.view.addresspiker.parser;

import com.js.shiance.app.view.addresspiker.bean.City;
import com.js.shiance.app.view.addresspiker.bean.Country;
import com.js.shiance.app.view.addresspiker.bean.District;
import com.js.shiance.app.view.addresspiker.bean.Province;
import com.js.shiance.utils.PinyinComparator_Country;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 解析assets/loclist.xml：
 * &lt;country name letter&gt;&lt;province name&gt;&lt;city name&gt;&lt;district name zipcode/&gt;
 */
public class XmlParserHandler extends DefaultHandler {
	private List<Country> countryList = new ArrayList<Country>();
	private Country country;
	private Province province;
	private City city;

	/** 文件中的顺序 */
	public List<Country> getDataList() {
		return countryList;
	}

	/** 按首字母排序的国家，首字母不是A-Z的记为"#" */
	public List<Country> getCountries() {
		// Sorting a copy leaves countryList, and so getDataList, in file order.
		ArrayList<Country> countries = new ArrayList<Country>(countryList);
		Collections.sort(countries, new PinyinComparator_Country());
		return countries;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = attributes.getValue("name");
		// Each child attaches to the current parent, so the file must open a country before its
		// provinces, a province before its cities, and a city before its districts.
		if ("country".equals(qName)) {
			country = new Country(name, sortLetter(attributes.getValue("letter")));
			countryList.add(country);
		} else if ("province".equals(qName)) {
			province = new Province(name);
			country.getProvinceList().add(province);
		} else if ("city".equals(qName)) {
			city = new City(name);
			province.getCityList().add(city);
		} else if ("district".equals(qName)) {
			city.getDistrictList().add(new District(name, attributes.getValue("zipcode")));
		}
	}

	/**
	 * For example, "zhongguo" gives "Z", while "1abc", "" or null give "#". Locale.US keeps the
	 * upper-casing free of locale-specific letter rules.
	 */
	private static String sortLetter(String letter) {
		if (letter != null && letter.length() > 0) {
			String first = letter.substring(0, 1).toUpperCase(Locale.US);
			if (first.matches("[A-Z]")) {
				return first;
			}
		}
		return "#";
	}
}
