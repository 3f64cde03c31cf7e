/*
 * Builds the GET request that asks the ad server for start-page splash content, giving BaseNetBean
 * the hosts, the path suffix and the query parameters. The parameter list starts from what the
 * base class returns and then adds device facts: screen size, identifiers, network type, model,
 * display density and OS release. No request body is produced. The response is only logged, so
 * parseJson returns false for every reply.
 */
package com.tortelio.android.splash;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.baseproject.utils.Logger;
import com.baseproject.utils.Util;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;
import com.youku.analytics.data.Device;

import java.util.List;

public class SplashADPostBean extends BaseNetBean {

    @Override
    public String getNoramlServerHost() {
        return "http://ad.api.video-app.example";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.api.video-app.example";
    }

    @Override
    public String getSuffix() {
        return "/adv/startpage";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        Logger.d(SplashADPostBean.class.getSimpleName(), "json : " + json);
        return false;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        // The base list is extended in place, so any common parameters it already holds come first
        // and these follow in the order they are added.
        List<TorteLioValuePair> validPairs = super.getParams();
        validPairs.add(new TorteLioValuePair("site", "-1"));
        validPairs.add(new TorteLioValuePair("version", "1.0"));
        validPairs.add(new TorteLioValuePair("width", String.valueOf(DeviceInfo.WIDTH)));
        validPairs.add(new TorteLioValuePair("height", String.valueOf(DeviceInfo.HEIGHT)));
        validPairs.add(new TorteLioValuePair("imei", String.valueOf(DeviceInfo.IMEI)));
        validPairs.add(new TorteLioValuePair("mac", DeviceInfo.MAC));
        validPairs.add(new TorteLioValuePair("aid", Settings.Secure.getString(TorteLioApplication.context.getContentResolver(),
                Settings.Secure.ANDROID_ID)));
        validPairs.add(new TorteLioValuePair("net", String.valueOf(Util.getNetworkType())));
        // The isp pair is sent only when an operator name is known; otherwise the key is left out
        // entirely rather than sent empty.
        if (!TextUtils.isEmpty(Device.operator)) {
            validPairs.add(new TorteLioValuePair("isp", DeviceInfo.OPERATOR));
        }
        validPairs.add(new TorteLioValuePair("vc", "0"));

        validPairs.add(new TorteLioValuePair("mdl", DeviceInfo.MODEL));
        validPairs.add(new TorteLioValuePair("dvw", String.valueOf(DeviceInfo.WIDTH)));
        validPairs.add(new TorteLioValuePair("dvh", String.valueOf(DeviceInfo.HEIGHT)));
        // Density is sent as an integer scaled by 1000, so the server gets no decimal point: for
        // example 2.75 becomes 2750 and 1.5 becomes 1500.
        float de = TorteLioApplication.context.getResources().getDisplayMetrics().density;
        validPairs.add(new TorteLioValuePair("dprm", String.valueOf((int) (de * 1000.0f))));
        validPairs.add(new TorteLioValuePair("osv", Build.VERSION.RELEASE));
        return validPairs;
    }
}
