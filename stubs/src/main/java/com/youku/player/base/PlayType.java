// Stand-in for the Youku player SDK's com.youku.player.base.PlayType (not served by any registry):
// plain working behaviour, the kinds of source a play request can name.
package com.youku.player.base;

public enum PlayType {
    ONLINE, LOCAL_DOWNLOAD
}
