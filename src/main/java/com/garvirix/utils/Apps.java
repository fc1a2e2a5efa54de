/*
 * Central table of the service endpoint strings the app calls. Some are full query URLs with fixed
 * parameter values. Others are base prefixes ending in a slash, a query key or a bare path, to
 * which callers append an id, keyword or parameter string. ShoudongActivity, for example, passes
 * SERVICE to its HTTP client with a separate parameter string. The fields above SERVICE_SHIAN_NEWS
 * are static but not final, so any code can reassign them and every later reader sees the new
 * value.
 */
package com.garvirix.utils;

/**
 * 接口统一管理定义
 * @filename Apps.java
 */
public class Apps {
	//检测报告
	public static String BATCH = "http://enterprise.backend.example/fsn-core/service/portal/test_report/";
	//搜索产品
	public static String SERVICE = "http://enterprise.backend.example/fsn-core/service/portal/search";
	//产品列表
	public static String SEARCHURI = "http://enterprise.backend.example/fsn-core/service/portal/search?keyword=&category=&brand=&enterpriseName=&feature=&order=&pageNum=1&pageSize=1";
	
	//产品详细信息
	public static String SEARCHURIS = "http://enterprise.backend.example/fsn-core/service/portal/search?keyword=%E7%89%B9%E4%BB%91%E8%8B%8F&category=&brand=&feature=&order=&pageSize=1&pageNum=1";
	
	//产品信息
	public static String ID = "http://enterprise.backend.example/fsn-core/service/portal/product/";	
	
	 // 下载文件地址
    public static String ASD= "http://192.168.100.162/mongodb.pdf";
    
    // 注册问题
 	public static String ZHUCE = "http://sso.backend.example/service/portal/user/register";
 	
 	//登录接口
 	public static String LOGIN = "http://sso.backend.example/webservice/users/login";
 	
 	// 修改密码
 	public static String PWD = "http://sso.backend.example/service/user/modifyPassword";
 	// 找回密码
 	public static String WPD = "http://sso.backend.example/service/portal/user/findPassword";
 	
 	
 	
 	// 食安新闻（获取consumernews）
 	public static final String SERVICE_SHIAN_NEWS = "http://backend.example/fsn-portal/service/load/News";
 	
 	// 首页广告（获取推荐产品列表）
 	public static final String HOME_PAGE_ADVERT_PRODUCE = "http://backend.example/fsn-portal/service/load/Recommend";
 	
 	// 首页产品（获取搜索产品）
 	public static final String HOME_PAGE_PRODUCE = "http://www.backend.example/fsn-portal/service/load/Adproduct";
 	
 	// 产品详细（知识百科）
 	public static final String KNOW_LIST= "http://std.backend.example/lims-standard-cloud/service/knowledgeItem/terms";
 	
 	/**
 	 * Ends in an empty keyword parameter with page 1 and size 10 fixed, so callers append the
 	 * keyword text directly and it must already be URL-encoded.
 	 */
 	public static final String KNOWITEM_KEYWORD= "http://std.backend.example/lims-standard-cloud/service/knowledgeItem/published?page=1&pageSize=10&keyword=";
 	
 	/**
 	 * Base prefix ending in a slash; the item id is appended as the last path segment.
 	 */
 	public static final String KNOWITEM_ID= "http://std.backend.example/lims-standard-cloud/service/knowledgeItem/";
 	
 	//消费者APP扫码后，分数累计地址
 	public static final String  SCORE_ADD= "http://barcode.backend.example/barcode/service/grade/add";
 	//消费者APP积分查询
 	public static final String  CREDIT_SEARCH= "http://barcode.backend.example/barcode/service/grade/user";
 	
 	//修改个人信息接口
 	public static final String  SERVICE_PERSON_UPDATE= "http://sso.backend.example/service/user/profile/";
}
