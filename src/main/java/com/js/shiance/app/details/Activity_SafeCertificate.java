/*
 * Shows a product's sanitary certificate number, production date and issuing organisation, taken
 * from a ProductRpt passed in the launching Intent, and lets the user open the certificate PDF or
 * load the report for another date. processLogic reads the Intent extras and hands them to
 * notifyData, which fills the rows and stores pdfUrl. Tapping the date field opens a wheel date
 * picker whose confirm button calls getReportForServer, and a successful reply replaces sampleRpt
 * and runs notifyData again. Tapping the PDF row opens a cached copy under
 * Constant.REPORT_SAVED_PATH if one exists, or downloads it first with getPdf.
 */
package com.js.shiance.app.details;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.bean.ProductRpt;
import com.js.shiance.app.bean.ProductSafeCertificate;
import com.js.shiance.app.bean.SafeRptInfo;
import com.js.shiance.app.view.timepiker.NumericWheelAdapter;
import com.js.shiance.app.view.timepiker.OnWheelChangedListener;
import com.js.shiance.app.view.timepiker.WheelView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.Constant;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.PromptManager;
import com.js.shiance.utils.ReadPdf;
import com.js.shiance.utils.ToastHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * Class: Activity_SafeCertificate Description: 卫生证书Activity类
 */
public class Activity_SafeCertificate extends Activity_Base {

	private View bt_safeindex_back;
	private EditText et_safeindex_input;
	private ImageView iv_safeindex_search;
	private TextView tv_safecertificate_no,tv_safecertificate_date,tv_safecertificate_provider;
	private LinearLayout ll_safecertificate_pdf,ll_safecertificate_date_input,ll_safecertificate_show,ll_safecertificate_emptydata;
	/**
	 * pdfUrl is written only by notifyData and read by the PDF click and the download callback, so
	 * the PDF row does nothing until a certificate with a URL has been shown.
	 */
	private String productName,pdfUrl;
	/**
	 * Defaults to 0 when the Intent carries no "product_id"; it is sent as the "id" parameter of
	 * every report request.
	 */
	private long product_id;
	/**
	 * hasSample and sampleRpt start from the Intent extras and are overwritten together when a
	 * report request succeeds.
	 */
	private boolean hasSample;
	private ProductRpt sampleRpt;

    /**
     * Looked up in processLogic, so hideKeyboard must not run before it.
     */
    private InputMethodManager manager;
	@Override
	protected void loadViewLayout() {
		// The view lookups in findViewById depend on this layout being set first.
		setContentView(R.layout.activity_safecertificate);

	}

	@Override
	protected void findViewById() {

		// The back control is kept as a plain View because it only needs a click listener.
		bt_safeindex_back = findViewById(R.id.bt_safeindex_back);
		et_safeindex_input = (EditText)findViewById(R.id.et_safeindex_input);
		iv_safeindex_search = (ImageView)findViewById(R.id.iv_safeindex_search);
		
		tv_safecertificate_no = (TextView)findViewById(R.id.tv_str_safe_certificate_no);
		tv_safecertificate_date = (TextView)findViewById(R.id.tv_str_safe_certificate_date);
		tv_safecertificate_provider = (TextView)findViewById(R.id.tv_str_safe_certificate_provider);
		ll_safecertificate_pdf = (LinearLayout)findViewById(R.id.tv_str_safe_certificate_pdf);
		ll_safecertificate_date_input  = (LinearLayout)findViewById(R.id.ll_safe_certificate_date_input);
		ll_safecertificate_show  = (LinearLayout)findViewById(R.id.ll_safe_certificate_show);
		ll_safecertificate_emptydata  = (LinearLayout)findViewById(R.id.ll_safecertificate_emptydata);
		
	}

