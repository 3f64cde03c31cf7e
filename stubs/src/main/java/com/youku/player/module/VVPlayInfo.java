// Stand-in for the Youku player SDK's com.youku.player.module.VVPlayInfo (not served by any registry):
// a view-count record; the app only names the type.
package com.youku.player.module;

public class VVPlayInfo {
}
