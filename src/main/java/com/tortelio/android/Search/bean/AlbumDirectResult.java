/*
 * fastjson fills this model from the direct search reply: status fields, pg and pz, and a list of
 * results. Each result carries a title, artwork and metadata plus a sources object whose items
 * each have an id, title, sequence number and URL.
 */
package com.tortelio.android.Search.bean;

import java.util.List;

public class AlbumDirectResult {

    public List<ResultsEntity> results;
    public int error_code_api;
    public String status;
    public String status_api;
    public int pg;
    public int pz;

    public static class ResultsEntity {
        public String area;
        public String vv;
        public String stripe_top;
        public int hide;
        public String genre;
        public String notice;
        public String title;
        public String brief;
        public String score;
        /**
         * cate_id is the value AlbumDirectBean checks to decide whether the reply is parsed into
         * this class at all.
         */
        public int cate_id;
        public String vimg;
        public String year;
        public int exclusive;
        public SourcesEntity sources;


        public static class SourcesEntity {

            public String aid;
            public int reversed;
            public int item_count;
            public String history;
            public int is_tudou;
            public int site_id;
            public int is_trailer;
            public String site_name;
            public int site_drawable;
            public String play_mode;
            public List<ItemEntity> items;
            /**
             * This starts at 0 and keeps that value when the reply omits pay_type.
             */
            public int pay_type = 0;


            public static class ItemEntity {

                public String iid;
                public String show_stage;
                public String title;
                public int show_seq;
                public String url;
            }
        }
    }
}
