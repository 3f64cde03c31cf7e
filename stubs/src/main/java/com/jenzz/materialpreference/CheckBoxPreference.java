// Stand-in for com.jenzz.materialpreference.CheckBoxPreference (the Material-styled preference library, which
// no Maven registry serves). Plain working behaviour: it is the platform android.preference.CheckBoxPreference,
// inflated from the settings XML under this name.
package com.jenzz.materialpreference;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    public CheckBoxPreference(Context context) {
        super(context);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
