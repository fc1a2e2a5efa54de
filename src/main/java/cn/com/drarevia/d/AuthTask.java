/*
 * Runs the SDK authorization on its own thread, only when a network is available. It loads a PEM
 * public key from the app assets and keeps the key body in Config. It RSA-encrypts the app key
 * with that key into Config.identityCode, then posts the result as JSON together with the package
 * name, signature code and device model. The server's verdict is stored through
 * NetworkUtil.setClientAuth and passed to the listener, so setListener must be called before
 * start3 for the listener to be told.
 */
package cn.com.drarevia.d;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import cn.com.drarevia.a.Config;
import cn.com.drarevia.crypto.RsaEncryptor;

public final class AuthTask implements Runnable {
	private AuthListener listener;
    private Context context;
    private String packageName = null;
    private String signCode = null;
    private String appKey = null;

    public AuthTask(Context c, String pn, String sc, String ak) {
        context = c;
        packageName = pn;
        signCode = sc;
        appKey = ak;
    }

    /**
     * 开始API Auth验证
     */
    public final void start3() {
        new Thread(this).start();
    }

    public void setListener(AuthListener listener){
    	this.listener = listener;
    }
    @Override
    public final void run() {
        try {
            if (NetworkUtil.isNetworkAvailable(context)) {
                String brandName = Build.MANUFACTURER;
                String mobileType = Build.MODEL;

                // 读取公钥信息
                AssetManager am = context.getAssets();
                InputStream input = am.open("rsa_public_key.pem");
                InputStreamReader isr = new InputStreamReader(input);
                BufferedReader br = new BufferedReader(isr);

                String splitter = "-";
                StringBuilder publickey = new StringBuilder();
                String lines;
                while ((lines = br.readLine()) != null) {
                    // Lines starting with a dash, the PEM header and footer, are dropped. The
                    // base64 lines are joined with carriage returns.
                    if (lines.charAt(0) != splitter.charAt(0)) {
                        publickey.append(lines);
                        publickey.append('\r');
                    }
                }

                br.close();
                isr.close();
                input.close();

                // 初始化公钥内容
                Config.publicKey = publickey.toString();

                // 加密
                Config.identityCode = Base64
                        .encodeToString(
                                RsaEncryptor.encryptWithPublicKey(appKey
                                        .getBytes(), Config.publicKey), Base64.DEFAULT);

                // 提交API验证
                JSONObject input_json = new JSONObject();
                input_json.put("identityCode", Config.identityCode);
                input_json.put("platform", "2");
                input_json.put("signCode", signCode);
                input_json.put("packageName", packageName);
                input_json.put("brandName", brandName);
                input_json.put("mobileType", mobileType);
                input_json.put("queryScanConf", true);

                // Blocks this worker thread until the whole response body has been read.
                String ulr_str = NetworkUtil.postJson(
                        "http://scanauth.example/httpjson/sdk/safeCheck.do",
                        input_json.toString());

                JSONObject response = new JSONObject(ulr_str);

                // The reply must nest code and result under data and carry msg at top level. A
                // missing key throws, and control ends in the catch block.
                JSONObject data = response.getJSONObject("data");

                String code = data.getString("code");
                JSONObject result = data.getJSONObject("result");
                // Only the code "0" counts as success. The clientAuth token is then stored in
                // NetworkUtil.
                if(!TextUtils.isEmpty(code) && code.equals("0")){
                	String clientAuth = result.getString("clientAuth");
                	NetworkUtil.setClientAuth(clientAuth);
                	if(listener != null) listener.onSuccess();
                }else{
                	String message = response.getString("msg");
                	NetworkUtil.setClientAuth(TextUtils.isEmpty(message)?"":message);
                	if(listener != null){
                		// parseInt throws on a non-numeric code, which lands in the catch below
                		// without the listener being informed.
                		listener.onFailure(Integer.parseInt(code),message);
                	}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the exception text replaces clientAuth, and the listener is not
            // called.
            NetworkUtil.setClientAuth(e.toString());
        }
    }
}
