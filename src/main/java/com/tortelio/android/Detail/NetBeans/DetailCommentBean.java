/*
 * Loads a page of comments for one object with a GET request. obj_id, page_size and start_id are
 * added as parameters, and the answer is mapped onto DetailCommentResult.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class DetailCommentBean extends BaseNetBean {
	
	private String obj_id;
	private String page_size;
	private String start_id;
	
	public DetailCommentBean(String obj_id, String page_size, String start_id){
		this.obj_id = obj_id;
		this.page_size = page_size;
		this.start_id = start_id;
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
		return "/v1/item_comments";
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
			result = JSON.parseObject(jsonString, DetailCommentResult.class);
		} catch (Exception e) {
		}
		
		return true;
	}
	
	/**
	 * Only null values are skipped, and an empty string is still sent. So ("9", "20", "") produces
	 * obj_id=9, page_size=20 and an empty start_id, unlike the beans that test with equals or
	 * TextUtils.isEmpty.
	 */
	public List<TorteLioValuePair> getParams(){
		List<TorteLioValuePair> params = super.getParams();
		if(obj_id!= null)
			params.add(new TorteLioValuePair("obj_id", obj_id));
		if(page_size!= null)
			params.add(new TorteLioValuePair("page_size", page_size));
		if(start_id!= null)
			params.add(new TorteLioValuePair("start_id", start_id));
		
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
