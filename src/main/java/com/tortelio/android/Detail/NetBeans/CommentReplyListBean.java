/*
 * Fetches one page of replies under a comment with a GET request. The comment id, pg and pz reach
 * the constructor as strings, getParams appends them, and the response is parsed into
 * CommentReplyListResult.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class CommentReplyListBean extends BaseNetBean {
	
	private String comment_id;
	private String pg;
	private String pz;
	
	
	public CommentReplyListBean(String comment_id,String pg,String pz){
		this.comment_id = comment_id;
		this.pg = pg;
		this.pz = pz;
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
		return "/v1/comment/getCommentReply";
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
			result = JSON.parseObject(jsonString, CommentReplyListResult.class);
		} catch (Exception e) {
		}
		
		return true;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

	/**
	 * Values are added in the order comment_id, pg, pz, each only when it is not empty. All three
	 * must be non-null because equals is called on them. For example ("7", "", "20") sends
	 * comment_id and pz but no pg.
	 */
	public List<TorteLioValuePair> getParams(){
		
		List<TorteLioValuePair> params = super.getParams();
		
		if(!comment_id.equals(""))
			params.add(new TorteLioValuePair("comment_id", comment_id));
		if(!pg.equals(""))
			params.add(new TorteLioValuePair("pg", pg));
		if(!pz.equals(""))
			params.add(new TorteLioValuePair("pz", pz));
		
		return params;
	}
}
