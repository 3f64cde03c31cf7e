/*
 * Describes the password login POST over the HTTPS hosts. Callers take the one shared bean from
 * getInstance and set loginname and passwd. getParams then appends both of them, with remember
 * fixed at 0. A non-empty reply is parsed into LoginResult.
 */
package com.tortelio.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class LoginBean extends BaseNetBean{
    private String loginname ;
    private String passwd ;//密码

    /**
     * Creates the bean lazily on first call. It is synchronized so that two threads calling at
     * once still get the same object. Because the bean is shared, credentials set by one caller
     * stay in place for the next until they are overwritten.
     */
    public static synchronized LoginBean getInstance(){
        if(mLoginBean == null){
            mLoginBean = new LoginBean() ;
        }
        return mLoginBean ;
    }

    private static LoginBean mLoginBean ;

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
        return "/v1/user/login";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String data) {
        // One isEmpty test both guards parsing and forms the return value, so an empty reply
        // returns false and keeps the previous result.
        if(!TextUtils.isEmpty(data)){
            result = JSON.parseObject(data,LoginResult.class);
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

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> list = super.getParams();
        // If a setter was never called, that field is null and is handed to the pair as null.
        list.add(new TorteLioValuePair("loginname",loginname));
        list.add(new TorteLioValuePair("passwd",passwd));
        list.add(new TorteLioValuePair("remember","0"));
        return list;
    }
}
