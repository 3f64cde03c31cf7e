/*
 * Hot-tags reply: status fields and a nested result with total, currentPage, pageSize and a list
 * of tags, each holding id, name and count.
 */
package com.tortelio.android.User.netBeans;

import java.util.List;

public class HotTagsResult {
    public String status_api ;
    public int code ;
    public String msg ;
    public int error_code_api;
    public Result result ;
    public class Result{
        public int total ;
        public int currentPage;
        public int pageSize ;
        public List<HotTagItem> tags ;
        public class HotTagItem {
            public int id ;
            public String name ;
            public int count ;
        }
    }
    /**
     * Only result is created here; its tags list is null until a reply sets it.
     */
    public HotTagsResult(){
        result = new Result() ;
    }
}
