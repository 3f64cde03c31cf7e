/*
 * Binds the activity's custom_toolbar view into its customToolbar field when inject runs, and sets
 * that field back to null when reset runs.
 */
package com.tortelio.android.Setting.Activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.R;

public class SettingsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SettingsActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.custom_toolbar, "field 'customToolbar'");
        target.customToolbar = (TitleView) view;
    }

    public static void reset(SettingsActivity target) {
        target.customToolbar = null;
    }
}
