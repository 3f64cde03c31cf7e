/*
 * Builds a GET request for one ranking issue: the constructor fixes year and num, getParams adds
 * them to the inherited parameters, and parseJson maps the body into TheShowRankResults with
 * fastjson.
 */
package com.tortelio.android.TheShow.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

/**
 * GET request for one issue of the show ranking, parsed into TheShowRankResults. Year -1 asks
 * for the current issue; otherwise year and num name a past issue.
 */
public class TheShowRankBean extends BaseNetBean<TheShowRankResults> {

    private int year;
    private int num;

    /**
     * Both values are fixed at construction, so another issue needs a new bean.
     */
    public TheShowRankBean(int year, int num) {
        this.year = year;
        this.num = num;
    }

    @Override
    public String getSuffix() {
        return "/v1/the_show/rank";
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

    @Override
    public boolean parseJson(String jsonStr) {
        // A null or empty body gives false and leaves result as it was.
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        }
        try {
            result = JSON.parseObject(jsonStr, TheShowRankResults.class);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    /**
     * year and num are sent only for a past issue.
     */
    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> params = super.getParams();
        // Example: new TheShowRankBean(-1, 7) sends only the inherited parameters, while any other
        // year adds both year and num as decimal strings; the list from super.getParams() must
        // accept add.
        if (year != -1) {
            params.add(new TorteLioValuePair("year", String.valueOf(year)));
            params.add(new TorteLioValuePair("num", String.valueOf(num)));
        }
        return params;
    }
}
