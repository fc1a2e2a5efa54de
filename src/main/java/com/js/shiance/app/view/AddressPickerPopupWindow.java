/*
 * Builds a bottom popup with three linked wheels for province, city and district, filled from the
 * loclist.xml asset. The constructor inflates the layout, wires listeners and parses the asset
 * into maps keyed by parent name, where each child array starts with a "---" entry. show() picks
 * the province array for the current country, builds the adapters and moves each wheel to the
 * names it is given. After that, a province change refreshes the cities and districts, a city
 * change refreshes the districts, and a district change only records the chosen name. The
 * current-name fields and the three name arrays are shared by these methods, and getAddressData
 * reads the names from them.
 */
package com.js.shiance.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvirix.ssdsss.R;
import com.js.shiance.app.view.addresspiker.OnWheelChangedListener;
import com.js.shiance.app.view.addresspiker.WheelView;
import com.js.shiance.app.view.addresspiker.adapter.ArrayWheelAdapter;
import com.js.shiance.app.view.addresspiker.bean.City;
import com.js.shiance.app.view.addresspiker.bean.Country;
import com.js.shiance.app.view.addresspiker.bean.District;
import com.js.shiance.app.view.addresspiker.bean.Province;
import com.js.shiance.app.view.addresspiker.parser.XmlParserHandler;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AddressPickerPopupWindow extends PopupWindow implements OnWheelChangedListener {

    private TextView mBtnConfirm;

    private WheelView mViewProvince;

    private WheelView mViewCity;

    private WheelView mViewDistrict;

    /**
     * key - 国家 value - 省
     */
    protected Map<String, String[]> mProvinceDatasMap = new HashMap<String, String[]>();

    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCityDatasMap = new HashMap<String, String[]>();

    /**
     * key - 市 value - 区
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    
    /**
     * key - 区 value - 地区编码
     */
    protected Map<String, String> mCodeDatasMap = new HashMap<String, String>();

    /**
     * 所有国家
     */
    protected String[] mCountryDatas;
 

    /**
     * Filled from the parser handler's getCountries(), which is separate from the list used to
     * build the maps.
     */
    private List<Country> countries; 
    
    /**
     * Each of these starts as "---" and is replaced as wheels change; getAddressData returns the
     * last three.
     */
    protected String mCurrentCountryName = "---";
    protected String mCurrentProvinceName = "---";
    protected String mCurrentCityName = "---";
    protected String mCurrentDistrictName = "---";
    private String[] provinceNames;
    private String[] cityNames;
    private String[] districtNames;
    private View mMenuView;
    private Context context;
    private View.OnClickListener listener;

    public AddressPickerPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
            super(context);
            this.context = context;
            this.listener = itemsOnClick;
    		// setUpViews must run first, because setUpListener and setContentView use the wheels
    		// and mMenuView it assigns. The province adapter is built later, in show().
    		setUpViews();
    		setUpListener();
    		initProvinceDatas();
    		setContentView(mMenuView);
    		//设置SelectmPicPopupWindow弹出窗体的宽
    		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    		//设置SelectmPicPopupWindow弹出窗体的高
    		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    		//设置SelectmPicPopupWindow弹出窗体可点击
    		this.setFocusable(true);

    		//实例化一个ColorDrawable颜色为透明
    		ColorDrawable dw = new ColorDrawable(0x00000000);
    		//设置SelectImagePopupWindow弹出窗体的背景
    		this.setBackgroundDrawable(dw);

    		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
    		mMenuView.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
					@Override
                    public boolean onTouch(View v, MotionEvent event) {

                            // Any touch whose y lies above the top of pop_alert_layout (the
                            // transparent area outside the panel) dismisses the popup on
                            // ACTION_UP. Returning true consumes every touch on the root view.
                            int height = mMenuView.findViewById(R.id.pop_alert_layout).getTop();
                            int y=(int) event.getY();
                            if(event.getAction()==MotionEvent.ACTION_UP){
                                    if(y<height){
                                            dismiss();
                                    }
                            }
                            return true;
                    }
    	    });
    		 
                 
    
    }
    
    @SuppressLint("InflateParams")
	private void setUpViews() {

            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.pop_address_pocker, null);
             
            mViewProvince = (WheelView) mMenuView.findViewById(R.id.id_province);
            mViewCity = (WheelView) mMenuView.findViewById(R.id.id_city);
            mViewDistrict = (WheelView) mMenuView.findViewById(R.id.id_district);
            mBtnConfirm = (TextView) mMenuView.findViewById(R.id.btn_confirm);
           
    }
    
    private void setUpListener() {
    	// 添加change事件
    	mViewProvince.addChangingListener(this);
    	// 添加change事件
    	mViewCity.addChangingListener(this);
    	// 添加change事件
    	mViewDistrict.addChangingListener(this);
    	// 添加onclick事件
    	mBtnConfirm.setOnClickListener(listener);
    }
    /**
     * Makes the province wheel's adapter from provinceNames, so show() must set that array first.
     * The cascade then fills the city and district wheels.
     */
    private void setUpData() { 
    	mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, provinceNames));
    	// 设置可见条目数量
    	mViewProvince.setVisibleItems(7);
    	mViewCity.setVisibleItems(7);
    	mViewDistrict.setVisibleItems(7);
    	updateCities();
    	updateAreas();
    }

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
    	if (wheel == mViewProvince) {
    		updateCities();
    	} else if (wheel == mViewCity) {
    		updateAreas();
    	} else if (wheel == mViewDistrict) {
    		// Re-reads the array from the map rather than using the wheel's adapter. When the city
    		// has no entry, the name is left unchanged.
    		districtNames = mDistrictDatasMap.get(mCurrentCityName);
    		if(districtNames!=null){
    			mCurrentDistrictName = districtNames[newValue];
    		} 
    	}
	}
    /**
     * A province with no map entry, such as the leading "---", gets a single empty-string city.
     * The city wheel is reset to 0 before the districts are rebuilt.
     */
    private void updateCities() {
    	int pCurrent = mViewProvince.getCurrentItem();
    	mCurrentProvinceName = provinceNames[pCurrent];
    	cityNames = mCityDatasMap.get(mCurrentProvinceName);
    	if (cityNames == null) {
    		cityNames = new String[] { "" };
    	}
    	mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this.context, cityNames));
    	mViewCity.setCurrentItem(0);
    	updateAreas();
    }
    private void updateAreas() {
    	int pCurrent = mViewCity.getCurrentItem();
    	// cityNames is re-read from the map, so it becomes null when the province has no entry;
    	// the city name then falls back to "---".
    	cityNames = mCityDatasMap.get(mCurrentProvinceName);
    	if(cityNames!=null){
    		mCurrentCityName = cityNames[pCurrent];	
    	}else{
    		mCurrentCityName = "---";
    	}  
    	// District names are looked up by city name alone, so the lookup ignores which province
    	// the city belongs to.
    	districtNames = mDistrictDatasMap.get(mCurrentCityName);
    	if (districtNames == null) {
    		districtNames = new String[] { "" };
    	}
    	mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this.context, districtNames));
    	mViewDistrict.setCurrentItem(0);
   }
    
    
	public void show(View parent, int gravity, int x, int y, String country, 
			String province, String city, String district) {
		this.showAtLocation(parent, gravity, x, y);
		if(!TextUtils.isEmpty(country)){
			mCurrentCountryName = country;
		} 
		// provinceNames is set before setUpData builds the province adapter from it. It holds only
		// the "---" placeholder when the country has no entry, and an empty country argument keeps
		// the previous country.
		provinceNames = mProvinceDatasMap.get(mCurrentCountryName);
		if (provinceNames == null) {
			provinceNames = new String[] { "---" };
		}
		setUpData(); 
		// Each wheel moves to the index found by indexOfArr. Index 0 is used when nothing matches,
		// and -1 when the array is null or empty.
		mViewProvince.setCurrentItem(indexOfArr(provinceNames, province));
		mViewCity.setCurrentItem(indexOfArr(cityNames, city));
		mViewDistrict.setCurrentItem(indexOfArr(districtNames, district));
	}
	
	/**
	 * The country is not included. Each value may be "---" or an empty placeholder when nothing
	 * real was chosen.
	 */
	public String[] getAddressData(){
		return new String[]{mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName};
	}
	
	public List<Country> getCountries() {
		return countries;
	}
	
	/**
	 * Returns the first index whose entry equals the value or is a prefix of it. For example,
	 * {"---", "Jiangsu"} with "Jiangsu Province" gives 1. An entry of "" is a prefix of every
	 * string, so the placeholder array {""} always gives 0.
	 */
	private int indexOfArr(String[] arr, String value) {
		if(arr==null || arr.length==0){ 
			return -1;
		}
		for (int i = 0; i < arr.length; i++) { 
			if (arr[i].equals(value) || value.startsWith(arr[i])) { 
				return i;
			}
		}
		return 0;
	}
    
    /** 
     * 从loclist.xml加载国家、省、市、区数据
     */  
    protected void initProvinceDatas(){  
    	// 创建一个AssetManager  
    	AssetManager asset = context.getAssets();  
    	// Any failure, including a missing asset or a null list from the handler, is caught below.
    	// The maps then keep only the entries put before the failure, and the constructor carries
    	// on.
    	try {  
    		// 使用AssetManager 打开loclist.xml对应的输入流  
    		InputStream input = asset.open("loclist.xml");
    		// 创建一个解析xml的工厂对象  
    		SAXParserFactory spf = SAXParserFactory.newInstance();  
    		// 解析xml  
    		SAXParser parser = spf.newSAXParser();
    		// 创建xml 解析的Handler  
    		XmlParserHandler handler = new XmlParserHandler();  
    		parser.parse(input, handler);  
    		input.close();  
  

    		// This walk looks only at the first country's first province and first city. Its only
    		// effect is to log that city's district count.
    		List<Country> countryList = handler.getDataList();  
    		countries = handler.getCountries();
    		if (countryList != null && !countryList.isEmpty()) {  
	    		List<Province> provinceList = countryList.get(0).getProvinceList();  
	    		if(provinceList!=null && !provinceList.isEmpty()) {  
		    		List<City> cityList = provinceList.get(0).getCityList();  
		    		if(cityList!=null && !cityList.isEmpty()) {
			    		List<District> districtList = cityList.get(0).getDistrictList();  
			    		Log.e("msg", "districtList-->"+districtList.size());
			    		if(districtList!=null && !districtList.isEmpty()) {  
			    		}  
		    		}
	    		} 
    		}
    		  
    		// Countries are stored in file order. Each map key is a plain name, so a name repeated
    		// under a different parent replaces the earlier entry.
    		mCountryDatas = new String[countryList.size()];  
    		for (int i = 0; i < countryList.size(); i++) {  
    			mCountryDatas[i] = countryList.get(i).getName();  
    			List<Province> provinceList = countryList.get(i).getProvinceList();  
  
    			// Slot 0 holds "---", so the names shift up by one. With two provinces the array
    			// is {"---", p1, p2}.
    			String[] prvinceArr = new String[provinceList.size() + 1];
    			prvinceArr[0] = "---";
    			for (int j = 0; j < provinceList.size(); j++) {  
    				prvinceArr[j + 1] =  provinceList.get(j).getName(); 
    				List<City> cityList = provinceList.get(j).getCityList();
    				
    				 
    				String[] cityArr = new String[cityList.size() + 1];
    				cityArr[0] = "---";
 
    				for (int k = 0; k < cityList.size(); k++) {  
    					cityArr[k + 1] = cityList.get(k).getName();  
    					List<District> districtList = cityList.get(k).getDistrictList();  
 
    					String[] districNames = new String[districtList.size() + 1];
    					districNames[0] = "---";
    					for (int z = 0; z < districtList.size(); z++) { 
    						District district = districtList.get(z);
    						districNames[z + 1] = district.getName();

    						// Codes are keyed by district name only, so two districts with the
    						// same name keep the code that was put last.
    						mCodeDatasMap.put(district.getName(), district.getCode());
                        }  
                        // The key is the city name just stored at k + 1, which keeps it aligned
                        // with the offset array.
                        mDistrictDatasMap.put(cityArr[k + 1] , districNames);  
                    }  
                    mCityDatasMap.put(prvinceArr[j + 1], cityArr);  
                }  
                mProvinceDatasMap.put(countryList.get(i).getName(), prvinceArr);  
            }  
        } catch (Throwable e) {  
            // The stack trace is printed and the exception is not rethrown, so the popup is still
            // built when loading fails.
            e.printStackTrace();  
        }  
  
    }

	 
}
