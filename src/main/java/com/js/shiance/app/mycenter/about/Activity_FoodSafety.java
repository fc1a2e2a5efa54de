/*
 * Lists food-safety partners in a pull-to-refresh list. processLogic binds an empty list to
 * FoodSafetyAdapter and calls getfood, and every pull-to-refresh calls getfood again. getfood
 * fetches "partners", parses the body into Partners objects with LocalJsonParser, and hands them
 * to the adapter only when the wrapper code is 200.
 */
package com.js.shiance.app.mycenter.about;

import android.text.TextUtils;
import android.view.View;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.mycenter.about.bean.Partners;
import com.js.shiance.app.mycenter.adapter.FoodSafetyAdapter;
import com.js.shiance.app.view.pullrefreshview.CustomMyListView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.json.ListWrap;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.ToastHelper;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * @ClassName Activity_FoodSafety
 */
public class Activity_FoodSafety extends Activity_Base {
	private View bt_food_safety_back;
	private CustomMyListView lv_food_safety;
	private FoodSafetyAdapter adapter;
	/**
	 * Backing list for the adapter, replaced wholesale by each successful fetch.
	 */
	private ArrayList<Partners> partners;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_foodsafety);
	}

	@Override
	protected void findViewById() {
		bt_food_safety_back = this.findViewById(R.id.bt_food_safety_back);
		lv_food_safety = (CustomMyListView) this
				.findViewById(R.id.lv_food_safety);
	}

	@Override
	protected void setListener() {
		bt_food_safety_back.setOnClickListener(this);
		lv_food_safety
				.setonRefreshListener(new CustomMyListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						getfood();
					}

				});
	}

	@Override
	protected void processLogic() {
		// The adapter is bound to an empty list first, so the list can render before the network
		// reply arrives.
		partners = new ArrayList<Partners>();
		adapter = new FoodSafetyAdapter(mContext, partners);
		lv_food_safety.setAdapter(adapter);
		getfood();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_food_safety_back:
			Activity_FoodSafety.this.finish();
			break;
		default:
			break;
		}

	}

	private void getfood() {
		boolean isnet = NetUtil.isNetwork(mContext);
		// onRefreshComplete is called on every path, including no network, success and failure, so
		// the refresh indicator is always stopped.
		if (isnet) {
			ShiAnCeHttpClient.get_third("partners",
					new MyAsyncHttpResponseHandler(mContext) {

						@Override
						public void onMySuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							lv_food_safety.onRefreshComplete();
							String jsonString = new String(responseBody);
							if (!TextUtils.isEmpty(jsonString)) {
								L.e("msg", "======food====>" + jsonString);
								LocalJsonParser localJsonParser = new LocalJsonParser();
								ListWrap<Partners> wrap = localJsonParser
										.json2List(jsonString, Partners.class);
								// Any wrapper code other than 200 leaves the current list on
								// screen with no message.
								if (wrap.getCode() == 200) {
									L.e("msg", "======>" + wrap.getRes());
									partners = (ArrayList<Partners>) wrap
											.getRes();
									// The new list is pushed to the adapter through notifyData,
									// because the adapter was built with the earlier list object.
									adapter.notifyData(partners);
								}
							} else {
								ToastHelper
										.makeShort(
												mContext,
												getResources()
														.getString(
																R.string.jsonString_failure));
							}
						}

						@Override
						public void onMyFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							ToastHelper.makeShort(mContext, getResources()
									.getString(R.string.server_exception));
							lv_food_safety.onRefreshComplete();
						}
					});
		} else {
			lv_food_safety.onRefreshComplete();
		}
	}

}
