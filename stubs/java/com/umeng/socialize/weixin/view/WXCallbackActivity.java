// Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in and share service that is
// not rebuilt here: the screen WeChat answers to, which here only closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
