/*
 * Posts a ticket code together with show_id, vcode_id and vcode, and parses the reply into a
 * TicketPayResult kept in the inherited result.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class TicketPayBean extends BaseNetBean {
	private String code;
	
	private String show_id;
	
	private String vcode_id;
	
	private String vcode;
	
	/**
	 * The arguments are stored as given; showid is sent as show_id, and any null or empty value is
	 * left out of the request.
	 */
	public TicketPayBean(String code, String showid, String vcode_id, String vcode){
		this.code = code;
		this.show_id = showid;
		this.vcode_id = vcode_id;
		this.vcode = vcode;
	}
	@Override
	public String getNoramlServerHost() {
		return "http://user.api.videoapp.example";
	}

	@Override
	public String getTestServerHost() {
		return "http://test.api.videoapp.example";
	}

	@Override
	public String getSuffix() {
		return "/v1/user/pay/ticket";
	}

	@Override
	public String toJson() {
		return null;
	}

	/**
	 * Returns false only for null or empty input; a parse exception is caught, true is returned,
	 * and result keeps its prior value.
	 */
	@Override
	public boolean parseJson(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try{
				result = JSON.parseObject(jsonStr, TicketPayResult.class);
			}catch(Exception e){
				//手动异常捕获
			}
		}else{
			return false;
		}
		return true;
	}

	@Override
	public String getHttpMethod() {
		return "POST";
	}
	
	@Override
	public List<TorteLioValuePair> getParams() {
		List<TorteLioValuePair> list = super.getParams();
		// No parameter is required here, so an all-empty bean still produces a request with only
		// what super.getParams supplies.
		if(!TextUtils.isEmpty(code)){
			list.add(new TorteLioValuePair("code",code));
		}
		
		if(!TextUtils.isEmpty(show_id)){
			list.add(new TorteLioValuePair("show_id",show_id));
		}
		
		if(!TextUtils.isEmpty(vcode_id)){
			list.add(new TorteLioValuePair("vcode_id",vcode_id));
		}
		
		if(!TextUtils.isEmpty(vcode)){
			list.add(new TorteLioValuePair("vcode",vcode));
		}
		return list;
	}

}
