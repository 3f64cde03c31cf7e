/*
 * Stand-in for the ad SDK's tracking reporter (an outside ad service). Plain working behaviour:
 * tracking URLs are dropped; nothing is written or sent.
 */
package com.zalmefen.tracking;

import android.content.Context;

import java.util.List;

public class ReportManager {
    private static ReportManager instance;

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void init(Context context, String trackingFilePath, int connectTimeout, int readTimeout, int retryTimes) {
    }

    public void rsyncLocalFile() {
    }

    public void sendXAdHttpTracking(List<String> urls) {
    }
}
