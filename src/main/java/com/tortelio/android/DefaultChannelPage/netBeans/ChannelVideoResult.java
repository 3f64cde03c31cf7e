/*
 * Field-only model for the video list reply: an error code, a message, the page number as text, a
 * total count and a list of items, each with ids, two thumbnail URLs, a play URL, play counts, a
 * title and a duration.
 */
package com.tortelio.android.DefaultChannelPage.netBeans;

import java.util.ArrayList;
import java.util.List;

public class ChannelVideoResult {

    public int error;
    public String msg;
    public String page_no;
    public int total;
    public List<Item> items = new ArrayList<Item>();

    public class Item {

        public String icode;
        public int itemId;
        public String picUrl_200x112;
        public String picUrl_448x252;
        public String playUrl;
        public String playtimes;
        public String playtimes_str;
        public String title;
        public int totalTime;
    }
}
