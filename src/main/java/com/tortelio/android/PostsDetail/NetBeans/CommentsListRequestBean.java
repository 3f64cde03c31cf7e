/*
 * Describes one GET request that fetches the comments on a post and turns the reply into a
 * CommentsListRequestResult. Callers get the single shared instance from getInstance and set the
 * post id and, if needed, a start id. The base class then reads the host, suffix, method and
 * getParams, and parseJson stores the decoded reply in the inherited result field. Because the
 * instance is shared, values set for one request stay in place for the next until they are
 * changed.
 */
package com.tortelio.android.PostsDetail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class CommentsListRequestBean extends BaseNetBean {

    /**
     * Created lazily by getInstance; this class assigns it nowhere else.
     */
    private static CommentsListRequestBean mPostDetailBean = null;

    private long postId;
    /**
     * Sent as start_id. It starts at 0 and keeps whatever setStartId last stored.
     */
    private int startId = 0;

    private CommentsListRequestBean() {
        super();
    }
    
    public static synchronized CommentsListRequestBean getInstance(){
        if (mPostDetailBean == null) {
            mPostDetailBean = new CommentsListRequestBean();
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
        return "/v1/item_comments";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // An empty or null body leaves result as it was and returns false.
        if (!TextUtils.isEmpty(json)) {
            result = JSON.parseObject(json, CommentsListRequestResult.class);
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
    
    public void setStartId(int id){
        this.startId = id;
    }
    
    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> params = super.getParams();
        // Appended after the base parameters. With postId 42 and startId 0, the list ends with
        // obj_id=42, start_id=0 and then the two fixed client pairs.
        params.add(new TorteLioValuePair("obj_id", String.valueOf(postId)));
        params.add(new TorteLioValuePair("start_id", "" + startId));
        params.add(new TorteLioValuePair("_os_", "Android"));
        params.add(new TorteLioValuePair("_product_", "TorteLio"));
        return params;
    }
}
