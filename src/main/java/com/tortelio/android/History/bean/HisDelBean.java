/*
 * Describes the request that deletes history records: a GET to the delete_viewrecord suffix on the
 * normal or test host. Post ids and video item codes travel in separate parameters, and each is
 * added only when non-empty, so one request can delete posts, videos or both. The reply is parsed
 * with fastjson into HisCommentResult and stored in the inherited result field.
 */
package com.tortelio.android.History.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class HisDelBean extends BaseNetBean {
    private String postIds;
    private String videoIds;
    public HisDelBean(String postIds,String videoIds) {
        super();
        this.postIds = postIds;
        this.videoIds = videoIds;
    }

    @Override
    public String getNoramlServerHost() {
        return "http://user.api.lite.eltevel.com";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.new.api.3g.eltevel.com";
    }

    @Override
    public String getSuffix() {
        return "/v1/user/delete_viewrecord";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String data) {
        boolean parseFlag = false;
        if (!TextUtils.isEmpty(data)) {
            parseFlag = true;
            try {
                result = JSON.parseObject(data, HisCommentResult.class);
                parseFlag = true;
            } catch (Exception e) {
            }
        }
        return parseFlag;
    }

    @Override
    public String getCachePath() {
        return "GET";
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> params = super.getParams();
        // post_ids and item_codes are left out when empty. Passing null or an empty string for one
        // kind deletes only the other kind.
        if (!TextUtils.isEmpty(postIds)) {
            params.add(new TorteLioValuePair("post_ids", postIds));
        }
        if (!TextUtils.isEmpty(videoIds)) {
            params.add(new TorteLioValuePair("item_codes", videoIds));
        }
        return params;
    }
}
