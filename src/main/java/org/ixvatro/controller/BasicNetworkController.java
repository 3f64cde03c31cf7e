/*
 * Reports connectivity changes as "NetworkChanged" events carrying the current NetworkType, using
 * a broadcast receiver registered for CONNECTIVITY_ACTION. startNetworkListener and
 * stopNetworkListener keep a count, so the receiver and filter are built on the first start and
 * released when the count returns to zero.
 */
package org.ixvatro.controller;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.ixvatro.common.util.Utils;
import org.ixvatro.constants.IOpenAdContants;
import org.ixvatro.events.OpenAdNetworkEvent;

public class BasicNetworkController extends BasicController {
    private static final String TAG = "BasicNetworkController";
    private ConnectivityManager mConnectivityManager;
    private BasicNetworkBroadcastReceiver mReceiver;
    private IntentFilter mFilter;
    private int mNetworkListenerCount;

    public BasicNetworkController(Context c) {
        super(c);
        mConnectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public IOpenAdContants.NetworkType getNetwork() {
        return Utils.getNetworkTypeEnum(mConnectivityManager);
    }

    public void onConnectionChanged() {
        getNetwork();
        dispatchEvent(new OpenAdNetworkEvent("NetworkChanged", getNetwork()));
    }

    public void setNetworkBroadcastReceiver(BasicNetworkBroadcastReceiver receiver) {
        mReceiver = receiver;
    }

    /**
     * BroadcastReceiverをContextに対して登録します。
     */
    public void startNetworkListener() {
        // The receiver and filter are created only for the first outstanding start, but
        // registerReceiver still runs on every call.
        if (mNetworkListenerCount == 0) {
            if (mReceiver == null) {
                setNetworkBroadcastReceiver(new BasicNetworkBroadcastReceiver(this));
            }
            mFilter = new IntentFilter();
            mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        mNetworkListenerCount++;
        mContext.registerReceiver(mReceiver, mFilter);
    }

    @Override
    public void stopAllListeners() {
        mNetworkListenerCount = 0;
        // Leaves the receiver and filter in place; the catch absorbs the IllegalArgumentException
        // that Android throws when the receiver is not registered.
        try {mContext.unregisterReceiver(mReceiver);} catch (Exception e) {}
    }

    /**
     * BroadcastReceiverをContextから開放します。
     */
    public void stopNetworkListener() {
        mNetworkListenerCount--;
        // Dropping the receiver and filter at zero makes the next start build fresh ones.
        if (mNetworkListenerCount == 0) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
            mFilter = null;
        }
    }

}
