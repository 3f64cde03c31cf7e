/*
 * Defines the home-page request: a GET to a fixed suffix on a production or test host, with the
 * channel id cid appended to the base parameters. The response is parsed into a HomeBean, and
 * because isCacheResult returns true it is cached under a file named after cid.
 */
package com.tortelio.android.HomePage.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baseproject.utils.Logger;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class HomePostBean extends BaseNetBean {

    public String cid;

    public HomePostBean(String cid) {
        this.cid = cid;
    }

    @Override
    public String getNoramlServerHost() {
        return "http://api.app.example";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.api.app.example";
    }

    @Override
    public String getSuffix() {
        return "/v1/index/home";
    }

    @Override
    public String toJson() {
        return "";
    }

    @Override
    public boolean parseJson(String json) {
        // Null or empty input is logged and rejected with false, leaving result unchanged.
        if (TextUtils.isEmpty(json)) {
            Logger.d("HomePostBean", "json is null");
            return false;
        } else {
            Logger.d("HomePostBean", "json is : " + json);
            // fastjson maps JSON keys onto HomeBean's public fields by name, so those field names
            // must match the server's keys.
            result = JSON.parseObject(json, HomeBean.class);
            return true;
        }
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        // cid is appended to the list that the base class returns, so that list must accept
        // additions.
        List<TorteLioValuePair> params = super.getParams();

        params.add(new TorteLioValuePair("cid", cid));
        return params;
    }

    @Override
    public boolean isCacheResult() {
        return true;
    }

    @Override
    public String getCacheFileName() {
        return cid;
    }
}
