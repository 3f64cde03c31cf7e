/*
 * Requests one page of user-generated album results for a keyword and parses the reply into an
 * AlbumUGCResult with fastjson. The page number comes from the constructor, and getParams adds
 * keyword, page and page size to the base parameters.
 */
package com.tortelio.android.Search.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.StaticConstant;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class AlbumUGCBean extends BaseNetBean {

    private int pg;
    private int pz;
    private String keyword;
    public AlbumUGCBean(String keword, int page) {
        this.keyword = keword;
        this.pg = page;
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
        return "/v1/search/ugc";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        if(!TextUtils.isEmpty(json)){
            try {
                // Any parse exception is swallowed and result is left as it was, yet the method
                // still returns true for a non-empty body.
                result = JSON.parseObject(json, AlbumUGCResult.class);
            }catch (Exception e){

            }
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
        // For example, new AlbumUGCBean(k, 3) sends pg="3". pz always comes from
        // StaticConstant.ONE_PAGE_SIZE, not from the pz field.
        params.add(new TorteLioValuePair("pg", String.valueOf(pg)));
        params.add(new TorteLioValuePair("pz", String.valueOf(StaticConstant.ONE_PAGE_SIZE)));
        return params;
    }
}
