/*
 * Posts a paged query for the user's tickets, filtered by state and type, and parses the reply
 * into a TicketListResult kept in the inherited result.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class TicketListBean extends BaseNetBean {
	private String state;
	
	private String psize;
	
	private String pnumber;
	
	private String type_ticket;
	
	/**
	 * The type argument is sent under the name type_ticket; psize and pnumber are passed through
	 * as strings without any range check.
	 */
	public TicketListBean(String state, String psize, String pnumber, String type){
		this.state = state;
		this.psize = psize;
		this.pnumber = pnumber;
		this.type_ticket = type;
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
		return "/v1/user/get/list/mytickets";
	}

	@Override
	public String toJson() {
		return null;
	}

	/**
	 * Only null or empty input yields false; a failed parse is caught, returns true, and leaves
	 * result unchanged.
	 */
	@Override
	public boolean parseJson(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try{
				result = JSON.parseObject(jsonStr, TicketListResult.class);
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
		// Each parameter is added only when non-empty, so a null state or type drops that filter.
		if(!TextUtils.isEmpty(state)){
			list.add(new TorteLioValuePair("state",state));
		}
		
		if(!TextUtils.isEmpty(psize)){
			list.add(new TorteLioValuePair("psize",psize));
		}
		
		if(!TextUtils.isEmpty(pnumber)){
			list.add(new TorteLioValuePair("pnumber",pnumber));
		}
		
		if(!TextUtils.isEmpty(type_ticket)){
			list.add(new TorteLioValuePair("type_ticket",type_ticket));
		}
		return list;
	}

}
