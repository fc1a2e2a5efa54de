/*
 * Loads bitmaps by URL through three tiers: a soft-reference memory map, a file on external
 * storage, and the network. getBitmap answers from memory at once; otherwise it returns null and
 * queues work on a five-thread pool. That work fills the map and the disk copy, then posts the
 * bitmap to the listener through handler. Access to map is synchronized because pool threads write
 * it while callers read it.
 */
package com.garvirix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private HashMap<String, SoftReference<Bitmap>> map=new HashMap<String, SoftReference<Bitmap>>();
	//定义多线程下载
	private ExecutorService es=Executors.newFixedThreadPool(5);
	//sd卡目录
	private String dir=Environment.getExternalStorageDirectory().getAbsolutePath()+"/superqq/";

	//定义handler发消息
	Handler handler=new Handler();
	//请求图片
	public Bitmap getBitmap(final String url,
			final CallBackListener listener){
		Bitmap bitmap=null;
		SoftReference<Bitmap> ref;
		synchronized(map){
			ref=map.get(url);
		}
		// A cleared soft reference counts as a miss, so a bitmap reclaimed by the garbage
		// collector is reloaded from disk or network.
		if(ref!=null&&(bitmap=ref.get())!=null){
			return bitmap;
		}else{
			es.submit(new Runnable() {
				@Override
				public void run() {
					/** * 判断文件是否存在，存在则从sd卡读取，否则从网络下载 */
					File file=new File(dir+getUrl(url));
					
					Log.e("urlInfo", dir+getUrl(url));
					if(file.exists()){
						Bitmap bitmap;
						try {
							bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
							synchronized(map){ map.put(url, new SoftReference<Bitmap>(bitmap)); }
							downImage(bitmap, url, listener);
							Log.d("URL", "URL"+url);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						
					}else{
						try {
							Bitmap bitmap=BitmapFactory.decodeStream(new URL(url).openStream());
							downImage(bitmap, url, listener);
							synchronized(map){ map.put(url, new SoftReference<Bitmap>(bitmap)); }
							//保存到sd卡中
							FileUtils.saveFileToSdcard(bitmap, dir+getUrl(url));
							Log.e("urlInfo", dir+getUrl(url));
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		return null;
	}
	//定义回调函数
	public interface CallBackListener{
		public void downloadImage(Bitmap bitmap,String Url);
	}
	
	/**
	 * The Handler is bound to the thread that built this loader, so listener calls run there, and
	 * a null listener just drops the result.
	 */
	public void downImage(final Bitmap bitmap,final String url,
			final CallBackListener listener){
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(listener!=null){
					listener.downloadImage(bitmap, url);
				}
				
			}
		});
	}
	
	/** * 对URL进行处理加工操作 **/
	public String getUrl(String url){
		// Strips ':' and '/' to form a flat file name, e.g. x:/a/b.png becomes xab.png.
		String replaceAll = url.replaceAll(":", "");
		Log.d("replaceAll", replaceAll);
		String replaceAll2 = replaceAll.replaceAll("/", "");
		return replaceAll2;
	}
	
}
