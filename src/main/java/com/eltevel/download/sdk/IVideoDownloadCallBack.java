/*
 * Callback reporting whether a video download succeeded or failed.
 */
package com.eltevel.download.sdk;

public interface IVideoDownloadCallBack {
    void onSuccess();
    void onFailed();
}
