/*
 * Shows a user's total score and the products they have viewed. onCreate reads the user id from
 * the starting Intent and wires the views and the list adapter in init. If a network is connected
 * it posts the id and fills the score text and the list from the JSON reply; otherwise it only
 * shows a toast. Tapping a listed product stores its id, image and name in shared preferences and
 * opens XiangQingActivity.
 */
package com.garvirix.ssdsss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.adapter.CreditAdapter;
import com.garvirix.bean.Search;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.ApplicationUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditDetailActivity extends Activity implements View.OnClickListener,
		Serializable {

	private ImageView backImageView;// 返回按钮
	private String userId;
	private TextView mycredittotal, myad;
	private ListView mListView;
	/**
	 * Backing list of the adapter, filled from the reply's visitedproduct array; item clicks index
	 * into it by position.
	 */
	private ArrayList<Search> mycreditList;
	private CreditAdapter creditAdapter;
	private String str1 = "您当前的总积分为：", str2 = "你查看过的广告列表",
			str2temp = "您还未查看过任何企业广告！";
	private ProgressDialog mProgressDialog;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.credit_details);
		// The starting Intent must carry extras with "userId", or getExtras returns null and this
		// line throws.
		userId = this.getIntent().getExtras().getString("userId");
		init();

		// The dialog is built after init but only shown from the request's onStart; back can
		// cancel it, touching outside cannot.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在加载,请稍后...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);

		if (CurrentNetWorkState.isNetworkConnected(this)) {
			AsyncHttpClient client = new AsyncHttpClient();
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("userid", userId);
			client.post("http://api.example/barcode/service/grade/user",
					ApplicationUtil.getRequestParams(keyValues),
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							mProgressDialog.show();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// Passes the error to the single-argument onFailure before closing the
							// dialog; onFinish dismisses it again.
							onFailure(error);
							mProgressDialog.dismiss();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							mProgressDialog.dismiss();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							try {
								System.out.println("积分结果" + content);
								JSONObject obj = new JSONObject(content);

								if (obj != null) {
									// Expects RESTResult.data to hold a visitedproduct array and
									// an integer totalscore. A missing key throws JSONException,
									// which the catch below only prints, so nothing after that
									// point is updated.
									JSONObject dataJsonObject = obj
											.getJSONObject("RESTResult")
											.getJSONObject("data");
									// 查看过的商品列表
									JSONArray visitedproductJSONArray = dataJsonObject
											.getJSONArray("visitedproduct");
									// 积分
									Integer totalJsonObject = dataJsonObject
											.getInt("totalscore");
									mycredittotal.setText(str1
											+ totalJsonObject);
									// The hint depends on the score, not on the list: a score of 0
									// shows the never-viewed message even if products were
									// returned.
									if (totalJsonObject == 0) {
										myad.setText(str2temp);
									} else {
										myad.setText(str2);
									}

									// 列表不为空
									if (visitedproductJSONArray.length() > 0) {
										for (int i = 0; i < visitedproductJSONArray
												.length(); i++) {
											// Each entry needs productId, productName and
											// productPic; an entry with productId 5 becomes
											// Search(5, name, pic) appended to the list.
											JSONObject jObject = visitedproductJSONArray
													.getJSONObject(i);
											int productId = jObject
													.getInt("productId");
											String productName = jObject
													.getString("productName");
											String productPic = jObject
													.getString("productPic");
											Search sh = new Search(productId,
													productName, productPic);
											mycreditList.add(sh);
										}
									}
									System.out.println("我的积分" + totalJsonObject);
									System.out.println("我的积分关联产品结果=====》》"
											+ mycreditList);
									// Passes the list to the adapter only after all entries are
									// parsed.
									creditAdapter.changeValues(mycreditList);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

		} else {
			Toast.makeText(getApplicationContext(), "请检查网络设置", Toast.LENGTH_SHORT)
					.show();
		}

	}

	private void init() {
		backImageView = (ImageView) findViewById(R.id.creditbackBt);
		mycredittotal = (TextView) findViewById(R.id.my_credit_total);
		myad = (TextView) findViewById(R.id.my_ad);
		mListView = (ListView) findViewById(R.id.my_ad_list);
		mycreditList = new ArrayList<Search>();
		creditAdapter = new CreditAdapter(CreditDetailActivity.this,
				mycreditList);
		mListView.setAdapter(creditAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Search ss = mycreditList.get(arg2);
				
				// Stores the marker 110 under "panduan" plus the tapped product's id, image URL
				// and name before starting XiangQingActivity; arg2 is the tapped row position used
				// to index mycreditList.
				WedoApplication.editor.putInt("panduan", 110).commit();
				WedoApplication.editor.putInt("search_id", ss.getId()).commit();
				
				WedoApplication.editor.putString("search_img", ss.getImageUrl()).commit();
				WedoApplication.editor.putString("search_name", ss.getName()).commit();
				startActivity(new Intent(CreditDetailActivity.this,
						XiangQingActivity.class));
				
				Log.e("aaaaaAA",""+	mycreditList.get(arg2).getId());
			}
		});

		backImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Only the back button is routed here; any other view id is ignored.
		switch (v.getId()) {
		case R.id.creditbackBt:
			this.finish();
			break;
		}
	}

}
