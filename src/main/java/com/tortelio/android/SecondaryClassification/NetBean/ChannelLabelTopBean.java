/*
 * Describes a GET request to the channel label_top path, with page_no, page_size, module_id and
 * module_prot_id. Each non-null value is sent under its own name. All four always form the cache
 * file name.
 */
package com.tortelio.android.SecondaryClassification.NetBean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class ChannelLabelTopBean extends BaseNetBean {

    private String page_no;
    private String page_size;
    private String module_id;
    private String module_prot_id;

    public ChannelLabelTopBean(String page_no, String page_size, String module_id, String module_prot_id) {
        this.page_no = page_no;
        this.page_size = page_size;
        this.module_id = module_id;
        this.module_prot_id = module_prot_id;
    }

    @Override
    public boolean isCacheResult() {
        return true;
    }

    @Override
    public String getCacheFileName() {
        // Joins the four values with no separator, writing null as "null". Example: "1", "20", "5"
        // and null give "/v1/channel/label_top1205null".
        return getSuffix() + page_no + page_size + module_id + module_prot_id;
    }

    @Override
    public String getSuffix() {
        return "/v1/channel/label_top";
    }

    @Override
    public String getNoramlServerHost() {
        return "http://api.lite.eltevel.com";
    }

    @Override
    public String getTestServerHost() {
        return "http://test.new.api.3g.eltevel.com";
    }

    @Override
    public String toJson() {
        return null;
    }

    /**
     * Returns false for a null or empty reply. Otherwise fastjson fills result with a
     * ChannelFilterVideosBeanResult, so readers of result must cast to that type.
     */
    @Override
    public boolean parseJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr))
            return false;
        try {
            result = JSON.parseObject(jsonStr, ChannelFilterVideosBeanResult.class);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    /**
     * Null values are skipped, so the example above sends only page_no, page_size and module_id
     * after the base parameters.
     */
    @Override
    public List<TorteLioValuePair> getParams() {
        List<TorteLioValuePair> pairList = super.getParams();
        if (page_no != null) {
            pairList.add(new TorteLioValuePair("page_no", page_no));
        }
        if (page_size != null) {
            pairList.add(new TorteLioValuePair("page_size", page_size));
        }
        if (module_id != null) {
            pairList.add(new TorteLioValuePair("module_id", module_id));
        }
        if (module_prot_id != null) {
            pairList.add(new TorteLioValuePair("module_prot_id", module_prot_id));
        }
        return pairList;
    }

}
