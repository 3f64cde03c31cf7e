/*
 * Describes a GET request for the filter tags of one first-level tag and tag type. It adds
 * firstTagId and tagType to the base parameters when they are set. It names one cache file per
 * pair and parses the reply into ChannelFilterBeanResult.
 */
package com.tortelio.android.SecondaryClassification.NetBean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class ChannelFilterBean extends BaseNetBean {

    private String firstTagId;
    private String tagType;

    public ChannelFilterBean(String firstTagId, String tagType) {
        this.firstTagId = firstTagId;
        this.tagType = tagType;
    }

    @Override
    public boolean isCacheResult() {
        return true;
    }

    @Override
    public String getCacheFileName() {
        // Joins both values to the path with no separator: firstTagId "2" and tagType "1" give
        // "/v1/pianku/tags21". A null value adds the text "null".
        return getSuffix() + firstTagId + tagType;
    }

    @Override
    public String getSuffix() {
        return "/v1/pianku/tags";
    }

    @Override
    public String getNoramlServerHost() {
        return "http://api.lite.eltevel.com";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.new.api.3g.eltevel.com";
    }

    @Override
    public String toJson() {
        return null;
    }

    /**
     * Returns false for a null or empty reply; any other string goes to fastjson to fill result.
     */
    @Override
    public boolean parseJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr))
            return false;
        try {
            result = JSON.parseObject(jsonStr, ChannelFilterBeanResult.class);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    /**
     * Each value is added after the base parameters, only when non-null, in the order firstTagId
     * then tagType.
     */
    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> pairList = super.getParams();
        if (firstTagId != null) {
            pairList.add(new TorteLioValuePair("firstTagId", firstTagId));
        }
        if (tagType != null) {
            pairList.add(new TorteLioValuePair("tagType", tagType));
        }
        return pairList;
    }

}
