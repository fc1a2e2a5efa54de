/*
 * Shows a product detail screen as four tab pages in a ViewPager, with an underline image that
 * slides between the tabs. onCreate reads optional product extras from the Intent, then init picks
 * the product id from shared preferences according to the "panduan" value, clears the
 * LoadProdDetailInfoService singleton's cached data and, if the device is online, loads the
 * details on a background thread. Tab clicks and swipes both go through the page-change listener,
 * which animates the underline from the previous tab to the new one and swaps the tab backgrounds.
 * A static Handler shows a network toast on the most recently created instance.
 */
package com.garvirix.ssdsss;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvirix.adapter.MyFragmentPagerAdapter;
import com.garvirix.bean.KnowItem;
import com.garvirix.fragment.Fragment_Jiance;
import com.garvirix.fragment.Fragment_Renzheng;
import com.garvirix.fragment.Fragment_Xinxi;
import com.garvirix.fragment.Fragment_Zhishi;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.LoadProdDetailInfoService;
import com.garvirix.service.WedoApplication;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class XiangQingActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView ivBottomLine;
	private TextView tvTabInfo,tvTabReports,tvTabCertificate,tvTabKnowledge;
	private ImageView xinxiBack;
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentsList;
	private BitmapUtils bu;
	private int offset = 0;
	private int bottomLineWidth;
	/**
	 * Index of the tab currently underlined; onPageSelected reads the old value to choose where
	 * the animation starts, then overwrites it.
	 */
	public int currIndex = 0;
	private Resources resources;
	/**
	 * X positions of tabs 1 to 3, set in InitWidth at one, two and three quarters of the screen
	 * width; tab 0 uses offset when leaving and 0 when returning.
	 */
	private int position_one, position_two,position_three;
	private static final String TAG = "XiangQingActivity";
	public List<KnowItem> knowItemList;// 问答列表信息
	public List<String> knowItemNameList;
	/**
	 * Assigned in onCreate so that the static handler has a Context for its toast; it always
	 * refers to the latest instance created.
	 */
	private static XiangQingActivity XIANGQINGACTIVITY;
	private int prodInfoId;
	public static String keywordSelected = null;

	public String prodPic;
	public String prodName;
	/**
	 * Stays null when the Intent carries no PROD_ID extra; init uses it only when "panduan" is
	 * 100.
	 */
	public Integer prodId;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.details);

		XIANGQINGACTIVITY = this;

		Intent intent = getIntent();
		String prodIdStr = intent.getStringExtra("PROD_ID");
		if(prodIdStr != null){
			// A non-numeric PROD_ID makes parseInt throw NumberFormatException.
			prodId = Integer.parseInt(prodIdStr);
			prodName = intent.getStringExtra("PROD_NAME");
			prodPic = intent.getStringExtra("PROD_PIC");
		}
		resources = getResources();
		init();
		// InitWidth and InitTextView run before InitViewPager, so the positions and tab views that
		// the page listener uses exist before the listener is attached.
		InitWidth();
		InitTextView();
		InitViewPager();

	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		tvTabInfo = (TextView) findViewById(R.id.tv_tab_activity);
		tvTabReports = (TextView) findViewById(R.id.tv_tab_groups);
		tvTabCertificate = (TextView) findViewById(R.id.tv_tab_friends);
		tvTabKnowledge = (TextView) findViewById(R.id.tv_tab_chat);
		xinxiBack = (ImageView)findViewById(R.id.xinxiLeftBt);
		xinxiBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Each tab listener only selects its page, from 0 to 3; the highlighting and animation
		// come from the page-change listener.
		tvTabInfo.setOnClickListener(new MyOnClickListener(0));
		tvTabReports.setOnClickListener(new MyOnClickListener(1));
		tvTabCertificate.setOnClickListener(new MyOnClickListener(2));
		tvTabKnowledge.setOnClickListener(new MyOnClickListener(3));
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {

		mPager = (ViewPager) findViewById(R.id.vPager);

		fragmentsList = new ArrayList<Fragment>();

		BitmapUtils bu = new BitmapUtils(this);

		Fragment_Xinxi infoFragment = new Fragment_Xinxi(bu);

		Fragment_Jiance reportFragment = new Fragment_Jiance();

		Fragment_Renzheng certificateFragment = new Fragment_Renzheng();

		Fragment_Zhishi knowledgeFragment = new Fragment_Zhishi();

		// The order of these adds sets the page indexes, which must match the tab listener indexes
		// and the cases in onPageSelected.
		fragmentsList.add(infoFragment);
		fragmentsList.add(reportFragment);
		fragmentsList.add(certificateFragment);
		fragmentsList.add(knowledgeFragment);

		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}

	/**
	 * 初始化动画
	 */
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		Log.d(TAG, "cursor imageview width=" + bottomLineWidth);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the underline within the first quarter of the screen: with screenW 1080 and
		// bottomLineWidth 100, offset is (270 - 100) / 2 = 85.
		offset = (int) ((screenW / 4.0 - bottomLineWidth) / 2);
		Log.i("MainActivity", "offset=" + offset);

		// With screenW 1080, the positions are 270, 540 and 810.
		position_one = (int) (screenW / 4.0);
		position_two = position_one * 2;
		position_three = position_one*3;

	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Builds a horizontal TranslateAnimation from the previous tab's x to the selected tab's
		 * x, resets the old tab's background to bai and sets the new one to lv; for example, going
		 * from 0 to 2 with the numbers above moves the line from 85 to 540.
		 */
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(
							position_one, 0, 0, 0);
					tvTabReports.setBackgroundResource(R.drawable.bai);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(
							position_two, 0, 0, 0);
					tvTabCertificate.setBackgroundResource(R.drawable.bai);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(
							position_three, 0, 0, 0);
					tvTabKnowledge.setBackgroundResource(R.drawable.bai);
				} 
				tvTabInfo.setBackgroundResource(R.drawable.lv);
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset,
							position_one, 0, 0);
					tvTabInfo.setBackgroundResource(R.drawable.bai);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(
							position_two,
							position_one, 0, 0);
					tvTabCertificate.setBackgroundResource(R.drawable.bai);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(
							position_three,
							position_one, 0, 0);
					tvTabKnowledge.setBackgroundResource(R.drawable.bai);
				} 
				tvTabReports.setBackgroundResource(R.drawable.lv);
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset,
							position_two, 0, 0);
					tvTabInfo.setBackgroundResource(R.drawable.bai);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(
							position_one,
							position_two, 0, 0);
					tvTabReports.setBackgroundResource(R.drawable.bai);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(
							position_three,
							position_two, 0, 0);
					tvTabKnowledge.setBackgroundResource(R.drawable.bai);
				} 
				tvTabCertificate.setBackgroundResource(R.drawable.lv);
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset,
							position_three, 0, 0);
					tvTabInfo.setBackgroundResource(R.drawable.bai);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(
							position_one,
							position_three, 0, 0);
					tvTabReports.setBackgroundResource(R.drawable.bai);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(
							position_two,
							position_three, 0, 0);
					tvTabCertificate.setBackgroundResource(R.drawable.bai);
				} 
				tvTabKnowledge.setBackgroundResource(R.drawable.lv);
				break;
			}
			currIndex = arg0;
			// fillAfter keeps the underline at its destination once the 300 ms animation ends, so
			// the next animation starts from where this one stopped.
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
		}

		public void onPageScrollStateChanged(int arg0) {
		}

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		default:
			break;
		case R.id.zijianName:
			Log.i("id", new StringBuilder(String.valueOf(id)).toString());
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stores false under "jcpd" before finishing; because true is returned for every key
		// code, this activity consumes all key-down events, not only back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			WedoApplication.editor.putBoolean("jcpd",false).commit();
				finish();
		}
		return true;
	}

	// 商品初始化加载
	private void init() {

		String prodName;
		// The stored "panduan" value chooses which preference keys supply the product id and name;
		// value 9 and any unmatched value leave prodInfoId unchanged, at 0 unless it was set
		// earlier, and 999 also replaces prodPic.
		if (WedoApplication.preference.getInt("panduan", 0) == 1000) {		
			prodName = WedoApplication.preference.getString("history_name.ermao",null);
			prodInfoId = WedoApplication.preference.getInt("history_panduanid.ermao",0);
		} else if (WedoApplication.preference.getInt("panduan", 0) == 9) {		// 用户药簿		
		} else if (WedoApplication.preference.getInt("panduan", 0) == 100) {
			prodInfoId = prodId;
			prodName = this.prodName;
		} else if (WedoApplication.preference.getInt("panduan", 0) == 110) {	// 首页搜索	
			prodInfoId = WedoApplication.preference.getInt("search_id", 0);
			prodName = WedoApplication.preference.getString("search_name", null);
		} else if (WedoApplication.preference.getInt("panduan", 0) == 115) {	// 扫符	
			prodInfoId = WedoApplication.preference.getInt("saomiao_id", 0);
			prodName = WedoApplication.preference.getString("saomiao_name",null);
		} else if (WedoApplication.preference.getInt("panduan", 0) == 116) {	// 扫描打开详情
			prodInfoId = WedoApplication.preference.getInt("saomiao_barcode_id", 0);
		} else if (WedoApplication.preference.getInt("panduan", 0) == 121) {	// 手动搜索	
			prodInfoId = WedoApplication.preference.getInt("shoudong_id", 0);
			prodName = WedoApplication.preference.getString("shoudong_name",null);
		} else if (WedoApplication.preference.getInt("panduan", 0) == 999) {
			prodInfoId = WedoApplication.preference.getInt("ggao_id", 0);
			prodPic = WedoApplication.preference.getString("ggao_prodPic", "");
		} 

		// Clears the singleton's cached detail and question list, so data from an earlier product
		// is not kept while the new load runs.
		LoadProdDetailInfoService.getInstance().data = null;
		LoadProdDetailInfoService.getInstance().knowItemList = null;

		// Marks the detail load as not finished in preferences before any load starts.
		WedoApplication.editor
				.putBoolean("ProdDetail_isFinished", false).commit();

		if (CurrentNetWorkState.isNetworkConnected(this)) {
			// When offline, no thread is started and nothing is loaded.
			new Thread(runnable).start();
		}

	}

	private Runnable runnable = new Runnable() {
		// Runs off the UI thread and passes this activity and the prodInfoId chosen by init to the
		// loading service.
		public void run() {
			LoadProdDetailInfoService.getInstance().loadProdDetailData(
					XiangQingActivity.this, prodInfoId);
		}
	};

	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(XIANGQINGACTIVITY, "请检查网络设置", Toast.LENGTH_SHORT)
					.show();
		}
	};

	

}
