/*
 * Describes a captcha request with no extra parameters: the overrides give the base class its
 * hosts, path and GET method, and parseJson maps the response body onto CaptchaResult.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

public class CaptchaBean extends BaseNetBean {
	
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
		return "/v1/captcha";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public boolean parseJson(String jsonString) {
		
		if (jsonString == null || TextUtils.isEmpty(jsonString)) {
			return false;
		}
		
		try {
			result = JSON.parseObject(jsonString, CaptchaResult.class);
		} catch (Exception e) {
			
		}
		
		// Any non-empty body reaches this line, whether or not the parser succeeded.
		return true;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}
	

}
