/*
 * Sends a POST that deletes one comment. The id given to the constructor becomes the only added
 * parameter, and a non-empty response is mapped onto CommentDeleteResult.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class CommentDeleteBean extends BaseNetBean {
	
	private String comment_id;
	
	public CommentDeleteBean(String comment_id){
		this.comment_id = comment_id;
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
		return "/v1/comment/delete";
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
			// An exception here is ignored, which leaves result as it was before the call.
			result = JSON.parseObject(jsonString, CommentDeleteResult.class);
		} catch (Exception e) {
		}
		
		return true;
	}

	/**
	 * comment_id must be non-null; an empty string leaves the parameter out, so the request then
	 * carries only the base parameters.
	 */
	public List<TorteLioValuePair> getParams(){
		
		List<TorteLioValuePair> params = super.getParams();
		
		if(!comment_id.equals(""))
			params.add(new TorteLioValuePair("comment_id", comment_id));
		
		return params;
	}
	
	@Override
	public String getHttpMethod() {
		return "POST";
	}

}
