/*
 * Requests recommendations for an album with a GET to a normal host that differs from the comment
 * beans, while the test host is shared. album_id, count and cid are kept as strings, getParams
 * adds them when present, and the response is parsed into DetailAlbumRecommendResult.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class DetailAlbumRecommendBean extends BaseNetBean{
	
	private String album_id;
	private String count;
	private String cid;
	
	public DetailAlbumRecommendBean(String album_id,String count,String cid){
		this.album_id = album_id;
		this.count = count;
		this.cid = cid;
	}
	
	@Override
	public String getNoramlServerHost() {
		return "http://rec.api.lite.eltevel.com";
	}

	@Override
	public String getTestServerHost() {
		return "http://test.new.api.3g.eltevel.com";
	}

	@Override
	public String getSuffix() {
		return "/v1/album_rec";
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
			result = JSON.parseObject(jsonString, DetailAlbumRecommendResult.class);
		} catch (Exception e) {
		}
		
		return true;
	}

	
	/**
	 * Null or empty values are left out, so new DetailAlbumRecommendBean("5", null, "") sends only
	 * album_id=5.
	 */
	public List<TorteLioValuePair> getParams(){
		List<TorteLioValuePair> params = super.getParams();
		if(!TextUtils.isEmpty(album_id))
			params.add(new TorteLioValuePair("album_id", album_id));
		if(!TextUtils.isEmpty(count))
			params.add(new TorteLioValuePair("count", count));
		if(!TextUtils.isEmpty(cid))
			params.add(new TorteLioValuePair("cid", cid));
		return params;
	}
	
	/**
	 * Overrides the base cache path with the same literal that getHttpMethod returns.
	 */
	@Override
	public String getCachePath() {
		return "GET";
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

}
