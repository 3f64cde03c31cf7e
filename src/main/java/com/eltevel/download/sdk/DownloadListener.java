/*
 * Its methods run on the thread that calls setState or setProgress. onProgressChange gets the raw
 * percent, which may hold a fraction.
 */
package com.eltevel.download.sdk;

/**
 * Told by DownloadInfo.setState / setProgress about one task's changes.
 */
public interface DownloadListener {

    void onStart();

    /** unNet: the pause was not asked for by the user, so the next queued task may start. */
    void onPause(boolean unNet);

    void onException();

    void onFinish();

    void onProgressChange(double progress);

    void onCancel();

    void onWaiting();
}
