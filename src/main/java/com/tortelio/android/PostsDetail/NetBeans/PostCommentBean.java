/*
 * Describes the request that adds a comment to a post. It sends the post id and the comment text
 * as parameters with the GET method and decodes the reply into a PostCommentResult. Callers set
 * both values on the shared instance from getInstance before the base class reads getParams.
 * parseJson stores the reply in the inherited result field.
 */
package com.tortelio.android.PostsDetail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class PostCommentBean extends BaseNetBean {
    private static PostCommentBean mPostDetailBean = null;

    private long postId;
    /**
     * Null until setCommentContent is called. It stays on the shared instance after the request.
     */
    private String commentContent;

    public static synchronized PostCommentBean getInstance() {
        if (mPostDetailBean == null) {
            mPostDetailBean = new PostCommentBean();
        }

        return mPostDetailBean;
    }

    private PostCommentBean() {
        super();
    }

    @Override
    public String getNoramlServerHost() {
        return "http://user.api.example";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.api.example";
    }

    @Override
    public String getSuffix() {
        return "/v1/add/comment";
    }

    @Override
    public String toJson() {
        return null;
    }

    /**
     * Empty input leaves result untouched and returns false.
     */
    @Override
    public boolean parseJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            result = JSON.parseObject(json, PostCommentResult.class);
        }
        return !TextUtils.isEmpty(json);
    }

    @Override
    public String getCachePath() {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
    
    public long getPostId(){
        return postId;
    }
    
    public void setPostId(long pId){
        this.postId = pId;
    }
    
    public void setCommentContent(String content){
        this.commentContent = content;
    }
    
    public String getCommentContent(){
        return this.commentContent;
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> params = super.getParams();
        // The post id is named item_id here, while the comments list request sends the same id as
        // obj_id.
        params.add(new TorteLioValuePair("item_id", String.valueOf(postId)));
        // String.valueOf turns a null content into the four-letter text null, so this pair never
        // gets a null value.
        params.add(new TorteLioValuePair("context", String.valueOf(commentContent)));
        params.add(new TorteLioValuePair("_os_", "Android"));
        params.add(new TorteLioValuePair("_product_", "TorteLio"));
        return params;
    }
}
