/*
 * Describes a GET request for videos filtered by first-level tag, tag type, tags, sort, pg and pz.
 * Each of the six constructor values becomes a query parameter when it is non-null. All six always
 * form part of the cache file name. The reply is parsed into ChannelFilterVideosBeanResult.
 */
package com.tortelio.android.SecondaryClassification.NetBean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class ChannelFilterVideosBean extends BaseNetBean {

    private String firstTagId;
    private String tagType;
    private String tags;
    private String pg;
    private String pz;
    private String sort;

    public ChannelFilterVideosBean(String firstTagId, String tagType, String tags, String pg, String pz, String sort) {
        this.firstTagId = firstTagId;
        this.tagType = tagType;
        this.tags = tags;
        this.pg = pg;
        this.pz = pz;
        this.sort = sort;
    }

    @Override
    public boolean isCacheResult() {
        return true;
    }

    @Override
    public String getCacheFileName() {
        // Joins all six values in constructor order, with null written as "null". Example:
        // firstTagId "2", tagType "1", tags null, pg "1", pz "20" and sort "3" give
        // "/v1/pianku/videos21null1203".
        return getSuffix() + firstTagId + tagType +tags + pg + pz + sort;
    }

    @Override
    public String getSuffix() {
        return "/v1/pianku/videos";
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
            result = JSON.parseObject(jsonStr, ChannelFilterVideosBeanResult.class);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    /**
     * With the example values above, tags is left out. Five pairs follow the base parameters:
     * firstTagId, tagType, pg, pz, sort.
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
        if (tags != null) {
            pairList.add(new TorteLioValuePair("tags", tags));
        }
        if (pg != null) {
            pairList.add(new TorteLioValuePair("pg", pg));
        }
        if (pz != null) {
            pairList.add(new TorteLioValuePair("pz", pz));
        }
        if (sort != null) {
            pairList.add(new TorteLioValuePair("sort", sort));
        }
        return pairList;
    }

}
