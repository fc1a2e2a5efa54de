/*
 * First step of password recovery: the user enters an account name and an email, the input is
 * checked on the device, and both values go to the forgetPWByUser endpoint. When the server
 * returns code 200, Activity_Findword opens with the same values and this screen closes. When
 * Activity_Findword goes back, it starts this screen again with the same extras, and processLogic
 * uses them to refill the fields. processLogic writes into views bound in findViewById, so that
 * hook must run first.
 */
package com.js.shiance.app.mycenter.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.scrollview.VScrollView;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.net.MyAsyncHttpResponseHandler;
import com.js.shiance.net.ShiAnCeHttpClient;
import com.js.shiance.utils.L;
import com.js.shiance.utils.NetUtil;
import com.js.shiance.utils.RegexTool;
import com.js.shiance.utils.ToastHelper;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码页面
 *
 */
public class Activity_Findpassword extends Activity_Base {
    private View bt_password_back;// 返回
    private EditText ed_user;// 用户账号
    private EditText ed_email;// 邮箱
    private Button btn_next1;// 下一步
    /**
     * Filled from the intent in processLogic, then overwritten from the text fields on each Next
     * click; getpasswad sends these values and passes them on to the next screen.
     */
    private String email;// 邮箱
    private String user;// 账号
    private VScrollView sv_find_password;
    /**
     * Set in processLogic; hideKeyboard calls through it.
     */
    private InputMethodManager manager;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_find_password);
    }

    @Override
    protected void findViewById() {
        bt_password_back = findViewById(R.id.bt_password_back);
        ed_user = (EditText) findViewById(R.id.ed_user);
        ed_email = (EditText) findViewById(R.id.ed_email);
        btn_next1 = (Button) findViewById(R.id.btn_next1);
        sv_find_password = (VScrollView) findViewById(R.id.sv_find_password);

    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    protected void setListener() {
        bt_password_back.setOnClickListener(this);
        btn_next1.setOnClickListener(this);
        // 点击键盘外收起键盘
        sv_find_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });
    }

    @Override
    protected void processLogic() {
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        // The fields are refilled only when both extras are present, as when Activity_Findword
        // sends the user back here; a launch with one or neither leaves both fields empty.
        if (intent != null) {
            user = intent.getStringExtra("username");
            email = intent.getStringExtra("email");
            if (user != null && email != null) {
                ed_user.setText(user);
                ed_email.setText(email);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_password_back:// 返回
                finish();
                break;
            case R.id.btn_next1: // 下一步
                // The fields are read into the members at click time, so the request and the next
                // screen get exactly the text that was validated.
                user = ed_user.getText().toString();
                email = ed_email.getText().toString();
                // The checks run in order and only the first failure shows a toast; for example,
                // an empty account with a malformed email reports only the missing account.
                if (TextUtils.isEmpty(user)) {
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_user));
                } else if (TextUtils.isEmpty(email)) {
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.panduan_email));
                } else if (!RegexTool.regexEmailAddress(email)) {
                    ToastHelper.makeShort(mContext,getResources().getString(R.string.panduan_email_format));
                } else {
                    getpasswad();
                }
                break;
        }
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        // Nothing is done if the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or if no view
        // has focus, because hideSoftInputFromWindow needs the focused view's window token;
        // HIDE_NOT_ALWAYS leaves a keyboard open if the user opened it explicitly.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * 获取密码
     */
    private void getpasswad(){
        // If NetUtil reports no network, the method returns without sending anything.
        if (NetUtil.isNetwork(mContext)) { // 网络判断
            HashMap<String, String> keyValues = new HashMap<>();
            keyValues.put("userName", user);
            keyValues.put("email", email);

            // The server receives the account as "userName" and the address as "email"; the
            // handler's callbacks run after the request finishes, not inside this call.
            ShiAnCeHttpClient.get("forgetPWByUser", keyValues,
                    new MyAsyncHttpResponseHandler(mContext) {

                        @Override
                        public void onMySuccess(int arg0, Header[] arg1, byte[] responseBody) {
                            String jsonString = new String(responseBody);
                            JSONObject jsonObject;
                            if (!TextUtils.isEmpty(jsonString)) {
                                L.e("msg", "====findpassword===>" + jsonString);
                                try {
                                    jsonObject = new JSONObject(jsonString);
                                    // optString gives "" when "code" is missing, so no branch
                                    // matches and no message appears.
                                    String code = jsonObject.optString("code");
                                    // Finishing here means step two's back action starts a new
                                    // copy of this screen instead of returning to this one.
                                    if (code.equals("200")) {
                                        ToastHelper.makeShort(Activity_Findpassword.this.mContext, getResources().getString(R.string.panduan_email_success));
                                        Intent intent=new Intent(Activity_Findpassword.this,Activity_Findword.class);
                                        intent.putExtra("username",user);
                                        intent.putExtra("email",email);
                                        startActivity(intent);
                                        finish();
                                    } else if (code.equals("201")) {
                                        // A server message in "res" takes priority over the local
                                        // fallback text.
                                        if(jsonObject.has("res")){
                                            String res=jsonObject.optString("res");
                                            ToastHelper.makeShort(Activity_Findpassword.this.mContext,res);
                                        }else {
                                            ToastHelper.makeShort(Activity_Findpassword.this.mContext,getResources().getString(R.string.panduan_email_next));
                                        }
                                    } else if (code.equals("500")) {
                                        ToastHelper.makeShort(Activity_Findpassword.this.mContext,
                                                getResources().getString(R.string.panduan_email_abnormal));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastHelper.makeShort(Activity_Findpassword.this.mContext,
                                        getResources().getString(R.string.jsonString_failure));
                            }
                        }

                        @Override
                        public void onMyFailure(int arg0, Header[] arg1,
                                                byte[] responseBody, Throwable error) {
                            // Shown for any request the handler reports as failed, whatever the
                            // response body holds.
                            ToastHelper.makeShort(Activity_Findpassword.this.mContext, getResources().getString(R.string.server_exception));
                        }
                    });
        }
    }

}
