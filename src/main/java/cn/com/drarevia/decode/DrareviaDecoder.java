/*
 * Entry point that starts the SDK authorization. checkAuth reads the device id, computes the hex
 * SHA-1 of the app's first signing certificate and reads the app key from the manifest meta-data.
 * It then starts an AuthTask and a LocationFetcher on their own threads and returns at once,
 * without waiting for either of them.
 */
package cn.com.drarevia.decode;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import cn.com.drarevia.a.Config;
import cn.com.drarevia.c.LocationFetcher;
import cn.com.drarevia.d.AuthTask;

/**
 * 二维码解码，初始化sdk授权
 * 
 */
public class DrareviaDecoder {
	/**
	 * 获取当前应用程序的数字签名
	 * 
	 * @param context
	 * @return
	 */
	private static String getSignatureSha1(Context context) {
		String result = null;
		try {
			// 获得应用程序签名
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES).signatures;
			byte[] cert = signatures[0].toByteArray();
			InputStream input = new ByteArrayInputStream(cert);
			// 获得 X509证书
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate c = (X509Certificate) cf
					.generateCertificate(input);

			// 获取 数据摘要，使用SHA1
			byte[] publicKey = MessageDigest.getInstance("SHA1").digest(
					c.getEncoded());
			input.close();
			// The SHA-1 digest covers the whole encoded certificate, not only its public key.
			result = toHex(publicKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays null if any step throws.
		return result;
	}

    /**
     * 从配置文件的meta-data中获取指定键的数据
     *
     * @param context
     * @return
     */

    private static String getMetaDataString(Context context,String key){
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // A key absent from the meta-data gives null. Only a package that cannot be found
            // gives the empty string.
            value =  info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

	/**
	 * 将byte类型的数据转换成字符串
	 * 
	 * @param raw
	 * @return
	 */
	private static String toHex(byte[] raw) {
		StringBuilder sb = new StringBuilder(2 * raw.length);
		for (int i = 0; i < raw.length; i++) {
			// toHexString of a negative byte yields eight digits through sign extension, so only
			// the last two are kept, and a single digit gets a leading zero. For example, -1 gives
			// ffffffff and then ff, and 10 gives a and then 0a.
			String hexstr = Integer.toHexString((int) raw[i]);
			int length = hexstr.length();
			if (length == 1) {
				sb.append("0");
			}
			if (length > 2) {
				hexstr = hexstr.substring(length - 2, length);
			}
			sb.append(hexstr);
		}
		return sb.toString();
	}

    /**
     * 进行标准的API验证
     */
    public static void checkAuth (Context context){
        //获取专属deviceId
        Config.deviceId = ((TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE)).getDeviceId();
        String packagename = context.getPackageName();
        //生成sign值
        String sh1 = getSignatureSha1(context);
        String metaData = getMetaDataString(context,"DRAREVIA_APP_KEY");

        //开启验证
        AuthTask task = new AuthTask(context,packagename,sh1,metaData);
        // Kept in Config so that other code can reach the running task.
        Config.authTask = task;
        task.start3();

        //获取当前的地理位置
        new LocationFetcher(context).start2();
    }
}
