/*
 * Describes a GET request that reports one share to the share-count path, supplying its hosts and
 * query parameters and parsing the reply into a ShareStatisticsBeanResult held in the inherited
 * result field. TencentUiListener builds one per report and hands it to a BeanLoaderImpl through
 * loadHttp.
 */
package com.tortelio.android.Share.NetBean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

/**
 * Description :分享统计
 */

public class ShareStatisticsBean extends BaseNetBean {
	private String post_id;
	private String item_code;

	public ShareStatisticsBean(String post_id, String item_code) {
		this.post_id = post_id;
		this.item_code = item_code;
	}

	@Override
	public String getSuffix() {
		return "/v1/update/post_video/share_count";
	}

	@Override
	public String getNoramlServerHost() {

		return "http://post.api.service.example";
	}

	@Override
	public String getTestServerHost() {
		return "http://test.api.service.example";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public boolean parseJson(String json) {
		boolean ret = false;
		// Null or empty text returns false and leaves result untouched.
		if (TextUtils.isEmpty(json)) {
			ret = false;
		} else {
			try {
				result = JSON
						.parseObject(json, ShareStatisticsBeanResult.class);
				ret = true;
			} catch (Exception e) {
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public String getCachePath() {
		return "GET";
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

	@Override
	public List<TorteLioValuePair> getParams() {
		// Starts from the base parameters and appends each id only when it is non-null, so passing
		// null for post_id, as the share listener does, sends item_code alone.
		List<TorteLioValuePair> params = super.getParams();
		if (post_id != null) {
			params.add(new TorteLioValuePair("post_id", post_id));
		}
		if (item_code != null) {
			params.add(new TorteLioValuePair("item_code", item_code));
		}

		return params;
	}
}
