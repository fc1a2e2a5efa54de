/*
 * Orders HistorySearch entries by create_time in reverse, so the entry with the larger value comes
 * first.
 */
package com.js.shiance.utils;

import com.js.shiance.app.home.search.bean.HistorySearch;

import java.util.Comparator;

public class ComparatorHistorySearch implements Comparator<HistorySearch> {

	@Override
	public int compare(HistorySearch arg0, HistorySearch arg1) {
		return compareTime(arg0, arg1);
	}

	private int compareTime(HistorySearch o1, HistorySearch o2) {

		 int re = 0;
		 // Example: create times 200 and 100 give -1, so the entry at 200 is placed first; equal
		 // times give 0 and leave the pair tied.
		 if (o1.getCreate_time() == o2.getCreate_time()) {
			 L.e("msg", "=====0=======");
			 re= 0;
		 } else if (o1.getCreate_time() > o2.getCreate_time()) {
			 L.e("msg", "======1======");
			 re= -1;
		 } else if (o1.getCreate_time() < o2.getCreate_time()) {
			 L.e("msg", "=====2=======");
			 re= 1;
		 } else {
			 L.e("msg", "=====3=======");
		 re= 0;
		 }

		return re;
	}
}
