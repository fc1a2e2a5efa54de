// Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in and share service that is
// not rebuilt here: the platforms the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * The SDK lists many more platforms; only these two exist here.
	 */
	QQ, SINA
}