	@Override
	protected void setListener() {
        // All four views route to onClick below, which switches on the view id.
        bt_safeindex_back.setOnClickListener(this);
        iv_safeindex_search.setOnClickListener(this);
        et_safeindex_input.setOnClickListener(this);
        ll_safecertificate_pdf.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
	    manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
	    // TYPE_NULL stops the soft keyboard from opening on the date field, so a tap on it only
	    // reaches onClick, which opens the wheel picker instead.
	    et_safeindex_input.setInputType(InputType.TYPE_NULL);
	    
	    productName = getIntent().getStringExtra("productName");
	    hasSample = getIntent().getBooleanExtra("hasSample", false);
	    product_id =  getIntent().getLongExtra("product_id", 0);
	    // May be null when the Intent has no "sampleRpt"; notifyData only dereferences it when
	    // hasSample is true.
	    sampleRpt =  (ProductRpt)getIntent().getSerializableExtra("sampleRpt");
	    notifyData(hasSample,sampleRpt);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_safeindex_back:
            onBackPressed();
            break;
        case R.id.et_safeindex_input:
            // The callback fires after the picker's confirm button, so choosing a date immediately
            // requests the report for that date.
            showDateTimePicker(new TimeShow(){
                @Override
                public void getdata(String time) {
                    getReportForServer(time);
                }

            });
            break;
        case R.id.iv_safeindex_search:
            hideKeyboard();
            // Reads whatever the picker last wrote into the field; an empty field shows a toast
            // and the return leaves onClick without any request.
            String data = et_safeindex_input.getText().toString().trim();
            if (TextUtils.isEmpty(data)) {
                ToastHelper.makeShort(this, R.string.str_input_empty);
                return;
            }
            getReportForServer(data);
            break;
        case R.id.tv_str_safe_certificate_pdf:
            // Empty until notifyData has stored a certificate URL.
            if (TextUtils.isEmpty(pdfUrl)) {
                break;
            }
            // The cache name is the hashCode of the URL's last segment including its leading
            // slash, plus ".pdf", so one URL always maps to the same file. The URL must contain a
            // "/", since substring(-1) throws.
            File f = new File(Constant.REPORT_SAVED_PATH
                    + pdfUrl.substring(pdfUrl.lastIndexOf("/"))
                            .hashCode() + ".pdf");
            if(!f.exists()){
                // No local copy yet: getPdf downloads to this same path and opens the file when
                // the download succeeds.
                getPdf(pdfUrl);
            }else{
                // Rebuilt with the same expression as f above so the reader opens exactly the file
                // that was checked.
                String path =  Constant.REPORT_SAVED_PATH
                        + pdfUrl.substring(pdfUrl.lastIndexOf("/"))
                                .hashCode() + ".pdf";
                ReadPdf.startPDFRead(path,this);
            }
            
            break;
        default:
            break;
        }
	}
	
	/**
	 * Skipped when the window's soft input mode is the hidden state, or when no view has focus to
	 * supply a window token.
	 */
	private void hideKeyboard() {
        int s = getWindow().getAttributes().softInputMode;
        if (s != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
	
	/**
	 * With no sample, the date input and detail panels are hidden and only the empty-data panel
	 * shows. Otherwise each detail row is filled by formatting its string resource with the value,
	 * and a row whose value is null or empty is hidden.
	 */
	private void notifyData(boolean hasSample2, ProductRpt mProductAttributes) {
		if(!hasSample2){
			ll_safecertificate_date_input.setVisibility(View.GONE);
			ll_safecertificate_show.setVisibility(View.GONE);
			ll_safecertificate_emptydata.setVisibility(View.VISIBLE);
		}else{
		    // The certificate number and pdfUrl come from this nested object; when it is null the
		    // number row is hidden and pdfUrl keeps its earlier value.
		    ProductSafeCertificate mProductSafeCertificate = mProductAttributes.getImpProTestResult();
            if(mProductSafeCertificate!=null && !mProductSafeCertificate.equals("")){
                String certificateNum = mProductSafeCertificate.getSanitaryCertNo();
		        pdfUrl = mProductSafeCertificate.getSanitaryPdfURL();
                String temp = getResources().getString(R.string.str_safe_certificate_no);
                String message = String.format(temp, certificateNum);
                tv_safecertificate_no.setText(message);
            }else{
                tv_safecertificate_no.setVisibility(View.GONE);
            }
			
			String productDate = mProductAttributes.getProductionDate();
            if(productDate!=null && !productDate.equals("")){
                String temp = getResources().getString(R.string.str_safe_certificate_date);
                String message = String.format(temp, productDate);
                tv_safecertificate_date.setText(message);
            }else{
                tv_safecertificate_date.setVisibility(View.GONE);
            }
			
			String provider = mProductAttributes.getOrganizationName();
            if(provider!=null && !provider.equals("")){
                String temp = getResources().getString(R.string.str_safe_certificate_provider);
                String message = String.format(temp, provider);
                tv_safecertificate_provider.setText(message);
            }else{
                tv_safecertificate_provider.setVisibility(View.GONE);
            }
		}
	}
	
	private void getPdf(String pdfUrl) {
        // Without a network nothing happens, and the PDF row click gives no feedback.
        if (NetUtil.isNetwork(mContext, false)) {
            // The dialog is created here but shown in onStart and dismissed in both result
            // callbacks.
            final Dialog loadingDialog = PromptManager.createLoadingDialog(
                    mContext, mContext.getResources().getString(
                            R.string.loading_dialog));
            HttpUtils http = new HttpUtils();
            // Downloads to the same hashed path that onClick checks, so a later tap finds the file
            // and opens it without downloading again.
            http.download(pdfUrl, Constant.REPORT_SAVED_PATH
                    + pdfUrl.substring(pdfUrl.lastIndexOf("/"))
                            .hashCode() + ".pdf",true,true,
                    new RequestCallBack<File>() {
                        public void onStart() {
                            loadingDialog.show();
                        };

                        @Override
                        public void onFailure(HttpException arg0, String status) {
                            loadingDialog.dismiss();
                            // The failure text "Not Found" gets its own toast saying the PDF does
                            // not exist; any other failure reports a generic download failure.
                            if(status.equals("Not Found")){
                                ToastHelper.makeShort(
                                        Activity_SafeCertificate.this,
                                        "PDF文件不存在！");
                            }else{
                                ToastHelper.makeShort(
                                        Activity_SafeCertificate.this,
                                        "PDF文件下载失败！");
                            }
                            
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> arg0) {
                            loadingDialog.dismiss();
                            // The path is rebuilt from the pdfUrl field, not the method parameter;
                            // both are equal because onClick passes the field.
                            String path =  Constant.REPORT_SAVED_PATH
                                    + Activity_SafeCertificate.this.pdfUrl.substring(Activity_SafeCertificate.this.pdfUrl.lastIndexOf("/"))
                                            .hashCode() + ".pdf";
                           ReadPdf.startPDFRead(path,Activity_SafeCertificate.this);
                        }
                    });

        }
    }
	
    /**
     * The time argument is the "yyyy-MM-dd" string from the picker or from the input field, sent
     * as "date" together with the product id and the fixed "sn" and "type" values.
     */
    private void getReportForServer(String time){
        if (NetUtil.isNetwork(mContext, false)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", product_id+"");
            params.put("date", time);
            params.put("sn", "1");
            params.put("type", "sample");
            ShiAnCeHttpClient.get("test_report/", params,
                    new MyAsyncHttpResponseHandler(mContext) {
                        @Override
                        public void onMySuccess(int statusCode,
                                Header[] headers, byte[] responseBytes) {
                            // The response bytes are decoded with the platform default charset.
                            String content = new String(responseBytes);
                            L.e("TAG", "content-->" + content);
                            
                            BufferedWriter bw = null;
                            // The raw response is written to reports.txt at the root of external
                            // storage; FileWriter without an append flag replaces the file's
                            // contents on every successful request.
                            String path_report = Environment.getExternalStorageDirectory().getAbsolutePath();
                            try {
                               bw = new BufferedWriter(new FileWriter(new File(path_report, "reports.txt")));
                                bw.write(content);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }finally{
                                if(bw!=null){
                                    try {
                                        bw.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            
                            // The JSON is parsed into SafeRptInfo, and only a non-null result
                            // whose status is 1 is accepted.
                            LocalJsonParser localJsonParser = new LocalJsonParser();
                            ObjectWrap<SafeRptInfo> productInfo = localJsonParser
                                    .json2Bean(content, SafeRptInfo.class);
                            if (productInfo.getRESTResult() != null
                                    && productInfo.getRESTResult().isStatus() == 1) {
                                // Marking the sample as present lets notifyData read the new
                                // report instead of showing the empty-data panel.
                                hasSample = true;
                                sampleRpt = productInfo.getRESTResult().getData();
                                notifyData(hasSample,sampleRpt);
                            }else{
                                // A missing result or any status other than 1 leaves the current
                                // display and sampleRpt untouched.
                                ToastHelper.makeShort(mContext, getResources().getString(R.string.data_error));
                                return;
                            }
                        }

                        @Override
                        public void onMyFailure(int statusCode,
                                Header[] headers, byte[] responseBytes, Throwable arg3) {
                            // Any network or HTTP failure only shows a toast; the screen keeps its
                            // last data.
                            ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
                        }
                    });
        }
    }
    @SuppressLint("InflateParams")
    private void showDateTimePicker(final TimeShow timeshow) {
        // This Calendar is captured once when the dialog opens and later serves as "today" in the
        // confirm check.
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month numbers are one-based strings: list_big holds the 31-day months and list_little
        // the 30-day months; February is whichever month is in neither list.
        final List<String> list_big = Arrays.asList("1", "3", "5", "7", "8", "10", "12");
        final List<String> list_little = Arrays.asList("4", "6", "9", "11");
        
        // The dialog object is reused when it already exists; only its content view is replaced on
        // each call.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
        }
        LayoutInflater inflater = (LayoutInflater) Activity_SafeCertificate.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.time_layout, null);
        
        final WheelView wv_year = (WheelView)view.findViewById(R.id.year);
        // The year wheel covers 1000 to this year, so a year maps to item year - 1000 (2015 is item
        // 1015). Every read of this wheel adds 1000 back.
        wv_year.setAdapter(new NumericWheelAdapter(1000, year));
        wv_year.setCyclic(true);
        wv_year.setLabel("年");
        wv_year.setCurrentItem(year - 1000);

        final WheelView wv_month = (WheelView)view.findViewById(R.id.month);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setCyclic(true);
        wv_month.setLabel("月");
        // Calendar.MONTH is zero-based and the wheel's items start at 1, so item month shows month
        // + 1 (March is MONTH 2, item 2, label 3).
        wv_month.setCurrentItem(month);

        final WheelView wv_day = (WheelView)view.findViewById(R.id.day);
        wv_day.setCyclic(true);
        // The day wheel is sized for the starting month. Example: 2024 is divisible by 4 and not
        // by 100, so February gets 29 days; 1900 is divisible by 100 but not 400, so it gets 28;
        // 2000 is divisible by 400, so it gets 29.
        if (list_big.contains(String.valueOf(month +1))) {
            wv_day.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(month + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // 闰年
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                wv_day.setAdapter(new NumericWheelAdapter(1, 29));
            else
                wv_day.setAdapter(new NumericWheelAdapter(1, 28));
        }
        wv_day.setLabel("日");
        // Day items are zero-based, so day 15 is item 14.
        wv_day.setCurrentItem(day - 1);

        // A year change only matters for February, but the day adapter is rebuilt for every month.
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year_num = newValue + 1000;
                if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                    // Resetting to item 0 (day 1) keeps a selection such as day 31 from pointing
                    // past the end of a 30-day list.
                    wv_day.setCurrentItem(0);
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0)
                            || year_num % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                    else {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                        wv_day.setCurrentItem(0);
                    }
                }
            }
        };
        // Recomputes the day range whenever the month changes, using the year wheel's current item
        // plus 1000 for the leap test.
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Month items are zero-based, so item 1 is February.
                int month_num = newValue + 1;
                if (list_big.contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little
                        .contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                    wv_day.setCurrentItem(0);
                } else {
                    if (((wv_year.getCurrentItem() + 1000) % 4 == 0 && (wv_year
                            .getCurrentItem() + 1000) % 100 != 0)
                            || (wv_year.getCurrentItem() + 1000) % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                    else {
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                        wv_day.setCurrentItem(0);
                    }
                }
            }
        };
        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);
        int textSize = getResources()
                .getDimensionPixelSize(R.dimen.time_show);
        // TEXT_SIZE is assigned on each wheel instance from one dimension resource so all three
        // wheels match.
        wv_day.TEXT_SIZE = textSize;
        wv_month.TEXT_SIZE = textSize;
        wv_year.TEXT_SIZE = textSize;

        Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
        Button btn_cancel = (Button) view
                .findViewById(R.id.btn_datetime_cancel);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SimpleDateFormat")
            public void onClick(View v) {
                // The "00" pattern pads month and day to two digits, so year 2015, month 3, day 7
                // becomes "2015-03-07".
                DecimalFormat df = new DecimalFormat("00");
                int cyear = wv_year.getCurrentItem() + 1000;
                int cmonth = wv_month.getCurrentItem() + 1;
                int cday = wv_day.getCurrentItem() + 1;
                String ctime = new StringBuilder().append(cyear)
                        .append("-").append(df.format(cmonth)).append("-")
                        .append(df.format(cday)).toString();

                // Today's date is built in the same format so both strings parse at midnight and
                // the comparison ignores the time of day.
                String time = new StringBuilder()
                        .append(calendar.get(Calendar.YEAR)).append("-")
                        .append(df.format(calendar.get(Calendar.MONTH) + 1))
                        .append("-")
                        .append(df.format(calendar.get(Calendar.DAY_OF_MONTH)))
                        .toString();
               
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date d1;
                try {
                    d1 = sdf.parse(time);
                    Date d2 = sdf.parse(ctime);
                    // Dates up to and including today are written into the input field; a future
                    // date only shows a toast and leaves the field unchanged.
                    if (d2.compareTo(d1) <= 0) {
                        et_safeindex_input.setText(ctime);
                    } else {
                        ToastHelper.makeShort(mContext, getResources()
                                .getString(R.string.birthday_time));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Whether the date was accepted, rejected as future or failed to parse, the dialog
                // closes and the callback still receives the chosen date, so onClick requests that
                // report in every case.
                dialog.dismiss();
                timeshow.getdata(ctime);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only closes the dialog; the callback is not called and the input field
                // keeps its text.
                dialog.dismiss();

            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * Callback that receives the date picked in showDateTimePicker as a "yyyy-MM-dd" string.
     */
    public interface TimeShow {
        public void getdata(String time);
    }

}
