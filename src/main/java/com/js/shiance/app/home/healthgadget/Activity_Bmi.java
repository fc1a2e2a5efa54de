/*
 * Computes a body mass index from the typed weight and height, shows it to two decimals and
 * highlights one of four range labels, then asks the server for products that match the value. The
 * calculate button runs getbmi, which validates and parses the input, colours the labels and hands
 * the raw value to getfood. A successful reply replaces list and feeds showview and initView,
 * which fill the ViewPager that the previous and next arrows page through. hideKeyboard is called
 * from clicks and from touches on the scroll view, and it uses the InputMethodManager obtained in
 * processLogic.
 */
package com.js.shiance.app.home.healthgadget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.bean.ProductCertification;
import com.js.shiance.app.details.Activity_CommodityDetails;
import com.js.shiance.app.home.adapter.ImageFoodAdapter;
import com.js.shiance.app.view.scrollview.VScrollView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.json.ListWrap;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.ToastHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 体重指数活动类
 */
public class Activity_Bmi extends Activity_Base {

	/**返回按钮**/
	private View bt_bmi;
	/**输入体重**/
	private EditText et_bmi_weight;
	/**输入身高**/
	private EditText et_bmi_height;
	/**计算按钮**/
	private Button bt_bmi_calculation;
	/**计算结果**/
	private TextView tv_bmi_num;
	/**
	 * The tv_lightN and tv_light_bmiN labels with the same N form a pair; getbmi gives one pair
	 * the title_bg colour and the other pairs about_tv_version.
	 */
	private TextView tv_light1;
	private TextView tv_light2;
	private TextView tv_light3;
	private TextView tv_light4;
	private TextView tv_light_bmi1;
	private TextView tv_light_bmi2;
	private TextView tv_light_bmi3;
	private TextView tv_light_bmi4;
	/** 滚动视图**/
	private VScrollView sv_bmi;
	/**
	 * Set in processLogic; hideKeyboard dereferences it, so the touch and click handlers rely on
	 * processLogic having run first.
	 */
	private InputMethodManager manager;
	private ViewPager vp_bmi_food;
	private ImageView iv_bmi_before;
	private ImageView iv_bmi_next;

