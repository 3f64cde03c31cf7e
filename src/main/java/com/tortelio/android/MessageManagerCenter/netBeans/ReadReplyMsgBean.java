/*
 * Builds the GET request that marks one reply notice as read, sending notice_id. It parses the
 * response into ReadReplyMsgResult, stored in the inherited result.
 */
package com.tortelio.android.MessageManagerCenter.netBeans;

import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class ReadReplyMsgBean extends BaseNetBean{
	
	int noticeId;
	
	public ReadReplyMsgBean(int noticeId) {
		this.noticeId = noticeId;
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
		return "/v1/user/read_msg";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public boolean parseJson(String json) {
		boolean success = false;
		// A null body returns false and leaves result unchanged. Any non-null body is parsed and
		// reported as success, whatever its code.
		if (json != null) {
			result = JSONObject.parseObject(json, ReadReplyMsgResult.class);
			success = true;
		}
		return success;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

	@Override
	public List<TorteLioValuePair> getParams() {
		// Calls super.getParams() first and then appends notice_id to the inherited sParams list,
		// which it returns.
		super.getParams();
		sParams.add(new TorteLioValuePair("notice_id", noticeId+""));
		return sParams;
	}
}
