/*
 * Generic callback that hands over a result object of type Data together with an int type tag.
 */
package com.js.shiance.utils;

public interface OnGetDataCallback<Data> {

	public void onGetDataCallback(int type, Data object);

}
