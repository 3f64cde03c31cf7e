/*
 * Measures the file system under a path, walking up to the nearest directory that exists.
 */
package org.ixvatro.common.util;

import java.io.File;

public class FileSystemUtils {

    /**
     * Free and total size, in MB, of the file system holding the path. A path that does not exist
     * yet is measured at its nearest existing parent; none at all gives (-1, 0).
     */
    public static XFSDescriptor getSDCardFSDesByPath(String path) {
        File file = path == null ? null : new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            return new XFSDescriptor(-1, 0);
        }
        // Integer division gives whole megabytes rounded down: 1,572,864 usable bytes gives 1.
        int free = (int) (file.getUsableSpace() / (1024 * 1024));
        int total = (int) (file.getTotalSpace() / (1024 * 1024));
        return new XFSDescriptor(free, total);
    }
}
