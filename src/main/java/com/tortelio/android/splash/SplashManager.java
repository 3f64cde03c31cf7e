/*
 * Caches boot images in a start folder under the app's files directory, naming each file by the
 * last segment of its URL. runChildThread downloads an image on a new thread into a .part file and
 * then renames it into place. isExists and getFilePath map the same URL to the same local file for
 * readers such as the splash screen. Because only the last segment is used, two URLs ending in the
 * same file name share one cache entry.
 */
package com.tortelio.android.splash;

import com.baseproject.utils.Logger;
import com.tortelio.android.TorteLioApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description 保存开机闪屏啊，获取本地的图片的路径等方法
 */
public class SplashManager {
    public static final String FILE_PATH = "/start/";

    /**
     * 开启子线程，创建文件
     *
     * @param imgUrl ：图片地址
     */
    public static void runChildThread(final String imgUrl) {
        // Each call starts its own thread and returns at once; nothing waits for the thread or
        // reports whether the download succeeded.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                createStartJpg(imgUrl);
            }
        };
        thread.start();
    }

    private static void createStartJpg(String imgUrl) {
        Logger.d(SplashManager.class.getSimpleName(), "createVideoThumbnail()/imgUrl ：" + imgUrl);
        String fileDir = getAppDataPath() + FILE_PATH;
        File fDir = new File(fileDir);
        if (!fDir.exists()) {
            fDir.mkdirs();
        }
        // The file name is the text after the last slash: for example, a/b/pic.jpg gives pic.jpg.
        String temp[] = imgUrl.split("/");
        String fileName = temp[temp.length - 1];
        File f = new File(fileDir + fileName);
        File partFile = new File(fileDir + fileName + ".part");
        // A non-empty file counts as already downloaded and is kept. A zero-length file is deleted
        // so that it can be fetched again.
        if (f.exists()) {
            if (f.length() != 0) {
                return;
            } else {
                f.delete();
            }
        }
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection httConn = (HttpURLConnection) url.openConnection();
            httConn.setConnectTimeout(15000);
            httConn.setReadTimeout(15000);
            httConn.setDoInput(true);
            httConn.connect();
            input = httConn.getInputStream();
            // Bytes are written to the .part file first, so the final name appears only after the
            // whole body has been written and renamed.
            fos = new FileOutputStream(partFile);
            byte[] tmp = new byte[1024];
            int len = 0;
            // read returns -1 at the end of the stream, which ends the loop; each chunk is at most
            // 1024 bytes.
            while ((len = input.read(tmp)) > 0) {
                fos.write(tmp, 0, len);
            }
            fos.flush();
            fos.close();
            if (!partFile.renameTo(f)) {
                partFile.delete();
            }
        } catch (Exception e) {
            // Any failure, including a connect or read timeout after 15 seconds, deletes the
            // partial file so that no truncated download is left behind.
            Logger.e(SplashManager.class.getSimpleName(), "createVideoThumbnail()", e);
            if (partFile.exists()) {
                partFile.delete();
            }
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e2) {
            }
        }
    }

    /**
     * 存在返回 true ， 否则返回false
     *
     * @param imgUrl：图片地址
     * @return 若在本地有缓存，则返回 true ， 否则返回false
     */
    public static boolean isExists(String imgUrl) {
        boolean isExists = false;
        String fileDir = getAppDataPath() + FILE_PATH;
        File fDir = new File(fileDir);
        if (!fDir.exists()) {
            isExists = false;
        } else {
            String temp[] = imgUrl.split("/");
            String fileName = temp[temp.length - 1];
            File f = new File(fileDir + fileName);
            if (f.exists()) {
                // A zero-length file is treated like a missing one and is deleted here as a side
                // effect, which matches the check in createStartJpg.
                if (f.length() != 0) {
                    isExists = true;
                } else {
                    f.delete();
                    isExists = false;
                }
            } else {
                isExists = false;
            }
        }
        return isExists;
    }

    /**
     * 获取本地图片路径
     *
     * @param imgUrl ：图片地址
     * @return ：返回本地的路径
     */
    public static String getFilePath(String imgUrl) {
        // The path is returned whether or not the file exists, so callers check isExists first.
        String temp[] = imgUrl.split("/");
        String fileName = temp[temp.length - 1];
        return getAppDataPath() + FILE_PATH + fileName;
    }

    private static String getAppDataPath() {
        return TorteLioApplication.context.getApplicationContext().getFilesDir().getAbsolutePath();
    }
}
