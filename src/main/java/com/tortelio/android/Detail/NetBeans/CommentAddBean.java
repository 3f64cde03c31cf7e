/*
 * Builds a GET request that adds a comment to an item. The constructor stores the item id and the
 * text, getParams appends them to the base parameters, and parseJson maps the answer onto
 * CommentAddResult.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class CommentAddBean extends BaseNetBean {
	
	private String item_id;
	private String context;
	
	public CommentAddBean(String item_id ,String context){
		this.item_id = item_id;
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
		return "/v1/add/comment";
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
			// A parse exception is swallowed and result keeps its earlier value, so a true return
			// only means a non-empty body was handed to the parser.
			result = JSON.parseObject(jsonString, CommentAddResult.class);
		} catch (Exception e) {
			
		}
		
		return true;
	}

	/**
	 * Each value is added only when it is not the empty string; both fields must be non-null,
	 * since equals is called on them.
	 */
	public List<TorteLioValuePair> getParams(){
		
		List<TorteLioValuePair> params = super.getParams();
		
		if(!item_id.equals(""))
			params.add(new TorteLioValuePair("item_id", item_id));
		if(!context.equals(""))
			params.add(new TorteLioValuePair("context", context));
		return params;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

}
