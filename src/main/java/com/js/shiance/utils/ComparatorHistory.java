/*
 * Orders HistoryList entries by user time in descending order, so the entry whose time compares
 * larger comes first.
 */
package com.js.shiance.utils;

import com.js.shiance.app.mycenter.history.bean.HistoryList;

import java.util.Comparator;

public class ComparatorHistory implements Comparator<HistoryList> {

	@Override
	public int compare(HistoryList arg0, HistoryList arg1) {
		return compareTime(arg0, arg1);
	}

	private int compareTime(HistoryList o1, HistoryList o2) {
		// Inverts the natural order: when o1's time compares greater, -1 is returned and o1 sorts
		// first, and equal times give 0. o1's time must be non-null, since compareTo is called on
		// it.
		int flag = o1.getUserTime().compareTo(o2.getUserTime());
		
		int re = 0;

		if (flag == 0) {
			L.e("msg", "=====0=======");
			re= 0;
		} else if (flag > 0) {
			L.e("msg", "======1======");
			re= -1;
		} else if (flag < 0) {
			L.e("msg", "=====2=======");
			re= 1;
		} else {
			L.e("msg", "=====3=======");
			re= 0;
		}

		return re;
	}
}
