/*
 * fastjson fills this model from the UGC search reply. Its wirelessSearchResult object holds the
 * page data: paging numbers, a total, the item list, and the filter and sort options.
 */
package com.tortelio.android.Search.bean;

import java.util.ArrayList;

public class AlbumUGCResult {

    public WirelessSearchResultEntity wirelessSearchResult;
    public String status;
    public int error_code_api;
    public String status_api;


    public static class WirelessSearchResultEntity {

        public int pg;
        public int pz;
        public int total;
        /**
         * Fields missing from the reply stay null or zero, so these lists can be null.
         */
        public ArrayList<ItemsEntity> items;
        /**
         * The filter and sort options use the UGCFilter and UGCSort models.
         */
        public ArrayList<UGCFilter> filter;
        public ArrayList<UGCSort> sort;


        public static class ItemsEntity {
            public int playtimes;
            public String isalbum;
            public long totaltime;
            public String title;
            public String itemCode;
            public String picurl;
            public String hasCopyRight;
            public String pic_hd;
            public String ishd;
            public String playUrl;
            public String itemid;
            public String owner_username;
            public String description;
            public String owner;
            public String pwd;
            public String hd;
            public int verify_type;
            public int level;
            public String origin;
            public String pop;
            public String plateId;
        }
    }
}
