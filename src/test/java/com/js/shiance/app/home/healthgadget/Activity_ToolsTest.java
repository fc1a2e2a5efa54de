/*
 * Opens each health tool from the tools hub, types inputs into its fields and clicks calculate. It
 * then checks the formatted results, the warning toasts and, for BMI, the suggested foods. open
 * clicks a tile, asserts the class of the started activity and builds that activity from the same
 * intent; tool builds a fresh hub each time, so the tools share no screen state. The expected
 * strings fix rounding to two decimals and the unit each screen adds, such as KG, % and 大卡.
 */
package com.js.shiance.app.home.healthgadget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.details.Activity_CommodityDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Activity_ToolsTest {

	/**
	 * The class check runs before the build, so a tile that opens the wrong screen fails here
	 * rather than later as a missing view.
	 */
	private static <T extends Activity> T open(Activity from, int tile, Class<T> screen) {
		from.findViewById(tile).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	private static <T extends Activity> T tool(int tile, Class<T> screen) {
		return open(Robolectric.buildActivity(Activity_Tools.class).setup().get(), tile, screen);
	}

	/**
	 * Inputs are set as text directly; the screens read the fields' text when calculate is
	 * clicked.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void bmiShowsItsBandAndSuggestsFoodsThatOpenTheirProduct() {
		Backend.start();
		Activity_Bmi bmi = tool(R.id.ll_tools_bmi, Activity_Bmi.class);
		type(bmi, R.id.et_bmi_weight, "70");
		type(bmi, R.id.et_bmi_height, "175");
		bmi.findViewById(R.id.bt_bmi_calculation).performClick();

		// 70 / 1.75² = 70 / 3.0625 = 22.857…, shown rounded to two decimals as 22.86.
		assertEquals("22.86", text(bmi, R.id.tv_bmi_num));
		// The second band light takes the title_bg colour, which places 22.86 in that band.
		int lit = bmi.getResources().getColor(R.color.title_bg);
		assertEquals(lit, ((TextView) bmi.findViewById(R.id.tv_light2)).getCurrentTextColor());
		final ViewPager foods = (ViewPager) bmi.findViewById(R.id.vp_bmi_food);
		// The food suggestions load after the click, so the pager is polled until it has an
		// adapter with items.
		Wait.until(() -> foods.getAdapter() != null && foods.getAdapter().getCount() > 0);
		foods.getChildAt(0).performClick();
		Intent product = shadowOf(bmi).getNextStartedActivity();
		assertEquals(Activity_CommodityDetails.class.getName(), product.getComponent().getClassName());
	}

	@Test
	public void standardWeightAndBmrFollowTheChosenSex() {
		Activity_Sw sw = tool(R.id.ll_tools_sw, Activity_Sw.class);
		sw.findViewById(R.id.iv_sw_woman).performClick();
		type(sw, R.id.et_sw_height, "160");
		sw.findViewById(R.id.bt_sw_calculation).performClick();
		// Woman is picked before calculating because the chosen sex changes the result.
		assertEquals("51.50KG", text(sw, R.id.tv_sw_num));

		Activity_Bmr bmr = tool(R.id.ll_tools_bmr, Activity_Bmr.class);
		type(bmr, R.id.et_bmr_age, "30");
		type(bmr, R.id.et_bmr_height, "170");
		type(bmr, R.id.et_bmr_weight, "65");
		bmr.findViewById(R.id.bt_bmi_calculation).performClick();
		// 66 + 13.7 × 65 + 5 × 170 − 6.8 × 30 = 66 + 890.5 + 850 − 204 = 1602.5.
		assertEquals("1602.50大卡", text(bmr, R.id.tv_bmi_num));
	}

	@Test
	public void bodyFatBandsAreFivePointsHigherForWomen() {
		Activity_Body body = tool(R.id.ll_tools_body, Activity_Body.class);
		type(body, R.id.et_body_age, "30");
		type(body, R.id.et_body_height, "160");
		type(body, R.id.et_body_weight, "62");
		body.findViewById(R.id.bt_body_calculation).performClick();
		// BMI 62 / 1.6² = 24.21875; 1.2 × 24.21875 + 0.23 × 30 − 10.8 − 5.4 = 19.7625, shown as
		// 19.76%.
		assertEquals("19.76%", text(body, R.id.tv_bmi_num));
		assertEquals(body.getString(R.string.tools_body_type), text(body, R.id.tv_bmi_num_type));

		body.findViewById(R.id.iv_body_woman).performClick();
		body.findViewById(R.id.bt_body_calculation).performClick();
		// For a woman, with the same inputs, the 10.8 term drops out: 29.0625 + 6.9 − 5.4 =
		// 30.5625, shown as 30.56%, which falls in the second band.
		assertEquals("30.56%", text(body, R.id.tv_bmi_num));
		assertEquals(body.getString(R.string.tools_body_type2), text(body, R.id.tv_bmi_num_type));
	}

	@Test
	public void dailyCaloriesNeedAnActivityLevel() {
		Activity_Heart heart = tool(R.id.ll_tools_heart, Activity_Heart.class);
		type(heart, R.id.et_heart_age, "30");
		type(heart, R.id.et_heart_height, "170");
		type(heart, R.id.et_heart_weight, "65");
		heart.findViewById(R.id.bt_heart_calculation).performClick();
		// With no activity level chosen, the calculation stops at this toast and leaves the result
		// empty.
		assertEquals(heart.getString(R.string.tools_heart_type6), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(heart, R.id.tv_heart_num));

		type(heart, R.id.tv_heart_amount, heart.getString(R.string.tools_heart_type2));
		heart.findViewById(R.id.bt_heart_calculation).performClick();
		// The chosen level multiplies the BMR for these inputs, 1602.50, by 1.375: 1602.5 × 1.375
		// = 2203.4375, shown as 2203.44.
		assertEquals("2203.44大卡", text(heart, R.id.tv_heart_num));
	}

	@Test
	public void pregnancyWeightFromHeightAndWeight() {
		Activity_PregnantWoman woman = tool(R.id.ll_tools_woman, Activity_PregnantWoman.class);
		type(woman, R.id.et_pregnant_woman_height, "160");
		type(woman, R.id.et_woman_weight, "60");
		woman.findViewById(R.id.bt_pregnant_woman_calculation).performClick();
		// 53.76 = 21 × 1.6², the weight at a BMI of 21 for 160 cm.
		assertEquals("53.76KG", text(woman, R.id.tv_pregnant_woman_base_weight));
		assertEquals("69.82KG", text(woman, R.id.tv_pregnant_woman_anchan));
	}

	@Test
	public void allInOneAsksForMissingInputFirstByAgeThenShowsEveryResult() {
		Activity_UnderstandOneself all = open(Robolectric.buildActivity(Activity_Tools.class).setup().get(),
				R.id.iv_tools_title, Activity_UnderstandOneself.class);
		// This screen is opened from the hub's title image rather than a tile; only height is
		// filled before the first click.
		type(all, R.id.et_oneself_height, "170");
		all.findViewById(R.id.bt_oneself_calculation).performClick();
		// Age, weight and level are all empty, and the toast names age, so age is checked first
		// and nothing is shown.
		assertEquals(all.getString(R.string.tools_age_kong), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(all, R.id.tv_oneself_bmi_num));

		type(all, R.id.et_oneself_age, "30");
		type(all, R.id.et_oneself_weight, "65");
		type(all, R.id.tv_oneself_amount, all.getString(R.string.tools_heart_type2));
		all.findViewById(R.id.bt_oneself_calculation).performClick();
		// 65 / 1.7² = 65 / 2.89 = 22.49; body fat is 1.2 × 22.491 + 0.23 × 30 − 10.8 − 5.4 =
		// 17.69.
		assertEquals("22.49", text(all, R.id.tv_oneself_bmi_num));
		assertEquals("63.00KG", text(all, R.id.tv_oneself_height));
		assertEquals("2203.44大卡", text(all, R.id.tv_oneself_heart));
		assertEquals("1602.50大卡", text(all, R.id.tv_oneself_bmr));
		assertEquals("17.69%", text(all, R.id.tv_oneself_body));
		assertEquals(all.getString(R.string.tools_body_type), text(all, R.id.tv_oneself_num_type));
	}

	/** A field holding only a decimal point, which the number keyboard allows, is asked for again in every tool. */
	@Test
	public void aLoneDecimalPointIsAskedForAgainInEveryTool() {
		Activity_Bmi bmi = tool(R.id.ll_tools_bmi, Activity_Bmi.class);
		type(bmi, R.id.et_bmi_weight, "70");
		type(bmi, R.id.et_bmi_height, ".");
		// The toast names height, the field that holds only ".".
		bmi.findViewById(R.id.bt_bmi_calculation).performClick();
		assertEquals(bmi.getString(R.string.tools_height_kong), ShadowToast.getTextOfLatestToast());

		Activity_Sw sw = tool(R.id.ll_tools_sw, Activity_Sw.class);
		type(sw, R.id.et_sw_height, ".");
		sw.findViewById(R.id.bt_sw_calculation).performClick();
		assertEquals(sw.getString(R.string.tools_height_kong), ShadowToast.getTextOfLatestToast());

		Activity_Bmr bmr = tool(R.id.ll_tools_bmr, Activity_Bmr.class);
		type(bmr, R.id.et_bmr_age, "30");
		type(bmr, R.id.et_bmr_height, "170");
		type(bmr, R.id.et_bmr_weight, ".");
		bmr.findViewById(R.id.bt_bmi_calculation).performClick();
		assertEquals(bmr.getString(R.string.tools_weight_kong), ShadowToast.getTextOfLatestToast());

		Activity_Body body = tool(R.id.ll_tools_body, Activity_Body.class);
		type(body, R.id.et_body_age, ".");
		type(body, R.id.et_body_height, "160");
		type(body, R.id.et_body_weight, "62");
		body.findViewById(R.id.bt_body_calculation).performClick();
		assertEquals(body.getString(R.string.tools_age_kong), ShadowToast.getTextOfLatestToast());

		Activity_Heart heart = tool(R.id.ll_tools_heart, Activity_Heart.class);
		type(heart, R.id.et_heart_age, "30");
		type(heart, R.id.et_heart_height, "170");
		type(heart, R.id.et_heart_weight, "65");
		type(heart, R.id.tv_heart_amount, heart.getString(R.string.tools_heart_type2));
		// The first click with valid inputs succeeds, so the second click checks that a lone point
		// is still caught after a result has been shown.
		heart.findViewById(R.id.bt_heart_calculation).performClick();
		type(heart, R.id.et_heart_height, ".");
		heart.findViewById(R.id.bt_heart_calculation).performClick();
		assertEquals(heart.getString(R.string.tools_height_kong), ShadowToast.getTextOfLatestToast());

		Activity_PregnantWoman woman = tool(R.id.ll_tools_woman, Activity_PregnantWoman.class);
		type(woman, R.id.et_pregnant_woman_height, "160");
		type(woman, R.id.et_woman_weight, ".");
		woman.findViewById(R.id.bt_pregnant_woman_calculation).performClick();
		assertEquals(woman.getString(R.string.tools_weight_kong), ShadowToast.getTextOfLatestToast());

		Activity_UnderstandOneself all = open(Robolectric.buildActivity(Activity_Tools.class).setup().get(),
				R.id.iv_tools_title, Activity_UnderstandOneself.class);
		type(all, R.id.et_oneself_age, "30");
		type(all, R.id.et_oneself_height, ".");
		type(all, R.id.et_oneself_weight, "65");
		type(all, R.id.tv_oneself_amount, all.getString(R.string.tools_heart_type2));
		all.findViewById(R.id.bt_oneself_calculation).performClick();
		assertEquals(all.getString(R.string.tools_height_kong), ShadowToast.getTextOfLatestToast());
		// The BMI result stays empty when height is a lone point.
		assertEquals("", text(all, R.id.tv_oneself_bmi_num));
	}
}
