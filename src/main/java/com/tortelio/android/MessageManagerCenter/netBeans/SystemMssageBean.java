/*
 * Builds the GET request for one page of system messages, sending page number pg and a page size
 * of StaticConstant.ONE_PAGE_SIZE. It parses the body into SystemMessageResult.
 */
package com.tortelio.android.MessageManagerCenter.netBeans;

import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.StaticConstant;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

/**<br>
 * @description 系统消息列表类
 */
public class SystemMssageBean extends BaseNetBean {
	/**
	 * Page number, passed through as pg with no checks.
	 */
	int 				pg;
	public SystemMssageBean(int pg) {
		this.pg		=	pg;
	}
	@Override
	public String getNoramlServerHost() {
		return "http://user.api.example";
	}
	@Override
	public String getTestServerHost() {
		return "http://test.api.example";
	}
	@Override
	public String getSuffix() {
		return "/v1/user/sys_msg";
	}
	@Override
	public String toJson() {
		return null;
	}
	@Override
	public boolean parseJson(String json) {
		boolean success = false;
		// A null body returns false. Otherwise the parsed page is stored in result and true is
		// returned.
		if (json != null) {
			result = JSONObject.parseObject(json, SystemMessageResult.class);
			success = true;
		}
		return success;
	}
	@Override
	public String getCachePath() {
		return null;
	}
	@Override
	public String getHttpMethod() {
		return "GET";
	}
	@Override
	public List<TorteLioValuePair> getParams() {
		super.getParams();
		// pg and pz follow the base parameters that super.getParams() leaves in sParams.
		sParams.add(new TorteLioValuePair("pg", String.valueOf(pg)));
		sParams.add(new TorteLioValuePair("pz", String.valueOf(StaticConstant.ONE_PAGE_SIZE)));
		return sParams;
	}
}
