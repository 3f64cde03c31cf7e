/*
 * Describes a GET request for a channel's home data, keyed by a channel id. It adds cid to the
 * base parameters, caches the reply in one file per channel, and parses it into
 * ChannelFeatureBeanResult.
 */
package com.tortelio.android.SecondaryClassification.NetBean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class ChannelFeatureBean extends BaseNetBean {

    private String cid;

    public ChannelFeatureBean(String cid) {
        this.cid = cid;
    }

    @Override
    public boolean isCacheResult() {
        return true;
    }

    /**
     * Joins the path and the id with no separator. cid "9" gives "/v1/channel/home9"; a null cid
     * appends the text "null".
     */
    @Override
    public String getCacheFileName() {
        return getSuffix() + cid;
    }

    @Override
    public String getSuffix() {
        return "/v1/channel/home";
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
            result = JSON.parseObject(jsonStr, ChannelFeatureBeanResult.class);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    /**
     * cid is added after the base parameters, and only when it is non-null.
     */
    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> pairList = super.getParams();
        if (cid != null) {
            pairList.add(new TorteLioValuePair("cid", cid));
        }
        return pairList;
    }

}
