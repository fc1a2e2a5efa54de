/*
 * Builds the home screen. findViewById routes every tile to onClick, and processLogic fills the
 * banner pager with one local entry before asking the recommend endpoint for the real list. An
 * answer with code 200 and at least one item replaces adList and the pager's adapter; anything
 * else leaves the local banner. processLogic uses lvp_fragment_home, so findViewById must have run
 * before it.
 */
package com.js.shiance.app.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.adapter.ImagePagerAdapter;
import com.js.shiance.app.home.bean.Recommend_Bean;
import com.js.shiance.app.home.billboard.Activity_Billboard;
import com.js.shiance.app.home.healthgadget.Activity_Tools;
import com.js.shiance.app.home.information.Activity_Information;
import com.js.shiance.app.home.quality.Activity_HighQualityFood;
import com.js.shiance.app.home.search.Activity_Search;
import com.js.shiance.app.view.MyViewPager;
import com.js.shiance.base.BaseFragment;
import com.js.shiance.json.ListWrap;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 首页: the recommended-products banner, the search box and the tiles to the home screens.
 */
public class Fragment_Home extends BaseFragment {

	private MyViewPager lvp_fragment_home;// 推荐商品
	/**
	 * Whatever the banner currently shows; it is replaced as a whole, never merged.
	 */
	private List<Recommend_Bean> adList;

	/**
	 * 扫一扫: the host switches to the scan tab.
	 */
	public void switchFragmentCallBack() {
	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	protected void findViewById(View view) {
		lvp_fragment_home = (MyViewPager) view.findViewById(R.id.lvp_fragment_home);
		// Passing this works because the fragment is a View.OnClickListener through BaseFragment,
		// so every tile below lands in onClick.
		view.findViewById(R.id.fl_home_search).setOnClickListener(this);
		view.findViewById(R.id.rl_fragment_home_zixun).setOnClickListener(this);
		view.findViewById(R.id.rl_fragment_home_utils).setOnClickListener(this);
		view.findViewById(R.id.rl_fragment_home_fengyun).setOnClickListener(this);
		view.findViewById(R.id.rl_fragment_home_you).setOnClickListener(this);
		view.findViewById(R.id.rl_fragment_home_scan).setOnClickListener(this);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic() {
		// Until the server answers, the banner shows the local picture; addTime "1000" marks it
		// so that ImagePagerAdapter gives it no click.
		Recommend_Bean local = new Recommend_Bean();
		local.setImgurl("drawable://" + R.drawable.home_viewpage);
		local.setAddTime("1000");
		adList = new ArrayList<Recommend_Bean>();
		adList.add(local);
		// The pager gets the one-entry list right away, so the placeholder shows before any
		// network answer.
		lvp_fragment_home.setAdapter(new ImagePagerAdapter(mContext, adList));
		getRecommend();
	}

	private void getRecommend() {
		// Offline, no request is made and the local banner stays.
		if (!NetUtil.isNetwork(mContext, false)) {
			return;
		}
		ShiAnCeHttpClient.get("recommend", new MyAsyncHttpResponseHandler(mContext) {

			@Override
			public void onMySuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decoded with the platform default charset.
				String json = new String(responseBody);
				// getActivity() is null once the fragment is detached, and the answer is then
				// dropped instead of touching views.
				if (TextUtils.isEmpty(json) || getActivity() == null) {
					return;
				}
				ListWrap<Recommend_Bean> wrap = new LocalJsonParser().json2List(json, Recommend_Bean.class);
				// Only a 200 code with a non-empty list replaces the banner, so an empty answer
				// keeps the placeholder.
				if (wrap.getCode() == 200 && wrap.getRes() != null && wrap.getRes().size() > 0) {
					adList = wrap.getRes();
					// A new adapter over the new list, not a change to the old one.
					lvp_fragment_home.setAdapter(new ImagePagerAdapter(mContext, adList));
				}
			}

			@Override
			public void onMyFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Five tiles each start their own Activity; the scan tile stays here and calls
		// switchFragmentCallBack.
		switch (v.getId()) {
		case R.id.fl_home_search:
			startActivity(new Intent(mContext, Activity_Search.class));
			break;
		case R.id.rl_fragment_home_zixun:
			startActivity(new Intent(mContext, Activity_Information.class));
			break;
		case R.id.rl_fragment_home_utils:
			startActivity(new Intent(mContext, Activity_Tools.class));
			break;
		case R.id.rl_fragment_home_fengyun:
			startActivity(new Intent(mContext, Activity_Billboard.class));
			break;
		case R.id.rl_fragment_home_you:
			startActivity(new Intent(mContext, Activity_HighQualityFood.class));
			break;
		case R.id.rl_fragment_home_scan:
			switchFragmentCallBack();
			break;
		default:
			break;
		}
	}
}
