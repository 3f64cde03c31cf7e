/*
 * Describes a GET request for one post's details by post id and decodes the reply into a
 * PostDetailResult. Like the tag lookup, its normal host differs from the comment beans' host.
 * Callers set postId on the shared instance from getInstance, and the base class then reads the
 * host, suffix, method and getParams.
 */
package com.tortelio.android.PostsDetail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class PostDetailBean extends BaseNetBean {
    private static PostDetailBean mPostDetailBean = null;

    /**
     * 0 until setPostId is called. It stays set for later requests on the shared instance.
     */
    private long postId;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized PostDetailBean getInstance() {
        if (mPostDetailBean == null) {
            mPostDetailBean = new PostDetailBean();
        }

        return mPostDetailBean;
    }

    private PostDetailBean() {
        super();
    }

    @Override
    public String getNoramlServerHost() {
        return "http://post.api.example";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.api.example";
    }

    @Override
    public String getSuffix() {
        return "/v1/post/detail";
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
            result = JSON.parseObject(json, PostDetailResult.class);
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

    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> params = super.getParams();
        // With postId 42 the list gains post_id=42, then the fixed _os_ and _product_ pairs.
        params.add(new TorteLioValuePair("post_id", String.valueOf(postId)));
        params.add(new TorteLioValuePair("_os_", "Android"));
        params.add(new TorteLioValuePair("_product_", "TorteLio"));
        return params;
    }
}
