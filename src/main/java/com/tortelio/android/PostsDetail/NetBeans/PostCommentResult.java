/*
 * Holds the add-comment reply: status fields, plus a Data object with the stored comment's text,
 * id, index, time and user id.
 */
package com.tortelio.android.PostsDetail.NetBeans;

public class PostCommentResult{
    public String status_api;
    public int code;
    public String msg;
    public int error_code_api;
    public Data data = new Data();
    
    public class Data{
        public String context;
        public long createTime;
        public int id;
        public int index;
        public long userId;
    }
}
