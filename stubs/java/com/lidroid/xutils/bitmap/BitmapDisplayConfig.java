// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: how big a loaded image
// may be.
package com.lidroid.xutils.bitmap;

/**
 * xUtils' config also holds loading and failure drawables and an animation; here only the maximum
 * size.
 */
public class BitmapDisplayConfig {

	private BitmapSize bitmapMaxSize;

	public BitmapSize getBitmapMaxSize() {
		return bitmapMaxSize;
	}

	public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
		this.bitmapMaxSize = bitmapMaxSize;
	}
}
