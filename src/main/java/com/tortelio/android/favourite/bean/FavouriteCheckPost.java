/*
 * Describes a GET request that asks whether one post or video is in the user's favourites. The
 * overrides supply the host, path, method and parameters. parseJson stores the reply as a
 * FavouriteResponse in the inherited result field.
 */
package com.tortelio.android.favourite.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baseproject.utils.Logger;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

public class FavouriteCheckPost extends BaseNetBean {
	private String id;
	private FavouriteOperatePost.TYPE type;

	public FavouriteCheckPost(String id, FavouriteOperatePost.TYPE type) {
		this.id = id;
		this.type = type;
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
		return "/v1/check/user/favor_status";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public boolean parseJson(String json) {
		// A null or empty body returns false and leaves result untouched. Any other body is parsed
		// with fastjson and true is returned.
		if (TextUtils.isEmpty(json)){
			Logger.d("FavouriteCheckPost","json is null");
			return false;
		}
		Logger.d("FavouriteCheckPost","json is : "+ json);
		result = JSON.parseObject(json, FavouriteResponse.class);
		return true;
	}

	@Override
	public String getHttpMethod() {
		return "GET";
	}

	@Override
	public List<TorteLioValuePair> getParams() {
		List<TorteLioValuePair> lists = super.getParams();
		// The id is sent as post_id for posts or as item_code for videos. A null type adds neither
		// key.
		if (type == FavouriteOperatePost.TYPE.TYPE_POST) {
			lists.add(new TorteLioValuePair("post_id", id));
		} else if (type == FavouriteOperatePost.TYPE.TYPE_VIDEO) {
			lists.add(new TorteLioValuePair("item_code", id));
		}
		return lists;
	}

}
