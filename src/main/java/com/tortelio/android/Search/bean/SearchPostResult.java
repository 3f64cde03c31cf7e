/*
 * fastjson model for the post search reply. SearchPostHolder reads img, post_title, view_count,
 * comment_count and id from each data entry.
 */
package com.tortelio.android.Search.bean;

import java.util.ArrayList;

public class SearchPostResult {

    public ResultEntity result;
    public int code;
    public String msg;
    public String status_api;
    public int error_code_api;


    public static class ResultEntity {
        public int pg;
        public int pz;
        public int count;
        public ArrayList<DataEntity> data;

        public static class DataEntity {
            public int view_count;
            public String totalTime;
            public String post_title;
            public int comment_count;
            public String img;
            public String content;
            public String itemCode;
            /**
             * This id is what a tap in SearchPostHolder passes on to open the post's detail page.
             */
            public String id;
        }
    }
}
