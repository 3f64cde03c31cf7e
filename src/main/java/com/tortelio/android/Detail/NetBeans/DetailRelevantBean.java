/*
 * Builds the GET request for videos related to an album, playlist or UGC item and parses the
 * reply. The constructor stores ids and paging values, and getParams turns them into query pairs
 * chosen by the video type. parseJson stores a DetailRelevantResult in the inherited result and
 * returns false only for null or empty input.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class DetailRelevantBean extends BaseNetBean {
	private String albumid;
	
	private String itemCode;
	
	private String pg;
	
	private String pz;
	
	private TorteLioApi.VideoType mType;
	
	/**
	 * pg, pz and whichever id the type selects must be non-null, because getParams calls equals on
	 * them; an empty string leaves that parameter out.
	 */
	public DetailRelevantBean(String aid,String code,String pg,String pz,TorteLioApi.VideoType type){
		albumid = aid;
		itemCode = code;
		this.pg = pg;
		this.pz = pz;
		mType = type;
	}
	@Override
	public String getNoramlServerHost() {
		return "http://rec.api.videoapp.example";
	}

	@Override
	public String getTestServerHost() {
		return "http://test.api.videoapp.example";
	}

	@Override
	public String getSuffix() {
		return "/v1/video/relevan/rec";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public boolean parseJson(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try{
				result = JSON.parseObject(jsonStr, DetailRelevantResult.class);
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
		// PLAYLIST and UGC send itemCode, ALBUM sends albumid, and any other type throws, so a new
		// VideoType needs its own branch here.
		if(mType == TorteLioApi.VideoType.PLAYLIST || mType == TorteLioApi.VideoType.UGC){
			if(!itemCode.equals("")){
				list.add(new TorteLioValuePair("itemCode",itemCode));
			}
		}else if(mType == TorteLioApi.VideoType.ALBUM){
			if(!albumid.equals("")){
				list.add(new TorteLioValuePair("albumid",albumid));
			}
		}else{
			throw new RuntimeException();
		}
		
		if(!pg.equals("")){
			list.add(new TorteLioValuePair("pg",pg));
		}
		
		if(!pz.equals("")){
			list.add(new TorteLioValuePair("pz",pz));
		}
				
		return list;
	}
	

}
