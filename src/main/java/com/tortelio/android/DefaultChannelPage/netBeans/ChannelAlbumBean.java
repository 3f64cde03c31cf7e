/*
 * Describes a GET request for one page of a user's playlists. The host and suffix methods name the
 * endpoint, getParams supplies the user id, page number and page size, and parseJson turns the
 * reply into a ChannelAlbumResult stored in the inherited result field.
 */
package com.tortelio.android.DefaultChannelPage.netBeans;

import com.alibaba.fastjson.JSONObject;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class ChannelAlbumBean extends BaseNetBean {

	private String user_id;
	public int pg;
	public ChannelAlbumBean(String user_id, int pg) {
		this.user_id = user_id;
		this.pg = pg;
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
		return "/v1/user/playlists";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public boolean parseJson(String json) {
		// Any non-null reply is parsed with fastjson and reported as success; a null reply returns
		// false and leaves result as it was.
		boolean suc = false;
		if(json != null) {
			result = JSONObject.parseObject(json, ChannelAlbumResult.class);
			suc = true;
		}
		return suc;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

	@Override
	public List<TorteLioValuePair> getParams() {
		super.getParams();
		sParams.add(new TorteLioValuePair("user_id",user_id));
		// pg is sent as its decimal string, so page 3 gives page_no "3"; page_size is always 20.
		sParams.add(new TorteLioValuePair("page_no",pg+""));
		sParams.add(new TorteLioValuePair("page_size","20"));
		return sParams;
	}

}
