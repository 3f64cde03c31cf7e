/*
 * Builds the startup request and applies its reply: a GET to /v1/initial whose parameters are the
 * base class's list plus brand, model and the device identifiers from DeviceInfo. parseJson turns
 * the reply into an InitResult, keeps it in result, stores the server-to-device clock offset in
 * the shared BaseNetBean.TIMESTAMP, and maps the server's resolution setting onto Profile's video
 * quality. No request body or cache path is supplied, since toJson and getCachePath return null.
 */
package com.tortelio.android.Init;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;
import com.youku.player.goplay.Profile;

import java.util.List;

public class InitBean extends BaseNetBean{

    @Override
    public String getSuffix() {
        return "/v1/initial";
    }

    @Override
    public String getNoramlServerHost() {
        return "http://api.lite.example";

    }

    @Override
    public String getTestServerHost() {
        return "http://test.api.lite.example";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String response) {
        if (!TextUtils.isEmpty(response)) {
        try {
            InitResult result = JSON.parseObject(response, InitResult.class);
            this.result = result;
                if (result != null && result.result != null) {
                    // The offset is in seconds, because server_time is compared against local
                    // milliseconds divided by 1000; for example, server_time 1000 and a local
                    // clock of 990 s gives TIMESTAMP 10.
                    BaseNetBean.TIMESTAMP = result.result.server_time - System.currentTimeMillis() / 1000 ;
                    //根据服务端下发的清晰度设置播放清晰度
                    if (result.result.conf.resolution.equals("standard")){
                        // "standard" maps to 2, "high" to 1 and "super" to 0; any other value
                        // leaves quality untouched. A missing conf or resolution throws inside the
                        // try, so the method returns false although result and TIMESTAMP were
                        // already set.
                        Profile.setVideoQuality(2);
                    }else if (result.result.conf.resolution.equals("high")) {
                        Profile.setVideoQuality(1);
                    }else if (result.result.conf.resolution.equals("super")) {
                        Profile.setVideoQuality(0);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
            return true;
        }
        // A null or empty response returns false without changing result or TIMESTAMP.
        return false;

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
        // Device fields are appended to the list returned by the base class, so that list must
        // accept additions.
        List<TorteLioValuePair> lists =  super.getParams();
        lists.add(new TorteLioValuePair("brand", Build.BRAND));
        lists.add(new TorteLioValuePair("btype", Build.MODEL));
        lists.add(new TorteLioValuePair("imei", DeviceInfo.IMEI));
        lists.add(new TorteLioValuePair("mac", DeviceInfo.MAC));
        lists.add(new TorteLioValuePair("deviceid", DeviceInfo.DEVICEID));
        return lists;
    }
}
