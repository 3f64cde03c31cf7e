/*
 * Measures one storage root: whether it is a writable directory, and its total, free and
 * app-download bytes. It also gives the bytes used by everything else, and percentages of the
 * total. Each figure is read fresh from the file system on every call, and the download figure
 * walks the whole folder tree. The static getExternalStorageDirectory lists the roots a download
 * may use, primary storage first.
 */
package com.eltevel.download.sdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Space figures of one storage root (the part of a save path before IDownload.FILE_PATH).
 */
public class SDCardManager {

    private final String path;

    public SDCardManager(String path) {
        // A null path becomes empty, which exist() always rejects through its length check.
        this.path = path == null ? "" : path;
    }

    public boolean exist() {
        File f = new File(path);
        return path.length() > 0 && f.isDirectory() && f.canWrite();
    }

    public long getTotalSize() {
        return new File(path).getTotalSpace();
    }

    public long getFreeSize() {
        return new File(path).getUsableSpace();
    }

    /** Bytes taken by this app's cached videos on this root. */
    public long getTudouVideoSpace() {
        return sizeOf(new File(path + IDownload.FILE_PATH));
    }

    /** Bytes used by everything else on this root. */
    public long getOtherSpace() {
        // Example: total 100, free 30, ours 20 gives 50; the clamp keeps the result at 0 if our
        // folder is counted as larger than the space in use.
        long other = getTotalSize() - getFreeSize() - getTudouVideoSpace();
        return other < 0 ? 0 : other;
    }

    /** Used space (ours and others') in percent of the total. */
    public int getUsedProgrss() {
        long total = getTotalSize();
        // Multiplies by 100 before dividing so integer division does not drop the result to 0:
        // total 1000, free 250 gives 75.
        return total <= 0 ? 0 : (int) ((total - getFreeSize()) * 100 / total);
    }

    /** Space used by others in percent of the total. */
    public int getOtherProgrss() {
        long total = getTotalSize();
        return total <= 0 ? 0 : (int) (getOtherSpace() * 100 / total);
    }

    /**
     * Sums file lengths recursively; a missing path, or a folder whose listing fails, counts as 0.
     */
    private static long sizeOf(File f) {
        if (!f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long sum = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                sum += sizeOf(c);
            }
        }
        return sum;
    }

    /**
     * The phone's own storage first, then each removable volume the system lists, as the roots
     * downloads can be saved under.
     */
    public static ArrayList<SDCardInfo> getExternalStorageDirectory(Context context) {
        ArrayList<SDCardInfo> list = new ArrayList<SDCardInfo>();
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (new SDCardManager(primary).exist()) {
            SDCardInfo info = new SDCardInfo();
            info.path = primary;
            info.isExternal = false;
            list.add(info);
        }
        File[] dirs = context == null ? null : context.getExternalFilesDirs(null);
        // Starts at 1 because the first entry getExternalFilesDirs returns is the primary
        // storage's app folder, already handled above; null entries are volumes not currently
        // available.
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String p = dirs[i].getAbsolutePath();
            // Cuts the app-specific suffix to reach the volume root, so
            // "/storage/X/Android/data/app/files" becomes "/storage/X"; with no marker, or one at
            // index 0, the path is kept whole.
            int cut = p.indexOf("/Android/data/");
            String root = cut > 0 ? p.substring(0, cut) : p;
            // Skips a root equal to the primary one, so it is never listed twice.
            if (!root.equals(primary) && new SDCardManager(root).exist()) {
                SDCardInfo info = new SDCardInfo();
                info.path = root;
                info.isExternal = true;
                list.add(info);
            }
        }
        return list;
    }
}
