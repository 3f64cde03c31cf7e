// Stand-in for the Youku player SDK's com.youku.player.module.PayInfo (not served by any registry):
// plain working behaviour, the pay state of a video (trial kind, pay code, show).
package com.youku.player.module;

public class PayInfo {

    public Trial trail;
    public int show_paid;
    public String showname;
    public String showid;
    /** Whether a monthly membership unlocks the video: this stand-in sells none, so no. */
    public boolean supportMon() {
        return false;
    }

    public static class Trial {
        /** "time", "episodes" or "cannot". */
        public String type;
        /** Free seconds for a "time" trial. */
        public int time;
        /** Free episodes for an "episodes" trial. */
        public int episodes;

        public Trial() {
        }
    }
}
