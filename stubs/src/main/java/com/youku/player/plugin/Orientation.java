// Stand-in for the Youku player SDK's com.youku.player.plugin.Orientation (not served by any registry):
// plain working behaviour, the screen orientation the player is in.
package com.youku.player.plugin;

public enum Orientation {
    VERTICAL, LAND
}
