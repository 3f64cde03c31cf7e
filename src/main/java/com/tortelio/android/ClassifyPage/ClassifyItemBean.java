/*
 * Describes the HTTP request for a category's labels: a GET to the labels path with the category
 * id sent as the cid parameter. It has no cache path and no request body. The response text is
 * parsed into a ClassifyItemResult, which is stored in result.
 */
package com.tortelio.android.ClassifyPage;

import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class ClassifyItemBean extends BaseNetBean {


    private String cid;

    public ClassifyItemBean(final String cid) {
        this.cid = cid;
    }

    @Override
    public String getNoramlServerHost() {
        return "http://api.video.example";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.api.video.example";
    }

    @Override
    public String getSuffix() {
        return "/v1/index/page/labels";
    }

    @Override
    public String getCachePath() {
        return null;
    }

    @Override
    public List<TorteLioValuePair> getParams() {
        // The base call runs first to prepare the shared sParams list, and cid is then appended to
        // it.
        super.getParams();
        sParams.add(new TorteLioValuePair("cid", cid));
        return sParams;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }


    @Override
    public String toJson() {
        return null;
    }

    @Override
    public boolean parseJson(final String data) {

        // An empty body returns false and leaves result untouched; a null body throws here.
        if (!data.isEmpty()) {
            result = JSONObject.parseObject(data, ClassifyItemResult.class);
            return true;
        }
        return false;
    }
}
