// Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in and share service that is
// not rebuilt here: the QQ sign-in, which has no account here and adds nothing.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
