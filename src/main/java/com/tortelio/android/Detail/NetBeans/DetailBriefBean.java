/*
 * Loads the detail of one video with a GET request. The constructor takes an album id, an item id
 * and the show_playlist flag, and getParams chooses which id to send. parseJson maps the answer
 * onto DetailBriefResult, whose getType derives a video type.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class DetailBriefBean extends BaseNetBean {
	
	private String aid;
	private String iid;
	private String show_playlist;//是否要获取视频详情相关的专辑列表
	
	public DetailBriefBean(String aid,String iid,String show_playlist){
		this.aid = aid;
		this.iid = iid;
		this.show_playlist = show_playlist;
	}
	
	@Override
	public String getNoramlServerHost() {
		return "http://api.lite.eltevel.com";
	}

	@Override
	public String getTestServerHost() {
		return "http://test.new.api.3g.eltevel.com";
	}

	@Override
	public String getSuffix() {
		return "/v1/play/detail";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public boolean parseJson(String jsonString) {
		if (jsonString == null || TextUtils.isEmpty(jsonString)) {
			return false;
		}
		
		try {
			result = JSON.parseObject(jsonString, DetailBriefResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return true;
	}
	
	public List<TorteLioValuePair> getParams(){
		List<TorteLioValuePair> params = super.getParams();
		// iid takes priority over aid: with iid "88" and aid "3" only iid=88 is sent. A null iid,
		// or a null aid with an empty iid, throws before show_playlist is added, and the catch
		// returns the parameters gathered so far.
		try{
			if(!iid.equals(""))
				params.add(new TorteLioValuePair("iid", iid));
			else if(!aid.equals(""))
				params.add(new TorteLioValuePair("aid", aid));
			params.add(new TorteLioValuePair("show_playlist",show_playlist));
		}catch(Exception e){
			
		}
		
		return params;
	}
	

	@Override
	public String getCachePath() {
		return "GET";
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

}
