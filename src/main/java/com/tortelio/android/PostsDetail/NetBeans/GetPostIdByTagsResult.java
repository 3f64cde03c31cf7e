/*
 * Holds the tag lookup reply, which nests one level deeper than the other results. It has status
 * fields, then a Result with its own code and message, then a page of PostItem entries.
 */
package com.tortelio.android.PostsDetail.NetBeans;

import java.util.ArrayList;
import java.util.List;

public class GetPostIdByTagsResult {
    public String status_api;
    public int code;
    public String msg;
    public int error_code_api;
    public Result result = new Result();

    public class Result {
        public int code;
        public String msg;
        public Data data = new Data();

        public class Data {
            /**
             * The paging numbers are copied from the reply as they are. Nothing here checks them
             * against the size of posts.
             */
            public int currentPage;
            public int total;
            public int pageSize;
            public List<PostItem> posts = new ArrayList<PostItem>();

            public class PostItem {
                public List<String> categorys = new ArrayList<String>();
                public int commentCount;
                public String coverPic;
                public long createTime;
                public long id;
                public int plistType;
                public long moduleId;
                public String recPost;
                public String title;
                public long updateTime;
                public int viewCount;
                public long userId;
                String tags;
            }
        }
    }
}
