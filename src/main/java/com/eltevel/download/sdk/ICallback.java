/*
 * Declares what the download service tells its client: a task's progress or state changed, a task
 * finished, or the notification's text, sound and icon should change.
 */
package com.eltevel.download.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback the download service calls on its client (shaped like an AIDL interface). The service
 * runs in the app's process, so Stub is a local binder.
 */
public interface ICallback extends IInterface {

    /** Progress or state of a task changed. */
    void onChanged(DownloadInfo info) throws RemoteException;

    /** A task finished. */
    void onFinish(DownloadInfo info) throws RemoteException;

    /** The download notification should show this text. */
    void onNotify(DownloadInfo info, String barText, String notifyState, boolean playSound, boolean iconRunning)
            throws RemoteException;

    /** Local binder: the service and its client share the app's process. */
    abstract class Stub extends Binder implements ICallback {

        /**
         * Returns the stub itself, so the service keeps and calls the client's own object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
