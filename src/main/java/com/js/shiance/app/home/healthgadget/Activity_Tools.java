/*
 * Shows the health tools menu and opens the matching screen for each tapped entry. Every view is
 * looked up and given this activity as its click listener. onClick then maps each view id to a
 * target activity class. Each launch is a plain Intent with no extras, so the target screens start
 * without any input from here, and processLogic has nothing to set up.
 */
package com.js.shiance.app.home.healthgadget;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvirix.ssdsss.R;
import com.js.shiance.base.Activity_Base;

/**
 * 健康工具
 *
 */
public class Activity_Tools extends Activity_Base {

	private View bt_tools_back; // 返回按钮
	/**
	 * Header image; tapping it opens Activity_UnderstandOneself.
	 */
	private ImageView iv_tools_title; // 头像
	/**
	 * One row per tool, and each row's id has its own case in onClick.
	 */
	private LinearLayout ll_tools_bmi, ll_tools_sw, ll_tools_bmr, ll_tools_body, ll_tools_heart, ll_tools_woman;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_tools);
	}

	@Override
	protected void findViewById() {
		bt_tools_back = findViewById(R.id.bt_tools_back);
		iv_tools_title = (ImageView) findViewById(R.id.iv_tools_title);

		ll_tools_bmi = (LinearLayout) findViewById(R.id.ll_tools_bmi);
		ll_tools_sw = (LinearLayout) findViewById(R.id.ll_tools_sw);
		ll_tools_bmr = (LinearLayout) findViewById(R.id.ll_tools_bmr);
		ll_tools_body = (LinearLayout) findViewById(R.id.ll_tools_body);
		ll_tools_heart = (LinearLayout) findViewById(R.id.ll_tools_heart);
		ll_tools_woman = (LinearLayout) findViewById(R.id.ll_tools_woman);
	}

	@Override
	protected void setListener() {
		bt_tools_back.setOnClickListener(this);
		iv_tools_title.setOnClickListener(this);
		ll_tools_bmi.setOnClickListener(this);
		ll_tools_sw.setOnClickListener(this);
		ll_tools_bmr.setOnClickListener(this);
		ll_tools_body.setOnClickListener(this);
		ll_tools_heart.setOnClickListener(this);
		ll_tools_woman.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
			}

	@Override
	public void onClick(View view) {
		// Assigned only in the launching cases; the back and default cases leave it unset.
		Intent intent;
		switch (view.getId()) {
		case R.id.bt_tools_back: // 返回按钮
			// Closes this menu the same way the system back key does.
			onBackPressed();
			break;
		case R.id.iv_tools_title: // 头像
			intent = new Intent(Activity_Tools.this, Activity_UnderstandOneself.class);
			startActivity(intent);
			break;

		case R.id.ll_tools_bmi: // 身体质量指数（BMI）
			intent = new Intent(Activity_Tools.this, Activity_Bmi.class);
			startActivity(intent);
			break;
		case R.id.ll_tools_sw: // 标准体重计算
			intent = new Intent(Activity_Tools.this, Activity_Sw.class);
			startActivity(intent);
			break;
		case R.id.ll_tools_bmr: // 基础代谢率
			intent = new Intent(Activity_Tools.this, Activity_Bmr.class);
			startActivity(intent);
			break;
		case R.id.ll_tools_body: // 身体条件测试
			intent = new Intent(Activity_Tools.this, Activity_Body.class);
			startActivity(intent);
			break;
		case R.id.ll_tools_heart: // 心理健康测试
			intent = new Intent(Activity_Tools.this, Activity_Heart.class);
			startActivity(intent);
			break;
		case R.id.ll_tools_woman: // 孕妇综合测评
			intent = new Intent(Activity_Tools.this, Activity_PregnantWoman.class);
			startActivity(intent);
			break;
		// A click from any view without a case here does nothing.
		default:
			break;
		}
	}
}
