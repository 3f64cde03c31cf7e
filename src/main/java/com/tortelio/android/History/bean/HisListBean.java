/*
 * Describes the request for one page of history records: a GET to the viewrecords suffix with the
 * page number, the fixed page size from StaticConstant and the record type. The type chosen at
 * construction also picks the reply class that parseJson fills in. This keeps one bean for both
 * the post list and the video list. parseJson returns false for empty data or when fastjson
 * throws.
 */
package com.tortelio.android.History.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.StaticConstant;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class HisListBean extends BaseNetBean {
    private int pg;
    private int type;

    public HisListBean(int pg, int type) {
        super();
        this.pg = pg;
        this.type = type;
    }

    @Override
    public String getNoramlServerHost() {
        return "http://user.api.lite.eltevel.com";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.new.api.3g.eltevel.com";
    }

    @Override
    public String getSuffix() {
        return "/v1/user/viewrecords";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String data) {
        boolean parseFlag = false;
        if (!TextUtils.isEmpty(data)) {
            try {
                // type 1 parses the reply as a post list and type 2 as a video list. Each reply
                // class's data.items holds the entities shown in the rows.
                if (type == 1) {
                    result = JSON.parseObject(data, HisPostListResult.class);
                }
                if (type == 2) {
                    result = JSON.parseObject(data, HisPlayListResult.class);
                }
                parseFlag = true;
            } catch (Exception e) {
            }
        }
        return parseFlag;
    }

    @Override
    public String getCachePath() {
        return "GET";
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> params = super.getParams();
        // pg is sent as given. pz always comes from StaticConstant.ONE_PAGE_SIZE, so page size
        // cannot be changed per request.
        params.add(new TorteLioValuePair("pg", String.valueOf(pg)));
        params.add(new TorteLioValuePair("pz", String.valueOf(StaticConstant.ONE_PAGE_SIZE)));
        // record_type is the same value that chose the reply class in parseJson.
        params.add(new TorteLioValuePair("record_type", String.valueOf(type)));
        return params;
    }
}
