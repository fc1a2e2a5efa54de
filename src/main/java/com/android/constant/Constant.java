/*
 * Holds a fixed table of fourteen activity simple names covering the Home, RankList, Class, Search
 * and Manage screens.
 */
package com.android.constant;

public class Constant {
	public static final String[] TOP_ACTIVITY_NAME= new String[]{"HomeActivity","HomeHotsAactivity","HomeLikesActivity","HomeNewsActivity","HomeRecommendActivity","RankListActivity","ClassGameActivity","ClassSoftActivity","ClassThemeActivity","ClassTopicActivity","RankListGameActivity","RankListSoftActivity","SearchActivity","ManageActivity"};  
}
