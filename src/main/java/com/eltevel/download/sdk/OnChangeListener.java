/*
 * Listener told when a download's info changes and when it finishes.
 */
package com.eltevel.download.sdk;

public interface OnChangeListener {
			/** 数据发生改变 **/
			void onChanged(DownloadInfo info);

			/** 下载完成 **/
			void onFinish(DownloadInfo info);
	
}
