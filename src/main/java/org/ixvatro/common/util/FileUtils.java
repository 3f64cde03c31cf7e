package org.ixvatro.common.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.UUID;

public class FileUtils {
    private final static String TAG = "Files";

    /**
     * Calculate sub-files of a directory by given Suffix.
     *
     * @param _tagetFile
     * @param _suffixes An string array like : {".conf", ".log"}. If an empty array will return all files.
     * @return
     */
    public static int calculateSubFiles(File _tagetFile, String[] _suffixes) {
        if (_suffixes == null) {
            _suffixes = new String[]{};
        }
        // When the parent directory is missing, the target itself is created as a single directory
        // level, so the count that follows is 0.
        if (!_tagetFile.getParentFile().exists()) {
            _tagetFile.mkdir();
        }
        int count = 0;
        // A readable plain file counts as 0 or 1 by its own suffix; anything else is listed one
        // level deep only, and subdirectories are not counted.
        if (_tagetFile.isFile() && _tagetFile.canRead()) {
            if (matchSuffix(_tagetFile, _suffixes)) {
                count = 1;
            }
        } else {
            File[] files = _tagetFile.listFiles();
            // listFiles returns null when the target is not a directory or cannot be read; the
            // result is then 0.
            if (files == null) return count;
            for (File f : files) {
                if (f.isFile()) {
                    if (matchSuffix(f, _suffixes)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public static int calculateSubFiles(String _targetPath) {
        String[] suffixes = new String[0];
        return calculateSubFiles(new File(_targetPath), suffixes);
    }

    public static int calculateSubFilesBySuffix(String _targetPath, String[] suffixes) {
        return calculateSubFiles(new File(_targetPath), suffixes);
    }

    /**
     * Calculate the total sub-folders of a given directory, including nested ones.
     *
     * @param _targetFile
     * @return Returns the sub-directories count. If null returns 0.
     */
    public static int calculateSubFolders(File _targetFile) {
        int count = 0;
        File[] files = _targetFile.listFiles();
        if (files == null) return count;
        for (File f : files) {
            if (f.isDirectory()) {
                count++;
                count += calculateSubFolders(f);
            }
        }
        return count;
    }

    /**
     * Calculate the total sub-folders of a given directory
     *
     * @param _targetPath
     * @return Returns the sub-directories count. If null returns 0.
     */
    public static int calculateSubFolders(String _targetPath) {
        return calculateSubFolders(new File(_targetPath));
    }

    /**
     * Create directory with given path
     *
     * @param aPath
     * @return
     */
    public static File createDirectory(String aPath) {
        if (aPath != null) {
            File f = new File(aPath);
            // Succeeds only when the path ends up as a directory; an existing plain file at that
            // path gives null.
            if ((f.exists() && f.isDirectory()) || (f.mkdirs() && f.isDirectory())) {
                return f;
            }
        }
        return null;
    }

    /**
     * Delete not excluded files in the directory
     *
     * @param aPath
     * @param aExcludeFiles
     */
    public static void deleteAll(File aPath, List<File> aExcludeFiles) {
        // Exclusions compare absolute paths ignoring case, and only top-level entries are checked,
        // so an excluded file inside a subdirectory is still deleted with that subdirectory.
        if (aPath.isDirectory()) {
            File[] files = aPath.listFiles();
            // listFiles can return null for an unreadable directory, which throws
            // NullPointerException here.
            for (int i = 0; i < files.length; i++) {
                Boolean delete = true;
                for (int j = 0; j < aExcludeFiles.size(); j++) {
                    if (files[i].getAbsolutePath().equalsIgnoreCase(aExcludeFiles.get(j).getAbsolutePath())) {
                        delete = false;
                        break;
                    }
                }
                if (delete) {
                    FileUtils.deleteFileRecursive(files[i]);
                }
            }
        }
    }

    /**
     * Recursive delete all files under a directory
     *
     * @param _file
     */
    public static void deleteFileRecursive(File _file) {
        if (_file.exists()) {
            if (_file.isFile()) {
                _file.delete();
            } else if (_file.isDirectory()) {
                File files[] = _file.listFiles();
                // Children are deleted first because File.delete fails on a non-empty directory.
                for (int i = 0; i < files.length; i++) {
                    deleteFileRecursive(files[i]);
                }
            }
            // Runs for both files and directories; for a file this is a second delete that returns
            // false with no effect.
            _file.delete();
        }
    }

    public static void deleteFileRecursive(String _targetFolder) {
        deleteFileRecursive(new File(_targetFolder));
    }

    /**
     * Gets the extension of a file name, like "png" or "jpg".
     *
     * @param filename
     * @return Extension without the dot("."); "unknown" if there is no extension;
     * null if filename was empty.
     */
    public static String getFileExtendName(String filename) {
        if (StringUtils.isEmpty(filename)) {
            return null;
        }
        // Only the last dot counts, so "a.tar.gz" gives "gz" and "name." gives an empty string.
        int dot = filename.lastIndexOf('.');
        if (dot < 0) {
            return "unknown";
        } else {
            return filename.substring(dot + 1);
        }
    }

    /**
     * Get file name with given URL.
     *
     * @param url
     * @return
     */
    public static String getFileNameByUrl(String url) {
        String fileName = null;
        if (StringUtils.isEmpty(url)) {
            return null;
        } else {
            int index = url.lastIndexOf('?');
            int sp = url.lastIndexOf("/");
            // A '?' before the last '/' means the slash is in the query, so no file name can be
            // read from the path and a random UUID is used instead.
            if (index > 0 && sp >= index) {
                fileName = UUID.randomUUID().toString();
            } else {
                fileName = url.substring(sp + 1, index < 0 ? url.length() : index);
            }
        }
        return fileName;
    }

    /**
     * Calculates the int type size of a file.
     *
     * @param file File
     * @return file size
     */
    public static int intLength(File file) {
        if (file == null) {
            return 0;
        }
        long size = file.length();

        // Sizes of Integer.MAX_VALUE or more are clamped to it instead of wrapping to a negative
        // int.
        if (size < Integer.MAX_VALUE) {
            return (int) size;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Judges whether the file exists
     *
     * @param fileName
     * @return
     */
    public static boolean isFileExists(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return false;
        }
        return new File(fileName).exists();
    }

    /**
     * Match the file's name with given suffix.
     *
     * @param file
     * @param _suffixes
     * @return
     */
    private static boolean matchSuffix(File file, String[] _suffixes) {
        boolean flag = false;
        // An empty suffix list matches every file.
        if (_suffixes.length == 0) {
            return true;
        }
        for (int i = 0; i < _suffixes.length; i++) {
            // Suffixes are compared case-insensitively, so ".LOG" matches ".log".
            if (file.getName().toLowerCase().endsWith(_suffixes[i].toLowerCase())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Read file from given path return a string
     *
     * @param fullPath
     * @param CRLF
     * @return
     */
    public static synchronized String readFile2String(String fullPath, Boolean CRLF) {
        StringBuffer buffer = new StringBuffer("");
        try {
            File file = new File(fullPath);
            // A missing path is created as an empty file and "" is returned.
            if (file.isFile() && file.exists()) {
                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(file));
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt;
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    // Line breaks are dropped and lines are joined directly; the CRLF flag is not
                    // used.
                    buffer.append(lineTxt);
                }
                read.close();
            } else {
                file.createNewFile();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Write string to file.
     *
     * @param fullPath
     * @param toWrite
     * @param append
     * @return
     */
    public static synchronized Boolean writeString2File(String fullPath,
                                                        String toWrite, Boolean append) {
        try {
            // append is unboxed, so a null Boolean throws NullPointerException, which is caught
            // and reported as false.
            FileOutputStream fo = new FileOutputStream(fullPath, append.booleanValue());
            OutputStreamWriter out = new OutputStreamWriter(fo);
            BufferedWriter bw = new BufferedWriter(out);
            bw.write(toWrite);
            // Closing the BufferedWriter flushes the buffered text; the later close calls on the
            // already-closed streams have no further effect.
            bw.close();
            out.close();
            fo.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }
}
