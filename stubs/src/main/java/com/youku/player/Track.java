// Stand-in for the Youku player SDK's com.youku.player.Track (not served by any registry):
// plain working behaviour, the play-tracking flags.
package com.youku.player;

public class Track {

    public static boolean isRealVideoStarted = false;

    private static boolean sPlayCompleted = false;

    public static void init() {
        isRealVideoStarted = false;
        sPlayCompleted = false;
    }

    public static void setplayCompleted(boolean completed) {
        sPlayCompleted = completed;
    }
}
