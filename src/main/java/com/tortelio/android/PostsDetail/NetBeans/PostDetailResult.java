/*
 * Holds the decoded post detail reply: status fields, then a Result with the post's own fields,
 * content blocks, related posts, two recommendation groups and a tag list. fastjson fills the
 * public fields whose names match the JSON keys, so the names here, snake_case ones included, must
 * match the server's keys exactly. Every list and nested object is created on construction, so a
 * directly built result has no null collections.
 */
package com.tortelio.android.PostsDetail.NetBeans;

import com.tortelio.android.SkipInfo;

import java.util.ArrayList;
import java.util.List;

public class PostDetailResult {
    public String status_api;
    public int code;
    public String msg;
    public int error_code_api;
    public Result result = new Result();
    public class Result{
        public long id;
        public int moduleId;
        public int userId;
        public String title;
        public long createTime;
        public long updateTime;
        public String recPost;
        public String coverPic;
        public int commentCount;
        public List<String> categorys = new ArrayList<String>();
        public int viewCount;
        public int plistType;
        public String plistCode;
        public int status;
        /**
         * Arrives as one String, while tag_list holds separate strings. Nothing in this class
         * relates the two.
         */
        public String tags;
        public List<Rec_post> rec_posts = new ArrayList<PostDetailResult.Result.Rec_post>();
        public class Rec_post{
            public String context;
            public int comment_count;
            public String tags;
            public String itemImg;
            public String plist_code;
            public long postId;
            public long uid;
            public int type;
            public String imgUrl;
            public String itemCode;
            public int view_count;
            public String name;
            public String imgSize;
            public long moduled_id;
            public long itemId;
            public int index;
            /**
             * An explicit no-argument constructor. As an inner class, Rec_post still needs an
             * enclosing Result instance.
             */
            public Rec_post(){
                
            }
        }
        /**
         * Blocks of the post body. Each ContentItem carries a type and an index alongside its
         * text, image and item fields.
         */
        public List<ContentItem> content = new ArrayList<ContentItem>();
        public class ContentItem{
            public String context;
            public int recommendPostId;
            public String itemImg;
            public String imgSize;
            public String name;
            public String itemCode;
            public String imgUrl;
            public int index;
            public int itemId;
            public int type;
            public ContentItem(){
                
            }
        }
        public Rec_bodan rec_bodan = new Rec_bodan();
        public class Rec_bodan{
            public String title;
            public int type;
            public List<ContentItemBD> data = new ArrayList<ContentItemBD>();
            public class ContentItemBD{
                public String corner_image;
                public String image_200_300;
                public String image_448_252;
                public String image_b_r_title;
                public int post_views;
                public int comments_num;
                public String title;
                public String sub_title;
                /**
                 * Built at construction, so skip_inf is non-null on a directly built entry.
                 */
                public SkipInfo skip_inf = new SkipInfo();
            }
        }
        
        public Rec_doudan rec_doudan = new Rec_doudan();
        public class Rec_doudan{
            /**
             * The list and the error number sit side by side, and nothing here checks one against
             * the other.
             */
            public List<DoudanItem> data = new ArrayList<PostDetailResult.Result.Rec_doudan.DoudanItem>();
            public String plist_name;
            public int error;
            public class DoudanItem{
                public int isNP;
                public String nickname;
                public int isDown;
                public int playtime;
                public int hdType;
                public String t_picUrl;
                public String w_picUrl;
                public String picUrl;
                public long ownerId;
                public long time;
                public String icode;
                public String title;
                public long iid;
            }
        }
        
        public List<String> tag_list = new ArrayList<String>();
    }
}
