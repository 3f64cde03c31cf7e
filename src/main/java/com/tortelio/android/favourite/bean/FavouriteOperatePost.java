/*
 * Describes a POST request that applies op to the favourites for the given posts or videos. The
 * constructor turns TYPE into favor_type, "1" for posts and "2" for videos. getParams sends ids
 * under a key chosen by the same TYPE, together with op and favor_type. The reply is parsed into a
 * FavouriteResponse.
 */
package com.tortelio.android.favourite.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baseproject.utils.Logger;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

/**
 * 收藏操作
 */
public class FavouriteOperatePost extends BaseNetBean {
	/**
	 * Sent exactly as given; nothing here splits or joins it.
	 */
	private String ids;
	private String op;
	private String favor_type;
	private TYPE type;

	public FavouriteOperatePost(String ids, String op, TYPE type) {
		this.ids = ids;
		this.op = op;
		this.type = type;
		// A null type leaves favor_type null. getParams then sends null for favor_type and adds no
		// id key.
		if (type == TYPE.TYPE_POST) {
			favor_type = "1";
		} else if (type == TYPE.TYPE_VIDEO) {
			favor_type = "2";
		}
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
		return "/v1/user/favor_operate";
	}

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public boolean parseJson(String json) {
		if (TextUtils.isEmpty(json)){
			Logger.d("FavouriteOperatePost","json is null");
			return false;
		}
		Logger.d("FavouriteOperatePost","json is : "+ json);
		result = JSON.parseObject(json, FavouriteResponse.class);
		return true;
	}

	@Override
	public String getHttpMethod() {
		return "POST";
	}

	@Override
	public List<TorteLioValuePair> getParams() {
		List<TorteLioValuePair> lists = super.getParams();
		if (type == TYPE.TYPE_POST) {
			lists.add(new TorteLioValuePair("post_ids", ids));
		} else if (type == TYPE.TYPE_VIDEO) {
			lists.add(new TorteLioValuePair("item_codes", ids));
		}
		// op and favor_type are added after the id key for every type.
		lists.add(new TorteLioValuePair("op", op));
		lists.add(new TorteLioValuePair("favor_type", favor_type));
		return lists;
	}

	public enum TYPE {TYPE_POST, TYPE_VIDEO}

}
