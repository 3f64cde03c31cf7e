/*
 * Keeps a process-wide list of sign-out listeners behind a lazily created singleton and calls each
 * one, in registration order, whenever notifyLoginOutStateChange is invoked.
 */
package com.tortelio.android.User.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered listeners when the user signs out.
 */
public class LoginOutListenerManger {
    private static LoginOutListenerManger mInstance;
    private List<OnLoginOutStateChangeListener> mListeners = new ArrayList<OnLoginOutStateChangeListener>();

    public static synchronized LoginOutListenerManger getInstance() {
        if (mInstance == null) {
            mInstance = new LoginOutListenerManger();
        }
        return mInstance;
    }

    public void addLoginOutStateChangeListener(OnLoginOutStateChangeListener listener) {
        // Null and duplicate registrations are ignored, so each listener is called at most once
        // per notification.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeLoginOutStateChangeListener(OnLoginOutStateChangeListener listener) {
        mListeners.remove(listener);
    }

    public void notifyLoginOutStateChange(boolean loginOut) {
        // The loop runs over a copy, so a listener can remove itself or add others during its
        // callback without a ConcurrentModificationException.
        for (OnLoginOutStateChangeListener listener : new ArrayList<OnLoginOutStateChangeListener>(mListeners)) {
            listener.onLoginOutStateChange(loginOut);
        }
    }

    public interface OnLoginOutStateChangeListener {
        void onLoginOutStateChange(boolean loginOut);
    }
}
