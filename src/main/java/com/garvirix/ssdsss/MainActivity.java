/*
 * Start-up screen that prepares product data and, after a fixed two-second delay, opens
 * TaboneActivity. With a network it resets the load flags and static lists on LoadProdInfoService
 * and starts its loader. Without one it parses the two cached SD-card files into lists and places
 * them in that service's static fields. The delayed handler then reads the "pre" first-run flag
 * and the "isFirstAndNoNetwork" flag, both set during loadData, to choose between a blocking
 * dialog and the next screen.
 */
package com.garvirix.ssdsss;

import static com.garvirix.service.WedoApplication.editor;
import static com.garvirix.service.WedoApplication.preference;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.garvirix.bean.Product;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.LoadProdInfoService;
import com.garvirix.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MainActivity extends Activity {

	private boolean isFirstIn = false;

	private List<Product> cacheProdList;
	private List<Map<String, String>> cacheAdvertProdList;
	private boolean isCacheData = false;

	/**
	 * Runs on the main thread two seconds after loadData, so isFirstIn and the preference flags
	 * are already written; when isFirstIn is false nothing happens and this screen stays open.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!isFirstIn) {
			} else {
				// True only when there was no network and both cache files were empty, the one
				// case with no data to show.
				if (preference.getBoolean("isFirstAndNoNetwork", false)) {
					showDialogConnNetwork();
				} else {
					Bundle bundle = new Bundle();
					// Passed on so TaboneActivity can tell cached data from data being loaded over
					// the network.
					bundle.putBoolean("isCacheData", isCacheData);
					Intent intent = new Intent(MainActivity.this,
							TaboneActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		loadData();

	}

	private void loadData() {
		// Flags are reset on every start so that values from a previous run cannot look like
		// finished loads.
		editor.putBoolean("isFinishedData1", false).commit();
		editor.putBoolean("isFinishedData2", false).commit();
		LoadProdInfoService.advertProdUrlList = null;
		LoadProdInfoService.prodList = null;
		editor.putBoolean("isFirstAndNoNetwork", false).commit();

		if ((CurrentNetWorkState.isNetworkConnected(MainActivity.this))) {
			editor.putBoolean("isFinishedData", false).commit();
			LoadProdInfoService.getInstance().loadAndCacheLocalData();
		} else {
			getCacheData();
			// Set on every offline start, even when the cache was empty or failed to parse.
			isCacheData = true;
			LoadProdInfoService.prodList = cacheProdList;
			LoadProdInfoService.advertProdList = cacheAdvertProdList;
		}

		Toast.makeText(getApplicationContext(), "请稍等! 正在加载...",
				Toast.LENGTH_SHORT).show();
		// Defaults to true when "pre" has never stored "isFirstIn".
		isFirstIn = getSharedPreferences("pre", Context.MODE_PRIVATE)
				.getBoolean("isFirstIn", true);
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	private void getCacheData() {
		String fileContent = FileUtils.readFileFromSdCard("prodinfo.dat");
		String advertFileContent = FileUtils
				.readFileFromSdCard("advertprodinfo.dat");

		// Only both files empty counts as "no cache"; if just one is empty, parsing is tried and
		// new JSONObject("") throws, ending in the catch block.
		if ("".equals(fileContent) && "".equals(advertFileContent)) {
			cacheProdList = new ArrayList<Product>();
			cacheAdvertProdList = new ArrayList<Map<String, String>>();

			editor.putBoolean("isFirstAndNoNetwork", true).commit();

		} else {
			try {
				// Adverts are parsed before products, so a failure in the product file leaves a
				// full advert list beside an empty product list.
				JSONObject jsonObject = new JSONObject(advertFileContent);
				JSONArray jsonArray = jsonObject.getJSONArray("displayReList");
				int len = jsonArray.length();
				cacheAdvertProdList = new ArrayList<Map<String, String>>();
				JSONObject obj = null;
				for (int i = 0; i < len; i++) {
					obj = jsonArray.getJSONObject(i);
					String reUrl = obj.getString("reUrl");
					String prodPic = obj.getString("prodPic");
					String rePic = obj.getString("rePic");
					Map<String, String> map = new HashMap<String, String>();
					map.put("reUrl", reUrl);
					map.put("prodPic", prodPic);
					map.put("rePic", rePic);
					cacheAdvertProdList.add(map);
				}
				JSONObject jsonObject2 = new JSONObject(fileContent);
				JSONArray jsonArray2 = jsonObject2
						.getJSONArray("displayColList");
				cacheProdList = new ArrayList<Product>();
				int len2 = jsonArray2.length();
				JSONObject obj2 = null;
				for (int i = 0; i < len2; i++) {
					obj2 = jsonArray2.getJSONObject(i);
					String prodId = obj2.getString("prodId");
					String prodName = obj2.getString("prodName");
					String prodPic = obj2.getString("prodPic");
					Product prod = new Product();
					prod.setProdId(prodId);
					prod.setProdName(prodName);
					prod.setProdPic(prodPic);
					cacheProdList.add(prod);
				}
				isCacheData = true;
			} catch (JSONException e) {
				e.printStackTrace();
				// Replaces any list still null with an empty one, so the lists handed to
				// LoadProdInfoService are never null after a parse error.
				if (cacheAdvertProdList == null) cacheAdvertProdList = new ArrayList<Map<String, String>>();
				if (cacheProdList == null) cacheProdList = new ArrayList<Product>();
			}
		}
	}

	private void showDialogConnNetwork() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("系统提示");
		builder.setMessage("欢迎使用食安测！请您联网重新进入");
		// Not cancelable, so the only way out is the button, which closes the app's start screen.
		builder.setCancelable(false);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
				dialog.dismiss();
			}
		});
		builder.show();
	}

}
