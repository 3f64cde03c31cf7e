/*
 * Logs every connectivity broadcast it receives and shows the no-network tip when
 * Utils.hasInternet reports no connection.
 */
package com.tortelio.android.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baseproject.utils.Logger;
import com.tortelio.android.R;

/**
 * Registered by MainActivity for connectivity changes: tells the user when the network is lost.
 */
public class InternetReceiver extends BroadcastReceiver {

    private static final String TAG = "InternetReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state comes from Utils.hasInternet, not from the intent's extras.
        boolean connected = Utils.hasInternet();
        Logger.d(TAG, "network connected: " + connected);
        // The sticky broadcast delivered at registration is not a change.
        if (!connected && !isInitialStickyBroadcast()) {
            Utils.showTips(R.string.none_network);
        }
    }
}
