/*
 * Describes a GET request for one page of the user's favourites of one type. The TYPE becomes
 * favor_type, "1" for posts and "2" for videos. getParams sends it with the page number and a
 * fixed page size of 20. The reply is parsed into a FavouriteResult.
 */
package com.tortelio.android.favourite.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baseproject.utils.Logger;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class FavouriteResultPost extends BaseNetBean {
	private String favor_type;
	/**
	 * The initial value of 1 is always replaced by the constructor argument, which is sent as
	 * given. For example, 3 goes out as pg=3.
	 */
	private int pg = 1;

	public FavouriteResultPost(FavouriteOperatePost.TYPE type, int pg) {
		if (type == FavouriteOperatePost.TYPE.TYPE_POST) {
			favor_type = "1";
		} else if (type == FavouriteOperatePost.TYPE.TYPE_VIDEO) {
			favor_type = "2";
		}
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
		return "/v1/user/get/favor_list";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public boolean parseJson(String json) {
		// A null or empty body returns false and leaves result unchanged; any other body is parsed
		// and true is returned.
		if (TextUtils.isEmpty(json)){
			Logger.d("FavouriteOperatePost","json is null");
			return false;
		}
		Logger.d("FavouriteOperatePost","json is : "+ json);
		result = JSON.parseObject(json, FavouriteResult.class);
		return true;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

	@Override
	public List<TorteLioValuePair> getParams() {
		List<TorteLioValuePair> lists = super.getParams();
		lists.add(new TorteLioValuePair("favor_type", favor_type));
		lists.add(new TorteLioValuePair("pg", String.valueOf(pg)));
		lists.add(new TorteLioValuePair("pz", String.valueOf(20)));
		return lists;
	}
}
