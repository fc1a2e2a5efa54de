/*
 * Shows the latest self-inspection report that another component has saved into
 * WedoApplication.preference, and lets the user open that report's PDF. onCreateView inflates the
 * layout, init looks up the views and wires the PDF button, and getList reads "hasSelf",
 * "selfCount" and the JSON "obj_selfRpt" to fill the list through JianCeReportAdapter and keep the
 * PDF address in Url. The button opens a cached file named from five characters of Url, or
 * downloads it with xUtils HttpUtils and then opens it through ReadPdf. init must run before
 * getList, because getList uses the views that init finds.
 */
package com.garvirix.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvirix.adapter.JianCeReportAdapter;
import com.garvirix.bean.ZiJian;
import com.garvirix.service.WedoApplication;
import com.garvirix.ssdsss.R;
import com.garvirix.utils.Constants;
import com.js.shiance.utils.ReadPdf;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自检
 *
 */
@SuppressLint("NewApi")
public class Fragment_zijian extends Fragment{
	
	ListView zijianListView;
	View zijianView;
	private Button zhijian_pdf;
	private ImageView zijian_noinfo;
	private LinearLayout zijian;
	/**
	 * Rows parsed from testPropertyList; it is rebuilt in onCreateView, so each new view starts
	 * from an empty list.
	 */
	List<ZiJian> zijianL ;
	  