	private ArrayList<ProductCertification> list;
	private TextView tv_bmi_recommond_food;
	/**
	 * One ImageView per recommended product, rebuilt by initView; null until the first successful
	 * reply.
	 */
	private List<View> viewList;
	private View view_line;
	private LinearLayout ll_bmi_food;
	private DisplayImageOptions options;
	private ImageLoader loader;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_bmi);
	}

	@Override
	protected void findViewById() {
		bt_bmi = findViewById(R.id.bt_bmi_back);
		et_bmi_weight = (EditText) findViewById(R.id.et_bmi_weight);
		et_bmi_height = (EditText) findViewById(R.id.et_bmi_height);
		bt_bmi_calculation =(Button) findViewById(R.id.bt_bmi_calculation);
		tv_bmi_num =(TextView) findViewById(R.id.tv_bmi_num);
		tv_light1 =(TextView) findViewById(R.id.tv_light1);
		tv_light2 =(TextView) findViewById(R.id.tv_light2);
		tv_light3 =(TextView) findViewById(R.id.tv_light3);
		tv_light4 =(TextView) findViewById(R.id.tv_light4);
		tv_light_bmi1 =(TextView) findViewById(R.id.tv_light_bmi1);
		tv_light_bmi2 =(TextView) findViewById(R.id.tv_light_bmi2);
		tv_light_bmi3 =(TextView) findViewById(R.id.tv_light_bmi3);
		tv_light_bmi4 =(TextView) findViewById(R.id.tv_light_bmi4);
		sv_bmi =(VScrollView) findViewById(R.id.sv_bmi);
		vp_bmi_food =(ViewPager) findViewById(R.id.vp_bmi_food);
		iv_bmi_before =(ImageView) findViewById(R.id.iv_bmi_before);
		iv_bmi_next =(ImageView) findViewById(R.id.iv_bmi_next);
		tv_bmi_recommond_food =(TextView) findViewById(R.id.tv_bmi_recommond_food);
		view_line=findViewById(R.id.view_line);
		ll_bmi_food=(LinearLayout) findViewById(R.id.ll_bmi_food);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void setListener() {
		bt_bmi.setOnClickListener(this);
		bt_bmi_calculation.setOnClickListener(this);
		iv_bmi_before.setOnClickListener(this);
		iv_bmi_next.setOnClickListener(this);
		
		sv_bmi.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		list = new ArrayList<ProductCertification>();
		loader = ImageLoader.getInstance();
		// The same drawable is shown while loading, for an empty URL and on failure, and images
		// are cached in memory and on disk, so initView can pass an empty URL and still get a
		// placeholder.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.sac)
				.showImageForEmptyUri(R.drawable.sac)
				.showImageOnFail(R.drawable.sac).cacheInMemory(true)
				.cacheOnDisc(true).build();// 设置图片加载或解码过程中发生错误显示的图片
	}
	/**
	 * 隐藏虚拟键盘
	 */
	private void hideKeyboard() {
		// Hides the keyboard only when the window's soft input mode is not already hidden and some
		// view has focus, because the window token comes from the focused view.
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_bmi_back:
			onBackPressed();
			break;
		case R.id.bt_bmi_calculation:
			hideKeyboard();
			getbmi();
			break;
		case R.id.iv_bmi_before:
			// The previous arrow stops at page 0 and shows a toast instead of moving.
			int currentItem = vp_bmi_food.getCurrentItem();
			if (currentItem == 0) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.left));
				return;
			}
			vp_bmi_food.setCurrentItem(currentItem - 1);
			break;
		case R.id.iv_bmi_next:
			int currentPage = vp_bmi_food.getCurrentItem();
			// The next arrow stops when the current page equals viewList.size() - 3; with five
			// product views it will not move past page 2.
			if (currentPage == viewList.size() - 3) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.right));
				return;
			}
			vp_bmi_food.setCurrentItem(currentPage + 1);
			break;
		default:
			break;
		}
	}
	/**
	 * 计算bmi
	 */
	private void getbmi() {
		String weight = et_bmi_weight.getText().toString();
		String height = et_bmi_height.getText().toString();
		// Weight is checked before height; the first empty field shows its toast and nothing is
		// calculated.
		if (TextUtils.isEmpty(weight)) {
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_weight_kong));
			return;
		}
		if (TextUtils.isEmpty(height)) {
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_height_kong));
			return;
		}
		double w;
		double h;
		// Text that is not a number gets the same toast as an empty field. No range check follows,
		// so zero or negative values go on to the formula.
		try {
			w = Double.parseDouble(weight);
		} catch (NumberFormatException e) {
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_weight_kong));
			return;
		}
		try {
			// Height is divided by 100 before it is squared, so 175 becomes 1.75.
			h = Double.parseDouble(height)/100;
		} catch (NumberFormatException e) {
			ToastHelper.makeShort(mContext, getResources().getString(R.string.tools_height_kong));
			return;
		}
		// Example: weight 70 and height 175 give 70 / (1.75 * 1.75) = 22.857..., shown as 22.86,
		// which falls in the second band. A zero height with a positive weight yields Infinity,
		// which lands in the last band. Zero over zero yields NaN, which matches no band and
		// leaves the label colours as they were.
		double bmi = w/(h*h);
		DecimalFormat df = new DecimalFormat("0.00");//格式化数字
		tv_bmi_num.setText(df.format(bmi));
		// The band limits are 18.5, 24.0 and 28.0, and each lower limit is inclusive: 18.5 goes to
		// the second band and 24.0 to the third.
		if (bmi < 18.5) {
			tv_light1.setTextColor(getResources().getColor(R.color.title_bg));
			tv_light_bmi1.setTextColor(getResources().getColor(R.color.title_bg));
			tv_light2.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light_bmi2.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light3.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light_bmi3.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light4.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light_bmi4.setTextColor(getResources().getColor(R.color.about_tv_version));
		}else if (bmi >= 18.5&&bmi < 24.0) {
			tv_light1.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light_bmi1.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light2.setTextColor(getResources().getColor(R.color.title_bg));
			tv_light_bmi2.setTextColor(getResources().getColor(R.color.title_bg));
			tv_light3.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light_bmi3.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light4.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light_bmi4.setTextColor(getResources().getColor(R.color.about_tv_version));
		}else  if (bmi >= 24.0&&bmi < 28.0) {
			tv_light1.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light_bmi1.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light2.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light_bmi2.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light3.setTextColor(getResources().getColor(R.color.title_bg));
			tv_light_bmi3.setTextColor(getResources().getColor(R.color.title_bg));
			tv_light4.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light_bmi4.setTextColor(getResources().getColor(R.color.about_tv_version));
		}else if (bmi >= 28.0) {
			tv_light1.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light_bmi1.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light2.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light_bmi2.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light3.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light_bmi3.setTextColor(getResources().getColor(R.color.about_tv_version));
			tv_light4.setTextColor(getResources().getColor(R.color.title_bg));
			tv_light_bmi4.setTextColor(getResources().getColor(R.color.title_bg));
		}
		// The product request uses the unrounded value, not the two-decimal text.
		getfood(bmi);
	}

	/**
	 * No request is made when bmi is not greater than zero, a test that also excludes NaN, or when
	 * NetUtil reports no network; the recommendation views then keep their current state.
	 */
	private void getfood(double bmi) {
		// 是否有网络
		if (!(bmi > 0) || !NetUtil.isNetwork(mContext)) {
			return;
		}
		HashMap<String, String> keyValues = new HashMap<String, String>();
		// The value is sent in the double's full string form, e.g. 22.857142857142858, not the
		// text shown on screen.
		keyValues.put("bmi", bmi+"");
		ShiAnCeHttpClient.get("bmi", keyValues, new MyAsyncHttpResponseHandler(mContext) {

			@Override
			public void onMySuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String jsonString = new String(responseBody);
				if (!TextUtils.isEmpty(jsonString)) {
					L.e("msg","======bmifood=====>"+jsonString);
					LocalJsonParser jsonParser = new LocalJsonParser();
					ListWrap<ProductCertification> listwrap= jsonParser.json2List(jsonString, ProductCertification.class);
					L.e("msg", "========="+listwrap.getRes());
					// Only code 200 updates the list and the views; any other code leaves the
					// earlier recommendations in place.
					if (listwrap.getCode() == 200) {
						list = (ArrayList<ProductCertification>) listwrap.getRes();
						showview(list);
						initView(list);
					}
				} else {
					ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
			}

			// Failures reported through this callback do nothing here; only onFailure shows a
			// toast.
			@Override
			public void onMyFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
			}
		});
	}

	/**
	 * Creates one full-size ImageView per product and installs a new ImageFoodAdapter, which
	 * discards the earlier pages; an empty list gives an adapter with no pages.
	 */
	private void initView(final ArrayList<ProductCertification> list) {
		viewList = new ArrayList<View>();
		for (int i = 0; i < list.size(); i ++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);		
			if (!TextUtils.isEmpty(list.get(i).getImgUrl())) {
				loader.displayImage(list.get(i).getImgUrl(), iv, options);
			}else {
				// An empty URL still goes through the loader, so the placeholder from options is
				// shown.
				loader.displayImage("", iv, options);
			}
			// A final copy of the index is captured so that each click handler opens the product
			// at its own position.
			final int j = i;
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳转到其他商品界面
					L.e("msg", "========="+list.get(j).getId());
					Intent intent = new Intent(Activity_Bmi.this, Activity_CommodityDetails.class);
					// The product id is passed to Activity_CommodityDetails under the extra key
					// id.
					intent.putExtra("id", list.get(j).getId());
					startActivity(intent);
				}
			});
			viewList.add(iv);
		}
		vp_bmi_food.setAdapter(new ImageFoodAdapter(viewList));
	}

	private void showview(ArrayList<ProductCertification> list) {
		// The heading, divider and food strip are shown together only for a non-empty list, and
		// hidden together for null or empty.
		if (list!=null&&list.size()>0) {
			tv_bmi_recommond_food.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			ll_bmi_food.setVisibility(View.VISIBLE);
		}else {
			tv_bmi_recommond_food.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
			ll_bmi_food.setVisibility(View.GONE);
		}
	}
}
