/*
 * Declares every request a client can make of the download service. It covers creating tasks from
 * video fields, from parallel id and name arrays, or from a whole DownloadInfo; starting, pausing
 * and deleting tasks one at a time, in arrays or all at once; and reading the tasks in progress.
 * It also covers registering the client's callback and reading or setting preferences such as the
 * save path, mobile-network use, no-disturb, format and language. A client holds the service's
 * Stub and calls these methods directly on it.
 */
package com.eltevel.download.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * Binder interface of DownloadService (shaped like an AIDL interface). The service runs in the
 * app's process, so Stub is a local binder.
 */
public interface IDownloadService extends IInterface {

    void createDownload(String videoId, String videoName, String showName, String showSubTitle, String xuanjiTitle,
            int format, String language, String fromto, String showid, String imgurl, boolean istrailer)
            throws RemoteException;

    /**
     * Takes the same fields as createDownload, in the same order, with a postId in front.
     */
    void createDownloadWithPostId(String postId, String videoId, String videoName, String showName, String showSubTitle,
            String xuanjiTitle, int format, String language, String fromto, String showid, String imgurl,
            boolean istrailer) throws RemoteException;

    void createDownloads(String[] videoIds, String[] videoNames) throws RemoteException;

    void createDownloadInfo(DownloadInfo info) throws RemoteException;

    void down(String taskId) throws RemoteException;

    void pause(String taskId) throws RemoteException;

    boolean delete(String taskId) throws RemoteException;

    boolean deleteAll() throws RemoteException;

    Map<String, DownloadInfo> getDownloadingData() throws RemoteException;

    void registerCallback(ICallback cb) throws RemoteException;

    /**
     * Takes no callback, unlike registerCallback, so it cannot name which registration to drop.
     */
    void unregister() throws RemoteException;

    void refresh() throws RemoteException;

    void startNewTask() throws RemoteException;

    void stopAllTask() throws RemoteException;

    String getCurrentDownloadSDCardPath() throws RemoteException;

    void setCurrentDownloadSDCardPath(String path) throws RemoteException;

    boolean canUse3GDownload() throws RemoteException;

    void setCanUse3GDownload(boolean flag) throws RemoteException;

    void setNoDisturb(boolean flag) throws RemoteException;

    boolean noDisturb() throws RemoteException;

    int getDownloadFormat() throws RemoteException;

    /**
     * Format and language are ints here, while createDownload takes language as a String.
     */
    void setDownloadFormat(int format) throws RemoteException;

    int getDownloadLanguage() throws RemoteException;

    void setDownloadLanguage(int language) throws RemoteException;

    void setTimeStamp(long time) throws RemoteException;

    void pauseAllTask(boolean pause) throws RemoteException;

    void startAllTask() throws RemoteException;

    boolean deleteArray(String[] taskIds) throws RemoteException;

    boolean hasDownloadingTask() throws RemoteException;

    /**
     * Declared with a raw Map, so callers get no key or value types and must cast what they read.
     */
    Map getDownloadCreating() throws RemoteException;

    int getDownloadings(List<String> vids) throws RemoteException;

    boolean appExit() throws RemoteException;

    void setAppExit(boolean flag) throws RemoteException;

    /** Local binder: the service and its client share the app's process. */
    abstract class Stub extends Binder implements IDownloadService {

        /**
         * Being its own binder, a Stub handed to the client is the same object whose methods run,
         * so arguments are never parcelled.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
