/*
 * Describes the POST that logs in with a mobile number and code. The constructor fixes both
 * values, getParams appends them with remember fixed at 0, and a non-empty reply is parsed into
 * SMSLoginResult.
 */
package com.tortelio.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class SMSLoginBean extends BaseNetBean {
    /**
     * The values are final in practice: there are no setters, so a different number or code needs
     * a new bean.
     */
    public SMSLoginBean(String mobile, String code) {
        this.mobile = mobile;
        this.code = code ;
    }

    private String mobile;
    private String code ;

    @Override
    public String getNoramlServerHost() {
        return "https://user-api.example";
    }

    @Override
    public String getTestServerHost() {
        return "https://test-api.example";
    }

    @Override
    public String getSuffix() {
        return "/v1/user/sms_login";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String data) {
        // An empty or null reply returns false and skips parsing, so result keeps its old value.
        if(!TextUtils.isEmpty(data)){
            result = JSON.parseObject(data,SMSLoginResult.class);
        }
        return !TextUtils.isEmpty(data);
    }

    @Override
    public String getCachePath() {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> list = super.getParams();
        // Strings are passed as given, so a null mobile or code goes into the pair as null.
        list.add(new TorteLioValuePair("mobile", mobile));
        list.add(new TorteLioValuePair("code", code));
        list.add(new TorteLioValuePair("remember", "0"));
        return list;
    }
}
