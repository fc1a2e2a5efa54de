/*
 * Shows the latest batch's sampling report. The report JSON and sample count stored in
 * WedoApplication.preference are parsed into ZiJian rows and a title. The rows are listed through
 * JianCeReportAdapter when the hasSample flag is set, and an image is shown instead when it is
 * not. onCreateView must call getList before init, because getList fills zijianL and finds the
 * title view that init and the error path use. The PDF button opens a cached report file or, with
 * a network, downloads it first.
 */
package com.garvirix.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.garvirix.service.CurrentNetWorkState;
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

@SuppressLint("NewApi")
public class Fragment_choujian extends Fragment {
	private HttpHandler handler;
	View choujianView;
	ListView choujianListView;
	List<ZiJian> zijianL;
	private JianCeReportAdapter adapter;
	private ImageView choujian_noinfo;
	private Button choujian_pdf;
	/**
	 * Report PDF URL from interceptionPdf; its characters at indexes 56 to 60 name the cached
	 * file.
	 */
	private String Url = null;
	private ProgressDialog mProgressDialog = null;
	private LinearLayout choujian;
	/**
	 * Stored sample count shown in the title, kept as text.
	 */
	private String sampleCount = "";
	private TextView choujian_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		choujianView = inflater.inflate(R.layout.jiance_choujian, container, false);
		zijianL = new ArrayList<ZiJian>();

		// getList finds choujian_title before parsing, which the catch block relies on; rows
		// parsed before the error stay in zijianL.
		try {
			getList();
		} catch (JSONException e) {
			choujian_title.setText("没有查找到所给所给批次的抽检数据 (共" + sampleCount + "份)");
			e.printStackTrace();
		}
		init();

		return choujianView;
	}

	private void init() {

		choujianListView = (ListView) choujianView.findViewById(R.id.choujianListView1);
		choujian_noinfo = (ImageView) choujianView.findViewById(R.id.choujian_noinfo);
		System.out.println("传过来的东西啦=" + WedoApplication.preference.getBoolean("hasSelf", false));

		choujian = (LinearLayout) choujianView.findViewById(R.id.choujian);

		choujian_pdf = (Button) choujianView.findViewById(R.id.choujian_pdf);
		choujian_pdf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs at least 61 characters so substring(56, 61) cannot throw; for example, a
				// 60-character URL makes the click do nothing.
				if (Url == null || Url.length() < 61) {
					return;
				}
				// The five characters at indexes 56 to 60 become the file name under
				// REPORT_SAVED_PATH, so reports whose URLs share them share one file.
				File file = new File(Constants.REPORT_SAVED_PATH + Url.substring(56, 61) + ".pdf");

				if (!file.exists()) {// 没有文件
					if (CurrentNetWorkState.isNetworkConnected(getActivity())) {
						getPdf(Url);
					} else {
						Toast.makeText(getActivity(), "请检查网络设置！", Toast.LENGTH_SHORT).show();
						return;
					}

				} else {// 有文件

					String path = Constants.REPORT_SAVED_PATH + Url.substring(56, 61) + ".pdf";
					ReadPdf.startPDFRead(path, getActivity());
				}

			}
		});
        // "抽检报告"无数据
		if (!WedoApplication.preference.getBoolean("hasSample", false)) {
			choujian.setVisibility(View.GONE);
			choujian_noinfo.setVisibility(View.VISIBLE);
		} else {
			// With the flag set the list is shown even if parsing failed and zijianL is empty.
			choujian.setVisibility(View.VISIBLE);
			choujian_noinfo.setVisibility(View.GONE);
			System.out.println("解析出来的检测结果数据=" + zijianL);

			adapter = new JianCeReportAdapter(getActivity(), zijianL);
			choujianListView.setAdapter(adapter);
		}

	}

	// 解析
	private void getList() throws JSONException {
		choujian_title = (TextView) choujianView.findViewById(R.id.choujian_title);
		String obj_sampleRpt = WedoApplication.preference.getString("obj_sampleRpt", "");
		sampleCount = WedoApplication.preference.getString("sampleCount", "");

		System.out.println("抽检" + obj_sampleRpt);

		// Throws JSONException if the stored text is not a JSON object. getJSONArray below also
		// throws if testPropertyList is missing, while the opt calls fall back to empty strings
		// and 0.
		JSONObject obj = new JSONObject(obj_sampleRpt);
		String pdfUrl = obj.optString("interceptionPdf");// 报告
		Url = pdfUrl;
		String batchSN = obj.optString("batchSN");// 批号

		choujian_title.setText("最新批次抽检报告：" + batchSN + " " + "(共" + sampleCount + "份)");
		JSONArray array = obj.getJSONArray("testPropertyList");
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			String name = object.optString("name");// 检测项目名称
			int id = object.optInt("id");// 检测项目ID
			String result = object.optString("result");// 检测结果
			String category = object.optString("category");// 类别
			String standard = object.optString("standard");// 标准
			String unit = object.optString("unit");// 单位
			String techIndicator = object.optString("techIndicator");// 技术指标
			String assessment = object.optString("assessment"); // 合格
			int testResultId = object.optInt("testResultId"); // ID

			choujian_noinfo = (ImageView) choujianView.findViewById(R.id.choujian_noinfo);

			ZiJian zijian = new ZiJian(name, id, assessment , category, standard,
					unit, result, techIndicator, testResultId);

			zijianL.add(zijian);

		}
	}

	// 下载PDF
	private void getPdf(String url) {
		// Each download gets a new dialog; onStart shows it and each result callback dismisses it.
		mProgressDialog = new ProgressDialog(getActivity());
		// 设置ProgressDialog 提示信息
		mProgressDialog.setMessage("正在加载,请稍后...");
		// 设置ProgressDialog 的进度条是否不明确
		mProgressDialog.setIndeterminate(true);
		// 设置ProgressDialog 是否可以按退回按键取消
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		HttpUtils http = new HttpUtils();
		// Downloads to a .tmp file and renames it to the path onClick checks once complete, so later
		// clicks open only a whole file without a network.
		handler = http.download(Url, Constants.REPORT_SAVED_PATH + Url.substring(56, 61) + ".pdf.tmp", true, true,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {

						mProgressDialog.show();
						System.out.println("conn...");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg);
						mProgressDialog.dismiss();
						// getActivity is null once the fragment has detached, so the toast is
						// skipped then.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "PDF文件下载失败！", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> response) {
						System.out.println("下载完成");
						String path = Constants.REPORT_SAVED_PATH + Url.substring(56, 61) + ".pdf";
						response.result.renameTo(new File(path));
						// After detaching, the renamed file still stays cached for the next click,
						// but nothing is opened.
						if (getActivity() == null) return;
						mProgressDialog.dismiss();

						ReadPdf.startPDFRead(path, getActivity());
					}

				});

	}

}
