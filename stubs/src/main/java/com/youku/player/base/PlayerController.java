// Stand-in for the Youku player SDK's com.youku.player.base.PlayerController (not served by any registry):
// plain working behaviour, only the device class flag the app reads (m3u8 on high-end devices, 3gp otherwise).
package com.youku.player.base;

public class PlayerController {

    public static boolean isHighEnd = true;
}
