/*
 * Two static helpers: a press-twice-to-exit routine and a bottom popup that shows a knowledge-item
 * text. Both take a Context that must be an Activity, since each casts it.
 */
package com.garvirix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garvirix.service.WedoApplication;
import com.garvirix.ssdsss.R;

import java.io.File;

public class Exit4TwoBack {
    /**
     * Starts at 0, so the first call always shows the toast; a second call within 2000 ms, e.g. at
     * 1500 ms, exits, while one at 2500 ms shows the toast again and restarts the window.
     */
    private static long exitTime = 0;
    /**
     * 程序退出函数
     * @param context
     */
	public static void exitApp(Context context) {
        if ((System.currentTimeMillis() - exitTime) > 2000) {  
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();  
        } else {  
        	// Deletes the saved report folder first, then asks the application object to exit,
        	// opens the home screen and finally kills the process, so nothing after that line
        	// runs.
        	Clear.deleteFilesByDirectory(new File(Constants.REPORT_SAVED_PATH));
        	WedoApplication.getInstance().exit();
        	Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			((Activity) context).startActivity(home);
			android.os.Process.killProcess(android.os.Process.myPid()); 
        }
	}
	
	static PopupWindow popupWindow;
	/**
	 * 把知识百科详情现显示在Pop框上
	 */
	public static void showPopUp(Context context,View view,String word) {
		View outView = LayoutInflater.from(context).inflate(R.layout.dialog_knowitem,
				null);
		
		TextView tv_knowitem_p = (TextView)outView.findViewById(R.id.tv_knowitem_p);
		tv_knowitem_p.setText("        "+word);
		
       popupWindow = new PopupWindow(outView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
       
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		
		//  得到屏幕的宽度
		Display d = ((Activity)context).getWindowManager().getDefaultDisplay();
        // 为弹出框设置宽度
		int  w = d.getWidth(); 
		// Replaces the wrap-content width with the full display width.
		popupWindow.setWidth(w);
		// 设置弹出窗体可点击
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] loc_int = new int[2];
		// 获取控件在屏幕的坐标
		view.getLocationOnScreen(loc_int);

		// 设置窗口内容的弹出位置
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
