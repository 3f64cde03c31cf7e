/*
 * Requests over GET the video that follows a given item in a playlist and parses the reply into a
 * NextVideoResult stored in the inherited result.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class NextVideoBean extends BaseNetBean {
	private String item_code;
	private String playlist_code;
	
	public NextVideoBean(String itemCode,String plist){
		item_code = itemCode;
		playlist_code = plist;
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
		return "/v1/playlist/next_video";
	}

	@Override
	public String toJson() {
		return null;
	}

	/**
	 * Returns false only for null or empty input; a parse failure is swallowed and still returns
	 * true, leaving result as it was.
	 */
	@Override
	public boolean parseJson(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try{
				result = JSON.parseObject(jsonStr, NextVideoResult.class);
			}catch(Exception e){
				//手动异常捕获
			}
		}else{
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
		// Both codes are optional: null or empty drops the pair, and unlike DetailVideoListBean
		// nothing is thrown when both are missing.
		if(!TextUtils.isEmpty(item_code)){
			list.add(new TorteLioValuePair("item_code",item_code));
		}
		if(!TextUtils.isEmpty(playlist_code)){
			list.add(new TorteLioValuePair("playlist_code",playlist_code));
		}
		return list;
	}
}
