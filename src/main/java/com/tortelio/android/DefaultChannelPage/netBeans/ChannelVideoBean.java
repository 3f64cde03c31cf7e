/*
 * Builds a GET request for one page of a user's uploaded videos and parses the reply into
 * ChannelVideoResult, kept in the inherited result field. It follows the same pattern as
 * ChannelAlbumBean but sends the id under the key user_ids, uses a different path and returns null
 * from getCachePath.
 */
package com.tortelio.android.DefaultChannelPage.netBeans;

import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class ChannelVideoBean extends BaseNetBean {
    private String user_id;
    public int pg;
    public ChannelVideoBean(String id,int page) {
        user_id=id;
        pg=page;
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
       return "/v1/user/ugc_list";
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(String json) {
        // A null or empty reply returns false and leaves result untouched; any other text is
        // parsed and reported as success.
        boolean suc=false;
        if (json!=null&&!json.isEmpty()){
            result= JSONObject.parseObject(json,ChannelVideoResult.class);
            suc=true;
        }
        return suc;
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
        super.getParams();
        // The pairs are appended to the inherited sParams after the base getParams call, and that
        // same list is returned; page_size is fixed at 20.
        sParams.add(new TorteLioValuePair("user_ids",user_id));
        sParams.add(new TorteLioValuePair("page_no",""+pg));
        sParams.add(new TorteLioValuePair("page_size","20"));
        return sParams;
    }
}
