/*
 * Holds one page of replies to a comment, together with the status fields and paging numbers of
 * the reply. Each ReplyItem mirrors a reply object key by key, and fastjson fills the public
 * fields whose names match.
 */
package com.tortelio.android.PostsDetail.NetBeans;

import java.util.ArrayList;
import java.util.List;

public class GetSubrepliesResult {
    public String status_api;
    public int code;
    public String msg;
    public int error_code_api;
    
    public Data data = new Data();
    public class Data {
        public int pageNum;
        public int pageSize;
        public int total;
        /**
         * Starts empty on construction. Nothing here ties its size to total.
         */
        public List<ReplyItem> reply = new ArrayList<ReplyItem>();
        public class ReplyItem {
            public String userId;
            public String context;
            public long createTime;
            public long mentionId;
            public int id;
            public int index;
            public int oppose;
            public int support;
            public int hasSupport;
            public int hasOppose;
            public int hasDelete;
	    public String tortelio_nick ;
	    public String tortelio_nick_host ;
	    public String tortelio_pic_host ;
	    public String tortelio_pic ;
        }
    }

}
