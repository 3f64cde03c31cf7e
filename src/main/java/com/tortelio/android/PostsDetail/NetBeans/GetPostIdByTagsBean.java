/*
 * Describes a GET request that looks up posts by one tag and decodes the reply into a
 * GetPostIdByTagsResult. Its normal host differs from the one the comment beans return. Callers
 * set the tag on the shared instance from getInstance before the base class collects getParams,
 * and the tag stays set for later requests.
 */
package com.tortelio.android.PostsDetail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class GetPostIdByTagsBean extends BaseNetBean {
    private static GetPostIdByTagsBean mPostDetailBean = null;

    /**
     * Null until setTag is called.
     */
    private String tag;

    public static synchronized GetPostIdByTagsBean getInstance() {
        if (mPostDetailBean == null) {
            mPostDetailBean = new GetPostIdByTagsBean();
        }

        return mPostDetailBean;
    }

    private GetPostIdByTagsBean() {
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
        return "/v1/get/postid/by_tags";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // Empty input leaves result untouched and returns false.
        if (!TextUtils.isEmpty(json)) {
            result = JSON.parseObject(json, GetPostIdByTagsResult.class);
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
    
    public String getTag(){
        return tag;
    }
    
    public void setTag(String aTag){
        this.tag = aTag;
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> params = super.getParams();
        // Passed unchanged, without String.valueOf, so a null tag gives a pair with a null value.
        params.add(new TorteLioValuePair("tag", tag));
        params.add(new TorteLioValuePair("_os_", "Android"));
        params.add(new TorteLioValuePair("_product_", "TorteLio"));
        return params;
    }
}
