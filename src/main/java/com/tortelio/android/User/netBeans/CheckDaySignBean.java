/*
 * Describes a POST request asking whether the user has already signed in for the day. It gives the
 * hosts, path and method, sends no JSON body and no cache path, and parses the reply into
 * CheckDaySignResult.
 */
package com.tortelio.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

public class CheckDaySignBean extends BaseNetBean{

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
        return "/v1/user/check/sign";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String data) {
        // Starts true and becomes false only for a null or empty reply. In that case result is not
        // assigned, so it keeps whatever it held before.
        boolean res = true ;
        if(TextUtils.isEmpty(data)){
            res = false ;
        }else{
            result = JSON.parseObject(data,CheckDaySignResult.class);
        }
        return res;
    }

    @Override
    public String getCachePath() {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }
}
