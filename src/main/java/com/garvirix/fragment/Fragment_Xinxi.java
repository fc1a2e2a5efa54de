/*
 * Shows one product's detail tab: its name, brand, description, ingredients, nutrient values,
 * image and a shelf-life countdown. The data comes from the detail JSON held by
 * LoadProdDetailInfoService and from keyword searches sent to Apps.SERVICE. init reads the integer
 * preference "panduan" to choose an entry route, then hands the JSON to one of several parsers
 * that fill the views and save a History row. If the detail JSON is not ready when the tab becomes
 * visible, a progress dialog is shown and a Handler re-reads the "ProdDetail_isFinished" flag
 * until init can run. Much state passes through WedoApplication preferences; for example, the
 * parsers set "shoudong_panduan" and expirationDate, and the date-picker confirm handler later
 * reads both to compute the remaining days.
 */
package com.garvirix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.net.AsyncHttpClient;
import com.android.net.AsyncHttpResponseHandler;
import com.garvirix.bean.History;
import com.garvirix.service.CurrentNetWorkState;
import com.garvirix.service.LoadProdDetailInfoService;
import com.garvirix.service.WedoApplication;
import com.garvirix.ssdsss.R;
import com.garvirix.ssdsss.XiangQingActivity;
import com.garvirix.thezoom.ThezoomActivity;
import com.garvirix.utils.ApplicationUtil;
import com.garvirix.utils.Apps;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zxing.view.NumericWheelAdapter;
import com.zxing.view.OnWheelChangedListener;
import com.zxing.view.RoundImageView;
import com.zxing.view.WheelView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "ValidFragment" covers the constructor that takes arguments, "HandlerLeak" covers the anonymous
 * Handler field, and "SimpleDateFormat" covers the formatters built without a Locale.
 */
@SuppressLint({ "ValidFragment", "SimpleDateFormat", "HandlerLeak" })
public class Fragment_Xinxi extends Fragment {

    // Root of the time_layout inflation, replaced on every click of the date views just before
    // showDateTimePicker looks up its wheels and buttons, so it must be set before that method
    // runs.
    View view1;
    // Set by the cast in onAttach, so the host must be a XiangQingActivity; init reads prodId and
    // prodName from it and writes prodPic on the 999 route.
    private XiangQingActivity activity;
    // Filled by getXinXi and getXinXin from the result's "name" and its businessBrand "name".
    private String name, icon;
    // Process-wide image loader singleton, initialised in onAttach and used to load the first
    // product image into foodImageView.
    private ImageLoader mImageLoader;
    // Display options built in onAttach: cached in memory and on disc, decoded as RGB_565 and
    // stretched to the target view.
    DisplayImageOptions options;
    // Views filled by the parsers; nl, dbz, zf, tshhw and n take the "nrv" values of the first
    // five nutrient entries, in that order.
    private TextView foodYingyangText, foodname, foodicon, foodrenqun, foodjieshao, chengfxx, baozhiqiTextView1,
            baozhiqiTextView2, timeTextView, nl, dbz, zf, tshhw, n;
    private RoundImageView foodImageView;
    // Name read in init for routes 100 and 105; the search callbacks show it as the fallback name
    // when the result list comes back empty.
    private String foodname_search;
    private int foodimg;
    // Whole days from the picked date to today, written by getData and read by the confirm handler
    // right after; negative when the picked date is in the future.
    private long days;
    /**
     * 是否为第一次进入此Fragment
     */
    private boolean isInit;
    private boolean isFinished;
    /**
     * 详情页面的数据是否加载完成
     */
    private boolean prodDetail_isFinished;
    // Created in onCreateView; the History saves in init and in the two main parsers use it, so
    // they depend on onCreateView having run.
    private DbUtils db;
    // Product ids read in init on routes 100 and 105 and copied to the "productIdd" preference.
    private int rouid, tiaoid;
    private ImageView timeImageView, xiangqingn;// 保质期
    // The confirmed date as "yyyy-MM-dd", for example "2024-03-05", passed to getData as the
    // earlier date.
    private String time;// 保质期
    // Year wheel range; wheel index i stands for year i + START_YEAR, so 2024 is index 124 and the
    // wheel covers 201 years.
    private static int START_YEAR = 1900, END_YEAR = 2100;
    private Dialog dialog;
    private String cstm;
    // Nutrient row container; it is shown when the report list has entries and hidden, with
    // xiangqingn shown in its place, when the list is empty.
    private LinearLayout linearLayout;

    // Static, so every instance shares it; each getSaomiao or getSearchProdInfo call replaces it
    // with the current "report.list" array.
    private static JSONArray Yyangcf = new JSONArray();// 营养成分

    // Keeps the given BitmapUtils; when the framework recreates the fragment it uses the empty
    // constructor below, and bu stays null.
    public Fragment_Xinxi(BitmapUtils bu) {
        super();

        this.bu = bu;
    }

    public Fragment_Xinxi() {
    }

    private BitmapUtils bu = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (XiangQingActivity) activity;

        mImageLoader = ImageLoader.getInstance();
        // Default configuration built from the activity context; the later displayImage calls rely
        // on the loader being initialised here.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        isInit = true;

        View view = inflater.inflate(R.layout.food_xinxi, container, false);
        // One DbUtils instance for this view's life; the History rows saved by init and the
        // parsers go through it.
        db = DbUtils.create(activity);
        baozhiqiTextView1 = (TextView) view.findViewById(R.id.baozhiqiTextView1);
        // Both shelf-life texts stay hidden until the user confirms a date in the picker, which
        // makes them visible.
        baozhiqiTextView1.setVisibility(View.GONE);
        baozhiqiTextView2 = (TextView) view.findViewById(R.id.baozhiqiTextView2);
        baozhiqiTextView2.setVisibility(View.GONE);
        foodImageView = (RoundImageView) view.findViewById(R.id.foodimageView);
        foodname = ((TextView) view.findViewById(R.id.foodName));
        // Lets a product name longer than the view scroll inside it instead of being cut off.
        foodname.setMovementMethod(ScrollingMovementMethod.getInstance());
        chengfxx = ((TextView) view.findViewById(R.id.zyaocfeng2));
        foodjieshao = ((TextView) view.findViewById(R.id.foodjieshao));

        foodrenqun = ((TextView) view.findViewById(R.id.foodrenqun2));
        timeTextView = (TextView) view.findViewById(R.id.timeTextView);
        timeImageView = (ImageView) view.findViewById(R.id.timeImageView);
        foodicon = (TextView) view.findViewById(R.id.foodicon);// 商标

        foodYingyangText = (TextView) view.findViewById(R.id.foodYingyangText);
        nl = (TextView) view.findViewById(R.id.nl);
        dbz = (TextView) view.findViewById(R.id.dbz);
        zf = (TextView) view.findViewById(R.id.zf);
        tshhw = (TextView) view.findViewById(R.id.tshhw);
        n = (TextView) view.findViewById(R.id.n);
        linearLayout = (LinearLayout) view.findViewById(R.id.yyang);
        xiangqingn = (ImageView) view.findViewById(R.id.xiangqingn);

