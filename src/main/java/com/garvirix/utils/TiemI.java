/*
 * Single-method callback that receives one String through getdata.
 */
package com.garvirix.utils;

public interface TiemI {
	public abstract void getdata(String tiemstamp);
}
