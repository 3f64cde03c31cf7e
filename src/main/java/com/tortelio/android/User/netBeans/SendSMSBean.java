/*
 * Describes the GET that asks the server to send an SMS message to a mobile number. Callers use
 * the shared bean from getInstance and set mobile and clazz, which getParams appends. A non-empty
 * reply is parsed into SendSMSResult.
 */
package com.tortelio.android.User.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class SendSMSBean extends BaseNetBean {

    /**
     * Public, so code outside getInstance can read or replace the shared instance directly.
     */
    public static SendSMSBean mSendSMSBean ;

    /**
     * Lazily creates the single bean; synchronized so concurrent first calls can't create two.
     */
    public static synchronized SendSMSBean getInstance(){
        if(mSendSMSBean == null){
            mSendSMSBean = new SendSMSBean() ;
        }
        return mSendSMSBean ;
    }

    public String mobile ;//电话号码
    /**
     * Public like mobile, so it can be set either directly or through its setter; it is sent as
     * clazz without checks.
     */
    public String clazz ;
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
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
        return "/v1/user/send_sms_msg";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String data) {
        boolean res = true ;
        // A null or empty reply returns false and leaves result unassigned.
        if(TextUtils.isEmpty(data)){
            res = false ;
        }else{
            result = JSON.parseObject(data,SendSMSResult.class);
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
        return "GET";
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> list = super.getParams();
        // Both values are sent as they are currently stored, null included. Because the bean is
        // shared, values left over from an earlier send persist unless they are set again.
        list.add(new TorteLioValuePair("mobile",mobile));
        list.add(new TorteLioValuePair("clazz",clazz));
        return list;
    }
}
