// Stand-in for the Youku player SDK's com.youku.player.util.PlayerPreference (not served by any registry):
// plain working behaviour, it reads the app's own preferences, the ones its settings page writes.
package com.youku.player.util;

import com.tortelio.android.TorteLioApplication;

public class PlayerPreference {

    public static boolean getPreferenceBoolean(String key, boolean def) {
        return TorteLioApplication.getPreferenceBoolean(key, def);
    }
}
