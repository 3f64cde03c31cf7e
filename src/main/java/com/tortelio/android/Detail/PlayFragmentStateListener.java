/*
 * Declares callbacks for fullscreen, small-screen, max, mini and close-video player state changes.
 */
package com.tortelio.android.Detail;

public interface PlayFragmentStateListener {
    public void onFullscreen();

    public void onSmallscreen();

    public void onMax();

    public void onMini();

    public void onCloseVideo();

}
