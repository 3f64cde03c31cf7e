/*
 * Requests a channel's profile by id with a GET call and parses the reply into
 * DefaultChannelInfoResult, held in the inherited result field. getCachePath returns null.
 */
package com.tortelio.android.DefaultChannelPage.netBeans;

import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class DefaultChannelInfoBean extends BaseNetBean {
    private String id;

    public DefaultChannelInfoBean(String uid) {
        id = uid;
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
        return "/v1/channel/info";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // A non-empty reply is parsed and reported as success; an empty string returns false and
        // leaves result as it was.
        boolean suc = false;
        if (!json.isEmpty()) {
            result = JSONObject.parseObject(json, DefaultChannelInfoResult.class);
            suc = true;
        }
        return suc;
    }

    @Override
    public String getCachePath() {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        super.getParams();
        // The uid given to the constructor goes out under the key id, appended to the list the
        // base getParams call prepares.
        sParams.add(new TorteLioValuePair("id", id));
        return sParams;
    }
}
