// Stand-in for the Youku player SDK's plugin manager (not served by any registry): plain working behaviour.
// It holds the small-screen and full-screen plugins and hands each player event to both, small first.
package com.youku.player.plugin;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {

    public interface Event {
        void send(PluginOverlay plugin);
    }

    private PluginOverlay mSmall;
    private PluginOverlay mFull;

    public void setPlugins(PluginOverlay small, PluginOverlay full) {
        mSmall = small;
        mFull = full;
    }

    private List<PluginOverlay> plugins() {
        List<PluginOverlay> list = new ArrayList<PluginOverlay>(2);
        if (mSmall != null) {
            list.add(mSmall);
        }
        if (mFull != null) {
            list.add(mFull);
        }
        return list;
    }

    /** Sends one event to every plugin. */
    public void each(Event event) {
        for (PluginOverlay p : plugins()) {
            event.send(p);
        }
    }

    /** The small plugin answers first; the full-screen one gets the error only when the small one leaves it. */
    boolean onError(int what, int extra) {
        boolean handled = false;
        if (mSmall != null) {
            handled = mSmall.onErrorListener(what, extra);
        }
        if (!handled && mFull != null) {
            handled = mFull.onErrorListener(what, extra);
        }
        return handled;
    }

    public void setFav() {
        each(PluginOverlay::onFavor);
    }

    public void onUnFavor() {
        each(PluginOverlay::onUnFavor);
    }

    public void onClearUpDownFav() {
        each(PluginOverlay::onClearUpDownFav);
    }
}
