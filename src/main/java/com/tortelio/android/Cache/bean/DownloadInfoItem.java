/*
 * Wraps a DownloadInfo as an adapter item whose view type is always MODULE_ITEM_VIEW_TYPE, 0.
 */
package com.tortelio.android.Cache.bean;

import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Adapter.BaseItemInfo;

/**
 * 下载缓存条目对象
 */
public class DownloadInfoItem extends BaseItemInfo<DownloadInfo> {
	public static final int MODULE_ITEM_VIEW_TYPE = 0;
	@Override
	public int getViewType() {
		return MODULE_ITEM_VIEW_TYPE;
	}
}
