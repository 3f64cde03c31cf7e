/*
 * Carries a Fragment plus four flags as a plain mutable value object: callers set the fragment and
 * any flags, and a receiver reads them back through the getters. Nothing here acts on the values.
 */
package com.tortelio.android.event;

import android.support.v4.app.Fragment;

public class ShowFrgmentEvent {

    /**
     * Defaults: canCallback and addToMain start true, and forPlay and fromVideoFragment start
     * false, so an event built without setters keeps those values.
     */
    private boolean canCallback = true;
    private Fragment fragment;
    private boolean forPlay = false;
    private boolean addToMain = true;
    private boolean fromVideoFragment = false;

    public boolean isCanCallback() {
        return canCallback;
    }

    public void setCanCallback(boolean canCallback) {
        this.canCallback = canCallback;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setForPlay(boolean forPlay) {
        this.forPlay = forPlay;
    }

    public boolean isForPlay() {
        return forPlay;
    }

    public void setAddToMain(boolean addToMain) {
        this.addToMain = addToMain;
    }

    public boolean isAddToMain() {
        return addToMain;
    }

    public void setFromVideoFragment(boolean fromVideoFragment) {
        this.fromVideoFragment = fromVideoFragment;
    }

    public boolean isFromVideoFragment() {
        return fromVideoFragment;
    }
}
