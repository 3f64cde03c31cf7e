// Stand-in for com.jenzz.materialpreference.SwitchPreference (the Material-styled preference library, which
// no Maven registry serves). Plain working behaviour: it is the platform android.preference.SwitchPreference,
// inflated from the settings XML under this name.
package com.jenzz.materialpreference;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchPreference extends android.preference.SwitchPreference {

    public SwitchPreference(Context context) {
        super(context);
    }

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
