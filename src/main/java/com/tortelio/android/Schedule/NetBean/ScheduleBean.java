/*
 * Supplies the request details for a GET call to the comic-listing endpoint for one channel, and
 * parses the JSON reply into a ScheduleBeanResult held in the inherited result field. getParams
 * takes the parameter list built by the base class and appends channel_id to it. toJson returns
 * null.
 */
package com.tortelio.android.Schedule.NetBean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class ScheduleBean extends BaseNetBean<ScheduleBeanResult>{

    /**
     * Channel id taken from the constructor; a null id adds no channel_id parameter.
     */
    private String channel_id;

    public ScheduleBean(String id){
        channel_id = id;
    }

    @Override
    public String getSuffix() {
        return "/v1/channel/comic_listing";
    }

    @Override
    public String getNoramlServerHost() {
        return "http://api.lite-video.example";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.api.lite-video.example";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String result) {
        // Null or empty text fails at once, and result is not touched.
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        try {
            // Fastjson fills the result fields by matching JSON keys to the public field names.
            this.result = JSON.parseObject(result, ScheduleBeanResult.class);
        } catch (Exception e) {

        }
        return true;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        // The base list is added to in place, so it must be mutable.
        List<TorteLioValuePair> params = super.getParams( );
        if(channel_id != null){
            params.add(new TorteLioValuePair("channel_id",channel_id));
        }
        return params;
    }
}
