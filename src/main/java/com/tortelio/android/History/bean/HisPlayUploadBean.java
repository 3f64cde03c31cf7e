/*
 * Describes the request that uploads one local video view record: a GET to the add_viewrecord
 * suffix with record_type set to HistoryManager.RECORD_TYPE_PLAY. The post upload uses the same
 * suffix, and record_type tells the two kinds apart. The item code and view time are always sent.
 * lang and aid are sent only when non-empty, and createtime only when positive. The reply is
 * parsed into HisCommentResult; parseJson returns true only for non-empty data that fastjson
 * parses without throwing.
 */
package com.tortelio.android.History.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.History.HistoryManager;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class HisPlayUploadBean extends BaseNetBean {
    private String itemcode;
    private String lang;
    private long view_time;
    private String aid;
    private long createtime;

    public HisPlayUploadBean(String itemcode, String lang, long view_time, String aid, long createtime) {
        super();
        this.itemcode = itemcode;
        this.lang = lang;
        this.view_time = view_time;
        this.aid = aid;
        this.createtime = createtime;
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
        return "/v1/user/add_viewrecord";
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
                result = JSON.parseObject(data, HisCommentResult.class);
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
        //将本地数据上传到服务器
        List<TorteLioValuePair> params = super.getParams();
        params.add(new TorteLioValuePair("record_type", String.valueOf(HistoryManager.RECORD_TYPE_PLAY)));
        // A single item code is sent under item_codes, which is also the parameter name the delete
        // request uses for videos.
        params.add(new TorteLioValuePair("item_codes", itemcode));
        if (!TextUtils.isEmpty(lang)) {
            params.add(new TorteLioValuePair("lang", lang));
        }
        // view_time is always sent, including 0.
        params.add(new TorteLioValuePair("view_time", String.valueOf(view_time)));
        if (!TextUtils.isEmpty(aid)) {
            params.add(new TorteLioValuePair("aid", aid));
        }
        // A createtime of 0 or less is left out, so the request then carries no creation time at
        // all.
        if (createtime > 0) {
            params.add(new TorteLioValuePair("createtime", String.valueOf(createtime)));
        }
        return params;
    }
}
