/*
 * Fetches hot words from the search hot endpoint with GET and only the base parameters, then
 * parses the reply into a HotWordResult with fastjson.
 */
package com.tortelio.android.Search.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class HotWordBean extends BaseNetBean {

    @Override
    public String getNoramlServerHost() {
        return "http://search.api.lite.eltevel.com";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.new.api.3g.eltevel.com";
    }

    @Override
    public String getSuffix() {
        return "/v1/search/hot";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // A null or empty body returns false. Every non-empty body returns true, and any parse
        // exception is dropped silently.
        if(!TextUtils.isEmpty(json)){
            try {
                result = JSON.parseObject(json, HotWordResult.class);
            }catch (Exception e){

            }
            return true;
        }
        return false;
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
        // This adds nothing of its own, so the request carries exactly the base parameters.
        return super.getParams();
    }


}
