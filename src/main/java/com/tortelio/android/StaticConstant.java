/*
 * Shared constants: bundle or lookup keys for click gating, search and cache pages, a page-switch
 * interval of 700, a page size of 20, and two view-page identifiers.
 */
package com.tortelio.android;

public class StaticConstant {
	
	/** 跳转点击用的Key **/
	public static final String GO_ON_CLICK_KEY = "TorteLio_Click_Skip_Key";
	public final static int  ISGOON_TIME=700;//跳转页面间隔时长
    public static final String SEARCH_WORD = "search_word";
    public static final String SEARCH_ADV = "search_adv";
    public static final String SEARCH_NO_NAVIGATION = "no_navigation";
    
    /**
     * These use distinct single bits, 1 and 2, so they never collide.
     */
    public final static int CACHED_FOLDER_VIEWPAGE = 0x00000001;
    public final static int CACHING_FOLDER_VIEWPAGE = 0x00000002;
    public static final int ONE_PAGE_SIZE = 20;

    public static final String CURRENT_CACHE_PAGE_KEY = "current_page";
    public static final String CURRENT_CACHE_PAGE_TITLE = "show_title";
    public static final String CURRENT_CACHE_PAGE_ID = "show_id";
}