	 private TextView zijian_title; 
	 private JianCeReportAdapter adapter;
	 /**
	  * The report's "interceptionPdf" value, set by getList; it stays null when there is no
	  * self-inspection data, so the PDF button then does nothing.
	  */
	 private String  Url  = null;
	 private String path  = null;
	 private ProgressDialog mProgressDialog = null;
	 private HttpHandler handler;
	 private String selfCount = "";   //自检报告份数

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		zijianView = inflater.inflate(R.layout.jiance_zijian, container, false);
		zijianL = new ArrayList<ZiJian>();
		init();
		try {
			getList();
			Log.e("被调用", " getList()+");
		} catch (JSONException e) {
			// getList sets zijian_title before it parses anything, so it is already found here
			// even when the JSON is malformed or has no testPropertyList.
			zijian_title.setText("没有查找到所给所给批次的自检数据 (共"+selfCount+"份)");
			e.printStackTrace();
		}
		return zijianView;
		
	}
	/**
	 * 初始化
	 */
	private void init(){
		zijianListView = (ListView) zijianView.findViewById(R.id.zijianListView1);
		zijian_noinfo = (ImageView) zijianView.findViewById(R.id.zijian_noinfo);
		System.out.println("传过来的东西的啦="+WedoApplication.preference.getBoolean("hasSelf", false));
		zijian = (LinearLayout)zijianView.findViewById(R.id.zijian);
		zhijian_pdf = (Button) zijianView.findViewById(R.id.zhijian_pdf);
		//生成报告
		zhijian_pdf.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) { 
					// The length check keeps substring(56,61) in range; an empty address such as a
					// missing "interceptionPdf" makes the click do nothing.
					if (Url == null || Url.length() < 61) return;
					//如果已经存在 则直接打开
					File file = new File(Constants.REPORT_SAVED_PATH+Url.substring(56,61)+".pdf");
					// Only the final .pdf name is checked, and downloads are written under a .tmp
					// name, so an interrupted download is fetched again rather than opened
					// half-written.
					if(!file.exists()){
						getPdf(Url);
					}else {
						String path = Constants.REPORT_SAVED_PATH+Url.substring(56, 61)+".pdf";
						ReadPdf.startPDFRead(path,getActivity());
					}
			}
			
			
		});
	}
	
	/** 
	 * 拿到数据加载进入
	 * @throws JSONException 
	 */
	@SuppressWarnings("deprecation")
	private void getList() throws JSONException{
		
		zijian_title = (TextView)zijianView.findViewById(R.id.zijian_title);
		// The count is read whether or not data exists, because both title texts show it.
		selfCount = WedoApplication.preference.getString("selfCount", "");
		//如果存在自检数据则加载数据
		if(WedoApplication.preference.getBoolean("hasSelf", false)){
			this.zijian.setVisibility(View.VISIBLE);
			zijian_noinfo.setVisibility(View.GONE);
		
		
			String obj_selfRpt = WedoApplication.preference.getString("obj_selfRpt", "");
			System.out.println("自检详情"+obj_selfRpt);
			
			
			JSONObject object = new JSONObject(obj_selfRpt);
			
			String batchSN = object.optString("batchSN");
			String pdfUrl = object.optString("interceptionPdf");
			zijian_title.setText("最新批次自检报告："+batchSN+" (共"+selfCount+"份)");
			Url = pdfUrl;
			//获取数据
			JSONArray jsonArray = object.getJSONArray("testPropertyList");
			for(int i =0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String name = jsonObject.optString("name");
				// optInt yields 0 for a missing or non-numeric field, and optString yields an
				// empty string.
				int id = jsonObject.optInt("id");
				String result= jsonObject.optString("result");
				String category = jsonObject.optString("category");
				String standard = jsonObject.optString("standard");
				String unit = jsonObject.optString("unit");
				String techIndicator = jsonObject.optString("techIndicator");
				String assessment = jsonObject.optString("assessment");
				int testResultId = jsonObject.optInt("testResultId");
				ZiJian zijian = new ZiJian(name, id, assessment, category,standard, unit, result, techIndicator, testResultId);
				zijianL.add(zijian);
				System.out.println("解析出来的检测结果数据="+zijianL);
			}
			 // A new adapter is built over the whole list once, after every row is parsed.
			 adapter = new JianCeReportAdapter(getActivity(),zijianL);
			zijianListView.setAdapter(adapter);
		} else {
			// Without "hasSelf" the list container is hidden and the no-info image is shown
			// instead.
			zijian_title.setText("没有查找到所给所给批次的自检数据 (共"+selfCount+"份)");
			//取消自检
			this.zijian.setVisibility(View.GONE);
			
			zijian_noinfo.setVisibility(View.VISIBLE);
			
			
		}
	}
	/**
	 * pdf文件的读取与解释
	 */
	private void startPDFRead(String path) {
		// Builds a VIEW intent typed application/pdf for the local file; FLAG_ACTIVITY_NEW_TASK
		// lets the viewer start as its own task.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File file1 = new File(path);
		intent.setDataAndType(Uri.fromFile(file1), "application/pdf");
		startActivity(intent);
	}
	@SuppressWarnings("deprecation")
	private void getPdf(String url){
		// The dialog is created here but shown only when xUtils calls onStart.
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage("正在加载,请稍后...");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		HttpUtils http = new HttpUtils();
		// The true argument asks xUtils to resume into an existing .tmp file; the target is the
		// cached .pdf name plus ".tmp".
		handler = http.download(this.Url,
		        Constants.REPORT_SAVED_PATH+this.Url.substring(56,61)+".pdf.tmp",
		        true,
		        new RequestCallBack<File>() {
					
					@Override
				public void onStart()
				{
				    // 开始连接
					mProgressDialog.show();
				    System.out.println("conn...");
				}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				// If the fragment has already been detached there is no activity for the toast, so
				// nothing more is done.
				if (getActivity() == null) return;
				mProgressDialog.dismiss();
				Toast.makeText(getActivity(), "PDF文件下载失败！", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				String path = Constants.REPORT_SAVED_PATH+Url.substring(56, 61)+".pdf";
				// The rename happens before the detached check, so a finished download is still
				// stored under the name that onClick looks for.
				arg0.result.renameTo(new File(path));
				if (getActivity() == null) return;
				mProgressDialog.dismiss();
				ReadPdf.startPDFRead(path,getActivity());
			}
		});
		
	}
	
	
}
