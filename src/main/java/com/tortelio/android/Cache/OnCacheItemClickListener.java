package com.tortelio.android.Cache;

import android.view.View;

import com.eltevel.download.sdk.DownloadInfo;

/**
 * Receives taps on a cache list row together with its download.
 */
public interface OnCacheItemClickListener {

	public void onItemClick(View v, DownloadInfo info);
}
