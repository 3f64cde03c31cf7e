/*
 * Stand-in for the ad SDK's creative downloader (an outside ad service). Plain working behaviour:
 * there is nothing to fetch, so resume() ends the download in the ERROR state and tells its
 * observers; it never opens a connection.
 */
package org.ixvatro.download;

import java.util.Observable;

public class Downloader extends Observable {
    private static final int PAUSED = 1;
    private static final int CANCELLED = 3;
    private static final int ERROR = 4;

    private int state = PAUSED;

    public void resume() {
        if (state == CANCELLED) {
            return;
        }
        state = ERROR;
        setChanged();
        notifyObservers();
    }

    public void pause() {
        // nothing is ever running, so there is nothing to pause
    }

    public void cancel() {
        state = CANCELLED;
        setChanged();
        notifyObservers();
    }

    public int getState() {
        return state;
    }

    public float getProgress() {
        return 0;
    }
}
