/*
 * Describes the POST that authenticates through a third-party openid. Callers take the shared bean
 * from getInstance, fill it through the setters, and getParams sends clazz, openid, access_token
 * and expire_in. A non-empty reply is parsed into ThirdLoginResult.
 */
package com.tortelio.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class ThirdLoginBean extends BaseNetBean {

    /**
     * Kept as an int and turned into text only in getParams; it stays 0 if setClazz is never
     * called.
     */
    private int clazz ;
    private String openid ;
    private String access_token ;
    private String expire_in ;

    private static ThirdLoginBean thirdLoginBean ;
    /**
     * Lazily creates one shared bean and is synchronized for concurrent first calls. Values set
     * through the setters persist across logins until they are overwritten.
     */
    public static synchronized ThirdLoginBean getInstance(){
        if(thirdLoginBean == null){
            thirdLoginBean = new ThirdLoginBean() ;
        }
        return thirdLoginBean ;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setClazz(int clazz) {
        this.clazz = clazz;
    }

    public void setAccessToken(String access_token){
        this.access_token = access_token ;
    }

    public void setExpireIn(String expire_in){
        this.expire_in = expire_in ;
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
    public String getSuffix() {
        return "/v1/user/openid_auth";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String data) {
        boolean res = true ;
        // An empty or null reply returns false without touching result.
        if(TextUtils.isEmpty(data)){
            res = false ;
        }else{
            result = JSON.parseObject(data,ThirdLoginResult.class);
        }
        return res ;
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
        // The three string fields go in as stored and are null when never set. Example:
        // setClazz(2) with no other setters sends clazz=2 and three null values.
        list.add(new TorteLioValuePair("clazz",String.valueOf(clazz)));
        list.add(new TorteLioValuePair("openid",openid));
        list.add(new TorteLioValuePair("access_token",access_token));
        list.add(new TorteLioValuePair("expire_in",expire_in));
        return list;
    }
}
