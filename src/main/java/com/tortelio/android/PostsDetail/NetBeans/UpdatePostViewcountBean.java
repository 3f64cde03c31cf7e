/*
 * Builds a GET request that raises one post's view count by one. A single shared instance is kept,
 * so callers set the post id before the request parameters are read, because getParams reads the
 * stored id. The reply is parsed into UpdatePostViewcountResult and kept in the inherited result
 * field. No request body and no cache path are supplied.
 */
package com.tortelio.android.PostsDetail.NetBeans;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tortelio.android.netBeanLoader.TorteLioValuePair;
import com.tortelio.android.netBeanLoader.baseNetBean.BaseNetBean;

import java.util.List;

/**
 * type:	GET
 * url:		http://post.api.lite.eltevel.com/v1/update/post/view_count
 * params:	post_id - 帖子id
 * 			count - 增加的浏览数
 * 
 * 返回结果：
 * code:状态码
 * msg:状态说明
 * status_api
 *
 */

public class UpdatePostViewcountBean extends BaseNetBean {

		private static UpdatePostViewcountBean mPostDetailBean;
		
		private long postId;
		
		/**
		 * Created lazily under the class lock. Every caller shares it, so a post id set by one
		 * caller stays until the next setPostId call.
		 */
		public synchronized static UpdatePostViewcountBean getInstance() {
			if (mPostDetailBean == null) {
				mPostDetailBean = new UpdatePostViewcountBean();
			}
			return mPostDetailBean;
		}
		
		private UpdatePostViewcountBean() {
		}
		
		@Override
		public String getNoramlServerHost() {
			return "http://post.api.lite.eltevel.com";
		}

		@Override
		public String getTestServerHost() {
			return "http://test.new.api.3g.eltevel.com";
		}

		@Override
		public String getSuffix() {
			return "/v1/update/post/view_count";
		}

		@Override
		public String toJson() {
			return null;
		}

		@Override
		public boolean parseJson(String json) {
			if(!TextUtils.isEmpty(json)){
				// The parsed response is stored in the inherited result field.
				result = JSON.parseObject(json, UpdatePostViewcountResult.class);
			}
			// Any non-empty reply counts as success, whatever its code field says.
			return !TextUtils.isEmpty(json);
		}

		@Override
		public String getCachePath() {
			return null;
		}

		@Override
		public String getHttpMethod() {
			return "GET";
		}
		
		public void setPostId(long pId) {
			this.postId = pId;
		}

		@Override
		public List<TorteLioValuePair> getParams() {
			List<TorteLioValuePair> params = super.getParams();
			params.add(new TorteLioValuePair("post_id", String.valueOf(postId)));
			// The increment is fixed, so each request adds exactly one view.
			params.add(new TorteLioValuePair("count", String.valueOf(1)));
			params.add(new TorteLioValuePair("_os_", "Android"));
			params.add(new TorteLioValuePair("_product_", "TorteLio"));
			return params;
		}
}
