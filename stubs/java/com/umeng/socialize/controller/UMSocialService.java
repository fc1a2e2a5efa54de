// Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in and share service that is
// not rebuilt here. No QQ or Sina account exists on this machine, so a sign-in always answers
// that the user cancelled it, and user info answers that nobody is signed in.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

	/** The status of a user-info request made without a sign-in. */
	public static final int ST_CODE_NO_OAUTH = -101;

	private final Handler handler = new Handler(Looper.getMainLooper());

	UMSocialService() {
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel(platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(ST_CODE_NO_OAUTH, null);
			}
		});
	}
}
