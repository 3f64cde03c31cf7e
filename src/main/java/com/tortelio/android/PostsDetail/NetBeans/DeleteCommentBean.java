/*
 * Describes a POST request that deletes one comment, identified by commentId, and decodes the
 * reply into a DeleteCommentResult. Callers get the single shared instance from getInstance and
 * set the comment id. The base class then reads the host, suffix, method and getParams, and
 * parseJson stores the reply in the inherited result field. The id stays set on the shared
 * instance for later requests.
 */
package com.tortelio.android.PostsDetail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class DeleteCommentBean extends BaseNetBean {
    private static DeleteCommentBean mPostDetailBean = null;

    /**
     * Defaults to 0 until setCommentId is called, and is sent as comment_id.
     */
    private long commentId;

    public static synchronized DeleteCommentBean getInstance() {
        if (mPostDetailBean == null) {
            mPostDetailBean = new DeleteCommentBean();
        }

        return mPostDetailBean;
    }

    private DeleteCommentBean() {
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
        return "/v1/comment/delete";
    }

    @Override
    public String toJson() {
        // Returns null, so all the request data this class supplies is in getParams.
        return null;
    }

    /**
     * Empty input leaves result untouched and returns false.
     */
    @Override
    public boolean parseJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            result = JSON.parseObject(json, DeleteCommentResult.class);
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

    @Override
    public List<TorteLioValuePair> getParams() {
        // Adds to the base list. With commentId 7 it appends comment_id=7 and then the two fixed
        // client pairs.
        List<TorteLioValuePair> params = super.getParams();
        params.add(new TorteLioValuePair("comment_id", String.valueOf(commentId)));
        params.add(new TorteLioValuePair("_os_", "Android"));
        params.add(new TorteLioValuePair("_product_", "TorteLio"));
        return params;
    }
}
