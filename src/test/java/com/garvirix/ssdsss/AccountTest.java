package com.garvirix.ssdsss;

import static com.garvirix.ssdsss.OldApp.click;
import static com.garvirix.ssdsss.OldApp.logIn;
import static com.garvirix.ssdsss.OldApp.next;
import static com.garvirix.ssdsss.OldApp.shown;
import static com.garvirix.ssdsss.OldApp.start;
import static com.garvirix.ssdsss.OldApp.tab;
import static com.garvirix.ssdsss.OldApp.text;
import static com.garvirix.ssdsss.OldApp.toast;
import static com.garvirix.ssdsss.OldApp.type;
import static com.garvirix.ssdsss.OldApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.garvirix.service.WedoApplication;
import com.zxing.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** A name no earlier test registered: the stand-in keeps its accounts while it runs. */
	private static String newName() {
		return "u" + Long.toString(System.nanoTime(), 36);
	}

	private static void register(Activity login, String name, String password) {
		click(login, R.id.loginRegist);
		ZhuCeActivity zhuce = next(login, ZhuCeActivity.class);
		type(zhuce, R.id.zhuceuserName, name);
		type(zhuce, R.id.zhucepwd, password);
		type(zhuce, R.id.zhucemail, name + "@mail.example");
		click(zhuce, R.id.regist);
		until(() -> "注册成功".equals(toast()));
		assertTrue(zhuce.isFinishing());
	}

	@Test
	public void logInFromTheMyPageShowsTheUser() {
		MyActivity my = tab("my", MyActivity.class);
		assertEquals(View.VISIBLE, my.findViewById(R.id.myLoginBt).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.PwdRl).getVisibility());
		shown(my, R.id.myLoginBt).performClick();
		LoginActivity login = next(my, LoginActivity.class);
		type(login, R.id.loginZhanghao, "shi");
		type(login, R.id.loginPwd, "shiance123");
		click(login, R.id.loginBt);
		assertEquals("账号或者密码输入有误", toast());
		type(login, R.id.loginZhanghao, "shiance");
		type(login, R.id.loginPwd, "wrong-password1");
		click(login, R.id.loginBt);
		until(() -> "账号或密码输入错误！".equals(toast()));
		type(login, R.id.loginPwd, "shiance123");
		click(login, R.id.loginBt);
		until(login::isFinishing);

		new android.app.Instrumentation().callActivityOnRestart(my);
		assertEquals("shiance", text(shown(my, R.id.username), R.id.username));
		assertEquals(View.VISIBLE, my.findViewById(R.id.PwdRl).getVisibility());
		assertEquals(View.VISIBLE, my.findViewById(R.id.tuichuRl).getVisibility());
	}

	@Test
	public void registerThenLogInWithTheNewAccount() {
		LoginActivity login = start(LoginActivity.class);
		String name = newName();
		register(login, name, "abc12345");
		assertEquals(100, WedoApplication.preference.getInt("my_login", 0));
		logIn(name, "abc12345");
		assertEquals(10, WedoApplication.preference.getInt("my_login", 0));
		assertEquals(name, WedoApplication.preference.getString("username", ""));

		// a password holding characters that a query string reserves logs in as typed
		String other = newName();
		register(start(LoginActivity.class), other, "ab&c+1%23");
		logIn(other, "ab&c+1%23");
		assertEquals(other, WedoApplication.preference.getString("username", ""));
	}

	@Test
	public void registerRefusesAPasswordHoldingTheNameAndATakenName() {
		ZhuCeActivity zhuce = start(ZhuCeActivity.class);
		type(zhuce, R.id.zhuceuserName, "abcd");
		type(zhuce, R.id.zhucepwd, "xabcd123");
		type(zhuce, R.id.zhucemail, "abcd@mail.example");
		click(zhuce, R.id.regist);
		assertEquals("密码中不能包含用户名", toast());
		type(zhuce, R.id.zhuceuserName, "shiance");
		type(zhuce, R.id.zhucepwd, "abc12345");
		click(zhuce, R.id.regist);
		until(() -> "此账号已经注册过！".equals(toast()));
		assertFalse(zhuce.isFinishing());
	}

	@Test
	public void forgottenPasswordSendsTheResetMail() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.wangjimima);
		WangJiActivity wangji = next(login, WangJiActivity.class);
		type(wangji, R.id.wangjiyh, "shiance");
		click(wangji, R.id.wangjibt);
		until(wangji::isFinishing);
		assertEquals("重置密码的邮件已发送到您的邮箱", toast());
		assertTrue(testsupport.Backend.lastMail("shiance@mail.example").length() > 0);
	}

	@Test
	public void changePasswordThenLogInWithTheNewOne() {
		String name = newName();
		register(start(LoginActivity.class), name, "abc12345");
		logIn(name, "abc12345");
		MyActivity my = tab("my", MyActivity.class);
		click(my, R.id.PwdRl);
		XiuGaiActivity xiugai = next(my, XiuGaiActivity.class);
		assertEquals(name, text(xiugai.getWindow().getDecorView(), R.id.xiugaiJiu));
		type(xiugai, R.id.xiugaiPwd1, "abc12346");
		type(xiugai, R.id.xiugaiPwd2, "xyz98765");
		click(xiugai, R.id.xiugaiBt);
		assertEquals("原密码输入不正确", toast());
		type(xiugai, R.id.xiugaiPwd1, "abc12345");
		type(xiugai, R.id.xiugaiPwd2, name + "9");
		click(xiugai, R.id.xiugaiBt);
		assertEquals("密码中不能包含用户名", toast());
		type(xiugai, R.id.xiugaiPwd2, "xyz98765");
		click(xiugai, R.id.xiugaiBt);
		until(() -> "修改成功".equals(toast()));
		next(xiugai, LoginActivity.class);

		WedoApplication.editor.putInt("my_login", 100).commit();
		logIn(name, "xyz98765");
		assertEquals(10, WedoApplication.preference.getInt("my_login", 0));
	}

	@Test
	public void editProfileIsSavedOnTheServer() throws Exception {
		logIn("shiance", "shiance123");
		MyActivity my = tab("my", MyActivity.class);
		click(my, R.id.rl_person_update);
		OldApp.waitForNext(my);
		PersonInfoUpdateActivity edit = next(my, PersonInfoUpdateActivity.class);
		assertEquals("shiance", text(shown(edit, R.id.tv_person_update_username), R.id.tv_person_update_username));
		assertEquals("1990-01-01", text(shown(edit, R.id.et_person_update_birthdate), R.id.et_person_update_birthdate));
		shown(edit, R.id.btn_person_update_date).performClick();
		Dialog date = ShadowDialog.getLatestDialog();
		((WheelView) date.findViewById(R.id.year)).setCurrentItem(1985 - 1900);
		((WheelView) date.findViewById(R.id.month)).setCurrentItem(5);
		((WheelView) date.findViewById(R.id.day)).setCurrentItem(14);
		date.findViewById(R.id.btn_datetime_sure).performClick();
		assertEquals("1985-06-15", text(edit.getWindow().getDecorView(), R.id.et_person_update_birthdate));
		((Spinner) shown(edit, R.id.spinner_person_update_blood)).setSelection(2);

		shown(edit, R.id.tv_person_update_addr).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivity();
		DialogProvinceActivity province = Robolectric.buildActivity(DialogProvinceActivity.class, pick).setup().get();
		type(province, R.id.et_province, "江苏");
		type(province, R.id.et_city, "南京");
		type(province, R.id.et_county, "玄武");
		click(province, R.id.btn_province_ok);
		shadowOf(edit).receiveResult(pick, shadowOf(province).getResultCode(), shadowOf(province).getResultIntent());
		assertEquals("江苏-南京-玄武", text(edit.getWindow().getDecorView(), R.id.tv_person_update_addr));

		type(edit, R.id.et_person_update_phone, "13800138000");
		click(edit, R.id.btn_person_update_submit);
		until(() -> "修改信息成功!".equals(toast()));
		assertTrue(edit.isFinishing());

		Thread.sleep(600); // the my page ignores a second tap within 500 ms
		click(my, R.id.rl_person_update);
		OldApp.waitForNext(my);
		PersonInfoUpdateActivity again = next(my, PersonInfoUpdateActivity.class);
		assertEquals("13800138000", text(again.getWindow().getDecorView(), R.id.et_person_update_phone));
		assertEquals("1985-06-15", text(again.getWindow().getDecorView(), R.id.et_person_update_birthdate));
		assertEquals("AB", ((Spinner) again.findViewById(R.id.spinner_person_update_blood)).getSelectedItem());
		assertEquals("江苏-南京-玄武", text(again.getWindow().getDecorView(), R.id.tv_person_update_addr));
	}
}
