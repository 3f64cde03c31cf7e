/*
 * Builds the GET request for videos recommended alongside one item and parses the reply into a
 * DetailVideoRecommendResult held in the inherited result. The constructor sets the four public
 * fields, but they may be reassigned before getParams reads them.
 */
package com.tortelio.android.Detail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class DetailVideoRecommendBean extends BaseNetBean {
	public String itemCode;
	public String count;
	public String filterpay;
	public String atr_enable;
	
	public DetailVideoRecommendBean(String itemcode, String count, String filterpay, String enable) {
		this.itemCode = itemcode;
		this.count = count;
		this.filterpay = filterpay; 
		this.atr_enable = enable;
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
		return "/v1/recommend/video";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public boolean parseJson(String jsonStr) {
		// Only null or empty input gives false; a body that fails to parse still returns true and
		// leaves result unchanged.
		if (!TextUtils.isEmpty(jsonStr)) {
			try{
				result = JSON.parseObject(jsonStr, DetailVideoRecommendResult.class);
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
		// TextUtils.isEmpty treats null and empty alike, so every parameter here is optional and
		// this method never throws for a missing one.
		if(!TextUtils.isEmpty(itemCode)){
			list.add(new TorteLioValuePair("itemCode",itemCode));
		}
		
		if(!TextUtils.isEmpty(count)){
			list.add(new TorteLioValuePair("count",count));
		}
		
		if(!TextUtils.isEmpty(filterpay)){
			list.add(new TorteLioValuePair("filterpay",filterpay));
		}
		
		// The constructor's enable argument is sent under the name atr_enable.
		if(!TextUtils.isEmpty(atr_enable)){
			list.add(new TorteLioValuePair("atr_enable",atr_enable));
		}
		return list;
	}
}
