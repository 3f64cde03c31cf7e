/*
 * Holds the parsed calendar reply: status fields, today and a comment, then a list of named
 * groups, each with a list of title and subtitle items.
 */
package com.tortelio.android.User.netBeans;

import java.util.ArrayList;
import java.util.List;

public class CalendarInforResult {
    public String status_api;
    public int error_code_api;
    public String today;
    public String comment;
    public List<Data> data;
    public class Data {
        public String name;
        public List<Items> items;
        public class Items {
            public String sub_title;
            public String title;
        }
        public Data(){
            items = new ArrayList<Items>();
        }
    }
    /**
     * Both constructors start their lists empty, so a freshly built object has no null lists to
     * check.
     */
    public CalendarInforResult(){
        data = new ArrayList<Data>();
    }
}
