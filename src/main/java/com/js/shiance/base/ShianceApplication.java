/*
 * Sets up process-wide state at app start: private preferences with one shared editor, the local
 * database, a large-screen flag and the image loader, all in static fields reachable without a
 * context. The signed-in user is cached in memory, rebuilt lazily from saved JSON, and cleared
 * together with the login keys on sign-out.
 */
package com.js.shiance.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.garvirix.service.WedoApplication;
import com.js.shiance.app.mycenter.bean.UserProfileVO;
import com.js.shiance.json.GsonFactory;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app: its shared preferences (login state and user), its local database and the signed-in
 * user's profile.
 */
public class ShianceApplication extends WedoApplication {

	public static SharedPreferences preference;
	public static SharedPreferences.Editor editor;
	public static DbUtils db;
	/** A large screen opens manual entry in place of the scan tab. */
	public static boolean IS_LARGE_PHOHE = false;

	private static ShianceApplication instance;

	private UserProfileVO currentUser;

	public static ShianceApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		preference = getSharedPreferences("shiance", Context.MODE_PRIVATE);
		// All writers share this one editor object, so a put left uncommitted by one caller is
		// committed by the next caller's commit.
		editor = preference.edit();
		db = DBManager.getDb(this);
		// Keeps only the size bits of the screen layout; large and xlarge both pass, as their
		// values are at or above the large value.
		IS_LARGE_PHOHE = (getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	/** The signed-in user; after a restart, the one saved under "userjson" at login. */
	public UserProfileVO getCurrentUser() {
		// Rebuilt only when nothing is cached and isLogin is true; a missing or empty userjson
		// leaves the result null.
		if (currentUser == null && preference.getBoolean("isLogin", false)) {
			String json = preference.getString("userjson", null);
			if (!TextUtils.isEmpty(json)) {
				currentUser = GsonFactory.getGson().fromJson(json, UserProfileVO.class);
			}
		}
		return currentUser;
	}

	public void setCurrentUser(UserProfileVO currentUser) {
		this.currentUser = currentUser;
	}

	/** Signs out: forgets the login, the third-party login and the user. */
	public void exit_share() {
		editor.putBoolean("isLogin", false).putBoolean("isthirdlogin", false)
				.remove("userId").remove("username").remove("password").remove("email")
				.remove("photo").remove("openid").remove("openType").remove("userjson").commit();
		currentUser = null;
	}
}
