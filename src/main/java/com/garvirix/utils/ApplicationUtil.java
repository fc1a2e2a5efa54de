/*
 * Copies each map entry into a new RequestParams. An empty map gives empty params, and the order
 * of the entries follows the HashMap.
 */
package com.garvirix.utils;

import com.android.net.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 把键值对变成请求参数
 */
public class ApplicationUtil {

	public static RequestParams getRequestParams(HashMap<String, String> keyValues) {
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : keyValues.entrySet()) {
			params.put(entry.getKey(), entry.getValue());
		}
		return params;
	}
}
