/*
 * Describes the mobile registration POST. Every input arrives through the constructor, and
 * REG_TYPE chooses which inputs getParams sends: type 0 sends mobile and password, type 1 sends
 * mobile and code. A non-empty reply is parsed into MobileRegisterResult.
 */
package com.tortelio.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class MobileRegisterBean extends BaseNetBean {
    /**
     * There are no setters, so one instance carries one attempt and new input needs a new bean.
     * The value the chosen type doesn't use is stored but never sent: code for type 0, password
     * for type 1.
     */
    public MobileRegisterBean(int type , String mobile,String code , String password) {
       this.mobile = mobile ;
        this.code = code ;
        this.password = password ;
        this.REG_TYPE = type ;
    }

    private String mobile;
    private String code ;
    private String password ;
    private int REG_TYPE ;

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
        return "/v1/user/mobile_register";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String data) {
        boolean res = true ;
        // A null or empty reply returns false and leaves result as it was.
        if(TextUtils.isEmpty(data)){
            res = false ;
        }else{
            result = JSON.parseObject(data,MobileRegisterResult.class);
            if(result != null){
            }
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

    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> list = super.getParams();
        // The two checks are independent. A type other than 0 or 1 adds nothing, leaving only the
        // inherited parameters. Example: type 1 with mobile m and code c yields reg_type=1,
        // mobile=m, code=c.
        if(REG_TYPE == 0 ){
            list.add(new TorteLioValuePair("reg_type", "0"));
            list.add(new TorteLioValuePair("mobile", mobile));
            list.add(new TorteLioValuePair("password", password));
        }
        if(REG_TYPE == 1){
            list.add(new TorteLioValuePair("reg_type", "1"));
            list.add(new TorteLioValuePair("mobile", mobile));
            list.add(new TorteLioValuePair("code", code));
        }
        return list;
    }
}
