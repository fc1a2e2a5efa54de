/*
 * Lazily created singleton that loads one product's details and then, on a background thread,
 * looks up a short description for each test item named in that product's reports.
 * loadProdDetailData saves the context and sends an AsyncHttpClient GET. A successful reply keeps
 * RESTResult.data in the public data field, writes the three report counts to WedoApplication
 * preferences, and collects item names from the testPropertyList of selfRpt, censorRpt and
 * sampleRpt. The runnable removes duplicate names and queries a knowledge-item service once per
 * name, filling knowItemList. Progress is shown through the preference flags
 * "ProdDetail_isFinished" and "knowitem_finished", and when offline XiangQingActivity.handler gets
 * message 0 after 200 ms instead.
 */
package com.garvirix.service;

import android.content.Context;
import android.util.Log;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.bean.KnowItem;
import com.garvirix.ssdsss.XiangQingActivity;
import com.garvirix.utils.ApplicationUtil;
import com.garvirix.utils.Apps;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadProdDetailInfoService {

	private static LoadProdDetailInfoService instance;
	/**
	 * Set by loadProdDetailData and read later by the worker thread for its network checks, so
	 * that method must be called before any loading starts.
	 */
	private Context context;
	/**
	 * The RESTResult.data object of the latest successful detail reply; it is replaced on each
	 * success.
	 */
	public JSONObject data;
	private static final String  TAG = "=====LoadProdDetailInfoService=======";
	private LoadProdDetailInfoService(){

	};

	/**
	 * Trimmed item names, possibly repeated, rebuilt by getKeyWord for each reply.
	 */
	public List<String> knowItemNameList;  //知识详情名
	/**
	 * Filled by the worker thread with one KnowItem per name whose lookup found a match or failed
	 * with an exception.
	 */
	public List<KnowItem> knowItemList;  //知识详情
	
	//线程创建
	private Runnable runnable = new Runnable(){

		@Override
		public void run() {
			// "knowitem_finished" is false while the lookups run and true once they end, including
			// the case where no names were collected.
			knowItemList = new ArrayList<KnowItem>();
			WedoApplication.editor.putBoolean("knowitem_finished", false).commit();
			if(knowItemNameList.size() > 0){
				List<String> names = singleElement(knowItemNameList);
				int len = names.size();
				// Each getKnowItemByName call blocks until its HTTP request completes, so names
				// are queried one after another on this thread.
				for (int i = 0; i < len; i++) {
					String name = names.get(i);
					getKnowItemByName(name);
				}

				WedoApplication.editor.putBoolean("knowitem_finished", true).commit();

			}else{
				WedoApplication.editor.putBoolean("knowitem_finished",  true).commit();
			}

		}
		
	};
	
	/**
	 * 单例模式
	 * @return instance
	 */
	public static LoadProdDetailInfoService getInstance(){
		// The first call creates the instance, and every later call returns that same object.
		if(instance == null){
			instance = new LoadProdDetailInfoService();
		}
		return instance;
	}

	public void loadProdDetailData(Context context, int id){
		this.context = context;
		getProdDetailDataByProdId(id);
		
	}

	/**
	 * 根据prodId 获取产品详细数据
	 * @param id
	 */
	private void getProdDetailDataByProdId(int id) {
		if(CurrentNetWorkState.isNetworkConnected(context)){
			AsyncHttpClient client = new AsyncHttpClient();
			HashMap<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("id", id + "");
			Log.e("主页=", Apps.ID+"?"+ApplicationUtil.getRequestParams(keyValues));
			// The id is appended directly to Apps.ID; for id 42 the request goes to Apps.ID +
			// "42", while the logged line shows a query-string form.
			client.get(Apps.ID  + id, null, new AsyncHttpResponseHandler(){

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}

				@Override
				public void onStart() {
					System.out.println("onStart是否开始");
					super.onStart();
				}



				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					try {
						System.out.println("产品详细信息="+content);
						JSONObject object = new JSONObject(content);
						// The reply must have the form {"RESTResult":{"data":{...}}}; if either
						// key is missing, the JSONException is logged, and no flag, count or
						// keyword step runs.
						JSONObject jsonObject = object.getJSONObject("RESTResult");
						data = jsonObject.getJSONObject("data");
						// 改变当前下载状态
						WedoApplication.editor.putBoolean("ProdDetail_isFinished",true).commit();
						setReportCount(data); //记录报告份数
						// 获取知识详情 获取关键字
						getKeyWord(data);  //获取知识配置项名字
						Log.e(TAG, "产品信息加载完成");
					} catch (JSONException e) {
						Log.i(TAG, e.getMessage());
						e.printStackTrace();
					}
				}
			});
		}else{
			XiangQingActivity.handler.sendEmptyMessageDelayed(0,  200);
		}
	}



	/**
	 * 记录报告份数
	 * @param data
	 */
	private void setReportCount(JSONObject data){
		try {
			// All three counts are read before any is written, so a missing key stores none of
			// them.
			String selfCount = data.getString("selfCount");
			String censorCount = data.getString("censorCount");
			String sampleCount = data.getString("sampleCount");
			WedoApplication.editor.putString("selfCount", selfCount).commit();
			WedoApplication.editor.putString("censorCount", censorCount).commit();
			WedoApplication.editor.putString("sampleCount", sampleCount).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * 记录关键字
	 * @param data
	 */
	private void getKeyWord(JSONObject data){
		String selfRptStr = data.optString("selfRpt");  //自检
		String censorRptStr = data.optString("censorRpt");  //送审
		String sampleRptStr = data.optString("sampleRpt");  //抽检
		// A JSON null value reads back from optString as the text "null" and is skipped. Any other
		// value must be an object with testPropertyList, or the catch at the end abandons the
		// remaining reports and the lookup.
		knowItemNameList = new ArrayList<String>();
		try {

			if(selfRptStr != null && !selfRptStr.equals("null")){
			JSONObject selfRpt = data.getJSONObject("selfRpt");

			String keywordArr = selfRpt.getString("testPropertyList");

			if(keywordArr.equals("null")){

			}else{
				JSONArray selfRptArr = selfRpt.getJSONArray("testPropertyList");

				int len = selfRptArr.length();
				for(int i = 0; i < len; i++){
					JSONObject o = selfRptArr.getJSONObject(i);			
					String statement_ = o.getString("name");
				
					// Only the part of the name before its first bracket is kept, with full-width
					// brackets checked first; "Lead (as Pb)" becomes "Lead ", and
					// getKnowItemByName removes the trailing space.
					if(statement_.indexOf("（") != -1||statement_.indexOf("(") != -1){

						String[] temp = statement_.split("（");
						String[] temp2 = statement_.split("\\(");
						if(temp.length != 1){
							statement_ = temp[0];
						}else{
							statement_ = temp2[0];
						}
						
					}else       {
						
					
						// Comma trimming is tried only when the name has no bracket; "Zinc, total"
						// becomes "Zinc".
						if(statement_.indexOf("，") != -1||statement_.indexOf(",") != -1){
							String[] temp = statement_.split("，");
							String[] temp2 = statement_.split(",");
							if(temp.length != 1){
								statement_ = temp[0];
							}else{
								statement_ = temp2[0];
							}
						}
					}
				


					knowItemNameList.add(statement_);

				}
			}
		}

			// Names from the censor report follow the same trimming rules and go into the same
			// list, after the self-inspection names.
			if(censorRptStr != null && !censorRptStr.equals("null")){

			JSONObject censorRpt = data.getJSONObject("censorRpt");
			String keywordArr = censorRpt.getString("testPropertyList");

			if(keywordArr.equals("null")){

			}else{
				JSONArray censorRptArr = censorRpt.getJSONArray("testPropertyList");

				int len = censorRptArr.length();
				for(int i = 0 ; i < len ; i++){
					JSONObject songjianObj = censorRptArr.getJSONObject(i);
					String statement_ = songjianObj.getString("name");
					if(statement_.indexOf("（") != -1||statement_.indexOf("(") != -1){

						String[] temp = statement_.split("（");
						String[] temp2 = statement_.split("\\(");
						if(temp.length != 1){
							statement_ = temp[0];
						}else{
							statement_ = temp2[0];
						}
						
					}else {

					if(statement_.indexOf("，") != -1||statement_.indexOf(",") != -1){
							String[] temp = statement_.split("，");
							String[] temp2 = statement_.split(",");
							if(temp.length != 1){
								statement_ = temp[0];
							}else{
								statement_ = temp2[0];
							}
							
					}
					}
						

					knowItemNameList.add(statement_);
				}

			}
		}

			// Names from the sample report follow the same trimming rules and are added last.
			if(sampleRptStr != null && !sampleRptStr.equals("null")){
			JSONObject sampleRpt = data.getJSONObject("sampleRpt");
			String keywordArr = sampleRpt.getString("testPropertyList");

			if(keywordArr.equals("null")){

			}else{
				JSONArray sampleArr = sampleRpt.getJSONArray("testPropertyList");

			
				int len = sampleArr.length();
				for(int i = 0; i < len; i++){
					JSONObject choujianObj = sampleArr.getJSONObject(i);
					String statement_ = choujianObj.getString("name");
					if(statement_.indexOf("（") != -1||statement_.indexOf("(") != -1){

						String[] temp = statement_.split("（");
						String[] temp2 = statement_.split("\\(");
						if(temp.length != 1){
							statement_ = temp[0];
						}else{
							statement_ = temp2[0];
						}
						
					}else {
					if(statement_.indexOf("，") != -1||statement_.indexOf(",") != -1){
							String[] temp = statement_.split("，");
							String[] temp2 = statement_.split(",");
							if(temp.length != 1){
								statement_ = temp[0];
							}else{
								statement_ = temp2[0];
							}
							
					}}

					knowItemNameList.add(statement_);
				}
			}
		}
			// This is reached only if all three reports were read without a JSONException.
			loadKnowItemInfo(knowItemNameList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 根据关键字获取知识详情
	 * @param NameList
	 */
	private void loadKnowItemInfo(List<String> NameList){
		knowItemList = new ArrayList<KnowItem>();
		// The lookups run off the calling thread because getKnowItemByName uses the blocking
		// DefaultHttpClient.
		new Thread(runnable).start();
		

	}

	/**
	 * 根据Name 获取对应的配置描述
	 * @param knowItemName 
	 */
	private void getKnowItemByName(String knowItemName){

		// Spaces are removed only from the search keyword; the stored item keeps the name exactly
		// as it was given.
		String knowItemName1 = knowItemName.replace(" ", "");
		if(CurrentNetWorkState.isNetworkConnected(context)){
			try {
				HttpGet instance = new HttpGet("http://std.service.example/lims-standard-cloud/service/knowledgeItem/published?page=1&pageSize=10&keyword=" + URLEncoder.encode(knowItemName1, "UTF-8"));
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(instance);
				String resultString = EntityUtils.toString(response.getEntity());
				JSONObject obj = new JSONObject(resultString);
				JSONObject data = obj.getJSONObject("data"); 
				JSONArray dataArr = data.getJSONArray("data");

				// 当数组不为空且没有异常的时候 直接赋值
				if(dataArr.length() != 0){
					JSONArray result = dataArr.getJSONObject(0).getJSONArray("detailList");
					JSONObject result1 = result.getJSONObject(0);
					KnowItem item = new KnowItem();
					String name = dataArr.getJSONObject(0).getString("name");
					String desc = result1.getString("desc");
					Log.e("主页desc=",name+"=="+desc);
					item.setKeyWork(knowItemName);
					item.setBriefing(desc);
					knowItemList.add(item);
				}
			} catch (Exception e) {
				// Any failure, whether network, parsing or an empty detailList, still records the
				// name, with a placeholder briefing.
				KnowItem item = new KnowItem();
				item.setKeyWork(knowItemName);  //知识的名字
				item.setBriefing("暂无说明");  //描述
				if(knowItemList == null){
					knowItemList = new ArrayList<KnowItem>();
				}
				knowItemList.add(item);


				e.printStackTrace();
			}
		}

	}
	/**
	 * 用来保存key值不一样的值
	 * @param list
	 * @return
	 */
	private List<String> singleElement(List<String> list) {  
		// Keeps the first occurrence of each name in its original order; ["Lead","Zinc","Lead"]
		// becomes ["Lead","Zinc"].
		List<String> tempResult = new ArrayList<String>();  
		Iterator<String> it = list.iterator();  
		while (it.hasNext()) {  
			String obj = it.next();  
			if(!tempResult.contains(obj)){  
				tempResult.add(obj);  
			}  
		}  

		return tempResult;  
	}

}
