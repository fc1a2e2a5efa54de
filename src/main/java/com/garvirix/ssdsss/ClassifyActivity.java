/*
 * Builds a two-level category list. loadData fills groupArray with one map per top-level category
 * and childArray with five item names per category, then findViewById hands both lists to an
 * ExpandableAdapter. Tapping a child item records the choice in shared preferences through
 * WedoApplication.editor and opens SerchActivity. onCreate calls loadData before findViewById so
 * the lists are already filled when the adapter is built.
 */
package com.garvirix.ssdsss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvirix.adapter.ExpandableAdapter;
import com.garvirix.bean.Fenlei;
import com.garvirix.service.WedoApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品分类
 * 
 */

@SuppressLint("NewApi")
public class ClassifyActivity extends Activity {

	/**
	 * Map keys shared by each group map in groupArray; CLASSIFY_URL holds a drawable resource id,
	 * not a URL.
	 */
	public final static String CLASSIFY_NAME = "classify_name";
	public final static String CLASSIFY_ID = "classify_id";
	public final static String CLASSIFY_URL = "classify_url";

	private ImageView backImageView; // 返回按钮
	
	
	private int expandFlag = -1;
	private ListView fenleiListView;
	private ExpandableListView classify_explistview;

	/**
	 * fenleiName, fenleiDrawable and fenleiId are parallel arrays indexed by group position, and
	 * must all have the same length, 15 here, since loadData reads each of them at the same index.
	 */
	private static String[] fenleiName = new String[] { "脂肪，油和乳化脂肪制",
		"可可制品、巧克力、巧", "肉及肉制品", "蛋及蛋制品", "酒类", "水果、蔬菜、豆菜、食", "调味品", "粮食和粮食制品", "烘烤食品", "其他类"
		,"乳及乳制品","冷冻饮品","甜味料，包括蜂蜜","特殊膳食用食品","水产及其制品" };

	private static int[] fenleiDrawable = new int[] { R.drawable.nav1,
			R.drawable.nav2, R.drawable.nav3, R.drawable.nav4,
			R.drawable.nav5, R.drawable.nav6, R.drawable.nav7,
			R.drawable.nav8, R.drawable.nav9, R.drawable.nav10 ,R.drawable.nav11 , R.drawable.nav12,R.drawable.nav13,R.drawable.nav14,R.drawable.nav15};
	
	private static int[] fenleiId = new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15};
	private List<Fenlei> fenleiList;

	/** 以下定义的是各个展开的孩子model合集 **/
	private String[] nameStr1 = { "猪肉干", "五花肉", "羊肉", "食用油", "香肠" };
	private String[] nameStr2 = { "可口可乐", "百事可乐", "咖啡", "摩卡", "巧克力" };
	private String[] nameStr3 = { "猪肉干", "腊肉", "牛肉干", "肥肠", "猪肉精" };
	private String[] nameStr4 = { "鸡蛋", "鸭蛋", "鸟蛋", "鸡蛋汤", "蛋花" };
	private String[] nameStr5 = { "竹叶青", "五粮液", "茅台", "国台", "药酒" };
	private String[] nameStr6 = { "橘子", "香蕉", "苹果", "杏", "梨" };
	private String[] nameStr7 = { "料酒", "味精", "鸡精", "辣椒", "番茄酱" };
	private String[] nameStr8 = { "五粮液", "面粉", "面条", "玉米", "大米" };
	private String[] nameStr9 = { "烤菜", "烤串", "烤面包", "饼子", "烤肉" };
	private String[] nameStr10 = { "辣条", "辣酱", "牛奶", "面包", "香肠" };
	private String[] nameStr11 = { "牛奶","羊奶","奶酪", "奶油", "酸牛奶" };
	private String[] nameStr12 = { "冰镇可乐","冰镇啤酒", "老冰棍", "冰工厂", "冰镇雪碧" };
	private String[] nameStr13 = { "雪梨", "冰糖", "甜瓜", "食用糖", "沙拉" };
	private String[] nameStr14 = { "野生蘑菇", "野猪肉", "野兔肉", "盐", "辣椒面" };
	private String[] nameStr15 = { "草鱼", "海鲜", "鱼", "虾", "螃蟹" };

	/**
	 * One map per group, in the same order as childArray, so group position i selects both its map
	 * and its child list.
	 */
	private List<Map<String, Object>> groupArray = new ArrayList<Map<String, Object>>();
	private List<List<String>> childArray = new ArrayList<List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.classify);
		loadData();
		findViewById();
	}

	/**
	 * Binds the back button and the expandable list; it is a private helper, not the Activity
	 * lookup method, which it calls for each view.
	 */
	private void findViewById() {
		backImageView = (ImageView) findViewById(R.id.fenleiLeftBt);

		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClassifyActivity.this.finish();
			}
		});

		classify_explistview = (ExpandableListView) findViewById(R.id.classify_explistview);
		classify_explistview.setGroupIndicator(null);// 消除自带的小箭头
		// The adapter is given the same list objects that loadData already filled.
		ExpandableAdapter adapter = new ExpandableAdapter(this, groupArray, childArray);
		classify_explistview.setAdapter(adapter);
			
		classify_explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Stores the marker value 311 under "fenlei" and the tapped item name under
				// "classify_name" before SerchActivity is started; each put is committed on its
				// own.
				WedoApplication.editor.putInt("fenlei", 311).commit();
				WedoApplication.editor.putString("classify_name", childArray.get(groupPosition).get(childPosition)).commit();
				
				Intent intent = new Intent(ClassifyActivity.this,SerchActivity.class);
				startActivity(intent);
				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	private void loadData() {

		fenleiList = new ArrayList<Fenlei>();
		 
		 Map<String, Object> map;
		 
		 // One map per category; for i = 0 the map holds id 1, the first name and R.drawable.nav1.
		 for (int i = 0; i < fenleiName.length; i++) {
			 map = new HashMap<String, Object>();
			 map.put(CLASSIFY_ID, fenleiId[i]);
			 map.put(CLASSIFY_NAME, fenleiName[i]);
			 map.put(CLASSIFY_URL, fenleiDrawable[i]);
			 groupArray.add(map);
		 }
		
        /***以下是为可以展开的条目添加内容***/
        childArray.add(Arrays.asList(nameStr1));
        // Together with the nameStr1 line above, these appends keep group order: childArray.get(k)
        // holds the names for group k, which the child click handler relies on.
        childArray.add(Arrays.asList(nameStr2));
        childArray.add(Arrays.asList(nameStr3));
        childArray.add(Arrays.asList(nameStr4));
        childArray.add(Arrays.asList(nameStr5));
        childArray.add(Arrays.asList(nameStr6));
        childArray.add(Arrays.asList(nameStr7));
        childArray.add(Arrays.asList(nameStr8));
        childArray.add(Arrays.asList(nameStr9));
        childArray.add(Arrays.asList(nameStr10));
        childArray.add(Arrays.asList(nameStr11));
        childArray.add(Arrays.asList(nameStr12));
        childArray.add(Arrays.asList(nameStr13));
        childArray.add(Arrays.asList(nameStr14));
        childArray.add(Arrays.asList(nameStr15));
	}
}
