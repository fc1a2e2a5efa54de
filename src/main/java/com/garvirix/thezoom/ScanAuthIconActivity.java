/*
 * Reuses ThezoomActivity's full-screen viewer and changes only the preference key the image URL is
 * read from.
 */
package com.garvirix.thezoom;

import com.garvirix.service.WedoApplication;

/**
 * 全屏显示认证证书（地址在 preference "authpic_path"），点击返回
 */
public class ScanAuthIconActivity extends ThezoomActivity {

	@Override
	protected String getImageUrl() {
		return WedoApplication.preference.getString("authpic_path", "");
	}
}
