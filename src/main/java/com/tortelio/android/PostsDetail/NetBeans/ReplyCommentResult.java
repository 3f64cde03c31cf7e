/*
 * Holds the reply-to-comment response: status fields, plus SupportData with the stored reply's id,
 * index, text, time, user id and the parentId it sits under.
 */
package com.tortelio.android.PostsDetail.NetBeans;

public class ReplyCommentResult {
    public String status_api;
    public int code;
    public String msg;
    public int error_code_api;
    public SupportData data = new SupportData();
    
    public class SupportData{
        public long parentId;
        public long id;
        public int index;
        public long userId;
        public String context;
        public long createTime;
    }
}
