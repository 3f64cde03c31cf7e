/*
 * Stand-in for the ad SDK's download manager (an outside ad service). Plain working behaviour: it
 * hands out Downloader stand-ins, which fetch nothing.
 */
package org.ixvatro.download;

import java.net.URL;

public class DownloadManager {
    private static DownloadManager instance;
    private int connectionNumOfPerDownload = 1;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public Downloader createDownload(URL url, String saveFolder, String fileName, Boolean isLinearVideo) {
        return new Downloader();
    }

    public void setConnectionNumOfPerDownload(int num) {
        connectionNumOfPerDownload = num;
    }
}
