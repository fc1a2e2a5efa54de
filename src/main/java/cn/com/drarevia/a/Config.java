/*
 * Static fields shared by all threads: the running auth task, public key, identity code, device id
 * and location as decimal strings.
 */
package cn.com.drarevia.a;

import cn.com.drarevia.d.AuthTask;

public final class Config {
    public static String identityCode = "";
    public static String publicKey = "";
    public static String latitude = "0";
    public static String longitude = "0";
    public static String deviceId = "";
    public static int state = 0;

    public static AuthTask authTask = null;
}
