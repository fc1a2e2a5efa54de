/*
 * Loads the address passed in the "showuri" extra into a WebView with JavaScript, zoom and
 * wide-viewport fitting turned on. The Chrome client drives a progress bar from load progress, and
 * the WebView client shows a toast when loading fails. The back key first walks the page history
 * and closes the activity only when no history is left.
 */
package com.js.shiance.app.mycenter.about;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garvirix.ssdsss.R;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.utils.L;
import com.js.shiance.utils.ToastHelper;

/**
 * @描述 浏览器
 */
public class Activity_Webview extends Activity_Base {
	private ProgressBar pb_progress_form;
	private WebView wv_webview;
	private String showuri;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_webview);
	}

	@Override
	protected void findViewById() {
		pb_progress_form = (ProgressBar) this
				.findViewById(R.id.pb_progress_form);
		wv_webview = (WebView) this.findViewById(R.id.wv_webview);
	}

	@Override
	protected void setListener() {
		wv_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				ToastHelper.makeShort(mContext, "请检查网络设置");
			}
		});

		wv_webview.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// At 100 the bar is hidden; any lower value makes it visible again and sets that
				// value, so a new navigation shows it again.
				if (newProgress == 100) {
					pb_progress_form.setVisibility(View.GONE);
				} else {
					if (pb_progress_form.getVisibility() == View.GONE)
						pb_progress_form.setVisibility(View.VISIBLE);
					pb_progress_form.setProgress(newProgress);
				}
			}
		});

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void processLogic() {

		// The address comes only from the launching intent, for example the About screen's web
		// link.
		showuri = getIntent().getStringExtra("showuri");
		L.e("msg", "==url=>" + showuri);
		WebSettings webSettings = wv_webview.getSettings();
		webSettings.setJavaScriptEnabled(true); // 可用JS
		/*
		 * 设置加载进来的页面自适应手机屏幕
		 */
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		// Together with setLoadWithOverviewMode(true), the wide viewport makes a page start zoomed
		// out to the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		wv_webview.loadUrl(showuri);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity stays open while the WebView has
		// pages to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_webview.canGoBack()) {
			wv_webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
