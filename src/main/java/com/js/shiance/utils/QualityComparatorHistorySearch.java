/*
 * Orders QualityHistorySearch entries by create_time in reverse, so the entry with the larger
 * value comes first; equal values compare as 0.
 */
package com.js.shiance.utils;

import com.js.shiance.app.home.quality.bean.QualityHistorySearch;

import java.util.Comparator;

public class QualityComparatorHistorySearch implements
		Comparator<QualityHistorySearch> {

	@Override
	public int compare(QualityHistorySearch arg0, QualityHistorySearch arg1) {
		return compareTime(arg0, arg1);
	}

	private int compareTime(QualityHistorySearch o1, QualityHistorySearch o2) {

		int re = 0;
		// Example: comparing create times 300 and 500 returns 1, which places the entry at 500
		// before the one at 300.
		if (o1.getCreate_time() == o2.getCreate_time()) {
			L.e("msg", "=====0=======");
			re = 0;
		} else if (o1.getCreate_time() > o2.getCreate_time()) {
			L.e("msg", "======1======");
			re = -1;
		} else if (o1.getCreate_time() < o2.getCreate_time()) {
			L.e("msg", "=====2=======");
			re = 1;
		} else {
			L.e("msg", "=====3=======");
			re = 0;
		}

		return re;
	}
}
