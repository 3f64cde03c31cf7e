/*
 * Holds the decoded comments reply: status fields at the top, then a Data object with the latest
 * and the hot comments, and each comment carries its nested sub-replies. fastjson fills the public
 * fields whose names match the JSON keys, so renaming a field changes which key it reads. Lists
 * and nested objects start empty rather than null when the object is built directly.
 */
package com.tortelio.android.PostsDetail.NetBeans;

import java.util.ArrayList;
import java.util.List;

public class CommentsListRequestResult {
    public int code;
    public String status_api;
    public String msg;
    public int error_code_api;
    /**
     * Data, CommentItem and SubReply are non-static inner classes, so each instance belongs to an
     * enclosing instance.
     */
    public Data data = new Data();
    public class Data{
        public int total;
        public int endId;
        /**
         * Kept apart from hotcomments. CommentItem.equals lets an item in one list be matched to
         * the same comment in the other by author, text and time.
         */
        public List<CommentItem> lastcomments = new ArrayList<CommentItem>();
        public List<CommentItem> hotcomments = new ArrayList<CommentItem>();
        public class CommentItem{
            public String userId;
            public String context;
            public long createTime;
            public int id;
            public int index;
            public int oppose;
            public int support;
            public int hasSupport;
            public int hasOppose;
            public int reply;
            public int more;
            public int hasDelete;
            public String tortelio_pic ;
	    public String tortelio_nick ;			
            /**
             * Starts empty and holds the replies nested under this comment.
             */
            public List<SubReply> subReply = new ArrayList<CommentItem.SubReply>();
            
            /**
             * Starts at 3 for each new item. This field and mIsShowBackground change on parsing
             * only if the JSON has keys with these exact names.
             */
            public int showMoreBtnIndex = 3;
            public boolean mIsShowBackground = false;
            public class SubReply{
                public String userId;
                public String context;
                public long createTime;
                public int id;
                public int index;
                public int oppose;
                public int support;
                public int hasSupport;
                public int hasOppose;
                public int hasDelete;
                public String tortelio_pic_host;
                public String tortelio_pic;
	        public String tortelio_nick;			
	        public String tortelio_nick_host;			
            }
            
            /**
             * Two items are equal when userId, context and createTime match, and id is not
             * compared. A null userId or context matches only null. hashCode is not
             * overridden, so hashed collections will not treat equal items as the same.
             */
            @Override
            public boolean equals(Object o) {
                // Stays false for a null argument, for another type, and for any field mismatch.
                boolean isEqua = false;
                if (o != null && o instanceof CommentItem) {
                    CommentItem oCommentItem = (CommentItem) o;
                    if ((oCommentItem.userId == null ? userId == null : oCommentItem.userId.equals(userId))
                            && (oCommentItem.context == null ? context == null : oCommentItem.context.equals(context))
                            && oCommentItem.createTime == createTime) {
                        isEqua = true;
                    }
                }

                return isEqua;
            }
        }
    }
}
