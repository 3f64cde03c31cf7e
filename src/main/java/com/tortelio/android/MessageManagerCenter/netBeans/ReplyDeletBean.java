/*
 * Builds the GET request that deletes reply messages. It sends the given id string as msg_ids and
 * parses the reply into ReplyDeleteResult.
 */
package com.tortelio.android.MessageManagerCenter.netBeans;

import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class ReplyDeletBean extends BaseNetBean {
	/**
	 * Sent unchanged as msg_ids, so the caller must format several ids into this one string.
	 */
	String msgIds;

	public ReplyDeletBean(String msgIds) {
		this.msgIds = msgIds;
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
		return "/v1/user/delete/reply_msg";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public boolean parseJson(String json) {
		boolean success = false;
		// A null body returns false. Any other body is parsed and counts as success even when its
		// code is nonzero.
		if (json != null) {
			result = JSONObject.parseObject(json, ReplyDeleteResult.class);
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
		// Appends msg_ids to the inherited sParams after super.getParams() runs, and returns that
		// list.
		super.getParams();
		sParams.add(new TorteLioValuePair("msg_ids", msgIds));
		return sParams;
	}
}
