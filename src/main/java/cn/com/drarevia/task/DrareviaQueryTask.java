/*
 * Posts the scanned code, with device and location details, as JSON to a query service on a
 * background thread, and passes the outcome to a ResultCallback through ResultHandler. When the
 * server reports expired authentication, it asks Config.authTask to authenticate again and waits
 * for onSuccess or onFailure, retrying only while Config.state is below 3. Call setDrarevia and
 * setKeyList before start so that their values go into the request.
 */
package cn.com.drarevia.task;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.com.drarevia.a.Config;
import cn.com.drarevia.d.AuthListener;
import cn.com.drarevia.d.AuthTask;
import cn.com.drarevia.d.NetworkUtil;
import cn.com.drarevia.b.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 博文码查询,此线程用来查询要解析的博文码
 * 
 */
public final class DrareviaQueryTask implements AuthListener, Runnable {

	/**
	 * Package-private because ResultHandler reads it; when the listener is null, results are
	 * dropped.
	 */
	ResultCallback listener;
	private Handler handler;
    private String drarevia;
    private String keyList = "";

	public DrareviaQueryTask(ResultCallback listener) 
	{
		this.listener = listener;
		// Bound to the main looper, so listener callbacks run on the UI thread whatever thread
		// run() executes on.
		handler = new ResultHandler(this, Looper.getMainLooper());
	}

	private JSONObject buildRequestJson() 
	{
		String brandName = Build.MANUFACTURER;
		String mobileType = Build.MODEL;	
		JSONObject jsonReq = new JSONObject();		
		
		try 
		{
			jsonReq.put("clientAuth", NetworkUtil.getClientAuth());
			jsonReq.put("identityCode", Config.identityCode);
			jsonReq.put("drarevia", drarevia);	
			jsonReq.put("platform", "2");
			
			jsonReq.put("imei", Config.deviceId == null ? "" : Config.deviceId);
			jsonReq.put("brandName", brandName);
			jsonReq.put("mobileType", mobileType);
			
			jsonReq.put("scanDetailLocation", "");
			jsonReq.put("longtitude", Config.longitude); // 经度
			jsonReq.put("latitude", Config.latitude); // 纬度
			jsonReq.put("keyList", keyList);
		
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return jsonReq;
	}

	@Override
	public final void onSuccess() 
	{
		// Resets the retry counter and runs the query again directly, on the thread that delivered
		// this callback.
		Config.state = 0;//新初验判断以后，重新执行查询
		run();
	}
	
	@Override
	public final void onFailure(int errCode, String message) 
	{
		Message msg = null;
		// Config.state values 0, 1 and 2 allow another authentication attempt, so a chain of
		// failures tries at most three times before the error is passed on.
		if (Config.state < 3) 
		{
			AuthTask authTak = Config.authTask;
			if (authTak != null) 
			{		
				authTak.setListener(this);
				authTak.start3();
				
				Config.state++;
				return;
			} 
			else
			{
				msg = handler.obtainMessage(-3, "认证已过期");
			}
		} 
		else 
		{			
			msg = handler.obtainMessage(errCode, message);
		}
		
		msg.sendToTarget();
	}
	
	/**
	 * 设置博文字符串
	 * @param drarevia
	 */
	public final void setDrarevia(String drarevia)
	{
		this.drarevia = drarevia;
	}
	
	/**
	 * 启动查询线程
	 */
	public final void start(){
		
		new Thread(this).start();
	}
	
	/**
	 * 设置要查询的Key
	 * 
	 * @param keyList
	 */
	public final void setKeyList(String keyList) {
		this.keyList = keyList;
	}
	
	@Override
	public final void run() 
	{
		JSONObject jsonReq = buildRequestJson();
		String result = "";		
		Message msg = null;
		
		try 
		{
			result = NetworkUtil.postJson("https://drarevia.com.cn/httpjson/drareviaSdk/queryDrarevia.do", jsonReq.toString());
			Thread.sleep(100);
			
			JSONObject respJson = new JSONObject(result);
			// 返回正常
			String code = respJson.getJSONObject("data").getString("code");			
			// Code "0" sends the raw response text with what 0. Other codes are parsed as ints, so
			// an empty or non-numeric code throws and ends up as -2 in the catch block below.
			if (!TextUtils.isEmpty(code) && code.equals("0")) 
			{
				msg = handler.obtainMessage(0, result);
			}
			// 认证过期
			else if (!TextUtils.isEmpty(code) && code.equals("2005")) 
			{
				if (Config.state < 3) 
				{		
					AuthTask authTak = Config.authTask;
					if (authTak != null) 
					{						
						authTak.setListener(this);
						authTak.start3();						
						Config.state++;
						return;
					} 
					else 
					{
						msg = handler.obtainMessage(-3, "认证已过期");
					}
				} 
				else 
				{
					String message = respJson.getString("msg");
					msg = handler.obtainMessage(Integer.parseInt(code), message);
				}
			} 
			// 其他情况
			else 
			{
				String message = respJson.getString("msg");
				msg = handler.obtainMessage(Integer.parseInt(code), message);
			}

		} 
		catch (Exception e)
		{
			e.printStackTrace();
			// Network, JSON and number-format failures all become what -2 with the exception text.
			msg = handler.obtainMessage(-2, "" + e.toString());
		}

		msg.sendToTarget();

	}
}
