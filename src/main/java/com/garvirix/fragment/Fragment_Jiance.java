/*
 * Shows a product's inspection results as one of three child fragments (self-check, submitted and
 * sampled) inside R.id.jianceRl, with three tab buttons whose backgrounds mark the active one.
 * When the view is created or becomes visible, showData picks the product id from shared
 * preferences and waits until LoadProdDetailInfoService reports the detail load finished. Then
 * getinfoforserver copies the report flags into preferences, and init chooses the child fragment
 * from them. Picking a date from the batch controls fetches that batch's results over HTTP, stores
 * the same flags and runs init again. All state passes through WedoApplication preferences, so
 * flags must be written before init runs.
 */
package com.garvirix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.LoadProdDetailInfoService;
import com.garvirix.service.WedoApplication;
import com.garvirix.ssdsss.R;
import com.garvirix.ssdsss.XiangQingActivity;
import com.garvirix.utils.ApplicationUtil;
import com.garvirix.utils.Apps;
import com.garvirix.utils.TiemI;
import com.garvirix.utils.Time1;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测结果界面
 * 
 */
@SuppressLint("NewApi") public class Fragment_Jiance extends Fragment {
	private Button jianziBt, jiansongBt, jianchouBt;
	private ImageView batch; private TextView tv_pc_textview;
	/**
	 * Copy of the "ProdDetail_isFinished" preference; every user rereads it before deciding, so
	 * its old value is never relied on.
	 */
	private boolean prodDetail_isFinished = false;// 判断当前产品详情接口调用是否完成
	/**
	 * Product id chosen by showData from the "panduan" mode and saved as "batch" by
	 * getinfoforserver; it keeps its previous value, initially 0, when no mode matches.
	 */
	private int id;
	private XiangQingActivity activity;
	private View jianceView;
	
	private ProgressDialog mProgressDialog;
	/**
	 * One-shot guard for showData: callers set it to true just before calling, and showData clears
	 * it on entry, so a call without re-arming does nothing.
	 */
	private boolean isInit;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only attach to XiangQingActivity; any other host throws
		// ClassCastException here. showData reads prodId from this reference.
		this.activity = (XiangQingActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Kept so the click handlers registered in init can inflate the date picker layout long
		// after onCreateView returns.
		this.inflater = inflater;
		isInit = true;
		jianceView = inflater.inflate(R.layout.food_jiance, container, false);
		jianziBt = (Button) jianceView.findViewById(R.id.jianziBt);
		jiansongBt = (Button) jianceView.findViewById(R.id.jiansongBt);
		jianchouBt = (Button) jianceView.findViewById(R.id.jianchouBt);
		
		batch = (ImageView) jianceView.findViewById(R.id.pc);
		tv_pc_textview=(TextView) jianceView.findViewById(R.id.tv_pc_textview);
		
		// Both branches below do the same thing; showData itself rechecks the flag and either
		// loads at once or starts polling.
		prodDetail_isFinished = WedoApplication.preference.getBoolean("ProdDetail_isFinished", false);
		if (prodDetail_isFinished) {
			isInit=true;
			showData();
		}else{
			isInit=true;
			showData();
		}
		return jianceView;
	}

