/*
 * Callback base that gets per-video prepared or failed notices, then a required overall result.
 */
package com.eltevel.download.sdk;

public abstract class OnPreparedCallback {

    public void onOnePrepared(String videoId) {

    }

    public void onOneFailed(String videoId) {

    }
    public abstract void onfinish(boolean success);
}
