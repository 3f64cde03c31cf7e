/*
 * Requests the direct-match search for a keyword and parses the reply into an AlbumDirectResult
 * only when the category suits it. The reply's structure depends on its category, so parseJson
 * first reads cate_id from the first result with org.json. It hands the whole body to fastjson
 * only for the accepted ids. getParams adds the keyword to the base parameters, and the request is
 * sent as GET.
 */
package com.tortelio.android.Search.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baseproject.utils.Logger;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

import org.json.JSONObject;

public class AlbumDirectBean extends BaseNetBean {

    private String keyword;
    /**
     * From this list, parseJson sets result for a non-empty results array only when cate_id is 1,
     * 2, 3, 5, 8, 9 or 17.
     */
    private int Direct_DianShiJu = 1;//电视剧
    private int Direct_DianYing = 2;//电影
    private int Direct_ZongYi = 3;//综艺
    private int Direct_DongMan = 5;//动漫
    private int Direct_RenWu = 6;//人物
    private int Direct_JiaoYu = 8;//教育
    private int Direct_JiLuPian = 9;//纪录片
    private int Direct_BangDan = 10;//榜单
    private int Direct_ZuanJi= 11;//专辑
    private int Direct_ZiDingYi = 12;//自定义
    private int Direct_cctv1 = 13;//cctv1
    private int Direct_Gucci = 14;//Gucci
    private int Direct_JiangXiang = 15;//酱香
    private int Direct_DianYingXiLie = 16;//电影系列
    private int Direct_ZiXun = 17;//资讯
    private int Direct_ZiXunZuanJi = 18;//资讯专辑
    private int Direct_DaCi = 19;//达次

    public AlbumDirectBean(String keword) {
        this.keyword = keword;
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
        return "/v1/search/direct_all";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // A null or empty body returns false. Any non-empty body returns true, even when parsing
        // throws or the category is rejected.
        if(!TextUtils.isEmpty(json)){
            try {
                //同一个接口，不同的数据结构，根据不同的category来做区分
                JSONObject object = new JSONObject(json);
                // An empty "results" array is a valid answer with no direct match, so the UGC
                // results still load after it. Only the first entry picks the category; a missing
                // array throws and is caught below.
                if (object.getJSONArray("results").length() == 0) {
                    result = JSON.parseObject(json, AlbumDirectResult.class);
                    return true;
                }
                JSONObject jsonObject = object.getJSONArray("results").getJSONObject(0);
                if(jsonObject == null){
                    return false;
                }
                // The cast unboxes the value as an Integer, so a cate_id of another type, such as
                // a string, throws and lands in the catch.
                int cate_id = (int) jsonObject.get("cate_id");
                // For example, cate_id 6 matches none of these ids, so result keeps its earlier
                // value and the method still returns true.
                if(cate_id == Direct_DianShiJu || cate_id == Direct_DianYing || cate_id == Direct_ZongYi
                        || cate_id == Direct_DongMan  || cate_id == Direct_JiaoYu || cate_id == Direct_JiLuPian || cate_id == Direct_ZiXun){
                    result = JSON.parseObject(json, AlbumDirectResult.class);
                }
            } catch (Exception e) {
                Logger.e(e.toString());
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
        return params;
    }

}
