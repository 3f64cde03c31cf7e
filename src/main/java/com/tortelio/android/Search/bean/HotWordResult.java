/*
 * fastjson model for the hot word reply: two plain string lists, channel and video, under results,
 * plus status fields.
 */
package com.tortelio.android.Search.bean;

import java.util.List;

public class HotWordResult {


    public ResultsEntity results;
    public String status;
    public String status_api;
    public int error_code_api;


    public static class ResultsEntity {
        public List<String> channel;
        public List<String> video;
    }
}
