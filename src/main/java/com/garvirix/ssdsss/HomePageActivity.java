/*
 * Shows the home screen, with an auto-scrolling advert carousel (a ViewPager plus a row of dot
 * indicators) above a product grid. onCreate reads the advert and product lists from the launching
 * Intent, builds the carousel pages and dots, and binds the grid. When the lists did not come from
 * cache, two Handlers poll shared preference flags until the network load completes, then rebuild
 * the carousel or refresh the grid. A single-thread scheduler advances currentItem every five
 * seconds and posts to a main-thread Handler that moves the pager. Taps lead to the classify,
 * search or product-detail screens, after preference flags are written for the next screen.
 */
package com.garvirix.ssdsss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garvirix.adapter.ProductAdapter;
import com.garvirix.bean.Product;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.LoadProdInfoService;
import com.garvirix.service.WedoApplication;
import com.garvirix.utils.Exit4TwoBack;
import com.garvirix.utils.FileUtils;
import com.garvirix.utils.PicUtil;
import com.garvirix.utils.Tools;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 首页 */
@SuppressLint("HandlerLeak")
public class HomePageActivity extends Activity {
	// 指示类
	private List<View> dots;
	// 图片轮播
	private ViewPager viewPager;
	// 商品网格栏
	private GridView mGridView;
	// 当前页面
	private int currentItem = 0;
	// 下载图片
	private BitmapUtils bitmapUtils;
	// 轮播图片的imageView
	private List<ImageView> imageViews;
	/**
	 * Backs the grid adapter and is indexed by grid position on click, so it must be the same list
	 * the adapter currently shows.
	 */
	private List<Product> productList;
	/**
	 * Each map holds "reUrl", "prodPic" and "rePic" strings for one carousel page; page i, dot i
	 * and entry i share the same index.
	 */
	private List<Map<String, String>> advertProdUrlList;
	private ProductAdapter adapter2;
	private ProgressBar progress_bar_hp;
	private int count = 0;
	private ImageView iv_hp_top_fenlei;
	private ImageView iv_hp_top_searchbar;
	private ImageView iv_hp_defaulticon_advert;
	private LinearLayout lLayout_dots;
	/**
	 * Local copies of the preference flags that handler1 and handler2 poll.
	 */
	private boolean isFinishedData1 = false;// 图片轮播
	private boolean isFinishedData2 = false;// 商品列表
	// 定时任务
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_page);
		// 初始化数据
		loadData();
		// 初始化View控件
		findViewById();
		// 给相关控件设置监听器
		setOnClickListener();

	}

	/**
	 * Needs loadData to have run first, because it reads advertProdUrlList and passes productList
	 * to the adapter.
	 */
	private void findViewById() {
		boolean isCacheData = getIntent().getExtras().getBoolean("isCacheData");
		iv_hp_top_fenlei = (ImageView) findViewById(R.id.iv_hp_top_fenlei);
		iv_hp_top_searchbar = (ImageView) findViewById(R.id.iv_hp_top_searchbar);
		lLayout_dots = (LinearLayout) findViewById(R.id.lLayout_dots);
		iv_hp_defaulticon_advert = (ImageView) findViewById(R.id.iv_hp_defaulticon_advert);// 轮播控件
		progress_bar_hp = (ProgressBar) findViewById(R.id.progress_bar_hp);// 加载进度条
		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		if (advertProdUrlList == null) {
			advertProdUrlList = new ArrayList<Map<String, String>>();
		}
		if (isCacheData) {// 加载缓存数据
			iv_hp_defaulticon_advert.setVisibility(View.GONE);
			// The cached path discards the Intent list and uses the service's static list, so the
			// pages match that list's order.
			advertProdUrlList = LoadProdInfoService.advertProdList;
			int len = advertProdUrlList.size();
			for (int i = 0; i < len; i++) {
				ImageView imageView = new ImageView(this);// 创建imageView
				// On both paths the first carousel images come from decoding the "rePic" string;
				// only handler1 later loads images through BitmapUtils.
				Bitmap bm = PicUtil.convertStringToIcon(advertProdUrlList.get(
						i).get("rePic"));
				imageView.setImageBitmap(bm);// 设置图片
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置图片的缩放方式，保持其长宽比不变，缩放图片，直到较短的边与imageView的边相等
				imageViews.add(imageView);// 把imageView添加到数组中
				// 创建小点
				View dotView = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(4, 0, 4, 0);
				dotView.setLayoutParams(lp);
				// The first dot starts green to match page 0, which is also MyPageChangeListener's
				// initial oldPosition.
				if (i == 0) {
					dotView.setBackgroundResource(R.drawable.greenbt);
				}
				if (i != 0) {
					dotView.setBackgroundResource(R.drawable.whitebt);
				}
				// 把小点添加到布局和数组中
				dots.add(dotView);
				lLayout_dots.addView(dotView);
			}
		} else {// 加载网络数据

			// 创建图片下载工具
			bitmapUtils = new BitmapUtils(this);
			int len = advertProdUrlList.size();
			for (int i = 0; i < len; i++) {
				ImageView imageView = new ImageView(this);// 创建imageView
				Bitmap bm = PicUtil.convertStringToIcon(advertProdUrlList.get(
						i).get("rePic"));
				imageView.setImageBitmap(bm);// 设置图片
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置图片的缩放方式，保持其长宽比不变，缩放图片，直到较短的边与imageView的边相等
				imageViews.add(imageView);// 把imageView添加到数组中
				// 创建小点
				View dotView = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(4, 0, 4, 0);
				dotView.setLayoutParams(lp);
				if (i == 0) {
					dotView.setBackgroundResource(R.drawable.greenbt);
				}
				if (i != 0) {
					dotView.setBackgroundResource(R.drawable.whitebt);
				}
				// 把小点添加到布局和数组中
				dots.add(dotView);
				lLayout_dots.addView(dotView);
			}
			// 延迟后轮询检查网络数据是否加载完成
			handler1.sendEmptyMessageDelayed(0, 200);
			handler2.sendEmptyMessageDelayed(0, 500);
		}
		// 初始化轮播viewPager
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new ViewPagerAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

		mGridView = (GridView) findViewById(R.id.sgv_hp);
		adapter2 = new ProductAdapter(this, productList);
		mGridView.setAdapter(adapter2);
		// An empty list means the products are still loading; handler2 hides the bar when they
		// arrive.
		if (productList.size() == 0) {
			progress_bar_hp.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("unchecked")
	private void loadData() {
		advertProdUrlList = (ArrayList<Map<String, String>>) getIntent()
				.getSerializableExtra("ADVERT_PROD_LIST");
		productList = (ArrayList<Product>) getIntent().getSerializableExtra(
				"PROD_LIST");
		// Only warns; the activity still shows whatever lists the Intent carried.
		if (!CurrentNetWorkState.isNetworkConnected(HomePageActivity.this)) {
			Toast.makeText(getApplicationContext(), "请检查网络设置",
					Toast.LENGTH_LONG).show();
		}
	}

	private void setOnClickListener() {
		/*
		 * 分类按钮
		 */
		iv_hp_top_fenlei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomePageActivity.this,
						ClassifyActivity.class));
			}
		});
		/*
		 * 搜索框按钮
		 */
		iv_hp_top_searchbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets both preference keys to 0 before opening the search screen.
				WedoApplication.editor.putInt("history_panduan", 0).commit();
				WedoApplication.editor.putInt("fenlei", 0).commit();
				startActivity(new Intent(HomePageActivity.this,
						SerchActivity.class));
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears the detail screen's stored report state, then passes the tapped product
				// through extras rather than preferences.
				clearSelf();
				Bundle bd = new Bundle();
				bd.putString("PROD_ID", productList.get(position).getProdId());
				bd.putString("PROD_NAME", productList.get(position)
						.getProdName());
				bd.putString("PROD_PIC", productList.get(position)
						.getProdPic());
				Intent intent = new Intent(HomePageActivity.this,
						XiangQingActivity.class);
				intent.putExtras(bd);
				startActivity(intent);
			}
		});
	}

	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				// Wraps around, for example with 3 pages currentItem 2 becomes 0. This runs on the
				// scheduler thread, so the page change is posted to the main-thread handler
				// instead of touching the ViewPager here.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A fresh executor is created on every start, because onStop shuts the previous one down
		// and a shut-down executor cannot be reused.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First advance after 1 second, then every 5 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may safely move the ViewPager.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		/** 当滑动状态改变时调用 */
		public void onPageScrollStateChanged(int arg0) {
		}

		/** 当前页面被滑动时调用 */
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/** 当新的页面被选中时调用 */
		@Override
		public void onPageSelected(int position) {
			// Keeps the auto-scroll counter in step with manual swipes, so the next tick continues
			// from the page the user chose.
			currentItem = position;
			// oldPosition remembers which dot is highlighted, so only two dots change per
			// selection.
			dots.get(oldPosition).setBackgroundResource(R.drawable.whitebt);
			dots.get(position).setBackgroundResource(R.drawable.greenbt);
			oldPosition = position;
		}
	}

	public class ViewPagerAdapter extends PagerAdapter {
		public int getCount() {
			return imageViews.size();
		}

		/**
		 * Each page object is the ImageView itself, which is why isViewFromObject compares by
		 * identity.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(android.view.View v) {
			// Resolves a carousel entry to a product id and opens the detail screen through
			// preferences instead of Intent extras.
			if (!CurrentNetWorkState
					.isNetworkConnected(HomePageActivity.this)) {
				Toast.makeText(getApplicationContext(), "请检查网络设置",
						Toast.LENGTH_SHORT).show();
			} else {
				// Sets "panduan" to 999 here, while the grid path sets it to 100 in clearSelf, so
				// the two entry points into XiangQingActivity leave different values.
				WedoApplication.editor.putInt("panduan", 999).commit();
				String ggao_idStr = advertProdUrlList.get(index).get("reUrl");
				String prodPicStr = advertProdUrlList.get(index)
						.get("prodPic");
				int ggao_id = -1;// 产品ggao_id
				// "".equalsIgnoreCase(null) returns false, so a null string still reaches the null
				// check and yields -1.
				if ("".equalsIgnoreCase(ggao_idStr) || ggao_idStr == null) {
					ggao_id = -1;
				} else {
					// A non-numeric "reUrl" also leaves the id at -1. For example "42" becomes 42,
					// while "abc" shows the no-details toast.
					if (Tools.isNumeric(ggao_idStr)) {
						ggao_id = Integer.parseInt(ggao_idStr);
					}
				}
				if (ggao_id != -1) {
					WedoApplication.editor.putInt("ggao_id", ggao_id).commit();
					WedoApplication.editor
							.putString("ggao_prodPic", prodPicStr).commit();
					startActivity(new Intent(HomePageActivity.this,XiangQingActivity.class));
				}else {
					Toast.makeText(getApplicationContext(), "该产品暂无详细信息!",Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Reads the two cache files and rebuilds both lists from their JSON arrays.
	 */
	private void getCacheData() {// 从文件中读取缓存数据
		String fileContent = FileUtils.readFileFromSdCard("prodinfo.dat");
		String advertFileContent = FileUtils
				.readFileFromSdCard("advertprodinfo.dat");
		// Parsing runs when either file is non-empty. If only the advert file has content, the
		// product parse throws JSONException, which is caught, and productList is left unchanged.
		if (!"".equals(fileContent) || !"".equals(advertFileContent)) {
			try {
				JSONObject obj = new JSONObject(advertFileContent);
				JSONArray prodArr = obj.getJSONArray("displayReList");
				advertProdUrlList = new ArrayList<Map<String, String>>();
				for (int i = 0, prodArrLen = prodArr.length(); i < prodArrLen; i++) {
					JSONObject prodObj = prodArr.getJSONObject(i);
					String reUrl = prodObj.getString("reUrl");
					String prodPic = prodObj.getString("prodPic");
					String rePic = prodObj.getString("rePic");
					Map<String, String> map = new HashMap<String, String>();
					map.put("reUrl", reUrl);
					map.put("prodPic", rePic);
					map.put("rePic", prodPic);
					advertProdUrlList.add(map);
				}

				obj = new JSONObject(fileContent);
				prodArr = obj.getJSONArray("displayColList");
				productList = new ArrayList<Product>();
				for (int i = 0, prodArrLen = prodArr.length(); i < prodArrLen; i++) {
					JSONObject prodObj = prodArr.getJSONObject(i);
					String prodId = prodObj.getString("prodId");
					String prodName = prodObj.getString("prodName");
					String prodPic = prodObj.getString("prodPic");
					Product prod = new Product();
					prod.setProdId(prodId);
					prod.setProdName(prodName);
					prod.setProdPic(prodPic);
					productList.add(prod);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private Handler handler1 = new Handler() {// 轮播图片
		public void handleMessage(android.os.Message msg) {
			// The flag lives in shared preferences, so whatever writes it can signal this handler
			// without holding a reference to the activity.
			isFinishedData1 = WedoApplication.preference.getBoolean(
					"isFinishedData1", false);
			bitmapUtils = new BitmapUtils(HomePageActivity.this);
			if (isFinishedData1) {// 判断网络数据是否加载完成
				// Cleared right away, so a later poll does not rebuild again from the same signal.
				WedoApplication.editor.putBoolean("isFinishedData1", false)
						.commit();
				iv_hp_defaulticon_advert.setVisibility(View.GONE);
				// Old dots and pages are dropped before rebuilding, so dot and page indexes stay
				// equal.
				lLayout_dots.removeAllViews();
				imageViews = new ArrayList<ImageView>();
				dots = new ArrayList<View>();
				// Iterates the current advertProdUrlList, which this handler does not reload; only
				// the image source changes, to BitmapUtils.display.
				for (int i = 0, len = advertProdUrlList.size(); i < len; i++) {
					ImageView imageView = new ImageView(HomePageActivity.this);// 创建imageView
					bitmapUtils
							.display(imageView, advertProdUrlList.get(i).get(
									"rePic"));// 设置图片
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置图片的缩放方式，保持其长宽比不变，缩放图片，直到较短的边与imageView的边相等
					imageViews.add(imageView);// 把imageView添加到数组中
					// 创建小点
					View dotView = new ImageView(HomePageActivity.this);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(4, 0, 4, 0);
					dotView.setLayoutParams(lp);
					if (i == 0) {
						dotView.setBackgroundResource(R.drawable.greenbt);
					}
					if (i != 0) {
						dotView.setBackgroundResource(R.drawable.whitebt);
					}
					// 把小点添加到布局和数组中
					dots.add(dotView);
					lLayout_dots.addView(dotView);
				}
				// A new adapter and a new listener reset oldPosition to 0, which matches the
				// freshly green first dot.
				viewPager.setAdapter(new ViewPagerAdapter());
				viewPager.setOnPageChangeListener(new MyPageChangeListener());

				// 停止之前的定时任务，避免重复轮播
				if (scheduledExecutorService != null) {
					scheduledExecutorService.shutdown();
				}
				scheduledExecutorService = Executors
						.newSingleThreadScheduledExecutor();
				scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(),
						1, 5, TimeUnit.SECONDS);
				// Drops any poll still queued, so the loop stops after one successful rebuild.
				handler1.removeMessages(0);
			} else {
				handler1.sendEmptyMessageDelayed(0, 2000);
			}
		};
	};
	private Handler handler2 = new Handler() {// 商品列表
		public void handleMessage(android.os.Message msg) {
			isFinishedData2 = WedoApplication.preference.getBoolean(
					"isFinishedData2", false);
			if (isFinishedData2) {// 判断网络数据是否加载完成
				WedoApplication.editor.putBoolean("isFinishedData2", false)
						.commit();
				progress_bar_hp.setVisibility(View.GONE);
				// Swaps in the service's list, so the click handler's productList lookups match
				// what the adapter now displays.
				productList = LoadProdInfoService.prodList;
				adapter2.changeValues(productList);
				handler2.removeMessages(0);
			} else {
				handler2.sendEmptyMessageDelayed(0, 2000);
			}
		};
	};

	/*
	 * 返回键交由Exit4TwoBack处理
	 */
	public void onBackPressed() {
		// super is not called, so the default finish does not happen; Exit4TwoBack decides what a
		// back press does.
		Exit4TwoBack.exitApp(HomePageActivity.this);
	}

	/**
	 * Runs before a grid tap opens XiangQingActivity, resetting the three report flags and their
	 * stored strings.
	 */
	private void clearSelf() {// 清除下一页面的数据
		WedoApplication.editor.putBoolean("hasSelf", false).commit();
		WedoApplication.editor.putBoolean("hasCensor", false).commit();
		WedoApplication.editor.putBoolean("hasSample", false).commit();
		WedoApplication.editor.putString("obj_selfRpt", "").commit();
		WedoApplication.editor.putString("obj_censorRpt", "").commit();
		WedoApplication.editor.putString("obj_sampleRpt", "").commit();
		WedoApplication.editor.putInt("panduan", 100).commit();
	}
}
