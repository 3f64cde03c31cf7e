// Stand-in for com.jenzz.materialpreference.PreferenceCategory (the Material-styled preference library, which
// no Maven registry serves). Plain working behaviour: it is the platform android.preference.PreferenceCategory,
// inflated from the settings XML under this name.
package com.jenzz.materialpreference;

import android.content.Context;
import android.util.AttributeSet;

public class PreferenceCategory extends android.preference.PreferenceCategory {

    public PreferenceCategory(Context context) {
        super(context);
    }

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
