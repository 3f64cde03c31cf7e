/*
 * Describes a GET request for calendar information. It supplies the live and test hosts, the path
 * suffix and the method, and sends no JSON body and no cache path. A reply string is turned into a
 * CalendarInforResult kept in the inherited result field.
 */
package com.tortelio.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

public class CalendarInforBean extends BaseNetBean {

    @Override
    public String getNoramlServerHost() {
        return "http://user-api.example";
    }

    @Override
    public String getTestServerHost() {
        return "http://test-api.example";
    }

    @Override
    public String getSuffix() {
        return "/v1/calendar_infor";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String data) {
        // The same isEmpty test decides both whether to parse and what to return. A null or empty
        // reply returns false and leaves the earlier result in place.
        if(!TextUtils.isEmpty(data)){
            result = JSON.parseObject(data,CalendarInforResult.class);
        }
        return !TextUtils.isEmpty(data);
    }

    @Override
    public String getCachePath() {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }
}
