/*
 * Describes one GET request for a module page, sending the module id given at construction as the
 * module_id query parameter. The overridden hooks supply the normal and test hosts, the request
 * path, the HTTP method and the parameters. parseJson turns a response body into a
 * ModuleResultInfo.
 */
package com.tortelio.android.Module.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baseproject.utils.Logger;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class ModulePostBean extends BaseNetBean {
    public String moduleId;

    public ModulePostBean(String moduleId) {
        this.moduleId = moduleId;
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
    public String getSuffix() {
        return "/v1/index/module/page/info";
    }

    @Override
    public String toJson() {
        // A GET carries its data as query parameters, so no request body is built.
        return "";
    }

    @Override
    public boolean parseJson(String json) {
        // Success only means the body was non-empty and was handed to fastjson; status_api and
        // error_code_api inside the result are not checked here.
        boolean isSuccess = false;

        if (TextUtils.isEmpty(json)) {
            Logger.d("HomePostBean", "json is null");
        } else {
            Logger.d("HomePostBean", "json is : " + json);
            // Stores the parsed ModuleResultInfo in the inherited result field, where callers read
            // it.
            result = JSON.parseObject(json, ModuleResultInfo.class);
            isSuccess = true;
        }

        return isSuccess;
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
        // Starts from the base class's parameter list and appends module_id to it.
        List<TorteLioValuePair> params = super.getParams();

        params.add(new TorteLioValuePair("module_id", moduleId));

        return params;
    }
}
