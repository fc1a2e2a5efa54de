/*
 * Shows two ranking tabs in one pull-to-refresh list, both backed by a single adapter. The safety
 * tab (flag 0) loads its groups from "rank/1" into listdata, and the nutrition tab (flag 1) loads
 * its groups from "rank/0" into listdata2. processLogic fetches the safety tab first. Tapping a
 * tab either reuses that tab's cached list or fetches it, and pull-to-refresh refetches only the
 * current tab. Tapping a group matches the tapped entry back to its group in the last parsed
 * response, then opens Activity_Safety_Borad with that group's products, its rank name and a tab
 * tag.
 */
package com.js.shiance.app.home.billboard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.adapter.MyFootListViewAdapter;
import com.js.shiance.app.home.billboard.bean.Billboard;
import com.js.shiance.app.home.billboard.bean.BillboardInfo;
import com.js.shiance.app.home.billboard.bean.Nutrition_Safety;
import com.js.shiance.app.home.billboard.bean.ProductList;
import com.js.shiance.app.view.pullrefreshview.CustomMyListView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class Activity_Billboard extends Activity_Base {

	private TextView tv_billboard_foot;
	private TextView tv_billboard_nutrition;
	private CustomMyListView clv_fengyunbang_foot;
	/**
	 * Current tab: 0 for the safety list from rank/1, 1 for the nutrition list from rank/0. It is
	 * read by refresh, by item clicks and by both fetch callbacks.
	 */
	private int flag = 0;
	private View bt_billboard_back;
	/** 安全榜 **/
	private Nutrition_Safety nutrition_Safety;
	/**
	 * Safety groups in display order. They are the same objects held by nutrition_Safety, so item
	 * clicks can match them by reference.
	 */
	private List<BillboardInfo> listdata;
	private MyFootListViewAdapter mydapater;
	/** 营养榜 **/
	private Billboard billboard;
	/**
	 * Nutrition groups in display order. They are the same objects held by billboard, so item
	 * clicks can match them by reference.
	 */
	private List<BillboardInfo> listdata2;
	/**
	 * Products of the last tapped group, rebuilt on each item click and sent to the detail screen
	 * as a Serializable extra.
	 */
	private List<ProductList> productList;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_billboard);
	}

	@Override
	protected void findViewById() {
		tv_billboard_foot = (TextView) findViewById(R.id.tv_billboard_foot);
		tv_billboard_nutrition = (TextView) findViewById(R.id.tv_billboard_nutrition);
		clv_fengyunbang_foot = (CustomMyListView) findViewById(R.id.clv_fengyunbang_foot);
		bt_billboard_back = findViewById(R.id.bt_billboard_back);
	}

	@Override
	protected void setListener() {
		tv_billboard_foot.setOnClickListener(this);
		tv_billboard_nutrition.setOnClickListener(this);
		bt_billboard_back.setOnClickListener(this);
		clv_fengyunbang_foot
				.setonRefreshListener(new CustomMyListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Refresh refetches only the tab that is showing, leaving the other tab's
						// cached list as it was.
						if (flag == 0) {
							getBillboardsafe();
						} else if (flag == 1) {
							getBillboard();
						}
					}
				});
		clv_fengyunbang_foot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// These are fields of the listener, so they keep their values from one click to the
			// next.
			private String flagname;
			private String flagname1;
			private Intent intent;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions start at 1 and index the shown list; each entry is matched to its group.
				if (flag == 0) {
					flagname1 = "eat";
					productList = new ArrayList<ProductList>();
					productList.clear();
					BillboardInfo item = itemAt(listdata, position);
					// Matching uses ==, which works because the fetch put these very objects into
					// listdata. A null or unmatched item leaves productList empty.
					if (item != null && item == nutrition_Safety.getProDrink()) {
						productList.addAll(nutrition_Safety.getProDrink()
								.getProductList());
						flagname = nutrition_Safety.getProDrink().getRankName();
					} else if (item != null && item == nutrition_Safety.getProEgg()) {
						productList.addAll(nutrition_Safety.getProEgg()
								.getProductList());
						flagname = nutrition_Safety.getProEgg().getRankName();
					} else if (item != null && item == nutrition_Safety.getProMilk()) {
						productList.addAll(nutrition_Safety.getProMilk()
								.getProductList());
						flagname = nutrition_Safety.getProMilk().getRankName();
					} else if (item != null && item == nutrition_Safety.getProOther()) {
						productList.addAll(nutrition_Safety.getProOther()
								.getProductList());
						flagname = nutrition_Safety.getProOther().getRankName();
					}

				} else {
					// The tag tells Activity_Safety_Borad which title suffix to use: "eat" for the
					// safety tab, "fat" for this one.
					flagname1 = "fat";
					productList = new ArrayList<ProductList>();
					productList.clear();
					BillboardInfo item = itemAt(listdata2, position);
					if (item != null && item == billboard.getProAxunge()) {
						productList.addAll(billboard.getProAxunge()
								.getProductList());
						flagname = billboard.getProAxunge().getRankName();
					} else if (item != null && item == billboard.getProEnergy()) {
						productList.addAll(billboard.getProEnergy()
								.getProductList());
						flagname = billboard.getProEnergy().getRankName();
					} else if (item != null && item == billboard.getProProtein()) {
						productList.addAll(billboard.getProProtein()
								.getProductList());
						flagname = billboard.getProProtein().getRankName();
					} else if (item != null && item == billboard.getProSodium()) {
						productList.addAll(billboard.getProSodium()
								.getProductList());
						flagname = billboard.getProSodium().getRankName();
					}

				}
				intent = new Intent(mContext, Activity_Safety_Borad.class);
				// The ArrayList is cast to Serializable for the extra, and Activity_Safety_Borad
				// reads it back as an ArrayList.
				intent.putExtra("productList", (Serializable) productList);
				intent.putExtra("flagname", flagname);
				intent.putExtra("flagname1", flagname1);
				L.e("SHUJU-----------?>>>>", productList.toString());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		listdata = new ArrayList<BillboardInfo>();
		listdata2 = new ArrayList<BillboardInfo>();
		// Loads the default safety tab, matching the initial flag of 0. listdata starts empty and
		// is filled by the response callback.
		getBillboardsafe();
		mydapater = new MyFootListViewAdapter(mContext, listdata);
		clv_fengyunbang_foot.setAdapter(mydapater);
	}

	private BillboardInfo itemAt(List<BillboardInfo> list, int position) {
		// List positions are one ahead of indexes: position 3 gives index 2. Position 0, or any
		// position past the end, returns null.
		int index = position - 1;
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	/**
	 * Requests the first page of nutrition rankings, 10 per page, from rank/0. Without a network
	 * it only ends the refresh.
	 */
	private void getBillboard() {
		if (NetUtil.isNetwork(mContext)) {
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("page", "1");
			keyValues.put("pageSize", "10");

			ShiAnCeHttpClient.get("rank/0", keyValues,
					new MyAsyncHttpResponseHandler(mContext) {

						@Override
						public void onMySuccess(int statusCode, Header[] headers, byte[] responseBody) {
							// Refresh ends before parsing, so the list stops refreshing whatever
							// the body holds.
							clv_fengyunbang_foot.onRefreshComplete();
							String jsonString = new String(responseBody);
							if (!TextUtils.isEmpty(jsonString)) {
								L.e("msg", "======Bill==>" + jsonString);
								LocalJsonParser jsonParser = new LocalJsonParser();
								ObjectWrap<Billboard> wrap = jsonParser.json2Bean(jsonString,
										Billboard.class);
								// Only code 200 updates the list. Code 500 shows a toast, and any
								// other code is ignored.
								if(wrap.getCode() == 200){
									L.e("msg", "=========>" + (wrap.getRes() != null ? wrap.getRes().getProEnergy() : null));
									// The list is cleared before it is refilled, so a refresh does
									// not append duplicates. Groups go in the fixed order protein,
									// energy, sodium, axunge, and null groups are skipped, so
									// later positions shift when one is missing.
									listdata2.clear();
									billboard = wrap.getRes();
									if (billboard != null) {
										if (billboard.getProProtein() != null) {
											listdata2.add(billboard.getProProtein());
										}
										if (billboard.getProEnergy() != null) {
											listdata2.add(billboard.getProEnergy());
										}
										if (billboard.getProSodium() != null) {
											listdata2.add(billboard.getProSodium());
										}
										if (billboard.getProAxunge() != null) {
											listdata2.add(billboard.getProAxunge());
										}
									}
									// If this tab is showing, the adapter is given listdata2
									// through notifyData; otherwise it is only told to redraw its
									// current data.
									if (flag == 1) {
										mydapater.notifyData(listdata2);
									} else {
										mydapater.notifyDataSetChanged();
									}
								} else if (wrap.getCode()==500) {
									ToastHelper.makeShort(mContext,
											getResources().getString(R.string.panduan_email_abnormal));
								}
							
							} else {
								// An empty body is reported as a parse failure. The list keeps
								// whatever it showed before.
								ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
							}
						}

						@Override
						public void onMyFailure(int statusCode, Header[] headers, byte[] responseBody,
								Throwable error) {
							ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
							clv_fengyunbang_foot.onRefreshComplete();
						}
					});
		} else {
			clv_fengyunbang_foot.onRefreshComplete();
		}
	}

	/**
	 * Follows the same flow as getBillboard but for rank/1. It fills listdata in the order milk,
	 * drink, egg, other, with null groups skipped.
	 */
	private void getBillboardsafe() {
		if (NetUtil.isNetwork(mContext)) {
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("page", "1");
			keyValues.put("pageSize", "10");

			ShiAnCeHttpClient.get("rank/1", keyValues,
					new MyAsyncHttpResponseHandler(mContext) {

						@Override
						public void onMySuccess(int statusCode, Header[] headers,byte[] responseBody) {
							clv_fengyunbang_foot.onRefreshComplete();
							String jsonString = new String(responseBody);
							if (!TextUtils.isEmpty(jsonString)) {
								L.e("msg", "======Bill==>" + jsonString);
								LocalJsonParser jsonParser = new LocalJsonParser();
								ObjectWrap<Nutrition_Safety> wrap = jsonParser.json2Bean(jsonString,Nutrition_Safety.class);
								if(wrap.getCode() == 200){
									L.e("msg", "=========>" + (wrap.getRes() != null ? wrap.getRes().getProMilk() : null));
									listdata.clear();
									nutrition_Safety = wrap.getRes();
									if (nutrition_Safety != null && nutrition_Safety.getProMilk() != null) {
										listdata.add(nutrition_Safety.getProMilk());
									}
									if (nutrition_Safety != null && nutrition_Safety.getProDrink() != null) {
										listdata.add(nutrition_Safety.getProDrink());
									}
									if (nutrition_Safety != null && nutrition_Safety.getProEgg() != null) {
										listdata.add(nutrition_Safety.getProEgg());
									}
									if (nutrition_Safety != null && nutrition_Safety.getProOther() != null) {
										listdata.add(nutrition_Safety.getProOther());
									}
									// Same tab check as in getBillboard, but this list belongs to
									// flag 0.
									if (flag == 0) {
										mydapater.notifyData(listdata);
									} else {
										mydapater.notifyDataSetChanged();
									}
								} else if (wrap.getCode()==500) {
									ToastHelper.makeShort(mContext,
											getResources().getString(R.string.panduan_email_abnormal));
								}

							} else {
								ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
							}
						}

						@Override
						public void onMyFailure(int statusCode, Header[] headers, byte[] responseBody,
								Throwable error) {
							ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
							clv_fengyunbang_foot.onRefreshComplete();
						}
					});
		} else {
			clv_fengyunbang_foot.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_billboard_back:
			finish();
			break;
		case R.id.tv_billboard_foot:
			// Acts only when switching from the other tab, so tapping the active tab does nothing.
			if (flag == 1) {
				tv_billboard_foot.setBackgroundColor(getResources().getColor(
						R.color.white));
				tv_billboard_foot.setTextColor(getResources().getColor(
						R.color.title_bg));
				tv_billboard_nutrition.setBackgroundColor(getResources()
						.getColor(R.color.fengyunbang_button_normor));
				tv_billboard_nutrition.setTextColor(getResources().getColor(
						R.color.fengyunbang_button_txt_normor));
				// A non-empty cached list is shown at once. An empty one means no successful load
				// yet, so it is fetched.
				if (listdata.size() > 0) {
					mydapater.notifyData(listdata);
				} else {
					getBillboardsafe();
				}

				// flag changes only after any fetch has been started. The callback checks flag
				// when the response arrives.
				flag = 0;
			}
			break;

		case R.id.tv_billboard_nutrition:
			if (flag == 0) {
				tv_billboard_foot.setBackgroundColor(getResources().getColor(
						R.color.fengyunbang_button_normor));
				tv_billboard_foot.setTextColor(getResources().getColor(
						R.color.fengyunbang_button_txt_normor));
				tv_billboard_nutrition.setBackgroundColor(getResources()
						.getColor(R.color.white));
				tv_billboard_nutrition.setTextColor(getResources().getColor(
						R.color.title_bg));
				// Same cache-or-fetch choice as for the safety tab, this time using listdata2 and
				// getBillboard.
				if (listdata2.size() > 0) {
					mydapater.notifyData(listdata2);
				} else {
					getBillboard();
				}
				flag = 1;
			}
			break;
		default:
			break;
		}
	}

}
