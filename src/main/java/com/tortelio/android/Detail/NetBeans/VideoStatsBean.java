/*
 * Fetches the stats of one video over GET by item code and parses the reply into a
 * VideoStatsResult kept in the inherited result.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class VideoStatsBean extends BaseNetBean {
	private String item_code;
	
	/**
	 * The iid argument is sent under the name item_code.
	 */
	public VideoStatsBean(String iid){
		item_code = iid;
	}
	@Override
	public String getNoramlServerHost() {
		return "http://api.videoapp.example";
	}

	@Override
	public String getTestServerHost() {
		return "http://test.api.videoapp.example";
	}

	@Override
	public String getSuffix() {
		return "/v1/get/post_video/stats";
	}

	@Override
	public String toJson() {
		return null;
	}

	/**
	 * Only null or empty input returns false; a parse failure is swallowed, returns true, and
	 * leaves result untouched.
	 */
	@Override
	public boolean parseJson(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try{
				result = JSON.parseObject(jsonStr, VideoStatsResult.class);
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
		return "GET";
	}
	
	@Override
	public List<TorteLioValuePair> getParams() {
		List<TorteLioValuePair> list = super.getParams();
		// A null or empty code omits the only parameter rather than failing.
		if(!TextUtils.isEmpty(item_code)){
			list.add(new TorteLioValuePair("item_code",item_code));
		}
		
		return list;
	}

}
