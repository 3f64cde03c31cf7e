/*
 * Forwards broadcasts to a network controller.
 */
package org.ixvatro.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes each connectivity broadcast on to its network controller.
 */
public class BasicNetworkBroadcastReceiver extends BroadcastReceiver {
    private BasicNetworkController mController;

    public BasicNetworkBroadcastReceiver(BasicNetworkController controller) {
        mController = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is never inspected, so every broadcast triggers onConnectionChanged. A null
        // controller makes the receiver do nothing.
        if (mController != null) {
            mController.onConnectionChanged();
        }
    }
}
