/*
 * Describes a GET request for the replies under one comment, limited by a page size, and decodes
 * the reply into a GetSubrepliesResult. Callers set commentId and pageSize on the shared instance
 * from getInstance, and the base class then reads getParams. There are no getters, so both values
 * are seen only through the parameter list.
 */
package com.tortelio.android.PostsDetail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class GetSubrepliesBean extends BaseNetBean {
    private static GetSubrepliesBean mPostDetailBean = null;

    private long commentId;
    /**
     * Sent as pz. It is 0 until setPageSize is called, and no range check is made, so a negative
     * size is sent as it is.
     */
    private int pageSize;

    public static synchronized GetSubrepliesBean getInstance() {
        if (mPostDetailBean == null) {
            mPostDetailBean = new GetSubrepliesBean();
        }

        return mPostDetailBean;
    }

    private GetSubrepliesBean() {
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
        return "/v1/comment/getCommentReply";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // Empty input leaves result untouched and returns false.
        if (!TextUtils.isEmpty(json)) {
            result = JSON.parseObject(json, GetSubrepliesResult.class);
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
    
    public void setCommentId(long id){
        this.commentId = id;
    }
    
    public void setPageSize(int size){
        this.pageSize = size;
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> params = super.getParams();
        // With commentId 15 and pageSize 10, the added pairs are comment_id=15 and pz=10, followed
        // by the two fixed client pairs.
        params.add(new TorteLioValuePair("comment_id", String.valueOf(commentId)));
        params.add(new TorteLioValuePair("pz", String.valueOf(pageSize)));
        params.add(new TorteLioValuePair("_os_", "Android"));
        params.add(new TorteLioValuePair("_product_", "TorteLio"));
        return params;
    }
}
