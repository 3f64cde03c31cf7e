/*
 * Unlike the location event, this event keeps the network type in a field read through
 * getNetworkType, not in the data map.
 */
package org.ixvatro.events;

import org.ixvatro.constants.IOpenAdContants;

/**
 * Network change event carrying the current network type.
 */
public class OpenAdNetworkEvent extends XYDEvent {
    private final IOpenAdContants.NetworkType mNetworkType;

    public OpenAdNetworkEvent(String type, IOpenAdContants.NetworkType networkType) {
        super(type);
        mNetworkType = networkType;
    }

    public IOpenAdContants.NetworkType getNetworkType() {
        return mNetworkType;
    }
}
