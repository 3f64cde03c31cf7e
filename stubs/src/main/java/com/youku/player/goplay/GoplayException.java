// Stand-in for the Youku player SDK's com.youku.player.goplay.GoplayException (not served by any registry):
// plain working behaviour, the reason a play request was refused.
package com.youku.player.goplay;

public class GoplayException extends Exception {

    public GoplayException(String message) {
        super(message);
    }
}
