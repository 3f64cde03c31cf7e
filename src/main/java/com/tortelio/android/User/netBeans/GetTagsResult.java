/*
 * Reply for the tags request: status fields, then a nested result whose data is a list of tag
 * items, each with id, name, count and type.
 */
package com.tortelio.android.User.netBeans;

import java.util.List;

public class GetTagsResult {
    public String status_api ;
    public int code ;
    public String msg ;
    public int error_code_api;
    public Result result ;
    public class Result{
        public int code ;
        public String msg ;
        public List<HotTagItem> data ;
    }
    /**
     * Static, unlike Result, so an item can be created without an enclosing GetTagsResult.
     */
    public static class HotTagItem {
        public int id ;
        public String name ;
        public int count ;
        public int type ;
    }
    /**
     * Only result is pre-built; its data list stays null until a reply fills it.
     */
    public GetTagsResult(){
        result = new Result() ;
    }
}
