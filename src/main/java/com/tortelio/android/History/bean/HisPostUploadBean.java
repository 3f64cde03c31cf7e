/*
 * Describes the request that uploads one local post view record: a GET to the shared
 * add_viewrecord suffix with record_type set to HistoryManager.RECORD_TYPE_POST. The post id and
 * creation time are always sent. The reply is parsed into HisCommentResult, and parseJson returns
 * false for empty data or when fastjson throws.
 */
package com.tortelio.android.History.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.History.HistoryManager;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class HisPostUploadBean extends BaseNetBean {
    private String postIds;
    private long createtime;

    public HisPostUploadBean(String itemcode, long createtime) {
        super();
        // The constructor argument named itemcode is a post id; it is stored in postIds and sent
        // as post_ids.
        postIds = itemcode;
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
        params.add(new TorteLioValuePair("record_type", String.valueOf(HistoryManager.RECORD_TYPE_POST)));
        params.add(new TorteLioValuePair("post_ids", postIds));
        // Unlike the video upload, createtime is always sent, so a value of 0 goes out as 0.
        params.add(new TorteLioValuePair("createtime", String.valueOf(createtime)));
        return params;
    }
}
