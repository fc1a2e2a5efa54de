/*
 * Search screen for the quality items of one special, chosen by the "id" intent extra. While the
 * field is empty or tapped it shows saved search history. A search sends the keyword to the paged
 * "special/{id}/{page}" endpoint, fills the pull-refresh result list and saves the keyword to the
 * local database. History is read on a thread-pool worker and handed to the main-thread handler,
 * which sorts it and binds the history adapter. The fields productName, list, page and totalCount
 * are shared between the click handlers and the network callbacks.
 */
package com.js.shiance.app.home.quality;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.adapter.QualityItemListViewAdapter;
import com.js.shiance.app.home.adapter.QualitySearchHistoryAdapter;
import com.js.shiance.app.home.quality.bean.QualityHistorySearch;
import com.js.shiance.app.home.quality.bean.QualityItem;
import com.js.shiance.app.home.quality.bean.QualityItemList;
import com.js.shiance.app.view.ClearEditText;
import com.js.shiance.app.view.pullrefreshview.OnLoadMoreListener;
import com.js.shiance.app.view.pullrefreshview.OnPullRefreshListener;
import com.js.shiance.app.view.pullrefreshview.PullRefreshView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.DBManager;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.base.ThreadPoolManager;
import com.js.shiance.json.LocalJsonParser;
import com.js.shiance.json.ObjectWrap;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.OnGetDataCallback;
import com.js.shiance.utils.QualityComparatorHistorySearch;
import com.js.shiance.utils.ToastHelper;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class Activity_QualityItemSerach extends Activity_Base implements OnLoadMoreListener, OnPullRefreshListener {

    private View bt_quality_serach_back;
    private ClearEditText et_quality_serach;
    private TextView tv_quality_serach_txt;
    private InputMethodManager manager;
    private QualityComparatorHistorySearch qualityComparatorHistorySearch;
    private ListView lv_high_quality_serach_listview;
    private TextView tv_quality_serch_clear;
    private QualitySearchHistoryAdapter qualitySearchHistoryAdapter;
    /**
     * Backing list for the result adapter; each new QualityItemListViewAdapter is built over this
     * same instance, and the refresh and load-more callbacks mutate it in place.
     */
    private List<QualityItemList> list;
    private List<QualityItemList> listPage;
    private PullRefreshView lv_high_quality_serach_product_listview;
    /**
     * Special id taken from the intent, 0 when the extra is absent; it becomes a path segment of
     * every request.
     */
    private long id;
    /**
     * Last page loaded successfully: reset to 1 by a refresh and advanced only when a load-more
     * succeeds.
     */
    private int page = 1;
    /**
     * Server-reported item count from the latest successful response, compared with the number of
     * loaded items to decide whether more pages exist.
     */
    private long totalCount = 0;
    private QualityItemListViewAdapter myadapter;
    /**
     * Replaced by findbd on a worker thread and read on the main thread in the handler.
     */
    private List<QualityHistorySearch> qualityhistorylist;
    private QualityHistorySearch qualityHistorySearch;
    /**
     * Keyword sent as the "keyword" query parameter; updated by typing, by the search button and
     * by a history item tap.
     */
    private String productName;
    private List<QualityItemList> productlist;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_quality_serach);
    }

    @Override
    protected void findViewById() {
        tv_quality_serch_clear = (TextView) findViewById(R.id.tv_quality_serch_clear);
        bt_quality_serach_back = findViewById(R.id.bt_quality_serach_back);
        et_quality_serach = (ClearEditText) findViewById(R.id.et_quality_serach);
        tv_quality_serach_txt = (TextView) findViewById(R.id.tv_quality_serach_txt);
        lv_high_quality_serach_listview = (ListView) findViewById(R.id.lv_high_quality_serach_listview);
        lv_high_quality_serach_product_listview = (PullRefreshView) findViewById(R.id.lv_high_quality_serach_product_listview);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setListener() {
        bt_quality_serach_back.setOnClickListener(this);
        tv_quality_serach_txt.setOnClickListener(this);
        et_quality_serach.setOnClickListener(this);
        tv_quality_serch_clear.setOnClickListener(this);
        lv_high_quality_serach_product_listview.setOnPullRefreshListener(this);
        lv_high_quality_serach_product_listview.setOnLoadMoreListener(this);
        lv_high_quality_serach_product_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the clicked position to index the adapter, so this assumes
                // exactly one row sits before the adapter's items in this list view.
                QualityItemList qualityItemList = (QualityItemList) myadapter.getItem(position - 1);
                String name = qualityItemList.getName();
                // 跳转到QualityProductItem页面

                Intent intent = new Intent(mContext, Activity_QualityProductItem.class);
                intent.putExtra("name", name);
                startActivity(intent);
            }
        });
        // Touching either list hides the keyboard; returning false leaves the touch for the list's
        // own scrolling and clicks.
        lv_high_quality_serach_product_listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
        lv_high_quality_serach_listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        et_quality_serach.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing only records the keyword and does not search. Clearing the field hides
                // the keyboard and reloads history through findbd, so entries saved since the last
                // load appear.
                if (!TextUtils.isEmpty(et_quality_serach.getText().toString(

                ))) {
                    productName = et_quality_serach.getText().toString();
                } else {
                    hideKeyboard();
                    findbd();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // hideKeyboard uses manager, so it must be set before any path that hides the keyboard
        // runs.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        id = getIntent().getLongExtra("id", 0);
        qualityhistorylist = new ArrayList<QualityHistorySearch>();
        list = new ArrayList<QualityItemList>();
        productlist = (List<QualityItemList>) getIntent().getSerializableExtra("productlist");
        qualityComparatorHistorySearch = new QualityComparatorHistorySearch();
        // Load-more stays off until the first refresh result decides whether more pages exist.
        findbd();
        lv_high_quality_serach_product_listview.setLoadMoreEnable(false);
    }

    // 软键盘隐藏
    private void hideKeyboard() {
        // Nothing happens when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no
        // view has focus, because the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_quality_serach_back:
            finish();
            break;
        // Tapping the field switches back to the history view and empties the result list, so the
        // next search starts from an empty list.
        case R.id.et_quality_serach:
            lv_high_quality_serach_listview.setVisibility(View.VISIBLE);
            lv_high_quality_serach_product_listview.setVisibility(View.GONE);
            tv_quality_serch_clear.setVisibility(View.VISIBLE);
            list.clear();
            break;
        // Search button: an empty keyword keeps the history visible and shows a toast. Otherwise
        // it shows the result list, binds a new adapter, shows the refresh indicator, fetches page
        // 1 directly and then saves the keyword.
        case R.id.tv_quality_serach_txt:

            hideKeyboard();

            productName = et_quality_serach.getText().toString();
            if (TextUtils.isEmpty(productName)) {

                lv_high_quality_serach_listview.setVisibility(View.VISIBLE);
                tv_quality_serch_clear.setVisibility(View.VISIBLE);
                lv_high_quality_serach_product_listview.setVisibility(View.GONE);

                ToastHelper.makeShort(mContext, getResources().getString(R.string.scan_edxit));
                return;
            }

            lv_high_quality_serach_listview.setVisibility(View.GONE);
            tv_quality_serch_clear.setVisibility(View.GONE);
            lv_high_quality_serach_product_listview.setVisibility(View.VISIBLE);

            myadapter = new QualityItemListViewAdapter(mContext, list);
            lv_high_quality_serach_product_listview.setAdapter(myadapter);
            lv_high_quality_serach_product_listview.startPullRefresh();
            onPullDownRefresh(lv_high_quality_serach_product_listview);
            savedb(productName);
            break;
        // Reached only through the history adapter's search_item callback in the handler. It runs
        // the same search as the button but skips the empty check and savedb, so the history row
        // keeps its old create_time.
        case R.id.lv_high_quality_serach_listview:
            lv_high_quality_serach_listview.setVisibility(View.GONE);
            tv_quality_serch_clear.setVisibility(View.GONE);
            lv_high_quality_serach_product_listview.setVisibility(View.VISIBLE);
            myadapter = new QualityItemListViewAdapter(mContext, list);
            lv_high_quality_serach_product_listview.setAdapter(myadapter);
            lv_high_quality_serach_product_listview.startPullRefresh();
            onPullDownRefresh(lv_high_quality_serach_product_listview);
            break;
        case R.id.tv_quality_serch_clear:

            // deledb calls the history adapter, which the handler creates only when the loaded
            // history is non-empty.
            if (qualityhistorylist != null && qualityhistorylist.size() > 0) {
                deledb();
            }

            break;
        default:
            break;
        }
    }

    /**
     * Reports through the callback: 1 with the page list on server code 200, -2 on code 500, 0 on
     * any other code or an HTTP failure, -3 on an empty body, and -1 at once with no request when
     * offline. For example, id 7 and page 2 request "special/7/2" with the keyword as a parameter.
     */
    private void getThematic(final int page, final OnGetDataCallback<List<QualityItemList>> onGetDataCallback) {
        if (NetUtil.isNetwork(mContext)) {
            HashMap<String, String> keyValues = new HashMap<String, String>();
            keyValues.put("keyword", productName);

            ShiAnCeHttpClient.get("special/" + id + "/" + page, keyValues, new MyAsyncHttpResponseHandler(mContext) {

                @Override
                public void onMySuccess(int statusCode, Header[] arg1, byte[] arg2) {
                    listPage = new ArrayList<QualityItemList>();
                    // Decodes the body with the platform default charset.
                    String jsonString = new String(arg2);
                    if (!TextUtils.isEmpty(jsonString)) {
                        LocalJsonParser jsonParser = new LocalJsonParser();
                        ObjectWrap<QualityItem> wrap = jsonParser.json2Bean(jsonString, QualityItem.class);
                        if (wrap.getCode() == 200) {
                            L.e("msg", "=========>" + wrap.getRes().getsList());
                            // Refreshed on every successful page, so the paging checks use the
                            // server's latest count.
                            totalCount = wrap.getRes().getCount();
                            listPage = wrap.getRes().getsList();
                            onGetDataCallback.onGetDataCallback(1, listPage);
                        } else if (wrap.getCode() == 500) {
                            onGetDataCallback.onGetDataCallback(-2, null);
                        } else {
                            onGetDataCallback.onGetDataCallback(0, null);
                        }
                    } else {
                        onGetDataCallback.onGetDataCallback(-3, null);
                    }

                }

                @Override
                public void onMyFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                    onGetDataCallback.onGetDataCallback(0, null);
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
                }

            });
        } else {
            onGetDataCallback.onGetDataCallback(-1, null);
        }
    }

    /**
     * Opens the database lazily through DBManager and stores it both in the application's static
     * field and in db. It then reads every history row and signals message 0 so the UI work runs
     * on the main thread. On DbException no message is sent, so the history view keeps its
     * previous state.
     */
    private void findbd() {

        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (db == null) {
                        ShianceApplication.db = DBManager.getDb(mContext);
                        db = ShianceApplication.db;
                    }
                    qualityhistorylist = (ArrayList<QualityHistorySearch>) db.findAll(QualityHistorySearch.class);
                    L.e("msg", "======hist===>" + String.valueOf(qualityhistorylist));
                    handler.sendEmptyMessage(0);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The keyword is the entity id, so saveOrUpdate overwrites an existing row for the same
     * keyword with a new create_time instead of adding a duplicate. It relies on db already being
     * set by findbd.
     */
    @SuppressLint("SimpleDateFormat")
    private void savedb(final String keyword) {
        long ct = System.currentTimeMillis();
        qualityHistorySearch = new QualityHistorySearch();
        qualityHistorySearch.setId(keyword);
        qualityHistorySearch.setCreate_time(ct);
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    db.saveOrUpdate(qualityHistorySearch);

                    L.i("historySearch", "db-->保存搜索历史记录成功");
                } catch (DbException e) {
                    L.i("historySearch", "db-->保存搜索历史记录失败" + e.getMessage());
                }
            }
        });

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there and may touch views.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:

                // No history hides the clear button. Otherwise the list is sorted with
                // QualityComparatorHistorySearch and wrapped in an adapter whose item callback
                // runs a search.
                if (qualityhistorylist == null || qualityhistorylist.size() <= 0) {
                    tv_quality_serch_clear.setVisibility(View.GONE);
                } else {
                    Collections.sort(qualityhistorylist, qualityComparatorHistorySearch);
                    qualitySearchHistoryAdapter = new QualitySearchHistoryAdapter(mContext, qualityhistorylist) {

                        @Override
                        public void search_item(QualityHistorySearch qualityHistory) {
                            // setText also fires afterTextChanged, which stores the same non-empty
                            // keyword in productName again before the search starts.
                            productName = qualityHistory.getId();
                            et_quality_serach.setText(productName);

                            // 软键盘隐藏
                            hideKeyboard();

                            // 开始搜索

                            onClick(lv_high_quality_serach_listview);

                        }
                    };
                    lv_high_quality_serach_listview.setAdapter(qualitySearchHistoryAdapter);

                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Clears the in-memory list and the adapter, and shows the success toast before the background
     * delete runs; a DbException from the delete is only printed.
     */
    private void deledb() {
        ToastHelper.makeShort(mContext, getResources().getString(R.string.search_clean_success));
        qualityhistorylist.clear();
        qualitySearchHistoryAdapter.notifyData(qualityhistorylist);
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    db.deleteAll(QualityHistorySearch.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent key) {
        boolean isOk = true;

        // Every Enter key event is consumed here and returns true, even when the input method is
        // not active, so Enter only hides the keyboard and never reaches the field or starts a
        // search.
        if (key.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
                isOk = true;
            }

        } else {
            isOk = super.dispatchKeyEvent(key);
        }
        return isOk;
    }

    @Override
    public void onPullDownRefresh(PullRefreshView view) {

        // Always asks for page 1. Every result code, including the silent -1 when offline, ends by
        // stopping the refresh indicator.
        getThematic(1, new OnGetDataCallback<List<QualityItemList>>() {
            @Override
            public void onGetDataCallback(int resultCode, List<QualityItemList> t) {
                if (resultCode == 1) {

                    // A successful refresh replaces the whole list and resets page to 1.
                    list.clear();
                    list.addAll(t);
                    myadapter.notifyDataSetChanged();
                    page = 1;
                    // An empty page disables load-more and hides the "more" view.
                    if (t.size() == 0)
                    {
                        lv_high_quality_serach_product_listview.setLoadMoreEnable(false);
                        myadapter.setShowMoreView(false);
                    } else {
                        // 动态设置上拉加载更多显示
                        lv_high_quality_serach_product_listview.setLoadMoreEnable(t.size() < totalCount);
                        // For example, with totalCount 25 and a first page of 10 items, load-more
                        // is enabled and the "more" view flag is false. A page already holding all
                        // 25 items flips both.
                        myadapter.setShowMoreView(t.size() >= totalCount);
                    }

                } else if (resultCode == 0) {
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
                } else if (resultCode == -1) {} else if (resultCode == -2) {
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
                } else if (resultCode == -3) {
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
                }
                lv_high_quality_serach_product_listview.stopPullRefresh();
            }
        });
    }

    @Override
    public void onLoadMore(PullRefreshView view) {
        // Requests page + 1, and page advances only on success, so a failed load-more asks for the
        // same page next time.
        getThematic(page + 1, new OnGetDataCallback<List<QualityItemList>>() {
            @Override
            public void onGetDataCallback(int resultCode, List<QualityItemList> t) {
                if (resultCode == 1) {
                    list.addAll(t);
                    myadapter.notifyDataSetChanged();
                    page++;
                    // 动态设置上拉加载更多显示
                    lv_high_quality_serach_product_listview.setLoadMoreEnable(myadapter.getCount() < totalCount);
                    myadapter.setShowMoreView(myadapter.getCount() >= totalCount);
                } else if (resultCode == 0) {
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.server_exception));
                } else if (resultCode == -1) {} else if (resultCode == -2) {
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email_abnormal));
                } else if (resultCode == -3) {
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.jsonString_failure));
                }
                // The load-more indicator is stopped for every result code.
                lv_high_quality_serach_product_listview.stopLoadMore();
            }
        });
    }

}