        // Opens ThezoomActivity with an intent that has no extras; the parsers store the current
        // image URL under the "Thezoom" preference before the image is shown.
        foodImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ThezoomActivity.class);
                startActivity(intent);

            }
        });

        timeImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inflating anew on each click gives the dialog a layout that is not still
                // attached to an earlier dialog's window.
                view1 = inflater.inflate(R.layout.time_layout, container, false);
                showDateTimePicker();
            }
        });
        timeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same date picker as the icon beside it, so tapping either the text or the icon
                // opens it.
                view1 = inflater.inflate(R.layout.time_layout, container, false);
                showDateTimePicker();

            }
        });
        // Data loaded before this view existed is used at once; otherwise the Handler in showData
        // calls init later.
        prodDetail_isFinished = WedoApplication.preference.getBoolean("ProdDetail_isFinished", false);
        if (prodDetail_isFinished) {
            init();
        }

        return view;
    }

    // Dispatches on the "panduan" preference: 1000 is a history entry, 9, 11, 12 and 13 are
    // keyword picks, 100, 105 and 999 go through getSaomiao, and 110, 115, 116 and 121 go through
    // getSearchProdInfo. Any other value leaves the views unfilled.
    private void init() {
        // Detail JSON already loaded by the service; every parse route below reads it rather than
        // fetching again.
        JSONObject data = LoadProdDetailInfoService.getInstance().data;
        if (WedoApplication.preference.getInt("panduan", 0) == 1000) {
            // History route: the stored name is copied to "ermao.name", which gethistory compares
            // response names against, before parsing; "history_panduan.ermao" is then set to 100.
            String history_name = WedoApplication.preference.getString("history_name.ermao",
                    null);
            WedoApplication.editor.putString("ermao.name", history_name).commit();
            getSearchProdInfo(WedoApplication.preference.getInt("history_panduanid.ermao", 0),
                    history_name, data);
            WedoApplication.editor.putInt("history_panduan.ermao", 100).commit();
        } else if (WedoApplication.preference.getInt("panduan", 0) == 9) {
            // Keyword route: getTop sends an asynchronous search, so its results reach the views
            // later than the History save below.
            String imageviews1 = WedoApplication.preference.getString("imageviews1", null);
            System.out.println(imageviews1);

            getTop(imageviews1);
            // An empty keyword shows the toast and saves no history row; otherwise only the name
            // is saved, with no date or product id.
            if (imageviews1.equals("")) {
                Toast.makeText(getActivity(), "CDAAACCAC", Toast.LENGTH_SHORT).show();
            } else {
                History ht;
                try {
                    ht = new History();
                    ht.setName(imageviews1);
                    db.save(ht);
                } catch (DbException e1) {
                    e1.printStackTrace();
                }
            }

        } else if (WedoApplication.preference.getInt("panduan", 0) == 11) {
            // Same as the route above, with the second keyword key; getTopSearch sets the
            // background from "imageviews2_img" for this value.
            String imageviews2 = WedoApplication.preference.getString("imageviews2", null);
            getTop(imageviews2);
            if (imageviews2.equals("")) {
                Toast.makeText(getActivity(), "CDAAACCAC", Toast.LENGTH_SHORT).show();
            } else {
                History ht;
                try {
                    ht = new History();
                    ht.setName(imageviews2);
                    db.save(ht);
                } catch (DbException e1) {
                    e1.printStackTrace();
                }
            }

        } else if (WedoApplication.preference.getInt("panduan", 0) == 12) {
            // Third keyword route; getTopSearch uses "imageviews3_img" as the image for this
            // value.
            String imageviews3 = WedoApplication.preference.getString("imageviews3", null);
            getTop(imageviews3);
            if (imageviews3.equals("")) {
                Toast.makeText(getActivity(), "CDAAACCAC", Toast.LENGTH_SHORT).show();
            } else {
                History ht;
                try {
                    ht = new History();
                    ht.setName(imageviews3);
                    db.save(ht);
                } catch (DbException e1) {
                    e1.printStackTrace();
                }
            }

        } else if (WedoApplication.preference.getInt("panduan", 0) == 13) {
            // Fourth keyword route; getTopSearch uses "imageviews4_img" as the image for this
            // value.
            String imageviews4 = WedoApplication.preference.getString("imageviews4", null);

            getTop(imageviews4);

            if (imageviews4.equals("")) {
                Toast.makeText(getActivity(), "CDAAACCAC", Toast.LENGTH_SHORT).show();
            } else {
                History ht;
                try {
                    ht = new History();
                    ht.setName(imageviews4);
                    db.save(ht);
                } catch (DbException e1) {
                    e1.printStackTrace();
                }
            }

        } else if (WedoApplication.preference.getInt("panduan", 0) == 100) {
            // The parse here uses the activity's prodId and prodName, while rouid only goes to
            // "productIdd" and the log.
            rouid = WedoApplication.preference.getInt("rou_id", 0);
            foodname_search = WedoApplication.preference.getString("rou_name", "");
            WedoApplication.editor.putInt("productIdd", rouid).commit();
            getSaomiao(activity.prodId, activity.prodName, data);
            Log.e("详情id", rouid + "");
        } else if (WedoApplication.preference.getInt("panduan", 0) == 105) {
            // Barcode-list route: the same stored id and name are used for "productIdd" and for
            // the parse.
            tiaoid = WedoApplication.preference.getInt("tiao_id", 0);
            foodname_search = WedoApplication.preference.getString("tiao_name", "");
            WedoApplication.editor.putInt("productIdd", tiaoid).commit();
            getSaomiao(tiaoid, foodname_search, data);

        } else if (WedoApplication.preference.getInt("panduan", 0) == 110) {
            // Search route; the stored image URL is only printed, and the image shown comes from
            // the detail JSON's imgUrlList.
            int searchid = WedoApplication.preference.getInt("search_id", 0);
            String name = WedoApplication.preference.getString("search_name", null);
            String imgUrl = WedoApplication.preference.getString("search_img", null);
            System.out.println("搜索方法+" + searchid + name + imgUrl);

            getSearchProdInfo(searchid, name, data);

        } else if (WedoApplication.preference.getInt("panduan", 0) == 115) {
            // Scan route with a stored id and name; a non-empty name also adds a History row.
            int saomiaoid = WedoApplication.preference.getInt("saomiao_id", 0);
            String saomiaoname = WedoApplication.preference.getString("saomiao_name", null);
            System.out.println("扫描id=" + saomiaoid);

            getSearchProdInfo(saomiaoid, saomiaoname, data);
        } else if (WedoApplication.preference.getInt("panduan", 0) == 116) {
            // Barcode-id route; the empty name makes getSearchProdInfo skip the History save and
            // leaves the name view empty.
            int saomiaoid = WedoApplication.preference.getInt("saomiao_barcode_id", 0);

            System.out.println("扫描id=" + saomiaoid);

            getSearchProdInfo(saomiaoid, "", data);
        } else if (WedoApplication.preference.getInt("panduan", 0) == 121) {

            // Manual-entry route, parsed the same way as the search routes.
            int shoudongid = WedoApplication.preference.getInt("shoudong_id", 0);
            String shoudongname = WedoApplication.preference.getString("shoudong_name", null);
            getSearchProdInfo(shoudongid, shoudongname, data);
            System.out.println("手动界面传来的id" + shoudongid);
        } else if (WedoApplication.preference.getInt("panduan", 0) == 999) {

            // Advertisement route: the ad picture URL goes to activity.prodPic before parsing, and
            // the empty name means no History row.
            int ggao_id = WedoApplication.preference.getInt("ggao_id", 0);
            String ggaourl = WedoApplication.preference.getString("ggao_prodPic", "");
            activity.prodPic = ggaourl;
            System.out.println("首页广告id=" + ggao_id);
            getSaomiao(ggao_id, "", data);
        }
    }

    // Shelf life in days, as text; it starts at "0" and each parser replaces it from the data's
    // "expirationDate" before the confirm handler parses it with Integer.parseInt.
    private String expirationDate = new String("0"); // 保质期

    /**
     * 根据id获取产品信息
     *
     * @param id 产品id
     */
    private void getSaomiao(int id, String contentName, JSONObject data) {

        // Date written into the History row, for example "2024年03月05日".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);

        try {
            // The name is cut at the first "--", so "Milk--500ml" is saved as "Milk"; a
            // DbException is only printed and parsing goes on.
            if (!contentName.equals("")) {
                History ht = new History();
                ht.setTimeString(time);
                ht.setName(contentName.split("--")[0]);
                ht.setProductId(id);
                db.save(ht);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        try {
            String imgUrlList = data.getString("imgUrlList");
            imgUrlList = imgUrlList.split(",")[0];
            String ok = imgUrlList.replace("\\/\\/", "//");
            String ok1 = ok.replace("\\", "");
            String ok2 = ok1.replace("[", "");
            String ok3 = ok2.replace("]", "");
            String ok4 = ok3.replace("\"", "");
            // Saved for the zoom screen opened by tapping the image, then loaded into the round
            // image view.
            WedoApplication.editor.putString("Thezoom", ok4).commit();
            mImageLoader.displayImage(ok4, foodImageView, options);
            JSONObject ermaoreport = data.getJSONObject("report");
            Yyangcf = ermaoreport.getJSONArray("list");

            int jsonYyangcf = Yyangcf.length();
            if (jsonYyangcf > 0) {
                linearLayout.setVisibility(View.VISIBLE);
                xiangqingn.setVisibility(View.GONE);
                // Only indexes 0 to 4 map to a view; any further entries are read but ignored, and
                // each entry must have an "nrv" key or the parse stops.
                for (int i = 0; i < jsonYyangcf; i++) {
                    JSONObject objj = (JSONObject) Yyangcf.get(i);

                    String nrv = objj.getString("nrv");
                    switch (i) {
                        case 0:
                            nl.setText(nrv);
                            break;
                        case 1:
                            dbz.setText(nrv);
                            break;
                        case 2:
                            zf.setText(nrv);
                            break;
                        case 3:
                            tshhw.setText(nrv);
                            break;
                        case 4:
                            n.setText(nrv);
                            break;
                        default:
                            break;
                    }
                }

            } else {
                // Empty report list: the nutrient row and its header are hidden and xiangqingn is
                // shown instead.
                linearLayout.setVisibility(View.GONE);
                xiangqingn.setVisibility(View.VISIBLE);
                foodYingyangText.setVisibility(View.GONE);
            }

            // A missing "expirationDate" key throws here, so the picker then uses the value left
            // by an earlier parse.
            expirationDate = data.getString("expirationDate");
            String nameStr = data.optString("name");
            // Set from the data first; the name view ends as contentName, set further down.
            foodname.setText(nameStr);

            JSONObject businessBrand = data.getJSONObject("businessBrand");
            String pinpaiName = businessBrand.getString("name");
            String ingredient = data.getString("ingredient");
            // getString turns a JSON null into the text "null", which is blanked the same way as a
            // missing brand.
            if (pinpaiName == null) {
                foodicon.setText("");
            } else if (pinpaiName.equals("null")) {
                foodicon.setText("");
            } else {
                foodicon.setText("商标：" + pinpaiName);
            }
            // optString gives "null" for a JSON null, which skips the branch; when selfRpt holds
            // an object, its production date is stored and "shoudong_panduan" becomes 21 to pick
            // the matching confirm branch.
            String www = data.optString("selfRpt");
            if (www != null && !www.equals("null")) {
                JSONObject selfRpt = data.getJSONObject("selfRpt");
                String productionDate = selfRpt.getString("productionDate");

                System.out.println("saomiao_data" + productionDate);
                WedoApplication.editor.putInt("shoudong_panduan", 21).commit();
                WedoApplication.editor.putString("saomiao_data", productionDate).commit();
            }
            String des = data.getString("des");
            // The literal text "null" from the server is shown as an empty description.
            if (des.equals("null")) {
                foodjieshao.setText("");
            } else {
                foodjieshao.setText(des);
            }
            foodname.setText(contentName);
            if (ingredient.equals("null")) {
                chengfxx.setText("");
            } else {
                chengfxx.setText(ingredient);
            }
            // Stored for other screens; optString yields "" when the key is absent.
            String productCertification = data.optString("productCertification");
            WedoApplication.editor.putString("productCertification", productCertification).commit();

            Log.e("FragMent_Xinxi", "getSaomiao() 加载完成！");

        } catch (JSONException e) {
            Log.e("FragMent_Xinxi", "getSaomiao() 加载失败！");
            e.printStackTrace();
        }
    }

    /**
     * 搜索方法
     */

    private void getSearchProdInfo(int id, String name, JSONObject data) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");// 可以方便地修改日期格式
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        try {
            // History row keyed by the name up to the first "--", with today's date and the given
            // id; the 116 route passes "" and skips it.
            if (!name.equals("")) {
                History ht = new History();
                ht.setTimeString(time);
                ht.setName(name.split("--")[0]);
                ht.setProductId(id);
                db.save(ht);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        try {
            // The raw detail JSON is saved first, so it is stored even when a later key is
            // missing.
            WedoApplication.editor.putString("keyworddata", data.toString()).commit();
            JSONObject ermaoreport = data.getJSONObject("report");
            // The report list is read before the image, so a missing "report" leaves the image
            // unchanged.
            Yyangcf = ermaoreport.getJSONArray("list");
            String imgUrlList = data.getString("imgUrlList");
            imgUrlList = imgUrlList.split(",")[0];
            String ok = imgUrlList.replace("\\/\\/", "//");
            String ok1 = ok.replace("\\", "");
            String ok2 = ok1.replace("[", "");
            String ok3 = ok2.replace("]", "");
            String ok4 = ok3.replace("\"", "");
            WedoApplication.editor.putString("Thezoom", ok4).commit();
            mImageLoader.displayImage(ok4, foodImageView, options);

            int jsonYyangcf = Yyangcf.length();
            if (jsonYyangcf > 0) {
                linearLayout.setVisibility(View.VISIBLE);
                xiangqingn.setVisibility(View.GONE);
                // Indexes 0 to 4 fill nl, dbz, zf, tshhw and n in order; later entries are
                // ignored.
                for (int i = 0; i < jsonYyangcf; i++) {
                    JSONObject objj = (JSONObject) Yyangcf.get(i);

                    String nrv = objj.getString("nrv");
                    switch (i) {
                        case 0:
                            nl.setText(nrv);
                            break;
                        case 1:
                            dbz.setText(nrv);
                            break;
                        case 2:
                            zf.setText(nrv);
                            break;
                        case 3:
                            tshhw.setText(nrv);
                            break;
                        case 4:
                            n.setText(nrv);
                            break;
                        default:
                            break;
                    }
                }

            } else {
                linearLayout.setVisibility(View.GONE);
                xiangqingn.setVisibility(View.VISIBLE);
                foodYingyangText.setVisibility(View.GONE);
            }
            // Stored for the shelf-life computation in the date-picker confirm handler.
            expirationDate = data.getString("expirationDate");
            String nameStr = data.optString("name");
            foodname.setText(nameStr);

            JSONObject businessBrand = data.getJSONObject("businessBrand");
            String pinpaiName = businessBrand.getString("name");
            // Only read; its absence throws and ends the parse at this point.
            JSONObject businessUnit = businessBrand.getJSONObject("businessUnit");
            String ingredient = data.getString("ingredient");
            if (pinpaiName == null) {
                foodicon.setText("");
            } else if (pinpaiName.equals("null")) {
                foodicon.setText("");
            } else {
                foodicon.setText("商标：" + pinpaiName);
            }
            String www = data.optString("selfRpt");
            // With a selfRpt object present, the production date goes to "saomiao_data" and the
            // confirm branch is set to 21.
            if (www != null && !www.equals("null")) {
                JSONObject selfRpt = data.getJSONObject("selfRpt");
                String productionDate = selfRpt.getString("productionDate");

                System.out.println("saomiao_data" + productionDate);
                WedoApplication.editor.putInt("shoudong_panduan", 21).commit();
                WedoApplication.editor.putString("saomiao_data", productionDate).commit();
            }
            String des = data.getString("des");
            if (des.equals("null")) {
                foodjieshao.setText("");
            } else {
                foodjieshao.setText(des);

            }

            // The caller's name replaces the data's "name" set above.
            foodname.setText(name);
            if (ingredient.equals("null")) {
                chengfxx.setText("");
            } else {
                chengfxx.setText(ingredient);
            }

            String productCertification = data.optString("productCertification");
            WedoApplication.editor.putString("productCertification", productCertification).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // Description text from the last getXinXi or getXinXin parse.
    private String des;

    // Fills the brand, description, name and image from one keyword-search item. Every getString
    // here is a required key, so a missing selfRpt field, a testPropertyList entry field,
    // censorRpt, sampleRpt, imgUrlList or category throws and skips everything after it.
    private void getXinXi(int id, JSONObject data) {

        try {

            expirationDate = data.getString("expirationDate");
            name = data.optString("name");

            JSONObject businessBrand = data.getJSONObject("businessBrand");
            // Stored in the icon field and shown with the trademark prefix unless it is the text
            // "null".
            icon = businessBrand.getString("name");
            int businessBrand_id = businessBrand.getInt("id");
            JSONObject businessUnit = businessBrand.getJSONObject("businessUnit");
            String address = businessUnit.getString("address");
            String unitName = businessUnit.getString("name");
            if (icon == null) {
                foodicon.setText("");
            } else if (icon.equals("null")) {
                foodicon.setText("");
            } else {
                foodicon.setText("商标：" + icon);
            }
            String www = data.optString("selfRpt");
            if (www != null && !www.equals("null")) {
                JSONObject selfRpt = data.getJSONObject("selfRpt");
                String result = selfRpt.getString("result");
                String format = selfRpt.getString("format");
                String status = selfRpt.getString("status");
                String productionDate = selfRpt.getString("productionDate");
                // Selects confirm branch 23 and stores the production date under "xinxi_data".
                WedoApplication.editor.putInt("shoudong_panduan", 23).commit();

                WedoApplication.editor.putString("xinxi_data", productionDate).commit();
                String testType = selfRpt.getString("testType");
                String testDate = selfRpt.getString("testDate");
                String remark = selfRpt.getString("remark");
                String standard = selfRpt.getString("standard");
                String tradeMark = selfRpt.getString("tradeMark");
                String enterprise = selfRpt.getString("enterprise");
                String testee = selfRpt.getString("testee");
                String batchSN = selfRpt.getString("batchSN");
                String sampleQuantity = selfRpt.getString("sampleQuantity");
                String samplingLocation = selfRpt.getString("samplingLocation");
                String samplingDate = selfRpt.getString("samplingDate");
                String current = selfRpt.getString("current");
                String pdfUrl = selfRpt.getString("pdfUrl");
                String sampleName = selfRpt.getString("sampleName");

                JSONArray testArray = selfRpt.getJSONArray("testPropertyList");
                // Each test property's fields are read into locals only, so the loop just checks
                // that every key exists.
                for (int i = 0; i < testArray.length(); i++) {

                    JSONObject jObject = testArray.getJSONObject(i);

                    String name1 = jObject.getString("name");
                    String id1 = jObject.getString("id");
                    String result1 = jObject.getString("result");
                    String category = jObject.getString("category");
                    String standard1 = jObject.getString("standard");
                    String unit = jObject.getString("unit");
                    String techIndicator = jObject.getString("techIndicator");
                    String assessment = jObject.getString("assessment");
                    String testResultId = jObject.getString("testResultId");
                }
            }
            Object obj_censorRpt = data.getString("censorRpt");
            Object obj_sampleRpt = data.getString("sampleRpt");

            String imgUrlList = data.getString("imgUrlList");
            des = data.getString("des");
            if (des.equals("null")) {
                foodjieshao.setText("");
            } else {
                foodjieshao.setText(des);

            }

            // The data's name is shown first, then replaced by the "rou_name" preference a few
            // lines below.
            foodname.setText(name);

            Object category = data.getString("category");
            foodname.setText(WedoApplication.preference.getString("rou_name", null));
            // Drawable resource id stored under "rou_img", used as the image background; the
            // default is 0.
            img = WedoApplication.preference.getInt("rou_img", 0);
            foodImageView.setBackgroundResource(img);

            Boolean hasSelf = data.optBoolean("hasSelf");

            Boolean hasCensor = data.optBoolean("hasCensor");

            Boolean hasSample = data.optBoolean("hasSample");

            // Stored for other screens; optString gives "" when absent.
            String productCertification = data.optString("productCertification");
            WedoApplication.editor.putString("productCertification", productCertification).commit();

            System.out.println("getXinXi------------getXinXi");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // Same parse as getXinXi, except that it leaves the image background alone and clears cofe at
    // the end.
    private void getXinXin(int id, JSONObject data) {

        try {

            expirationDate = data.getString("expirationDate");
            name = data.optString("name");

            JSONObject businessBrand = data.getJSONObject("businessBrand");
            icon = businessBrand.getString("name");
            int businessBrand_id = businessBrand.getInt("id");
            JSONObject businessUnit = businessBrand.getJSONObject("businessUnit");
            String address = businessUnit.getString("address");
            String unitName = businessUnit.getString("name");
            if (icon == null) {
                foodicon.setText("");
            } else if (icon.equals("null")) {
                foodicon.setText("");
            } else {
                foodicon.setText("商标：" + icon);
            }
            String www = data.optString("selfRpt");
            if (www != null && !www.equals("null")) {
                JSONObject selfRpt = data.getJSONObject("selfRpt");
                String result = selfRpt.getString("result");
                String format = selfRpt.getString("format");
                String status = selfRpt.getString("status");
                String productionDate = selfRpt.getString("productionDate");
                // Selects confirm branch 23, as getXinXi does.
                WedoApplication.editor.putInt("shoudong_panduan", 23).commit();

                WedoApplication.editor.putString("xinxi_data", productionDate).commit();
                String testType = selfRpt.getString("testType");
                String testDate = selfRpt.getString("testDate");
                String remark = selfRpt.getString("remark");
                String standard = selfRpt.getString("standard");
                String tradeMark = selfRpt.getString("tradeMark");
                String enterprise = selfRpt.getString("enterprise");
                String testee = selfRpt.getString("testee");
                String batchSN = selfRpt.getString("batchSN");
                String sampleQuantity = selfRpt.getString("sampleQuantity");
                String samplingLocation = selfRpt.getString("samplingLocation");
                String samplingDate = selfRpt.getString("samplingDate");
                String current = selfRpt.getString("current");
                String pdfUrl = selfRpt.getString("pdfUrl");
                String sampleName = selfRpt.getString("sampleName");

                JSONArray testArray = selfRpt.getJSONArray("testPropertyList");
                for (int i = 0; i < testArray.length(); i++) {

                    JSONObject jObject = testArray.getJSONObject(i);

                    String name1 = jObject.getString("name");
                    String id1 = jObject.getString("id");
                    String result1 = jObject.getString("result");
                    String category = jObject.getString("category");
                    String standard1 = jObject.getString("standard");
                    String unit = jObject.getString("unit");
                    String techIndicator = jObject.getString("techIndicator");
                    String assessment = jObject.getString("assessment");
                    String testResultId = jObject.getString("testResultId");
                }
            }
            Object obj_censorRpt = data.getString("censorRpt");
            Object obj_sampleRpt = data.getString("sampleRpt");

            String imgUrlList = data.getString("imgUrlList");
            des = data.getString("des");
            if (des.equals("null")) {
                foodjieshao.setText("");
            } else {
                foodjieshao.setText(des);

            }

            foodname.setText(name);

            Object category = data.getString("category");
            // Name from the "rou_name" preference replaces the data's name shown just above.
            foodname.setText(WedoApplication.preference.getString("rou_name", null));
            img = WedoApplication.preference.getInt("rou_img", 0);

            Boolean hasSelf = data.optBoolean("hasSelf");

            Boolean hasCensor = data.optBoolean("hasCensor");

            Boolean hasSample = data.optBoolean("hasSample");

            String productCertification = data.optString("productCertification");
            WedoApplication.editor.putString("productCertification", productCertification).commit();
            // Cleared only after every required key has been read, so a JSONException leaves cofe
            // unchanged.
            cofe = false;
            System.out.println("getXinXin------------getXinXin");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取条形码
     */

    private void gettiaoXinXi(int id, JSONObject data) {

        try {

            expirationDate = data.getString("expirationDate");
            String name = data.optString("name");

            JSONObject businessBrand = data.getJSONObject("businessBrand");
            String pinpaiName = businessBrand.getString("name");
            int businessBrand_id = businessBrand.getInt("id");
            JSONObject businessUnit = businessBrand.getJSONObject("businessUnit");
            String address = businessUnit.getString("address");
            String name1 = businessUnit.getString("name");
            if (pinpaiName == null) {
                foodicon.setText("");
            } else if (pinpaiName.equals("null")) {
                foodicon.setText("");
            } else {
                foodicon.setText("商标：" + pinpaiName);
            }
            String www = data.optString("selfRpt");
            if (www != null && !www.equals("null")) {
                JSONObject selfRpt = data.getJSONObject("selfRpt");
                String result = selfRpt.getString("result");
                String format = selfRpt.getString("format");
                String status = selfRpt.getString("status");
                String productionDate = selfRpt.getString("productionDate");
                System.out.println("tiaoxinxi_data" + productionDate);
                // Selects confirm branch 24 and stores the production date under "tiaoxinxi_data".
                WedoApplication.editor.putInt("shoudong_panduan", 24).commit();
                WedoApplication.editor.putString("tiaoxinxi_data", productionDate).commit();
                String testType = selfRpt.getString("testType");
                String testDate = selfRpt.getString("testDate");
                String remark = selfRpt.getString("remark");
                String standard = selfRpt.getString("standard");
                String tradeMark = selfRpt.getString("tradeMark");
                String enterprise = selfRpt.getString("enterprise");
                String testee = selfRpt.getString("testee");
                String batchSN = selfRpt.getString("batchSN");
                String sampleQuantity = selfRpt.getString("sampleQuantity");
                String samplingLocation = selfRpt.getString("samplingLocation");
                String samplingDate = selfRpt.getString("samplingDate");
                String current = selfRpt.getString("current");
                String pdfUrl = selfRpt.getString("pdfUrl");
                String sampleName = selfRpt.getString("sampleName");

                JSONArray testArray = selfRpt.getJSONArray("testPropertyList");
                for (int i = 0; i < testArray.length(); i++) {

                    JSONObject jObject = testArray.getJSONObject(i);

                    String name2 = jObject.getString("name");
                    String id2 = jObject.getString("id");
                    String result1 = jObject.getString("result");
                    String category = jObject.getString("category");
                    String standard1 = jObject.getString("standard");
                    String unit = jObject.getString("unit");
                    String techIndicator = jObject.getString("techIndicator");
                    String assessment = jObject.getString("assessment");
                    String testResultId = jObject.getString("testResultId");
                }
            }
            Object obj_censorRpt = data.getString("censorRpt");
            Object obj_sampleRpt = data.getString("sampleRpt");

            String imgUrlList = data.getString("imgUrlList");
            String des = data.getString("des");
            if (des.equals("null")) {
                foodjieshao.setText("");
            } else {
                foodjieshao.setText(des);

            }

            foodname.setText(name);
            // The preference name replaces the data's name set just above.
            foodname.setText(WedoApplication.preference.getString("tiao_name", null));
            int img = WedoApplication.preference.getInt("tiao_img", 0);
            foodImageView.setBackgroundResource(img);

            Boolean hasSelf = data.optBoolean("hasSelf");

            Boolean hasCensor = data.optBoolean("hasCensor");

            Boolean hasSample = data.optBoolean("hasSample");

            String productCertification = data.optString("productCertification");
            WedoApplication.editor.putString("productCertification", productCertification).commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击以后保质期弹出时间选择器
     */
    private void showDateTimePicker() {
        System.out.println("点击了弹出时间选择器了啊");

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March is 2; it is compared as month + 1 against the
        // lists below.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Months with 31 and 30 days as strings; any month in neither list is February.
        String months_big[] = {"1", "3", "5", "7", "8", "10", "12"};
        String months_little[] = {"4", "6", "9", "11"};

        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        // 弹出时间控件
        dialog = new Dialog(this.getActivity());
        dialog.setTitle("请选择日期与时间");
        // 设置控件
        final WheelView wv_year = (WheelView) view1.findViewById(R.id.year);
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
        wv_year.setCyclic(true);// 可循环滚动
        wv_year.setLabel("年");// 添加文字
        wv_year.setFitsSystemWindows(true);
        // Index is year minus START_YEAR, so 2024 starts at index 124.
        wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据

        final WheelView wv_month = (WheelView) view1.findViewById(R.id.month);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setCyclic(true);
        wv_month.setLabel("月");
        // The month wheel shows 1 to 12, so zero-based index 2 displays 3.
        wv_month.setCurrentItem(month);

        final WheelView wv_day = (WheelView) view1.findViewById(R.id.day);
        wv_day.setCyclic(true);
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (list_big.contains(String.valueOf(month + 1))) {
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
        // Wheel index 0 is day 1, so day 5 is index 4.
        wv_day.setCurrentItem(day - 1);

        // 添加"年"监听
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            // Recomputes the day range when the year changes, since only February depends on the
            // year; the month is read from the month wheel's current index.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year_num = newValue + START_YEAR;
                // 判定大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };
        // 添加"月"监听
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            // Recomputes the day range when the month changes, using the year wheel's current
            // index plus START_YEAR for the leap test.
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int month_num = newValue + 1;
                // 判定大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR)
                            % 100 != 0)
                            || (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };
        // Both listeners stay on these wheel instances; a new inflation on the next click brings
        // new wheels.
        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);

        // 根据屏幕密度来指定选择器字体的大小(不同屏幕可能不同)
        int textSize = 0;
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int defaultSize = 18;
        // 18 scaled by the screen density, so density 2.0 gives 36 pixels.
        textSize = (int) (defaultSize * dm.density);

        // Assigned on all three wheels before the dialog is shown.
        wv_day.TEXT_SIZE = textSize;
        wv_month.TEXT_SIZE = textSize;
        wv_year.TEXT_SIZE = textSize;

        Button btn_sure = (Button) view1.findViewById(R.id.btn_datetime_sure);
        Button btn_cancel = (Button) view1.findViewById(R.id.btn_datetime_cancel);
        // 确定
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 得到当前时间
                String parten = "00";
                // The "00" pattern zero-pads, so month index 2 becomes "03" and the text reads
                // like "2024-03-05".
                DecimalFormat decimal = new DecimalFormat(parten);
                timeTextView.setText((wv_year.getCurrentItem() + START_YEAR) + "-"
                        + decimal.format((wv_month.getCurrentItem() + 1)) + "-"
                        + decimal.format((wv_day.getCurrentItem() + 1)));

                time = "";
                time = ((wv_year.getCurrentItem() + START_YEAR) + "-"
                        + decimal.format((wv_month.getCurrentItem() + 1)) + "-"
                        + decimal.format((wv_day.getCurrentItem() + 1)));
                System.out.println(time);
                // Today in the same pattern as the picked date, so getData can parse both.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String sysDate = formatter.format(curDate);
                System.out.println("系统时间" + sysDate);
                // Both texts are shown first; the expired and no-batch cases hide the label again.
                baozhiqiTextView1.setVisibility(View.VISIBLE);
                baozhiqiTextView2.setVisibility(View.VISIBLE);
                // "shoudong_panduan" picks the branch: getSaomiao and getSearchProdInfo set 21,
                // getXinXi and getXinXin set 23, gettiaoXinXi sets 24. For any other value the
                // texts are shown unchanged and the dialog closes.
                if (WedoApplication.preference.getInt("shoudong_panduan", 0) == 20) {
                    // getData must run first, because days is read right after it.
                    getData(sysDate, time);
                    if (expirationDate.equals("")) {
                        expirationDate = "0";
                    }
                    // A non-numeric expiry string throws NumberFormatException here, which this
                    // handler does not catch.
                    int i = Integer.parseInt(expirationDate);
                    int day = (int) days;
                    System.out.println(day);
                    // Example: expiry 180 and a date picked 30 days ago give 150天; picked 180 or
                    // more days ago shows the expired text; a future date gives negative days and
                    // the no-batch text.
                    if (day >= 0) {
                        if ((i - day) > 0) {
                            baozhiqiTextView2.setText((i - day) + "天");
                            System.out.println("保质期" + i);
                        } else {
                            baozhiqiTextView1.setVisibility(View.GONE);
                            baozhiqiTextView2.setText("产品已过期");
                        }
                    } else {
                        baozhiqiTextView1.setVisibility(View.GONE);
                        baozhiqiTextView2.setText("没有当前批次的信息");
                    }

                } else if (WedoApplication.preference.getInt("shoudong_panduan", 0) == 21) {
                    getData(sysDate, time);
                    // Here the text "null" is also treated as 0 days, as in branches 23 and 24.
                    if (expirationDate.equals("") || expirationDate.equals("null")) {
                        expirationDate = "0";
                    }
                    int i = Integer.parseInt(expirationDate);
                    int day = (int) days;
                    if (day >= 0) {
                        if ((i - day) > 0) {
                            baozhiqiTextView2.setText((i - day) + "天");
                            System.out.println("保质期" + i);
                        } else {
                            baozhiqiTextView1.setVisibility(View.GONE);
                            baozhiqiTextView2.setText("产品已过期");
                        }
                        System.out.println(day);
                    } else {
                        baozhiqiTextView1.setVisibility(View.GONE);
                        baozhiqiTextView2.setText("没有当前批次的信息");
                    }

                } else if (WedoApplication.preference.getInt("shoudong_panduan", 0) == 22) {
                    getData(sysDate, time);
                    if (expirationDate.equals("")) {
                        expirationDate = "0";
                    }
                    int i = Integer.parseInt(expirationDate);
                    int day = (int) days;
                    if (day >= 0) {
                        if ((i - day) > 0) {
                            baozhiqiTextView2.setText((i - day) + "天");
                            System.out.println("保质期" + i);
                        } else {
                            baozhiqiTextView1.setVisibility(View.GONE);
                            baozhiqiTextView2.setText("产品已过期");
                        }
                    } else {
                        baozhiqiTextView1.setVisibility(View.GONE);
                        baozhiqiTextView2.setText("没有当前批次的信息");
                    }
                    System.out.println(day);
                } else if (WedoApplication.preference.getInt("shoudong_panduan", 0) == 23) {
                    getData(sysDate, time);
                    if (expirationDate.equals("") || expirationDate.equals("null")) {
                        expirationDate = "0";
                    }
                    int i = Integer.parseInt(expirationDate);
                    int day = (int) days;
                    if (day >= 0) {
                        if ((i - day) > 0) {
                            baozhiqiTextView2.setText((i - day) + "天");
                        } else {
                            baozhiqiTextView1.setVisibility(View.GONE);
                            baozhiqiTextView2.setText("产品已过期");
                        }
                        System.out.println("保质期" + i);
                    } else {
                        baozhiqiTextView1.setVisibility(View.GONE);
                        baozhiqiTextView2.setText("没有当前批次的信息");
                    }
                    System.out.println(day);
                } else if (WedoApplication.preference.getInt("shoudong_panduan", 0) == 24) {
                    getData(sysDate, time);
                    if (expirationDate.equals("") || expirationDate.equals("null")) {
                        expirationDate = "0";
                    }
                    int i = Integer.parseInt(expirationDate);

                    int day = (int) days;
                    if (day >= 0) {
                        if ((i - day) > 0) {
                            baozhiqiTextView2.setText((i - day) + "天");
                            System.out.println("保质期" + day);
                        } else {
                            baozhiqiTextView1.setVisibility(View.GONE);
                            baozhiqiTextView2.setText("产品已过期");
                        }
                    } else {
                        baozhiqiTextView1.setVisibility(View.GONE);
                        baozhiqiTextView2.setText("没有当前批次的信息");
                    }

                    System.out.println(day);
                }

                // Reached after every branch, so the dialog always closes on confirm.
                dialog.dismiss();

            }
        });
        // 取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closes without touching timeTextView or the shelf-life texts.
                dialog.dismiss();
            }
        });
        dialog.setContentView(view1);// 设置
        Display display = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        Window window = dialog.getWindow();
        android.view.ViewGroup.LayoutParams windowLayoutParams = window.getAttributes();
        // Width is 95% of the screen width, e.g. 1080 pixels gives 1026, written into the window
        // attributes before show.
        windowLayoutParams.width = (int) (display.getWidth() * .95); // 设置窗口宽度为屏幕的0.95

        dialog.show();

    }

    private int img;

    // Searches Apps.SERVICE by keyword, asking for the first page of 20. An empty list shows
    // placeholder texts and resets the report flags; otherwise each item is parsed by getXinXi and
    // recorded as the 100 route. Without a network connection it only shows a toast.
    public void getList(String contentName) {
        if (!CurrentNetWorkState.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        HashMap<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("keyword", contentName);
        keyValues.put("enterpriseName", "");
        keyValues.put("category", "");
        keyValues.put("brand", "");
        keyValues.put("feature", "");
        keyValues.put("order", "");
        keyValues.put("pageNum", "1");
        keyValues.put("pageSize", "20");
        System.out.println("获取id的链接=" + Apps.SERVICE + "?" + ApplicationUtil.getRequestParams(keyValues));
        Log.e("登录=", Apps.SERVICE + "?" + ApplicationUtil.getRequestParams(keyValues));
        client.get(Apps.SERVICE, ApplicationUtil.getRequestParams(keyValues), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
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
                    // The items sit at RESTResult.data.page.list; a missing level throws and is
                    // only printed.
                    JSONObject dataJsonObject = (new JSONObject(content)).getJSONObject("RESTResult")
                            .getJSONObject("data");
                    JSONObject pageJsonObject = dataJsonObject.getJSONObject("page");

                    // The list's text form is compared with "[]" to detect an empty result.
                    if (pageJsonObject.optString("list").equals("[]")) {
                        foodname.setText(foodname_search);
                        foodImageView.setBackgroundResource(foodimg);
                        foodicon.setText("未知");
                        foodjieshao.setText("暂无介绍");
                        foodrenqun.setText("适合所有人");
                        // Clears the stored id and report flags so that no earlier product's
                        // reports stay recorded.
                        WedoApplication.editor.putInt("rou_id", 0).commit();
                        WedoApplication.editor.putBoolean("hasSelf", false).commit();
                        WedoApplication.editor.putBoolean("hasCensor", false).commit();
                        WedoApplication.editor.putBoolean("hasSample", false).commit();
                        WedoApplication.editor.putString("obj_selfRpt", "").commit();
                        WedoApplication.editor.putString("obj_censorRpt", "").commit();
                        WedoApplication.editor.putString("obj_sampleRpt", "").commit();

                    } else {
                        JSONArray jaArray = pageJsonObject.getJSONArray("list");
                        for (int i = 0; i < jaArray.length(); i++) {
                            JSONObject jo = jaArray.getJSONObject(i);
                            String brand_name = jo.getString("name");

                            int id = jo.getInt("id");
                            // With cofe true the first item is parsed twice; cofe is then false,
                            // so later items are parsed once.
                            if (cofe) {
                                getXinXi(id, jo);
                            }
                            cofe = false;
                            if (!cofe) {
                                getXinXi(id, jo);
                            }
                            // Each item overwrites the route and id, so after the loop the last
                            // item's id is stored and its data is shown.
                            WedoApplication.editor.putInt("panduan", 100).commit();
                            WedoApplication.editor.putInt("rou_id", id).commit();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    // Sends the same keyword search, then parses through getSaomiao each item whose name equals
    // the stored "ermao.name". An empty list simply loops zero times.
    public void gethistory(String contentName) {
        if (!CurrentNetWorkState.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        HashMap<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("keyword", contentName);
        keyValues.put("enterpriseName", "");
        keyValues.put("category", "");
        keyValues.put("brand", "");
        keyValues.put("feature", "");
        keyValues.put("order", "");
        keyValues.put("pageNum", "1");
        keyValues.put("pageSize", "20");
        System.out.println("获取id的链接=" + Apps.SERVICE + "?" + ApplicationUtil.getRequestParams(keyValues));
        Log.e("登录=", Apps.SERVICE + "?" + ApplicationUtil.getRequestParams(keyValues));
        client.get(Apps.SERVICE, ApplicationUtil.getRequestParams(keyValues), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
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
                    JSONObject dataJsonObject = (new JSONObject(content)).getJSONObject("RESTResult")
                            .getJSONObject("data");
                    JSONObject pageJsonObject = dataJsonObject.getJSONObject("page");

                    JSONArray jaArray = pageJsonObject.getJSONArray("list");
                    for (int i = 0; i < jaArray.length(); i++) {
                        JSONObject jo = jaArray.getJSONObject(i);
                        String brand_name = jo.getString("name");
                        if (WedoApplication.preference.getString("ermao.name", "").equals(brand_name)) {
                            int id = jo.getInt("id");
                            // The item itself serves as the detail JSON, so it needs the same keys
                            // getSaomiao reads.
                            getSaomiao(id, brand_name, jo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    // Barcode-list search asking for one item per page; a match is parsed by gettiaoXinXi and
    // recorded as the 105 route with its id.
    public void getTiaoList(String contentName) {
        if (!CurrentNetWorkState.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        HashMap<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("keyword", contentName);
        keyValues.put("enterpriseName", "");
        keyValues.put("category", "");
        keyValues.put("brand", "");
        keyValues.put("feature", "");
        keyValues.put("order", "");
        keyValues.put("pageNum", "1");
        keyValues.put("pageSize", "1");
        System.out.println("获取id的链接=" + Apps.SERVICE + "?" + ApplicationUtil.getRequestParams(keyValues));
        Log.e("登录=", Apps.SERVICE + "?" + ApplicationUtil.getRequestParams(keyValues));
        client.get(Apps.SERVICE, ApplicationUtil.getRequestParams(keyValues), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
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
                    System.out.println("获取id的数据=" + content);
                    JSONObject dataJsonObject = (new JSONObject(content)).getJSONObject("RESTResult")
                            .getJSONObject("data");
                    JSONObject pageJsonObject = dataJsonObject.getJSONObject("page");

                    // The empty-result handling matches getList: placeholder texts and cleared
                    // report flags.
                    if (pageJsonObject.optString("list").equals("[]")) {
                        foodname.setText(foodname_search);
                        foodImageView.setBackgroundResource(foodimg);
                        foodicon.setText("未知");
                        foodjieshao.setText("暂无介绍");
                        foodrenqun.setText("适合所有人");
                        WedoApplication.editor.putInt("rou_id", 0).commit();
                        WedoApplication.editor.putBoolean("hasSelf", false).commit();
                        WedoApplication.editor.putBoolean("hasCensor", false).commit();
                        WedoApplication.editor.putBoolean("hasSample", false).commit();
                        WedoApplication.editor.putString("obj_selfRpt", "").commit();
                        WedoApplication.editor.putString("obj_censorRpt", "").commit();
                        WedoApplication.editor.putString("obj_sampleRpt", "").commit();

                    } else {
                        JSONArray jaArray = pageJsonObject.getJSONArray("list");
                        for (int i = 0; i < jaArray.length(); i++) {
                            JSONObject jo = jaArray.getJSONObject(i);
                            String brand_name = jo.getString("name");
                            int id = jo.getInt("id");
                            gettiaoXinXi(id, jo);
                            System.out.println("***********=" + brand_name);
                            WedoApplication.editor.putInt("panduan", 105).commit();
                            WedoApplication.editor.putInt("tiao_id", id).commit();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 搜索id
     */
    public void getTop(String contentName) {
        if (!CurrentNetWorkState.isNetworkConnected(getActivity())) {
            Toast.makeText(getActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        HashMap<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("keyword", contentName);
        keyValues.put("enterpriseName", "");
        keyValues.put("category", "");
        keyValues.put("brand", "");
        keyValues.put("feature", "");
        keyValues.put("order", "");
        keyValues.put("pageNum", "1");
        keyValues.put("pageSize", "10");
        System.out.println("获取id的链接=" + Apps.SERVICE + "?" + ApplicationUtil.getRequestParams(keyValues));
        Log.e("登录=", Apps.SERVICE + "?" + ApplicationUtil.getRequestParams(keyValues));
        client.get(Apps.SERVICE, ApplicationUtil.getRequestParams(keyValues), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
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
                    System.out.println("获取id的数据=" + content);
                    JSONObject dataJsonObject = (new JSONObject(content)).getJSONObject("RESTResult")
                            .getJSONObject("data");
                    JSONObject pageJsonObject = dataJsonObject.getJSONObject("page");

                    if (pageJsonObject.optString("list").equals("[]")) {
                        foodname.setText(foodname_search);
                        foodImageView.setBackgroundResource(foodimg);
                        foodicon.setText("未知");
                        foodjieshao.setText("暂无介绍");
                        foodrenqun.setText("适合所有人");
                        WedoApplication.editor.putInt("rou_id", 0).commit();
                        WedoApplication.editor.putBoolean("hasSelf", false).commit();
                        WedoApplication.editor.putBoolean("hasCensor", false).commit();
                        WedoApplication.editor.putBoolean("hasSample", false).commit();
                        WedoApplication.editor.putString("obj_selfRpt", "").commit();
                        WedoApplication.editor.putString("obj_censorRpt", "").commit();
                        WedoApplication.editor.putString("obj_sampleRpt", "").commit();

                    } else {
                        JSONArray jaArray = pageJsonObject.getJSONArray("list");
                        for (int i = 0; i < jaArray.length(); i++) {
                            JSONObject jo = jaArray.getJSONObject(i);
                            String brand_name = jo.getString("name");
                            int id = jo.getInt("id");
                            getTopSearch(id, jo);
                            System.out.println("***********=" + brand_name);
                            WedoApplication.editor.putInt("top_id", id).commit();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    // Fills the brand, description and name from one search item and sets the image from the
    // "imageviewsN_img" preference chosen by panduan. Unlike the other parsers it leaves
    // expirationDate and "shoudong_panduan" unchanged.
    private void getTopSearch(int id, JSONObject data) {
        try {
            String name = data.optString("name");
            JSONObject businessBrand = data.getJSONObject("businessBrand");
            String pinpaiName = businessBrand.getString("name");
            int businessBrand_id = businessBrand.getInt("id");
            JSONObject businessUnit = businessBrand.getJSONObject("businessUnit");
            String address = businessUnit.getString("address");
            String name1 = businessUnit.getString("name");
            if (pinpaiName == null) {
                foodicon.setText("");
            } else if (pinpaiName.equals("null")) {
                foodicon.setText("");
            } else {
                foodicon.setText("商标：" + pinpaiName);
            }
            String www = data.optString("selfRpt");
            if (www != null && !www.equals("null")) {
                JSONObject selfRpt = data.getJSONObject("selfRpt");
                String result = selfRpt.getString("result");
                String format = selfRpt.getString("format");
                String status = selfRpt.getString("status");
                String productionDate = selfRpt.getString("productionDate");
                String testType = selfRpt.getString("testType");
                String testDate = selfRpt.getString("testDate");
                String remark = selfRpt.getString("remark");
                String standard = selfRpt.getString("standard");
                String tradeMark = selfRpt.getString("tradeMark");
                String enterprise = selfRpt.getString("enterprise");
                String testee = selfRpt.getString("testee");
                String batchSN = selfRpt.getString("batchSN");
                String sampleQuantity = selfRpt.getString("sampleQuantity");
                String samplingLocation = selfRpt.getString("samplingLocation");
                String samplingDate = selfRpt.getString("samplingDate");
                String current = selfRpt.getString("current");
                String pdfUrl = selfRpt.getString("pdfUrl");
                String sampleName = selfRpt.getString("sampleName");
                JSONArray testArray = selfRpt.getJSONArray("testPropertyList");
                for (int i = 0; i < testArray.length(); i++) {

                    JSONObject jObject = testArray.getJSONObject(i);

                    String name2 = jObject.getString("name");
                    String id1 = jObject.getString("id");
                    String result1 = jObject.getString("result");
                    String category = jObject.getString("category");
                    String standard1 = jObject.getString("standard");
                    String unit = jObject.getString("unit");
                    String techIndicator = jObject.getString("techIndicator");
                    String assessment = jObject.getString("assessment");
                    String testResultId = jObject.getString("testResultId");
                }
            }
            Object obj_censorRpt = data.getString("censorRpt");
            Object obj_sampleRpt = data.getString("sampleRpt");

            String imgUrlList = data.getString("imgUrlList");
            String des = data.getString("des");
            if (des.equals("null")) {
                foodjieshao.setText("");
            } else {
                foodjieshao.setText(des);

            }

            foodname.setText(name);
            foodname.setText(name);
            // Values 10 to 13 choose image keys 1 to 4; route 9 from init matches none of them, so
            // its background is not set here.
            if (WedoApplication.preference.getInt("panduan", 0) == 10) {
                foodImageView.setBackgroundResource(WedoApplication.preference.getInt("imageviews1_img", 0));
            } else if (WedoApplication.preference.getInt("panduan", 0) == 11) {
                foodImageView.setBackgroundResource(WedoApplication.preference.getInt("imageviews2_img", 0));
            }
            if (WedoApplication.preference.getInt("panduan", 0) == 12) {
                foodImageView.setBackgroundResource(WedoApplication.preference.getInt("imageviews3_img", 0));
            }
            if (WedoApplication.preference.getInt("panduan", 0) == 13) {
                foodImageView.setBackgroundResource(WedoApplication.preference.getInt("imageviews4_img", 0));
            }
            String productCertification = data.optString("productCertification");
            WedoApplication.editor.putString("productCertification", productCertification).commit();
            Boolean hasSelf = data.optBoolean("hasSelf");

            Boolean hasCensor = data.optBoolean("hasCensor");

            Boolean hasSample = data.optBoolean("hasSample");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取两个日期之间的间隔天数
     */
    private void getData(String data1, String data2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 输入日期的格式
        try {
            Date d1 = df.parse(data1);
            Date d2 = df.parse(data2);
            long diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
            // Integer division drops partial days toward zero, so a span of 23 hours counts as 0
            // days.
            days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            System.out.println((days) + "天");
        } catch (Exception e) {
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    // Starts true, and only getList reads it; getList and getXinXin set it false.
    private boolean cofe = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!CurrentNetWorkState.isNetworkConnected(activity)) {
                Toast.makeText(activity, "请检查网络设置", Toast.LENGTH_SHORT).show();
                return;
            }
            prodDetail_isFinished = WedoApplication.preference.getBoolean("ProdDetail_isFinished", false);
            if (!prodDetail_isFinished) {
                isInit = true;
                showData();

            }
        }

    }

    // Shows a progress dialog that the back key can cancel but a tap outside cannot, and schedules
    // the first check 200 ms later.
    private void showData() {
        if (isInit) {
            isInit = false;
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("正在加载,请稍后...");
            mProgressDialog.setIndeterminate(true);
            // 设置点击progressdialog以外 是否可以取消
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();

            handler.sendEmptyMessageDelayed(0, 200);
        }
    }

    /**
     * 详情数据未加载完成时显示的加载框,每秒检查一次是否加载完成
     */
    private ProgressDialog mProgressDialog = null;
    // Each message re-reads the flag: when it is set, the dialog closes, init fills the views and
    // pending checks are dropped; otherwise another check is queued 1000 ms later.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            prodDetail_isFinished = WedoApplication.preference.getBoolean("ProdDetail_isFinished", false);
            if (prodDetail_isFinished) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                init();
                handler.removeMessages(0);

            } else {
                handler.sendEmptyMessageDelayed(0, 1000);

            }
        }
    };

    @Override
    public void onDestroy() {
        // Drops queued checks so that init cannot run on a destroyed fragment, then closes any
        // open dialog.
        handler.removeCallbacksAndMessages(null);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
