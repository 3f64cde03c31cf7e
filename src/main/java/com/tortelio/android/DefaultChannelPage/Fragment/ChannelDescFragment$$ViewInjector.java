/*
 * Fills ChannelDescFragment's one injected field, the hint frame, by id from source through
 * ButterKnife's Finder; reset sets the field back to null.
 */
package com.tortelio.android.DefaultChannelPage.Fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class ChannelDescFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ChannelDescFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hint_view, "field 'mHintView'");
        target.mHintView = (FrameLayout) view;
    }

    public static void reset(ChannelDescFragment target) {
        target.mHintView = null;
    }
}
