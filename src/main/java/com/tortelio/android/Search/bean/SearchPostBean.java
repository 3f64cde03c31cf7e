/*
 * Requests one page of post search results for a keyword and parses the reply into a
 * SearchPostResult with fastjson. The keyword and page number come from the constructor and are
 * added to the base parameters. Unlike AlbumUGCBean, it sends no page size.
 */
package com.tortelio.android.Search.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class SearchPostBean extends BaseNetBean {

    private int pg;
    private String keyword;

    public SearchPostBean(String keyword, int pg) {
        this.keyword = keyword;
        this.pg = pg;
    }
    @Override
    public String getNoramlServerHost() {
        return "http://search.api.lite.eltevel.com";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.new.api.3g.eltevel.com";
    }

    @Override
    public String getSuffix() {
        return "/v1/search/search_post";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        if(!TextUtils.isEmpty(json)){
            try {
                // The empty catch drops any parse error, and a non-empty body still returns true.
                result = JSON.parseObject(json, SearchPostResult.class);
            }catch (Exception e){}
            return true;
        }
        return false;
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
        params.add(new TorteLioValuePair("keyword", keyword));
        // For example, page 2 is sent as pg="2".
        params.add(new TorteLioValuePair("pg", String.valueOf(pg)));
        return params;
    }
}
