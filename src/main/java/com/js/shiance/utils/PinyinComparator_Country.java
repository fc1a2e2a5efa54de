/*
 * Orders countries by their sort letters, putting "#" entries first, "@" entries last and the rest
 * in plain string order.
 */
package com.js.shiance.utils;

import com.js.shiance.app.view.addresspiker.bean.Country;

import java.util.Comparator;

public class PinyinComparator_Country implements Comparator<Country> {

	@Override
	public int compare(Country o1, Country o2) {
		if ("@".equals(o1.getSortLetters()) || "#".equals(o2.getSortLetters())) {
			return 1;
		} else if ("#".equals(o1.getSortLetters())
				|| "@".equals(o2.getSortLetters())) {
			return -1;
		} else {
			// Both sort letters must be non-null here, since compareTo is called on o1's value.
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
