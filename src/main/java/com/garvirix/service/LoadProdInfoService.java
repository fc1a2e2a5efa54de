/*
 * Fetches the home-page advert list and product list from the server, caches them as JSON files on
 * the SD card, and exposes the results through static lists shared with the rest of the app.
 * loadAndCacheLocalData clears two completion flags and starts both asynchronous requests; each
 * success callback parses its response, sets its flag and writes a cache file. For adverts, the
 * callback first loads the previous cache into cacheAdvertProdList, then a background thread
 * reuses cached images by URL, downloads the rest, and rewrites the cache when it changed.
 */
package com.garvirix.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.bean.Product;
import com.garvirix.utils.FileUtils;
import com.garvirix.utils.PicUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于在首页初始化载入服务端数据，并把它们缓存在本地
 */
public class LoadProdInfoService {

	private static final String TAG = "=====LoadProdInfoService=======";
	
	// Products List for advertise
	public static List<Map<String, String>> advertProdList;
	// 待使用的广告产品的列表
	public static List<Map<String, String>> advertProdUrlList;
	// 本地缓存的广告产品的列表
	public static List<Map<String, String>> cacheAdvertProdList;
	// 商品（包括成品和原料）的列表
	public static List<Product> prodList;
	
	/**
	 * Created by getInstance on its first call; the constructor is private, so that is the only
	 * way to obtain one.
	 */
	private static LoadProdInfoService instance = null;
	
	private LoadProdInfoService() {
		
	}

	public static LoadProdInfoService getInstance() {
		if(instance == null) {
			instance = new LoadProdInfoService();
		}
		
		return instance;
	}
	
	/**
	 *  [loadAndCacheLocalData] 
	 *  初始化本地数据，并缓存
	 */
	public void loadAndCacheLocalData() {
		// Both flags are cleared before the requests start, so each reads true only after its own
		// response has been parsed in full; a parse failure sets it back to false.
		WedoApplication.editor.putBoolean("isFinishedData1", false).commit();
		WedoApplication.editor.putBoolean("isFinishedData2", false).commit();
		getAdvertProductList();
		getProductList();
	}
	
