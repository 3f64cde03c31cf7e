/*
 * Holds the support reply: status fields, plus the comment's id and its support and oppose numbers
 * as the server returns them.
 */
package com.tortelio.android.PostsDetail.NetBeans;

public class SupportCommentResult {
    public String status_api;
    public int code;
    public String msg;
    public int error_code_api;
    public SupportData data = new SupportData();
    
    public class SupportData{
        public int support;
        public int oppose;
        public int id;
    }
}
