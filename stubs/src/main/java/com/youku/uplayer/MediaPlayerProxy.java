// Stand-in for the Youku player SDK's com.youku.uplayer.MediaPlayerProxy (not served by any registry):
// plain working behaviour, the player's media engine. It decodes nothing: pausing it holds the playback clock
// of the MediaPlayerDelegate that owns it.
package com.youku.uplayer;

import com.youku.player.plugin.MediaPlayerDelegate;

public class MediaPlayerProxy {

    private final MediaPlayerDelegate mDelegate;

    public MediaPlayerProxy(MediaPlayerDelegate delegate) {
        mDelegate = delegate;
    }

    /** Super-definition (HD2) streams are offered. */
    public static boolean isHD2Supported() {
        return true;
    }

    public void pause() {
        mDelegate.holdClock();
    }
}
