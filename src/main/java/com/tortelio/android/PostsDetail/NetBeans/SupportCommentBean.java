/*
 * Describes a POST request that sends a support value for one comment and decodes the reply into a
 * SupportCommentResult. Callers set the comment id, and the support value if needed, on the shared
 * instance from getInstance. getParams then sends both alongside the fixed client pairs.
 */
package com.tortelio.android.PostsDetail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class SupportCommentBean extends BaseNetBean {
    private static SupportCommentBean mPostDetailBean = null;

    private long commentId;
    /**
     * Starts at 1. setSupport accepts any int and the value persists on the shared instance, so a
     * caller that last sent another value must set it back to send 1 again.
     */
    private int support = 1;

    private SupportCommentBean() {
        super();
    }

    public static synchronized SupportCommentBean getInstance() {
        if (mPostDetailBean == null) {
            mPostDetailBean = new SupportCommentBean();
        }

        return mPostDetailBean;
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
        return "/v1/comment/support_or_against";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // Empty input leaves result untouched and returns false.
        if (!TextUtils.isEmpty(json)) {
            result = JSON.parseObject(json, SupportCommentResult.class);
        }
        return !TextUtils.isEmpty(json);
    }

    @Override
    public String getCachePath() {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }
    
    public long getCommentId(){
        return commentId;
    }
    
    public void setCommentId(long pId){
        this.commentId = pId;
    }
    
    public void setSupport(int supportOrDissupport) {
        this.support = supportOrDissupport;
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> params = super.getParams();
        params.add(new TorteLioValuePair("comment_id", String.valueOf(commentId)));
        // With commentId 9 and the default support, the added pairs are comment_id=9 and
        // support=1, followed by the fixed client pairs.
        params.add(new TorteLioValuePair("support", String.valueOf(support)));
        params.add(new TorteLioValuePair("_os_", "Android"));
        params.add(new TorteLioValuePair("_product_", "TorteLio"));
        return params;
    }
}
