/*
 * Describes a GET request to the client update-tip endpoint for the bean loader. The host getters,
 * method and suffix tell the loader where to send it, and toJson supplies no body. parseJson
 * stores the raw reply in preferences and then maps it into an UpdateClientTipResult kept in
 * result.
 */
package com.tortelio.android.Setting.netBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

public class UpdateClientTipBean extends BaseNetBean{

    public static String updateVersion="com.tortelio.updateVersion";

    @Override
    public String getNoramlServerHost() {
        return "http://api.videoapp.example";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.api.videoapp.example";
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public String getSuffix() {
        return "/v1/update/client/tip";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // A null or empty reply returns false and leaves both result and the stored preference
        // untouched.
        if (TextUtils.isEmpty(json)){
            return false;
        }else{
            // The raw JSON is saved before parsing, so a reply that then fails to parse is still
            // kept under the updateVersion key.
            TorteLioApplication.savePreference(updateVersion,json);
            result= JSONObject.parseObject(json,UpdateClientTipResult.class);
            return true;
        }
    }


}
