/*
 * Shared string keys for completion and version events, plus the folder where test reports are
 * saved.
 */
package com.garvirix.utils;

import android.os.Environment;
import android.util.Log;

public class Constants {
		// 首页检测成功事件
		public static final String HOME_FINISHED = "home_finished";
		// 产品详情检测成功事件
		public static final String PROD_DETAILDATA_FINISHED = "ProdDetail_isFinished";
		// 版本升级推送用的版本号和版本名
		public static final String NEW_VERSION_CODE = "new_version_code";
		public static final String NEW_VERSION_NAME = "new_version_name";
		// 保存检测报告的路径
		public static final String REPORT_SAVED_PATH = getStoragePath() + "/shianceReports/";
		// 检测升级完成的事件
		public static final String VERSIONINFO_FINISHED = "versioninfo_finished";
		// 知识百科和更多知识详情检测完毕
		public static final String PROD_DETAIL_KNOWITEM_FINISHED = "knowitem_finished";

	 	
		 /**
		 * 获取存储路径
		 */
		public static String getStoragePath()
		{
			// 获取sd卡的目录
			String dir = Environment.getExternalStorageDirectory().getPath();
			// Logged at error level on every call, including once during class loading, because
			// REPORT_SAVED_PATH is built from this method; that path is fixed at load time.
			Log.e("StoragePath", dir);
			return dir;
		}
		
}
