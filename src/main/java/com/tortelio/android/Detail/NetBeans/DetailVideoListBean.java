/*
 * Requests an album's video list over GET, identified by aid or, failing that, iid, and parses the
 * reply into a DetailVideoListResult kept in the inherited result.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

/**
 * 节目单
 * 
 */
public class DetailVideoListBean extends BaseNetBean {
	private String aid;
	private String iid;
	
	public DetailVideoListBean(String aid, String iid) {
		this.aid = aid;
		this.iid = iid;
	}
	
	@Override
	public String getNoramlServerHost() {
		return "http://vl.api.videoapp.example";
	}

	@Override
	public String getTestServerHost() {
		return "http://test.api.videoapp.example";
	}

	@Override
	public String getSuffix() {
		return "/v1/album/videos";
	}

	@Override
	public String toJson() {
		return null;
	}

	/**
	 * Returns false only for null or empty input; a parse exception is swallowed, true is
	 * returned, and result keeps its previous value.
	 */
	@Override
	public boolean parseJson(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				result = JSON.parseObject(jsonStr, DetailVideoListResult.class);
			} catch (Exception e) {
			}
		} else {
			return false;
		}
		return true;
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
		List<TorteLioValuePair> list = super.getParams();
		// aid wins when both ids are set and must be non-null; iid is read only when aid is empty,
		// and having neither throws.
		if(!aid.equals("")){
			list.add(new TorteLioValuePair("aid",aid));
		}else{
			if(!iid.equals(""))
				list.add(new TorteLioValuePair("iid",iid));
			else{
				throw new RuntimeException("Do not has id");
			}
		}
		return list;
	}
}