	/**
	 * Picks the child fragment from the stored flags in priority self-check, then submitted, then
	 * sampled, and falls back to self-check when none is set. It also attaches all click
	 * listeners, so it may run many times; each run replaces the previous child fragment and
	 * listeners. Callers must write the flags first.
	 */
	private void init() {

		FragmentManager fmFragmentManager = getFragmentManager();
		FragmentTransaction ft = fmFragmentManager.beginTransaction();

		if (WedoApplication.preference.getBoolean("hasSelf", false)) { // 自检
			Fragment_zijian fZijian = new Fragment_zijian();
			ft.replace(R.id.jianceRl, fZijian);

		} else if (WedoApplication.preference.getBoolean("hasCensor", false)) {
			jianziBt.setBackgroundResource(R.drawable.food_jiance02);
			jiansongBt.setBackgroundResource(R.drawable.food_jiance01);
			Fragment_songjian fSongjian = new Fragment_songjian();
			ft.replace(R.id.jianceRl, fSongjian);
		} else if (WedoApplication.preference.getBoolean("hasSample", false)) {
			jianziBt.setBackgroundResource(R.drawable.food_jiance02);
			jiansongBt.setBackgroundResource(R.drawable.food_jiance02);
			jianchouBt.setBackgroundResource(R.drawable.food_jiance01);
			Fragment_choujian fChoujian = new Fragment_choujian();
			ft.replace(R.id.jianceRl, fChoujian);
		} else {
			// 检测批次所对应的报告都没有
			Fragment_zijian fZijian = new Fragment_zijian();
			ft.replace(R.id.jianceRl, fZijian);
		}
		ft.commit();
		
		// The batch image and the batch text view behave identically: each opens a date picker
		// and, once a date is chosen, reloads that batch's results.
		batch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				view1 = inflater.inflate(R.layout.time_layout, null);
				tt = new Time1(getActivity(),view1,new TiemI() {
					
					@Override
					public void getdata(String data1) {
					
						// The request is asynchronous, so the fragment chosen below still uses the
						// flags from the previous load; init runs again with fresh flags when the
						// response arrives.
						getinfobatchr(WedoApplication.preference.getInt("batch", 0),data1);
						
						// Reset the highlight to the self-check tab first; the branches below
						// override it when another report type wins.
						jianziBt.setBackgroundResource(R.drawable.food_jiance01);
						jiansongBt.setBackgroundResource(R.drawable.food_jiance02);
						jianchouBt.setBackgroundResource(R.drawable.food_jiance02);

						FragmentManager fmFragmentManager1=getFragmentManager();
						FragmentTransaction ft11=fmFragmentManager1.beginTransaction();
						
						if(WedoApplication.preference.getBoolean("hasSelf", false)){// 自检
						
							Fragment_zijian fZijian = new Fragment_zijian();
							ft11.replace(R.id.jianceRl, fZijian);
							
						}else if(WedoApplication.preference.getBoolean("hasCensor", false)){
							jianziBt.setBackgroundResource(R.drawable.food_jiance02);
							jiansongBt.setBackgroundResource(R.drawable.food_jiance01);
							Fragment_songjian fSongjian = new Fragment_songjian();
							ft11.replace(R.id.jianceRl, fSongjian);
						}else if(WedoApplication.preference.getBoolean("hasSample", false)){
							jianziBt.setBackgroundResource(R.drawable.food_jiance02);
							jiansongBt.setBackgroundResource(R.drawable.food_jiance02);
							jianchouBt.setBackgroundResource(R.drawable.food_jiance01);
							Fragment_choujian fChoujian = new Fragment_choujian();
							ft11.replace(R.id.jianceRl, fChoujian);
						}else{
							//检测批次所对应的报告都没有
							Fragment_zijian fZijian = new Fragment_zijian();
							ft11.replace(R.id.jianceRl, fZijian);
						}
						ft11.commit();
					
					}
				});
				tt.showDateTimePicker();
			}
		});
		// The tab buttons switch the child fragment directly without consulting the flags, so any
		// tab can be shown even when its report flag is false.
		jianziBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jianziBt.setBackgroundResource(R.drawable.food_jiance01);
				jiansongBt.setBackgroundResource(R.drawable.food_jiance02);
				jianchouBt.setBackgroundResource(R.drawable.food_jiance02);
				Fragment_zijian fZijian=new Fragment_zijian();
				FragmentManager fmFragmentManager1=getFragmentManager();
				FragmentTransaction ft11=fmFragmentManager1.beginTransaction();
				ft11.replace(R.id.jianceRl, fZijian);
				ft11.commit();
			}
		});
		jiansongBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jiansongBt.setBackgroundResource(R.drawable.food_jiance01);
				jianziBt.setBackgroundResource(R.drawable.food_jiance02);
				jianchouBt.setBackgroundResource(R.drawable.food_jiance02);
				
				// 跳转到送检界面
				Fragment_songjian fSongjian = new Fragment_songjian();
				FragmentManager fmFragmentManager1=getFragmentManager();
				FragmentTransaction ft2=fmFragmentManager1.beginTransaction();
				ft2.replace(R.id.jianceRl, fSongjian);
				ft2.commit();
			}
		});
		
		jianchouBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jiansongBt.setBackgroundResource(R.drawable.food_jiance02);
				jianchouBt.setBackgroundResource(R.drawable.food_jiance01);
				jianziBt.setBackgroundResource(R.drawable.food_jiance02);
				
				// 跳转到抽检界面
				Fragment_choujian fchoujian = new Fragment_choujian();
				FragmentManager fmFragmentManager3=getFragmentManager();
				FragmentTransaction ft3=fmFragmentManager3.beginTransaction();
				ft3.replace(R.id.jianceRl, fchoujian);
				ft3.commit();
			}
		});
		
		//批次
		tv_pc_textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view1 = inflater.inflate(R.layout.time_layout, null);
				tt = new Time1(getActivity(),view1,new TiemI() {
					
					@Override
					public void getdata(String data1) {
						getinfobatchr(WedoApplication.preference.getInt("batch", 0),data1);
						
						jianziBt.setBackgroundResource(R.drawable.food_jiance01);
						jiansongBt.setBackgroundResource(R.drawable.food_jiance02);
						jianchouBt.setBackgroundResource(R.drawable.food_jiance02);

						FragmentManager fmFragmentManager1=getFragmentManager();
						FragmentTransaction ft11=fmFragmentManager1.beginTransaction();
						
						if(WedoApplication.preference.getBoolean("hasSelf", false)){// 自检
						
							Fragment_zijian fZijian = new Fragment_zijian();
							ft11.replace(R.id.jianceRl, fZijian);
							
						}else if(WedoApplication.preference.getBoolean("hasCensor", false)){
							jianziBt.setBackgroundResource(R.drawable.food_jiance02);
							jiansongBt.setBackgroundResource(R.drawable.food_jiance01);
							Fragment_songjian fSongjian = new Fragment_songjian();
							ft11.replace(R.id.jianceRl, fSongjian);
						}else if(WedoApplication.preference.getBoolean("hasSample", false)){
							jianziBt.setBackgroundResource(R.drawable.food_jiance02);
							jiansongBt.setBackgroundResource(R.drawable.food_jiance02);
							jianchouBt.setBackgroundResource(R.drawable.food_jiance01);
							Fragment_choujian fChoujian = new Fragment_choujian();
							ft11.replace(R.id.jianceRl, fChoujian);
						}else{
							//检测批次所对应的报告都没有
							Fragment_zijian fZijian = new Fragment_zijian();
							ft11.replace(R.id.jianceRl, fZijian);
						}
						ft11.commit();
					}
				});
				tt.showDateTimePicker();
			}
		});
	}
	
	/**
	 * Polls for the product detail load. Each message rereads the finished flag; while it is
	 * false, the handler reposts itself after 1000 ms. Once it is true, the handler passes the
	 * loaded data to getinfoforserver and closes the dialog. Example: the first check comes 200 ms
	 * after showData, then at 1200 ms, 2200 ms and so on until the flag flips.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			prodDetail_isFinished = WedoApplication.preference.getBoolean(
					"ProdDetail_isFinished", false);
			if (prodDetail_isFinished) {
				JSONObject data=LoadProdDetailInfoService.getInstance().data;
				getinfoforserver(id, data);
				if(mProgressDialog!=null){
					mProgressDialog.dismiss();
				}
				// Drops any other queued poll, for example one started by a second showData call
				// while this one was pending.
				handler.removeMessages(0);
			} else {
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};
	/**
	 * 保存产品详情中的检测内容信息
	 */
	private void getinfoforserver(int id,JSONObject obj) {

		// With no network nothing is stored and init is not called. On a first load this leaves
		// the tabs and batch controls without listeners until a later call succeeds.
		if (CurrentNetWorkState.isNetworkConnected(getActivity())) {
			System.out.println("传过来的id的值="+id);
			System.out.println("传过来的JSONObject的值="+obj);
			// Remembers the product id as the batch id that the date-picker handlers later pass to
			// getinfobatchr.
			WedoApplication.editor.putInt("batch", id).commit();
			try {
				// optBoolean returns false and optString returns an empty string for missing keys,
				// so an incomplete object stores "no report" flags instead of failing. A null obj
				// throws here, is caught below, and init still runs with the flags already stored.
				Boolean hasSelf = obj.optBoolean("hasSelf");
				Boolean hasCensor = obj.optBoolean("hasCensor");
				Boolean hasSample = obj.optBoolean("hasSample");

				String obj_selfRpt = obj.optString("selfRpt");
				String obj_censorRpt = obj.optString("censorRpt");
				String obj_sampleRpt = obj.optString("sampleRpt");

				WedoApplication.editor.putBoolean("hasSelf", hasSelf).commit();
				WedoApplication.editor.putBoolean("hasCensor", hasCensor).commit();
				WedoApplication.editor.putBoolean("hasSample", hasSample).commit();
				WedoApplication.editor.putString("obj_selfRpt", obj_selfRpt).commit();
				WedoApplication.editor.putString("obj_censorRpt", obj_censorRpt).commit();
				WedoApplication.editor.putString("obj_sampleRpt", obj_sampleRpt).commit();
				System.out.println("检测的返回值22="+hasSample+"=="+obj_sampleRpt);
				init();
			} catch (Exception e) {
				e.printStackTrace();
				init();
			}
			
		}
	}
	/**
	 * 根据批次号获取相应批次的信息
	 */
	private void getinfobatchr(final int id,String rq) {
		System.out.println("传过来的id的值="+id);
		// Requests Apps.BATCH + id + "/" + the picked date string; for id 12 the path ends in
		// "12/" followed by the date. On success, the object under RESTResult.data replaces the
		// stored flags and init rebuilds the child fragment. A malformed body is logged, and init
		// runs with the old flags.
		if (CurrentNetWorkState.isNetworkConnected(getActivity())) {
			
			// A new dialog is created for each request; it is shown in onStart and dismissed in
			// onFinish and in onFailure.
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage("正在加载,请稍后...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			
			AsyncHttpClient client = new AsyncHttpClient();
			HashMap<String, String> keyValues = new HashMap<String, String>();
			System.out.println("检测结果="+Apps.BATCH+id+"/"+rq);
			client.get(Apps.BATCH+id+"/"+rq,ApplicationUtil.getRequestParams(keyValues),
					
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							mProgressDialog.show();
						}
						
						@Override
						public void onFailure(Throwable error, String content) {
							onFailure(error);
							mProgressDialog.dismiss();
							// The fragment may already be detached when the callback arrives, and
							// the toast needs a live activity.
							if (getActivity() == null) return;
							Toast.makeText(getActivity(), "网络不稳定请重操作", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							mProgressDialog.dismiss();
						}

						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							System.out.println("检测结果的返回值="+content);
							// Skips updating when this fragment's view is gone, since init works
							// on its buttons and fragment manager.
							if (getView() == null) return;
							try {
								// Expects a body shaped like {"RESTResult":{"data":{...}}}; a
								// missing level throws JSONException, which is handled below.
								JSONObject jsonObject = new JSONObject(
										 content).getJSONObject(
										"RESTResult").getJSONObject("data");

								Boolean hasSelf = jsonObject.optBoolean("hasSelf");
								Boolean hasCensor = jsonObject.optBoolean("hasCensor");
								Boolean hasSample = jsonObject.optBoolean("hasSample");

								String obj_selfRpt = jsonObject.optString("selfRpt");
								String obj_censorRpt = jsonObject.optString("censorRpt");
								String obj_sampleRpt = jsonObject.optString("sampleRpt");

								WedoApplication.editor.putBoolean("hasSelf", hasSelf).commit();
								WedoApplication.editor.putBoolean("hasCensor", hasCensor).commit();
								WedoApplication.editor.putBoolean("hasSample", hasSample).commit();
								WedoApplication.editor.putString("obj_selfRpt", obj_selfRpt).commit();
								WedoApplication.editor.putString("obj_censorRpt", obj_censorRpt).commit();
								WedoApplication.editor.putString("obj_sampleRpt", obj_sampleRpt).commit();
								System.out.println("检测的返回值="+hasSample+"=="+obj_sampleRpt);
									Fragment_Jiance.this.init();
							} catch (JSONException e) {
								e.printStackTrace();
								Fragment_Jiance.this.init();
							}
						}
					});
		} else {
			Toast.makeText(getActivity().getApplicationContext(), "请检查网络设置", Toast.LENGTH_SHORT).show();
		}

	}
	
	private View view1;
	private Time1 tt;
	public LayoutInflater inflater;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Acts only when the fragment is marked visible and the detail load is unfinished: it
		// shows the dialog, re-arms isInit and calls showData, which then starts polling.
		if (isVisibleToUser) {
			prodDetail_isFinished = WedoApplication.preference.getBoolean("ProdDetail_isFinished", false);
			if (!prodDetail_isFinished) {
				if (!CurrentNetWorkState.isNetworkConnected(activity)) {
					Toast.makeText(activity, "请检查网络设置", Toast.LENGTH_SHORT).show();
				} else {
					
					mProgressDialog = new ProgressDialog(activity);
					mProgressDialog.setMessage("正在加载,请稍后...");
					mProgressDialog.setIndeterminate(true);
					mProgressDialog.setCancelable(true);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.show();
					isInit=true;
					showData();
				}
			}
		}
	}
	//改变全局产品id
	private void showData() {
		// Maps the "panduan" mode to the preference that holds the product id; for example, 110
		// reads "search_id" and 115 reads "saomiao_id". Mode 100 takes prodId from the host
		// activity. An unmatched mode, including the default 0, leaves id unchanged.
		if(isInit){
			isInit=false;
			if(WedoApplication.preference.getInt("panduan", 0)==100){
				id=activity.prodId;
			}else if(WedoApplication.preference.getInt("panduan", 0)==105){
				id=WedoApplication.preference.getInt("productIdd", 0);
			}else if(WedoApplication.preference.getInt("panduan", 0)==110){//从搜索页
				id=WedoApplication.preference.getInt("search_id", 0);
			}else if(WedoApplication.preference.getInt("panduan", 0)==115){//从扫描页
				id=WedoApplication.preference.getInt("saomiao_id", 0);
			}else if(WedoApplication.preference.getInt("panduan", 0)==116){
				id=WedoApplication.preference.getInt("saomiao_barcode_id", 0);
			}else if(WedoApplication.preference.getInt("panduan", 0)==121){
				id=WedoApplication.preference.getInt("shoudong_id", 0);
			}else if(WedoApplication.preference.getInt("panduan", 0)==1000){ // 历史记录
				id=WedoApplication.preference.getInt("history_panduanid.ermao",0);
			}else if(WedoApplication.preference.getInt("panduan", 0)==999){//公告过来的
				id=WedoApplication.preference.getInt("ggao_id", 0);
			}
			if (!CurrentNetWorkState.isNetworkConnected(activity)) {
				Toast.makeText(activity, "请检查网络设置", Toast.LENGTH_SHORT).show();
			} else {
				prodDetail_isFinished = WedoApplication.preference.getBoolean("ProdDetail_isFinished", false);
				// If the detail is already loaded, use it at once; otherwise the handler starts
				// polling after 200 ms.
				if (prodDetail_isFinished) {
					JSONObject obj=LoadProdDetailInfoService.getInstance().data;
					
					getinfoforserver(id, obj);
					
					if(mProgressDialog!=null){
						mProgressDialog.dismiss();
					}
				}else{
					handler.sendEmptyMessageDelayed(0, 200);
				}
			}
		}
	}
	
	
	
	@Override
	public void onDestroyView() {
		// Stops the polling loop, which would otherwise keep reposting and reach getinfoforserver
		// and init after the view is gone.
		handler.removeCallbacksAndMessages(null);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroyView();
	}
}
