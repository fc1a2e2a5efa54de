/*
 * Hosts three tab fragments (home, scan, personal center) in one container and switches between
 * them by hiding the current one and showing the chosen one, adding it on first use. processLogic
 * builds the fragments and the tab array, and init shows the tab named by the "index" intent
 * extra. onTabClicked then keeps currentTabIndex, index and flag in step, pausing the camera when
 * leaving the scan tab. The activity also starts decoder authentication, an update check and a
 * two-press back-key exit.
 */
package com.js.shiance.app;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.drarevia.decode.DrareviaDecoder;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.home.Fragment_Home;
import com.js.shiance.app.mycenter.Fragment_MyCenter;
import com.js.shiance.app.scan.Activity_Manual;
import com.js.shiance.app.scan.Fragment_Scan;
import com.js.shiance.app.scan.luck.camera.CameraManager;
import com.js.shiance.base.Activity_Base;
import com.js.shiance.base.ShianceApplication;
import com.js.shiance.base.SwitchCompany;
import com.js.shiance.utils.ToastHelper;
import com.js.shiance.utils.UpdateVersionUtil;
import com.umeng.socialize.utils.Log;

public class MainActivity extends Activity_Base {
    private Fragment_Home fragment_home;// 主页
    private Fragment_Scan fragment_scan;// 扫码
    private Fragment_MyCenter fragment_mycenter;// 我的中心

    /**
     * Time of the last back press that showed the exit hint; it stays 0 until the first press.
     */
    private long preTime = 0;// 保存点击返回键前时间,连续按两次退出App

    private RelativeLayout rl_home_main;// 点击首页的标签上
    private RelativeLayout rl_scan_main;// 点击扫码的标签上
    private RelativeLayout rl_mycenter_main;// 点击我的中心的标签上

    private ImageView iv_home_main;// 首页的标签按钮
    private ImageView iv_scan_main;// 扫码标签按钮
    private ImageView iv_mycenter_main;// 我的中心标签按钮

    private TextView tv_home;// 首页图片下的tv
    private TextView tv_scan;// 扫码图片下的tv
    private TextView tv_mycenter;// 我的中心图片下的tv
    /**
     * Tab chosen by the latest click (0 home, 1 scan, 2 personal center). It is compared with
     * currentTabIndex to decide whether a fragment switch is needed.
     */
    private int index ;             //下标
    /**
     * Tab whose icon and label are currently highlighted, used to skip restyling when the same tab
     * is clicked again.
     */
    private int flag ;
    private Fragment[] fragments;
    private int currentTabIndex;
    private RelativeLayout[] rl_Tabs;
    private SwitchCompany switchCompany;




