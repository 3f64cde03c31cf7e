/*
 * Sends a POST to the support_or_against path for one comment. The comment id and the support
 * value become parameters, and the answer is mapped onto CommentSupportResult.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class CommentSupportBean extends BaseNetBean {
	
	private String comment_id;//评论id
	/**
	 * Sent unchanged as the support parameter; this bean does not restrict its values.
	 */
	private String support;
	
	public CommentSupportBean(String comment_id,String support){
		this.comment_id = comment_id;
		this.support = support;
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
		return "/v1/comment/support_or_against";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public boolean parseJson(String jsonString) {
		if(jsonString == null || TextUtils.isEmpty(jsonString))
			return false;
		
		try {
			result = JSON.parseObject(jsonString, CommentSupportResult.class);
		} catch (Exception e) {
		}
		
		return true;
	}

	@Override
	public String getHttpMethod() {
		return "POST";
	}


	/**
	 * Uses TextUtils.isEmpty, so a null or empty value is skipped instead of throwing, unlike the
	 * beans that call equals.
	 */
	public List<TorteLioValuePair> getParams(){
		
		List<TorteLioValuePair> params = super.getParams();
		
		if(!TextUtils.isEmpty(comment_id))
			params.add(new TorteLioValuePair("comment_id", comment_id));
		if(!TextUtils.isEmpty(support))
			params.add(new TorteLioValuePair("support", support));
		
		return params;
	}
}
