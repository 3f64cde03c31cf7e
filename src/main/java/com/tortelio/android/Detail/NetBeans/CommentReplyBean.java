/*
 * Sends a reply to an existing comment as a GET request. comment_id and context go out as
 * parameters, and the answer is mapped onto CommentReplyResult. Unlike the other beans, both
 * fields are public, so callers can change them before getParams runs.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class CommentReplyBean extends BaseNetBean {
	
	public String comment_id;
	public String context;
	

	public CommentReplyBean(String comment_id,String context){
		this.comment_id = comment_id;
		this.context = context;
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
		return "/v1/reply/comment";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public boolean parseJson(String jsonString) {
		if(jsonString == null || TextUtils.isEmpty(jsonString)){
			return false;
		}
		
		try {
			result = JSON.parseObject(jsonString, CommentReplyResult.class);
		} catch (Exception e) {
		}
		
		return true;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

	/**
	 * Both fields must be non-null, and an empty one is dropped: ("12", "") sends only
	 * comment_id=12.
	 */
	public List<TorteLioValuePair> getParams(){
		
		List<TorteLioValuePair> params = super.getParams();
		
		if(!comment_id.equals(""))
			params.add(new TorteLioValuePair("comment_id", comment_id));
		if(!context.equals(""))
			params.add(new TorteLioValuePair("context", context));
		return params;
	}
}
