// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils), which no registry serves: loads an
// image from its URI through Universal-Image-Loader (which fetches, decodes and caches it) and
// shows it in a view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class BitmapUtils {

	public BitmapUtils(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, new BitmapDisplayConfig(), new DefaultBitmapLoadCallBack<T>());
	}

	public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig config,
			final BitmapLoadCallBack<T> callBack) {
		callBack.onLoadStarted(container, uri, config);
		ImageSize size = config.getBitmapMaxSize() == null ? null
				: new ImageSize(config.getBitmapMaxSize().getWidth(), config.getBitmapMaxSize().getHeight());
		ImageLoader.getInstance().loadImage(uri, size, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Always URI here; xUtils reports MEMORY_CACHE or DISK_CACHE when its caches
				// supply the image.
				callBack.onLoadCompleted(container, uri, loadedImage, config, BitmapLoadFrom.URI);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Always a null drawable here; xUtils passes the config's load-failed drawable.
				callBack.onLoadFailed(container, uri, null);
			}
		});
	}
}
