/*
 * Describes the GET request that adds a reply under a comment, sending the comment id and the
 * reply text as parameters, and decodes the response into a ReplyCommentResult. Callers set both
 * values on the shared instance from getInstance before the base class reads getParams. The values
 * remain set for later requests.
 */
package com.tortelio.android.PostsDetail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class ReplyCommentBean extends BaseNetBean {
    private static ReplyCommentBean mPostDetailBean = null;

    private long commentId;
    /**
     * Null until setReplyContent is called. There is no getter, so only getParams reads it.
     */
    private String replyContent;

    public static synchronized ReplyCommentBean getInstance() {
        if (mPostDetailBean == null) {
            mPostDetailBean = new ReplyCommentBean();
        }

        return mPostDetailBean;
    }

    private ReplyCommentBean() {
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
        return "/v1/reply/comment";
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
            result = JSON.parseObject(json, ReplyCommentResult.class);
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
    
    public long getCommentId(){
        return commentId;
    }
    
    public void setCommentId(long pId){
        this.commentId = pId;
    }
    
    public void setReplyContent(String rlyContext){
        this.replyContent = rlyContext;
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> params = super.getParams();
        params.add(new TorteLioValuePair("comment_id", String.valueOf(commentId)));
        // Passed without String.valueOf, unlike the add-comment request. A null text therefore
        // gives a pair with a null value rather than the text null.
        params.add(new TorteLioValuePair("context", replyContent));
        params.add(new TorteLioValuePair("_os_", "Android"));
        params.add(new TorteLioValuePair("_product_", "TorteLio"));
        return params;
    }
}
