/*
 * Implements every player state callback as empty, so extending it lets a caller override only the
 * events it needs.
 */
package com.tortelio.android.Detail;

public class MyPlayFragmentStateListener implements PlayFragmentStateListener {

    @Override
    public void onCloseVideo() {

    }

    @Override
    public void onFullscreen() {

    }

    @Override
    public void onSmallscreen() {

    }

    @Override
    public void onMax() {

    }

    @Override
    public void onMini() {

    }
}
