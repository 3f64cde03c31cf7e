/*
 * fastjson model for the drop reply: a total, status fields, and a list of entries that each carry
 * only a name.
 */
package com.tortelio.android.Search.bean;

import java.util.List;

public class AutoTipsResult {

    public List<ResultsEntity> results;
    public String status_api;
    public int error_code_api;
    public int total;


    public static class ResultsEntity {
        public String name;
    }
}
