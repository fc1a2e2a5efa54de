/*
 * Shows the products returned for one stored lookup URL and records score events for them.
 * onCreate reads the URL from the shared preferences under "result" and passes it to getData,
 * which GETs JSON, fills productList and then sets up the ViewPager, the page counter and the
 * listeners. Every later callback indexes productList by page position, so they all depend on the
 * list being filled first. Selecting a page or tapping its image posts userId, productId and
 * scores to the same grade endpoint, but only when a user is logged in; a tap then opens
 * XiangQingActivity.
 */
package com.garvirix.ssdsss;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.bean.EnterpriseBarcodeInfo;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.ApplicationUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseBarCodeActivity extends FragmentActivity {

	private ViewPager viewPager;
	/**
	 * Holds the URL that getData requests, read once in onCreate.
	 */
	private String saoMiaoResult;
	/**
	 * Filled only by getData's success handler; the adapter, the page listener and showPageNum all
	 * read it by page position, so it must stay unchanged while the pager is shown.
	 */
	private List<EnterpriseBarcodeInfo> productList;
	private ImageView[] tips;
	private List<View> mimageViews;
	/**
	 * Looked up only after products arrive, so showPageNum must not run before that.
	 */
	private TextView showPageNum;
	/**
	 * Found in onCreate and hidden in the request's onFinish, which runs after either success or
	 * failure.
	 */
	private ProgressBar pb = null;

	/**
	 * These three fields are replaced on every instantiateItem call; each ImageView keeps the
	 * callback that was current when its own load started.
	 */
	private BitmapUtils bu;
	private BitmapDisplayConfig bigPicDisplayConfig;
	private BitmapLoadCallBack<ImageView> callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_erweima);
		pb = (ProgressBar) findViewById(R.id.loadingdata);
		// The not-logged-in toast is shown only when the network is up; with no network, getData
		// shows its own toast instead.
		if (!isLoginOrNot()) {
			if (CurrentNetWorkState.isNetworkConnected(getApplication())) {
				Toast.makeText(this, "您还未登录将不会获得积分", Toast.LENGTH_SHORT).show();
			}
		}

		// With no stored value this passes "" to getData as the URL.
		saoMiaoResult = WedoApplication.preference.getString("result", "");

		getData(saoMiaoResult);

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void getData(String result) {

		// Checks the network before building a client; with no connection only a toast is shown
		// and nothing is requested.
		if (CurrentNetWorkState.isNetworkConnected(getApplication())) {
			com.android.net.AsyncHttpClient client = new com.android.net.AsyncHttpClient();

			// The stored string is used as the full GET URL with no parameters; the handler's
			// callbacks drive all later setup.
			client.get(result, null, new AsyncHttpResponseHandler() {
				public void onStart() {
					super.onStart();
				}

				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					Toast.makeText(getApplicationContext(), "请检查网络设置",
							Toast.LENGTH_SHORT).show();

				}

				// Runs after success or failure, so the loading bar is hidden on both paths.
				public void onFinish() {
					super.onFinish();
					pb.setVisibility(View.GONE);
				}

				// 从服务器上得到J数据;
				public void onSuccess(String arg0) {

					super.onSuccess(arg0);

					// A new list is created for each response, so a repeated success drops the
					// earlier products.
					productList = new ArrayList<EnterpriseBarcodeInfo>();
					System.out.println("扫描返回值=" + arg0);

					JSONObject rootJson = null;
					try {
						rootJson = new JSONObject(arg0);
					} catch (JSONException e2) {
						e2.printStackTrace();
						Toast.makeText(getApplicationContext(), "文件解析错误",
								Toast.LENGTH_LONG).show();
						return;
					}

					// Expected shape: {"RESTResult":{"data":[{"product":[...]}]}}; a missing
					// object or array at this level shows the parse-error toast and stops.
					JSONObject jsonobject1 = rootJson
							.optJSONObject("RESTResult");
					JSONArray jsonarray2 = jsonobject1 == null ? null
							: jsonobject1.optJSONArray("data");
					if (jsonarray2 == null) {
						Toast.makeText(getApplicationContext(), "文件解析错误",
								Toast.LENGTH_LONG).show();
						return;
					}

					JSONObject jsonobject2 = null;
					try {
						// Only the first element of "data" is read; an empty array throws here and
						// takes the parse-error path.
						jsonobject2 = jsonarray2.getJSONObject(0);
					} catch (JSONException e1) {
						e1.printStackTrace();
						Toast.makeText(getApplicationContext(), "文件解析错误",
								Toast.LENGTH_LONG).show();
						return;
					}

					// A missing "product" array leaves the list empty, which leads to the
					// close-after-delay branch below.
					JSONArray jsonarray3 = jsonobject2.optJSONArray("product");

					// 从jsonArray中循环得到每个商品的productId、图片地址和积分
					try {
						// Each entry must have productId and productPic as strings and
						// preview_Score and click_Score as ints; the null check lets a missing
						// array skip the loop.
						for (int i = 0; jsonarray3 != null
								&& i < jsonarray3.length(); i++) {
							JSONObject tempjsonobject = jsonarray3
									.getJSONObject(i);
							String barCodeId = tempjsonobject
									.getString("productId");
							String productPriUrl = tempjsonobject
									.getString("productPic");
							int previewScore = tempjsonobject
									.getInt("preview_Score");
							int clickScore = tempjsonobject
									.getInt("click_Score");
							EnterpriseBarcodeInfo ebi = new EnterpriseBarcodeInfo(
									barCodeId, productPriUrl, previewScore,
									clickScore);
							productList.add(ebi);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// 展示该企业下的每个商品
					if (productList.size() != 0) {
						// The pager and its counter are set up only once at least one product
						// exists, since the adapter's count comes from productList.
						showPageNum = (TextView) findViewById(R.id.showpageNum);
						showPageNum.setBackgroundColor(Color.BLACK);
						showPageNum.setTextColor(Color.WHITE);
						viewPager = (ViewPager) findViewById(R.id.EnterpriseviewPager);
						viewPager
								.setAdapter(new EnterpriseBarcodeAdapter(
										EnterpriseBarCodeActivity.this));
						viewPager.setOnPageChangeListener(new PageChangeListener());
						// onPageSelected is not called for the starting page, so the counter for
						// page 0 is set here by hand.
						showPageNum(0);
					} else {
						Toast.makeText(getApplicationContext(), "该企业还未上传商品！",
								Toast.LENGTH_LONG).show();
						// Lets the toast appear before the activity closes, about 800 ms later,
						// through the handler below.
						EnterpriseBarCodeActivity.this.handler
								.sendEmptyMessageDelayed(0, 800);
					}
				}
			});
		} else {
			Toast.makeText(getApplicationContext(), "请检查网络设置",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Closes the activity on any message; its only sender is the empty-product branch of getData.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			EnterpriseBarCodeActivity.this.finish();
		}
	};
	/**
	 * 获取用户ID
	 */
	public String getUserId_2() {
		// Returns "-1" when no id is stored, which isLoginOrNot reads as logged out.
		String userId = WedoApplication.preference.getString("ermaologin_id",
				"-1");
		return userId;
	}
	/**
	 * 是否登录
	 */
	public boolean isLoginOrNot() {
		// Parses the stored id: the default "-1" gives false, while a stored "42" gives true.
		if (Integer.parseInt(getUserId_2()) == -1) {
			return false;
		}
		return true;
	}

	// ViewPager切换监听器
	private final class PageChangeListener implements OnPageChangeListener {

		/**
		 * Runs on each scroll callback and builds the same preview request as onPageSelected,
		 * taking arg0 as the index of the page being scrolled.
		 */
		public void onPageScrolled(int arg0, float arg1, int arg2) {

			com.android.net.AsyncHttpClient client = new com.android.net.AsyncHttpClient();
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.clear();
			keyValues.put("userId", getUserId_2());
			// Reads productList by the pager position, so positions must stay within the list's
			// size.
			keyValues.put("productId", productList.get(arg0).getProductId());
			keyValues.put("clickScore",
					Integer.toString(0));
			keyValues.put("previewScore",
					Integer.toString(productList.get(arg0).getPreviewScore()));
			// The request map is built before this check; with no network it is dropped and only a
			// toast is shown.
			if (!CurrentNetWorkState.isNetworkConnected(EnterpriseBarCodeActivity.this)) {
				Toast.makeText(getApplicationContext(), "请检查网络设置",
						Toast.LENGTH_SHORT).show();
			} else {
                // Logged-out users send nothing, so no score is recorded for them.
                if(isLoginOrNot()) {
                    client.post("http://grade.example/barcode/service/grade/add", ApplicationUtil
                            .getRequestParams(keyValues), new AsyncHttpResponseHandler() {

                        public void onFailure(Throwable arg0) {
                            super.onFailure(arg0);
                            Toast.makeText(getApplicationContext(), "请检查网络设置",
                                    Toast.LENGTH_SHORT).show();
                        }

                        public void onStart() {
                            super.onStart();
                        }

                        public void onFinish() {
                            super.onFinish();
                        }

                        public void onFailure(Throwable arg0, String arg1) {
                            Log.e("22s", String.valueOf(arg1));
                            super.onFailure(arg0, arg1);
                        }

                        public void onSuccess(String arg0) {
                            super.onSuccess(arg0);
                        }
                    });
                }
			}
		}

		/**
		 * Updates the counter first, then posts a preview event for the newly selected page.
		 */
		public void onPageSelected(int arg0) {
			showPageNum(arg0);

			com.android.net.AsyncHttpClient client = new com.android.net.AsyncHttpClient();
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.clear();
			keyValues.put("userId", getUserId_2());
			keyValues.put("productId", productList.get(arg0).getProductId());
			// Page views always send a click score of 0 with the product's own preview score; only
			// ImageViewClickListener sends the real click score.
			keyValues.put("clickScore",
					Integer.toString(0));
			keyValues.put("previewScore",
					Integer.toString(productList.get(arg0).getPreviewScore()));
			if (!CurrentNetWorkState.isNetworkConnected(EnterpriseBarCodeActivity.this)) {
				Toast.makeText(getApplicationContext(), "请检查网络设置",
						Toast.LENGTH_SHORT).show();
			} else {
                if(isLoginOrNot()) {
                    client.post("http://grade.example/barcode/service/grade/add", ApplicationUtil
                            .getRequestParams(keyValues), new AsyncHttpResponseHandler() {

                        public void onFailure(Throwable arg0) {
                            super.onFailure(arg0);
                            Toast.makeText(getApplicationContext(), "请检查网络设置",
                                    Toast.LENGTH_SHORT).show();
                        }

                        public void onStart() {
                            super.onStart();
                        }

                        public void onFinish() {
                            super.onFinish();
                        }

                        public void onFailure(Throwable arg0, String arg1) {
                            Log.e("22s", String.valueOf(arg1));
                            super.onFailure(arg0, arg1);
                        }

                        public void onSuccess(String arg0) {
                            super.onSuccess(arg0);
                        }
                    });
                }
			}

		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Builds a one-based counter text: with three products, page index 0 gives "1/3" followed by
	 * the fixed suffix.
	 */
	private void showPageNum(int i) {
		showPageNum.setText(new StringBuilder().append(i + 1).append("/")
				.append(productList.size()).append("点击可进入详情页").toString());

	}

	/**
	 * Builds one page per product; each page holds an image loaded from the product's picture URL
	 * and a spinner shown while it loads.
	 */
	public class EnterpriseBarcodeAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		public EnterpriseBarcodeAdapter(Activity context) {
			inflater = context.getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// Tracks productList's size, so the pager shows exactly one page per parsed product.
			return productList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching, because the layout is added to the pager by hand below.
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);
			imageView.setBackgroundColor(Color.BLACK);

			// Each page's listener keeps its own position, so a tap always refers to the product
			// that page was built for.
			imageView.setOnClickListener(new ImageViewClickListener(position));

			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			// 构造BitmapUtils及大图显示配置
			bu = new BitmapUtils(EnterpriseBarCodeActivity.this);
			// Caps the decoded bitmap at the screen size.
			bigPicDisplayConfig = new BitmapDisplayConfig();
			bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils
					.getScreenSize(EnterpriseBarCodeActivity.this));
			// The spinner is captured per page, so each load shows and hides only its own page's
			// spinner.
			callback = new DefaultBitmapLoadCallBack<ImageView>() {

				@Override
				public void onLoadStarted(ImageView container, String uri,
						BitmapDisplayConfig config) {
					super.onLoadStarted(container, uri, config);
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadCompleted(ImageView container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					super.onLoadCompleted(container, uri, bitmap, config, from);
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadFailed(ImageView container, String uri,
						Drawable drawable) {
					super.onLoadFailed(container, uri, drawable);
					Toast.makeText(EnterpriseBarCodeActivity.this, "加载失败",
							Toast.LENGTH_SHORT).show();
				}

			};
			// Loads the product picture into this page's ImageView, using the config and callback
			// created just above.
			bu.display(imageView, productList.get(position).getProductPriUrl(),
					bigPicDisplayConfig, callback);

			((ViewPager) view).addView(imageLayout, 0);
			// The inflated layout itself is returned as the page key, which isViewFromObject
			// compares and destroyItem removes.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Matches a page by its returned layout, since instantiateItem uses the view itself as
			// the key.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so restoreState has nothing to read back.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Handles a tap on a product image: it posts the real click and preview scores for a logged-in
	 * user, then always stores the product id and opens the detail screen.
	 */
	private class ImageViewClickListener implements OnClickListener {

		private int index = 0;
		/**
		 * Each listener keeps one client and one map, and the map is cleared on every click so
		 * repeat taps send fresh values.
		 */
		com.android.net.AsyncHttpClient client = new com.android.net.AsyncHttpClient();

		HashMap<String, String> keyValues = new HashMap<String, String>();

		public ImageViewClickListener(int index) {
			this.index = index;
		}

		public void onClick(View arg0) {

			// Fills the map from the product at this listener's index before the network check, so
			// every tap rebuilds the same keys.
			keyValues.clear();
			keyValues.put("userId", getUserId_2());
			keyValues
					.put("productId", productList.get(index).getProductId());
			keyValues.put("clickScore",
					Integer.toString(productList.get(index).getClickScore()));
			keyValues.put("previewScore",
					Integer.toString(productList.get(index).getPreviewScore()));

			if (!CurrentNetWorkState.isNetworkConnected(EnterpriseBarCodeActivity.this)) {
				Toast.makeText(getApplicationContext(), "请检查网络设置",
						Toast.LENGTH_SHORT).show();
			} else {
                // With no login no request is sent, but the preference writes and the screen
                // change below still happen.
                if(isLoginOrNot())
				client.post("http://grade.example/barcode/service/grade/add", ApplicationUtil
						.getRequestParams(keyValues), new AsyncHttpResponseHandler() {

					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
						Toast.makeText(getApplicationContext(), "网络不稳定请重操作",
								Toast.LENGTH_SHORT).show();

					}

					public void onStart() {
						super.onStart();
					}

					public void onFinish() {
						super.onFinish();
					}

					public void onFailure(Throwable arg0, String arg1) {
						Log.e("22s", String.valueOf(arg1));
						super.onFailure(arg0, arg1);
					}

					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
					}
				});
			}

			// Written and committed before startActivity, so the values are already saved when
			// XiangQingActivity starts; the product id must parse as an int here.
			WedoApplication.editor.putInt("saomiao_barcode_id",
					Integer.parseInt(productList.get(index).getProductId()))
					.commit();
			WedoApplication.editor.putInt("panduan", 116).commit();
			// Runs whatever the network or login state is, so a tap always opens the detail
			// screen.
			EnterpriseBarCodeActivity.this.startActivity(new Intent(EnterpriseBarCodeActivity.this,
					XiangQingActivity.class));

		}
	}
}
