package com.garvirix.ssdsss.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信回调 Activity
 */
public class WXEntryActivity extends WXCallbackActivity {

}