	/**
	 *  [getAdvertProductList] 自网络url处获取广告产品资源
	 */
	private void getAdvertProductList() {
		AsyncHttpClient adClient = new AsyncHttpClient();
		String getProdListUrl = "http://shop.example/portal/service/load/Recommend";
		Log.e("从网络上获取广告资源getAdvertProductList=", getProdListUrl);
		adClient.get(getProdListUrl, null, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				// The list is replaced each time a request starts, so a second load never appends
				// to entries from an earlier one; in these maps rePic holds the image URL, not
				// image data.
				advertProdUrlList = new ArrayList<Map<String, String>>();

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				try {
					Log.e("11从网络上获取广告资源getAdvertProductList=", content);
					JSONObject firstJsonObj = new JSONObject(content);
					JSONArray rePicArr = firstJsonObj.getJSONArray("displayReList");
					// 进行数据解析
					int rePicArrLen = rePicArr.length();
					for(int i = 0; i < rePicArrLen; i ++) {
						JSONObject rePicObj = rePicArr.getJSONObject(i);
						String reUrl = rePicObj.getString("reUrl");	// 广告缩略图提供给用户点击后显示的网站
						String rePic = rePicObj.getString("rePic");	// 网络广告图片连接
						Map<String, String> map = new HashMap<String, String>();
						map.put("reUrl", reUrl);
						map.put("rePic", rePic);
						
						advertProdUrlList.add(map);
					}
					
					// Set only after every entry was parsed; a missing displayReList array or key
					// throws JSONException, and the catch leaves the flag false.
					WedoApplication.editor.putBoolean("isFinishedData1", true).commit();
					
					// 检测本地是否存在相应的产品及图片（即缓存）
					getCacheData4Advert();
					// 通过本地缓存取出待展示图片的url，并加载其对应的图片，封装到advertProdList里
					// 启动新线程，对广告产品进行本地缓存
					Thread t = new Thread(runnable);
					// The cache must already be read when the thread starts, because the runnable
					// looks up cacheAdvertProdList for every URL; image downloads then run off the
					// callback thread.
					t.start();
					
				} catch (JSONException ex) {
					ex.printStackTrace();
					WedoApplication.editor.putBoolean("isFinishedData1", false).commit();
				}
			}

		});
		
	}
	
	/**
	 *  [getProductList] 
	 *  自网络url处获取产品资源
	 */
	private void getProductList() {
		AsyncHttpClient adClient = new AsyncHttpClient();
		String getProdListUrl = "http://www.shop.example/portal/service/load/Adproduct";
		Log.e("从网络上获取首页产品=", getProdListUrl);
		adClient.get(getProdListUrl, null, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				// Replaced on each request start, like advertProdUrlList, so products never
				// accumulate across loads.
				prodList = new ArrayList<Product>();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);

				try {
					
					Log.e("11从网络上获取首页产品=", content);
					
					JSONObject firstJsonObj = new JSONObject(content);
					// Products sit two objects deep, under RESTResult then data, in an array named
					// adlist.
					JSONArray prodArr = firstJsonObj.getJSONObject("RESTResult").getJSONObject("data").getJSONArray("adlist");
					
					// 进行数据解析
					int prodArrLen = prodArr.length();
					for(int j = 0; j < prodArrLen; j ++) {
						JSONObject prodObj = prodArr.getJSONObject(j);
						String prodId = prodObj.getString("product_id");		// 产品ID
						String prodName = prodObj.getString("product_name");	// 产品名字
						String prodPic = prodObj.getString("product_imgurl");	// 缩略图的URL
						Product prod = new Product();
						prod.setProdId(prodId);
						prod.setProdName(prodName);
						prod.setProdPic(prodPic);
						
						prodList.add(prod);
					}
					
					// As with the advert flag, this is true only once every product parsed without
					// a JSONException.
					WedoApplication.editor.putBoolean("isFinishedData2", true).commit();
					
					// 基于服务端返回的产品列表（包括它们的名字和缩略图URL），
					// 缓存产品信息到SD卡文件
					FileUtils.writeFileToSdCard(changeListToJsonArrStr(prodList), "prodinfo.dat");
					
				} catch (JSONException ex) {
					WedoApplication.editor.putBoolean("isFinishedData2", false).commit();
					ex.printStackTrace();
				}
			}

		});
		
	}
	
	// 用于缓存图片信息和图片文件
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Rebuilt from scratch: each entry is either the cached map found by image URL, or a
			// fresh map with the downloaded image encoded as a string under rePic and its URL
			// under prodPic.
			advertProdList = new ArrayList<Map<String, String>>();
			boolean flag = false;	// 可用来标识是否有新的广告产品
			for(int i = 0; i < advertProdUrlList.size(); i ++) {
				// 检测当前的产品信息（url）在本地是否存在
				Map<String, String> map = isExistLocal(advertProdUrlList.get(i).get("rePic"));
				if(null == map) {
					// 从网络上加载图片
					Bitmap bitmap = loadImageFromUrl(advertProdUrlList.get(i).get("rePic"));
					if(bitmap == null) {
						// An image that cannot be fetched or decoded is left out of advertProdList
						// and does not set flag.
						continue;
					}
					// 将图片转换成字符串，与链接一起封装到Map中
					map = new HashMap<String, String>();
					map.put("reUrl", advertProdUrlList.get(i).get("reUrl"));
					map.put("prodPic", advertProdUrlList.get(i).get("rePic"));
					map.put("rePic", PicUtil.convertIconToString(bitmap));
					
					flag = true;
				}
				advertProdList.add(map);
			}
			// The file is rewritten when any image was newly downloaded or the counts differ; e.g.
			// with 3 cached entries and 2 server URLs that are both cached, flag stays false but 3
			// != 2, so the file is rewritten with just those 2 and the stale entry is dropped.
			if(flag || cacheAdvertProdList.size() != advertProdUrlList.size()) {
				// 缓存广告图片信息到SD卡文件
				FileUtils.writeFileToSdCard(toJsonArrStr(advertProdList), "advertprodinfo.dat");
			}
		}
	};
	
	/**
	 *  [isExistLocal] 检测当前的广告产品信息（url）在本地是否存在
	 *  @param rePic
	 *  @return
	 */
	private Map<String, String> isExistLocal(String rePic) {
		Map<String, String> flag = null;
		for(int j = 0; j < cacheAdvertProdList.size(); j ++) {
			// Matches on the image URL stored under prodPic, ignoring case, and returns the first
			// cached map found, or null when none matches.
			if(rePic.equalsIgnoreCase(cacheAdvertProdList.get(j).get("prodPic"))) {
				flag = cacheAdvertProdList.get(j);
				break;
			}
		}
		
		return flag;
	}
	
	/**
	 *  [getCacheData4Advert] 通过本地文件，读取相应图片信息，并封装到数据结构中存放。
	 */
	private void getCacheData4Advert() {
		// 从文件中读取数据
		String advertFileContent = FileUtils.readFileFromSdCard("advertprodinfo.dat");
		// On an empty file the list is set here, and the JSONObject below then throws, so the
		// catch again leaves an empty list.
		if("".equals(advertFileContent)) {
			cacheAdvertProdList = new ArrayList<Map<String, String>>();
		}
			
		try {
			JSONArray prodArr = null;
			// Reads the same displayReList shape that toJsonArrStr writes, so each cached entry
			// carries reUrl, prodPic (the image URL) and rePic (the encoded image).
			JSONObject firstJsonObj = new JSONObject(advertFileContent);
			prodArr = firstJsonObj.getJSONArray("displayReList");
			cacheAdvertProdList = new ArrayList<Map<String, String>>();
			int prodArrLen = prodArr.length();
			for(int i = 0; i < prodArrLen; i ++) {
				JSONObject prodObj = prodArr.getJSONObject(i);
				String reUrl = prodObj.getString("reUrl");	// 广告缩略图提供给用户点击后显示的网站
				String prodPic = prodObj.getString("prodPic");	// 网络广告图片连接
				String rePic = prodObj.getString("rePic");	// 网络广告图片的Icon String
				Map<String, String> map = new HashMap<String, String>();
				map.put("reUrl", reUrl);
				map.put("prodPic", prodPic);
				map.put("rePic", rePic);
				
				cacheAdvertProdList.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any malformed content ends with an empty cache, so every advert image is downloaded
			// again.
			cacheAdvertProdList = new ArrayList<Map<String, String>>();
		}
	}
	
	/**
	 *  [loadImageFromUrl] 自网络URL链接处加载图片，并以Bitmap形式返回
	 *  @param url
	 *  @return
	 */
	private Bitmap loadImageFromUrl(String url) {
		Bitmap iconBitmap = null;
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		
		InputStream is = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		try {
			HttpResponse response = httpClient.execute(get);
			int statusCode = response.getStatusLine().getStatusCode();
			// Only status 200 is accepted; any other status, a missing entity or an exception
			// returns null, which the runnable treats as an advert to skip.
			if(statusCode != 200) {
				Log.e("PicShow", "Request URL failed, error code =" + statusCode);
				return null;
			}
			
			HttpEntity entity = response.getEntity();
			if(entity == null) {
				Log.e("PicShow", "HttpEntity is null");
				return null;
			}
			
			is = entity.getContent();
			// The body is copied in 1024-byte chunks until read returns -1, so the whole image is
			// in memory before decoding.
			byte[] buf = new byte[1024];
			int readBytes = -1;
			while ( (readBytes = is.read(buf)) != -1) {
				baos.write(buf, 0, readBytes);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if(baos != null) {
					baos.close();
				}
				if(is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Closing a ByteArrayOutputStream has no effect, so its bytes are still available after
		// the finally block; decodeByteArray returns null for data it cannot decode.
		byte[] imageArray = baos.toByteArray();
		iconBitmap = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);
		
		return iconBitmap;
	}

	/**
	 *  [toJsonArrStr] 将广告图片信息转换成Json字符串
	 *  @param list
	 *  @return
	 */
	private String toJsonArrStr(List<Map<String, String>> list) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArr = new JSONArray();
		try {
			int len = list.size();
			for(int i = 0; i < len; i ++) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("reUrl", list.get(i).get("reUrl"));
				jsonObj.put("prodPic", list.get(i).get("prodPic"));
				jsonObj.put("rePic", list.get(i).get("rePic"));
				
				jsonArr.put(jsonObj);
			}
			
			// The key displayReList matches what getCacheData4Advert reads back; on a
			// JSONException the partly built object is still returned.
			jsonObject.put("displayReList", jsonArr);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
	
	/**
	 *  [changeListToJsonArrStr] 将产品信息List转换成Json字符串
	 *  @param prodList
	 *  @return
	 */
	private String changeListToJsonArrStr(List<Product> prodList) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArr = new JSONArray();
		try {
			int len = prodList.size();
			for(int i = 0; i < len; i ++) {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("prodId", prodList.get(i).getProdId());
				jsonObj.put("prodName", prodList.get(i).getProdName());
				jsonObj.put("prodPic", prodList.get(i).getProdPic());
				jsonObj.put("cstm", prodList.get(i).getCstm());
				jsonArr.put(jsonObj);
			}
			
			// Products are stored under displayColList; cstm is taken from each Product as it is,
			// since the parser above sets only id, name and picture.
			jsonObject.put("displayColList", jsonArr);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}
}
