/*
 * Describes the startup configuration request: a GET to /v1/initial on either the normal or the
 * test host, with mac, imei, deviceid and uuid added to the base parameters. parseJson saves the
 * raw response text in preferences and parses it with fastjson into an InitialResult held in the
 * inherited result field.
 */
package com.tortelio.android.initial;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baseproject.utils.Logger;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class InitialNetBean extends BaseNetBean {
    
    /**
     * Preference key under which the raw response JSON is saved.
     */
    public final static String SHARED_INITIAL_KEY = "com.eltevel.lite.initial.key";
    private String mac;
    private String imei;
    private String deviceid;
    private String uuid;
    
    public InitialNetBean(String mac, String imei, String deviceid, String uuid){
        this.mac = mac;
        this.imei = imei;
        this.deviceid = deviceid;
        this.uuid = uuid;
    }

    @Override
    public String getNoramlServerHost ( ) {
        return "http://api.example";
    }

    @Override
    public String getTestServerHost ( ) {
        return "http://test.api.example";
    }

    @Override
    public String getSuffix ( ) {
        return "/v1/initial";
    }

    @Override
    public String getHttpMethod ( ) {
        return "GET";
    }
    
    /**
     * json序列化，未实现
     */
    @Override
    public String toJson ( ) {
        return null;
    }

    /**
     * 解析json字符串，将其放在result中
     */
    @Override
    public boolean parseJson ( String json ) {
        Logger.d( "init", "json:"+json );
        // An empty or null body returns false without touching the saved copy or the result.
        if ( TextUtils.isEmpty( json ) ) {
            return false;
        } else {
            // The raw text is saved before parsing, so a body that fails to parse still replaces
            // the saved copy.
            TorteLioApplication.savePreference( SHARED_INITIAL_KEY, json );
            result = JSON.parseObject(json, InitialResult.class);
            return true;
        }
    }

    @Override
    public List<TorteLioValuePair> getParams ( ) {
        // Device fields are appended after the base parameters in the order mac, imei, deviceid,
        // uuid.
        List<TorteLioValuePair> params = super.getParams();
        params.add(new TorteLioValuePair("mac", mac));
        params.add(new TorteLioValuePair("imei", imei));
        params.add(new TorteLioValuePair("deviceid", deviceid));
        params.add(new TorteLioValuePair("uuid", uuid));
        return params;
    }

}
