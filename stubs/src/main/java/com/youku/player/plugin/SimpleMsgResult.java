// Stand-in for the Youku player SDK's com.youku.player.plugin.SimpleMsgResult (not served by any registry):
// plain working behaviour, a success flag passed back from a request.
package com.youku.player.plugin;

public class SimpleMsgResult {

    private boolean succ;

    public SimpleMsgResult() {
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public boolean getSucc() {
        return succ;
    }
}
