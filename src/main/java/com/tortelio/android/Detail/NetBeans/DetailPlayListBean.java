/*
 * Fetches the videos of a playlist with a GET to its own normal host. The playlist id from the
 * constructor is the only added parameter, and the answer is mapped onto DetailPlayListResult.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class DetailPlayListBean extends BaseNetBean {
	
	//param
	private String plid ;
	
	public DetailPlayListBean(String plid){
		this.plid = plid;
	}
	
	
	@Override
	public String getNoramlServerHost() {
		return "http://vl.api.lite.eltevel.com";
	}

	@Override
	public String getTestServerHost() {
		return "http://test.new.api.3g.eltevel.com";
	}

	@Override
	public String getSuffix() {
		return "/v1/playlist/videos";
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
			// On a parse exception result is left unchanged, while the method still returns true.
			result = JSON.parseObject(jsonString, DetailPlayListResult.class);
		} catch (Exception e) {
		}
		
		return true;
	}
	
	public List<TorteLioValuePair> getParams(){
		List<TorteLioValuePair> params = super.getParams();
		// plid must be non-null; an empty plid is not sent, which leaves only the base parameters.
		if(!plid.equals(""))
			params.add(new TorteLioValuePair("plid", plid));
		return params;
	}
	
	@Override
	public String getCachePath() {
		return "GET";
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

}
