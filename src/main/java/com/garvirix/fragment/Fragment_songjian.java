/*
 * Shows the latest batch's submitted-inspection report. getList parses the report JSON and count
 * from WedoApplication.preference into ZiJian rows and a title. init lists the rows through
 * JianCeReportAdapter when the hasCensor flag is set, and otherwise shows an image instead.
 * getList must run before init, since it fills zijianL and sets the title. The PDF button opens
 * the cached report file or downloads it when missing.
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
public class Fragment_songjian extends Fragment {
	private HttpHandler handler;
	View songjianView;
	ListView songjianListView;
	List<ZiJian> zijianL;
	private JianCeReportAdapter adapter;
	private ImageView songjian_noinfo;
	private Button songjian_pdf;
	private String Url = null;
	private ProgressDialog mProgressDialog = null;
	private LinearLayout songjian;
	/**
	 * Stored report count shown in the title, kept as text.
	 */
	private String censorCount = "";
	private TextView songjian_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		songjianView = inflater.inflate(R.layout.jiance_songjian, container, false);
		zijianL = new ArrayList<ZiJian>();
		// Parse errors are caught inside getList, so init always runs, with whatever rows were
		// added before an error.
		getList();
		init();
		return songjianView;
	}

	private void init() {

		songjianListView = (ListView) songjianView.findViewById(R.id.songjianListView1);
		songjian_noinfo = (ImageView) songjianView.findViewById(R.id.songjian_noinfo);

		songjian = (LinearLayout) songjianView.findViewById(R.id.songjian);

		songjian_pdf = (Button) songjianView.findViewById(R.id.songjian_pdf);
		songjian_pdf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs at least 61 characters so substring(56, 61) cannot throw; for example, a
				// 60-character URL makes the click do nothing.
				if (Url == null || Url.length() < 61) {
					return;
				}
				// The five characters at indexes 56 to 60 become the file name under
				// REPORT_SAVED_PATH.
				File file = new File(Constants.REPORT_SAVED_PATH + Url.substring(56, 61) + ".pdf");

				if (!file.exists()) {// 没有文件
					// No network check is made here; a failed download ends in the toast in
					// onFailure.
					getPdf(Url);
				} else {// 有文件

					String path = Constants.REPORT_SAVED_PATH + Url.substring(56, 61) + ".pdf";
					ReadPdf.startPDFRead(path, getActivity());
				}

			}
		});

		
		// 检测报告无数据
		if (!WedoApplication.preference.getBoolean("hasCensor", false)) {
			songjian.setVisibility(View.GONE);
			songjian_noinfo.setVisibility(View.VISIBLE);

		} else {
			// The list is shown whenever the flag is set, even if getList found no rows.
			songjian.setVisibility(View.VISIBLE);
			songjian_noinfo.setVisibility(View.GONE);
			adapter = new JianCeReportAdapter(getActivity(), zijianL);
			songjianListView.setAdapter(adapter);
		}

	}

	/**
	 * Report object parsed by getList; it is read only there.
	 */
	JSONObject obj;

	private void getList() {

		songjian_title = (TextView) songjianView.findViewById(R.id.songjian_title);
		String obj_censorRpt = WedoApplication.preference.getString("obj_censorRpt", "");
		censorCount = WedoApplication.preference.getString("censorCount", ""); // 份数

		System.out.println("送检" + obj_censorRpt);
		try {
			// Throws JSONException for text that is not a JSON object, as does getJSONArray below
			// for a missing testPropertyList. The opt calls give empty strings or 0 for missing
			// keys.
			obj = new JSONObject(obj_censorRpt);
			String pdfUrl = obj.optString("interceptionPdf");// 报告
			Url = pdfUrl;
			String batchSN = obj.optString("batchSN"); // 批号

			songjian_title.setText("最新批次送检报告：" + batchSN + " " + "(共" + censorCount + "份)");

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

				ZiJian zijian = new ZiJian(name, id, assessment, category, standard, unit, result, techIndicator,
						testResultId);

				zijianL.add(zijian);

			}
		} catch (JSONException e) {
			// The title view was found before parsing, so it can show this text with the stored
			// count.
			songjian_title.setText("没有查找到所给所给批次的送检数据 (共" + censorCount + "份)");
			e.printStackTrace();
		}

	}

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
		// clicks open only a whole cached file.
		handler = http.download(Url, Constants.REPORT_SAVED_PATH + Url.substring(56, 61) + ".pdf.tmp", true,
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
