/*
 * Reply shape for a video-history page: API status, error code, and a page block holding totals,
 * the current page and its items.
 */
package com.tortelio.android.History.bean;

import java.util.ArrayList;

public class HisPlayListResult {

    public String status_api;
    public int error_code_api;
    public DataEntity data;

    public class DataEntity {
        public int total;
        public int pageSize;
        public int currentPage;
        public ArrayList<HisPlayEntity> items;
    }
}
