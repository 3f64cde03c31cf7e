/*
 * Describes a GET that asks whether the current session is logged in, parsing the reply into
 * LoginCheckResult. Unlike the other request beans here, it turns on both setCookie and
 * saveCookie.
 */
package com.tortelio.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

public class LoginCheckBean extends BaseNetBean{
    @Override
    public String getSuffix() {
        return "/v1/user/login_check";
    }

    @Override
    public String getNoramlServerHost() {
        return "https://user-api.example";
    }

    @Override
    public String getTestServerHost() {
        return "https://test-api.example";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String data) {
        // A null or empty reply returns false and leaves result unassigned.
        boolean res = true ;
        if(TextUtils.isEmpty(data)){
            res = false ;
        }else{
           result = JSON.parseObject(data,LoginCheckResult.class);
        }
        return res ;
    }

    @Override
    public String getCachePath() {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    /**
     * Returning true from setCookie and saveCookie is what sets this request apart from the others
     * in this package.
     */
    @Override
    public boolean setCookie() {
        return true;
    }

    @Override
    public boolean saveCookie() {
        return true;
    }
}
