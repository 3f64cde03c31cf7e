/*
 * Describes a parameterless GET request for the ranking history and turns its JSON body into
 * TheShowHistoryRankResults with fastjson.
 */
package com.tortelio.android.TheShow.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

/**
 * GET request for the list of past show-ranking issues, parsed into TheShowHistoryRankResults.
 */
public class TheShowHistoryRankBean extends BaseNetBean<TheShowHistoryRankResults> {

    @Override
    public String getSuffix() {
        // The request path; the two methods below give the host for the normal and the test
        // server.
        return "/v1/the_show/history";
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
        // No body is supplied for this GET.
        return null;
    }

    @Override
    public boolean parseJson(String jsonStr) {
        // Null or empty input returns false and leaves result untouched.
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        }
        try {
            result = JSON.parseObject(jsonStr, TheShowHistoryRankResults.class);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
