/*
 * Second step of password recovery: the user types the code from the email and a new password
 * twice. After local checks, the account name from the intent, the new password and the code go to
 * the submitPwd endpoint, and code 200 closes the screen. Going back, by the on-screen button or
 * the device key, starts Activity_Findpassword again with the account and email so its fields come
 * back filled.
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
import com.js.shiance.utils.ToastHelper;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码下一步
 */
public class Activity_Findword extends Activity_Base {
    private View bt_find_password_next_back;
    private EditText ed_code;// 激活码
    private EditText ed_new_password;// 新密码
    private EditText ed_code_password;// 再次输入密码
    private Button btn_next2;
    /**
     * Both come from the launching intent; only username goes into the request, and email is kept
     * only so it can be handed back on the way back.
     */
    private String username;
    private String email;
    private VScrollView sv_find_pad_next;
    /**
     * Obtained in processLogic and used only by hideKeyboard.
     */
    private InputMethodManager manager;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_find_password_next);
    }

    @Override
    protected void findViewById() {
        bt_find_password_next_back = findViewById(R.id.bt_find_password_next_back);
        ed_code = (EditText) findViewById(R.id.ed_code);
        ed_new_password = (EditText) findViewById(R.id.ed_new_password);
        ed_code_password = (EditText) findViewById(R.id.ed_code_password);
        btn_next2 = (Button) findViewById(R.id.btn_next2);
        sv_find_pad_next = (VScrollView) findViewById(R.id.sv_find_pad_next);
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    protected void setListener() {
        bt_find_password_next_back.setOnClickListener(this);
        btn_next2.setOnClickListener(this);
        // Returns false so scrolling still works while any touch on the form closes the keyboard.
        sv_find_pad_next.setOnTouchListener(new View.OnTouchListener() {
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
        // No values are checked here; if the extras are missing, username stays null and is sent
        // as-is.
        if (intent != null) {
            username = intent.getStringExtra("username");
            email = intent.getStringExtra("email");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_find_password_next_back:// 返回
                // Goes through onBackPressed so the on-screen button and the hardware back key
                // both rebuild step one the same way.
                onBackPressed();
                break;
            case R.id.btn_next2: // 下一步操作
                // The empty checks come first and the match check comes last, so a mismatch is
                // reported only when all three fields have text. The comparison is exact and
                // case-sensitive: "abc1" and "abc1 " do not match.
                if(TextUtils.isEmpty(ed_code.getText().toString())){
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.find_code_prompt));
                }else if(TextUtils.isEmpty(ed_new_password.getText().toString())){
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.find_newpad_prompt));
                }else if(TextUtils.isEmpty(ed_code_password.getText().toString())){
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.find_newpad_code_prompt));
                }else if(!ed_new_password.getText().toString().equals(ed_code_password.getText().toString())){
                    ToastHelper.makeShort(mContext, getResources().getString(R.string.register_pad_two_final_prompt));
                }else {
                    getupdatewad();
                }
                break;
        }
    }
    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        // Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or no view has
        // focus, since the focused view supplies the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null)
            manager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Sends the reset request; without a network, as reported by NetUtil, it returns silently.
     */
    private  void  getupdatewad(){
        if (NetUtil.isNetwork(mContext)) { // 网络判断
            HashMap<String, String> keyValues = new HashMap<>();
            keyValues.put("userName", username);
            // Read from the fields again at send time; onClick has just checked that they are
            // non-empty and equal.
            keyValues.put("password", ed_new_password.getText().toString());
            keyValues.put("code",ed_code.getText().toString());
            ShiAnCeHttpClient.get("submitPwd", keyValues,
                    new MyAsyncHttpResponseHandler(mContext) {

                        @Override
                        public void onMySuccess(int arg0, Header[] arg1, byte[] responseBody) {
                            String jsonString = new String(responseBody);
                            JSONObject jsonObject;
                            if (!TextUtils.isEmpty(jsonString)) {
                                L.e("msg", "====findpassword===>" + jsonString);
                                try {
                                    jsonObject = new JSONObject(jsonString);
                                    // A missing "code" becomes "" through optString, so no branch
                                    // runs and nothing is shown.
                                    String code = jsonObject.optString("code");
                                    if (code.equals("200")) {
                                        ToastHelper.makeShort(Activity_Findword.this.mContext, getResources().getString(R.string.update_sucess));
                                        // Activity_Findpassword finished itself before opening
                                        // this screen, so finishing here goes to whatever screen
                                        // was below step one, not back to it.
                                        Activity_Findword.this.overridePendingTransition(R.anim.slide_in_from_left,
                                        R.anim.slide_out_to_right);
                                        finish();
                                    } else if (code.equals("201")) {
                                        if(jsonObject.has("res")){
                                            String res=jsonObject.optString("res");
                                            ToastHelper.makeShort(Activity_Findword.this.mContext,res);
                                        }else {
                                            ToastHelper.makeShort(Activity_Findword.this.mContext,getResources().getString(R.string.update_failure));
                                        }
                                    } else if (code.equals("500")) {
                                        ToastHelper.makeShort(Activity_Findword.this.mContext,
                                                getResources().getString(R.string.panduan_email_abnormal));
                                    }
                                } catch (JSONException e) {
                                    // A malformed body is only printed and gives the user no
                                    // feedback.
                                    e.printStackTrace();
                                }
                            } else {
                                ToastHelper.makeShort(Activity_Findword.this.mContext,
                                        getResources().getString(R.string.jsonString_failure));
                            }
                        }

                        @Override
                        public void onMyFailure(int arg0, Header[] arg1,
                                                byte[] responseBody, Throwable error) {
                            ToastHelper.makeShort(Activity_Findword.this.mContext, getResources().getString(R.string.server_exception));
                        }
                    });
        }
    }
    // 手机返回键监听
    @Override
    public void onBackPressed() {
        // Starts a fresh step one because that screen already finished itself; it refills its
        // fields only when both extras are non-null.
        Intent intent = new Intent(mContext, Activity_Findpassword.class);
        intent.putExtra("username", username);
        intent.putExtra("email", email);
        startActivity(intent);
        // Called right after startActivity so the slide-from-left animation applies to this change
        // of screen; super.onBackPressed then closes this activity.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        super.onBackPressed();
    }
}