    @Override
    protected void loadViewLayout() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_main);
        // Runs the decoder's authentication check while the layout is being set up.
        DrareviaDecoder.checkAuth(this); //博码认证
    }

    @Override
    protected void findViewById() {
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        tv_mycenter = (TextView) findViewById(R.id.tv_mycenter);

        iv_home_main = (ImageView) findViewById(R.id.iv_home_main);
        iv_scan_main = (ImageView) findViewById(R.id.iv_scan_main);
        iv_mycenter_main = (ImageView) findViewById(R.id.iv_mycenter_main);

        rl_home_main = (RelativeLayout) findViewById(R.id.rl_home_main);
        rl_scan_main = (RelativeLayout) findViewById(R.id.rl_scan_main);
        rl_mycenter_main = (RelativeLayout) findViewById(R.id.rl_mycenter_main);

    }

    @Override
    protected void setListener() {

    }

    /**
     * Depends on findViewById() having run first, because otherwise the tab layouts it copies into
     * rl_Tabs would be null.
     */
    @Override
    protected void processLogic() {
        Log.LOG = true;

        ShianceApplication.getInstance().addActivity(this);
        switchCompany = SwitchCompany.getInstance();

        // Stored as false so the personal center does not reload its data until its tab is
        // clicked.
        ShianceApplication.editor.putBoolean("ismycenter", false).commit() ; //设置默认状态，不刷新个人中心数据

        //获得要显示的标签
        currentTabIndex = getIntent().getIntExtra("index", 0);

        // 新建主页Fragment
        fragment_home = new Fragment_Home(){

            @Override
            public void switchFragmentCallBack() {
                // Switching to scan already sends message 0 to handler2 when that tab was not
                // active; message 1 follows it.
                onTabClicked(rl_scan_main);
                fragment_scan.handler2.sendEmptyMessage(1) ;
            }
        };


        // 新建扫码Fragment
        fragment_scan = new Fragment_Scan(){

            @Override
            public void CallBackFragmentHome() {
                onTabClicked(rl_home_main);
            }
        };
        // 新建我的Fragment
        fragment_mycenter = new Fragment_MyCenter();

        // The array order must match tab indices 0, 1 and 2, the same order as rl_Tabs, because
        // both arrays are indexed by index and currentTabIndex.
        fragments = new Fragment[]{fragment_home, fragment_scan, fragment_mycenter};
        //添加用户中心观察者
        switchCompany.addObserver(fragment_mycenter);
        rl_Tabs = new RelativeLayout[3];
        rl_Tabs[0] = rl_home_main;
        rl_Tabs[1] = rl_scan_main;
        rl_Tabs[2] = rl_mycenter_main;
        // 检查更新
        UpdateVersionUtil.checkNewAPPVersion(this);

        init();
    }

    private void init(){
        // Only 0, 1 and 2 add a fragment. The chosen tab is highlighted, and index,
        // currentTabIndex and flag are all set to it so that the first click compares against the
        // shown tab.
        switch (currentTabIndex){
            case 0 :
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment_home).show(fragment_home).commit();
                rl_Tabs[0].setSelected(true);
                iv_home_main.setImageDrawable(getResources().getDrawable(R.drawable.home_button_push));
                tv_home.setTextColor(getResources().getColor(R.color.main_tv));
                index = 0 ;
                currentTabIndex = 0 ;
                flag = 0 ;
                break ;
            case 1 :
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment_scan).show(fragment_scan).commit();
                rl_Tabs[1].setSelected(true);
                iv_scan_main.setImageDrawable(getResources().getDrawable(R.drawable.scan_button_push));
                tv_scan.setTextColor(getResources().getColor(R.color.main_tv));
                index = 1 ;
                currentTabIndex = 1 ;
                flag = 1 ;
                break ;
            case 2 :
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment_mycenter).show(fragment_mycenter).commit();
                rl_Tabs[2].setSelected(true);
                iv_mycenter_main.setImageDrawable(getResources().getDrawable(R.drawable.mycenter_button_push));
                tv_mycenter.setTextColor(getResources().getColor(R.color.main_tv));
                index = 2 ;
                currentTabIndex = 2 ;
                flag = 2 ;
                break ;
        }
    }

    public void onTabClicked(View view) {

        switch (view.getId()) {
            case R.id.rl_home_main:
                // Restyling and setonpause run only when leaving another tab; leaving scan this
                // way stops its decode handler and closes the camera.
                if (flag != 0) {
                    iv_home_main.setImageDrawable(getResources().getDrawable(R.drawable.home_button_push));
                    iv_scan_main.setImageDrawable(getResources().getDrawable(R.drawable.scan_button));
                    iv_mycenter_main.setImageDrawable(getResources().getDrawable(R.drawable.mycenter_button));

                    tv_home.setTextColor(getResources().getColor(R.color.main_tv));
                    tv_scan.setTextColor(getResources().getColor(R.color.white));
                    tv_mycenter.setTextColor(getResources().getColor(R.color.white));

                    flag = 0;
                    setonpause();
                }

                index = 0 ;
                break;
            case R.id.rl_scan_main:

                // On large phones the scan tab opens Activity_Manual instead and leaves index
                // unchanged. For example, from home (0) index stays 0, equals currentTabIndex, and
                // no fragment switch happens.
                if(ShianceApplication.IS_LARGE_PHOHE){
                    startActivity(new Intent(this,Activity_Manual.class)) ;
                }else{
                    if (flag != 1) {
                        iv_home_main.setImageDrawable(getResources().getDrawable(R.drawable.home_button));
                        iv_scan_main.setImageDrawable(getResources().getDrawable(R.drawable.scan_button_push));
                        iv_mycenter_main.setImageDrawable(getResources().getDrawable(R.drawable.mycenter_button));

                        tv_home.setTextColor(getResources().getColor(R.color.white));
                        tv_scan.setTextColor(getResources().getColor(R.color.main_tv));
                        tv_mycenter.setTextColor(getResources().getColor(R.color.white));

                        flag = 1;
                        // The camera is re-initialised only when the scan fragment already has a
                        // surface view; handler2 then gets message 0.
                        if (null != fragment_scan.surfaceView)
                        {
                            fragment_scan.initCamera(fragment_scan.surfaceView.getHolder());
                        }
                        fragment_scan.handler2.sendEmptyMessage(0);
                    }
                    index = 1 ;
                }

                break;
            case R.id.rl_mycenter_main:
                if (flag != 2) {
                    iv_home_main.setImageDrawable(getResources().getDrawable(R.drawable.home_button));
                    iv_scan_main.setImageDrawable(getResources().getDrawable(R.drawable.scan_button));
                    iv_mycenter_main.setImageDrawable(getResources().getDrawable(R.drawable.mycenter_button_push));

                    tv_home.setTextColor(getResources().getColor(R.color.white));
                    tv_scan.setTextColor(getResources().getColor(R.color.white));
                    tv_mycenter.setTextColor(getResources().getColor(R.color.main_tv));

                    flag = 2;
                    setonpause();
                }
                index = 2 ;
                // Marks personal-center data for refresh on every click of this tab, repeat clicks
                // included.
                ShianceApplication.editor.putBoolean("ismycenter", true).commit(); //设置刷新个人中心数据
                break;
            default:
                break;
        }
        // 切换Fragment
        if (currentTabIndex != index) {
            // Hides the shown fragment, adds the target only the first time it is shown, then
            // shows it. commitAllowingStateLoss does not throw if the activity state was already
            // saved.
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commitAllowingStateLoss();
        }

        // 更改导航控件的点选状态
        rl_Tabs[currentTabIndex].setSelected(false);
        // Moves the selected state to the new tab and records it as current, so the next click
        // compares against it.
        rl_Tabs[index].setSelected(true);
        currentTabIndex = index;
    }

    private void setonpause(){
        // Acts only while the scan fragment has a decode handler. The handler is stopped and set
        // to null before the camera driver closes, so repeated calls close the camera only once.
        if (null != fragment_scan.handler) {
            fragment_scan.handler.quitSynchronously();
            fragment_scan.handler = null;
            CameraManager.get().closeDriver();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;
        }
    }


    /**
     * 点击返回键，退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // The back key is always consumed. Only the first down event counts toward exit, not key
        // repeats, so holding the key does not quit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 按返回键点击判断
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                exitApp();
            }
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }


    /**
     * 点击退出程序
     */
    private void exitApp() {
        // Example: a press at time T shows the hint and stores T. A second press at T+1500 gives
        // 1500, which is not above 2000, so the app exits; a press at T+2500 shows the hint again
        // instead.
        if (System.currentTimeMillis() - preTime > 2000) {// 当间隔时间大于2000毫秒时，重新赋值
            ToastHelper.makeShort(this, "再按一次返回键退出");
            preTime = System.currentTimeMillis();
        } else {
            ShianceApplication.getInstance().exit();
            finish();
        }
    }

    /**
     * Leaves outState empty by not calling super, so no activity or fragment state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on destroy so that a later launch does not start with a pending personal-center
        // refresh.
        ShianceApplication.editor.putBoolean("ismycenter", false).commit(); //设置不刷新个人中心数据
    }

}
