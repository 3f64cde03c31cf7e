/*
 * Fetches the channel list with GET from the main API host rather than the search host used by the
 * search beans. It parses the reply into a NavigationResult with fastjson.
 */
package com.tortelio.android.Search.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class NavigationBean extends BaseNetBean {

    @Override
    public String getNoramlServerHost() {
        return "http://api.lite.eltevel.com";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.new.api.3g.eltevel.com";
    }

    @Override
    public String getSuffix() {
        return "/v1/channel_list";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // Returns true for any non-empty body whether or not parsing succeeds; a null or empty
        // body gives false.
        if(!TextUtils.isEmpty(json)){
            try {
                result = JSON.parseObject(json, NavigationResult.class);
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
        // There are no parameters beyond the base ones.
        return super.getParams();
    }


}
