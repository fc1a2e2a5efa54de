// Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in and share service that is
// not rebuilt here: its log switch.
package com.umeng.socialize.utils;

public class Log {

	public static boolean LOG = false;
}
