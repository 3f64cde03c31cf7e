/*
 * Fills ChannelBaseFragment's two @InjectView fields. inject looks up the refresh layout and the
 * hint frame by id in source through ButterKnife's Finder and casts each one to its field's type;
 * reset sets both fields back to null.
 */
package com.tortelio.android.DefaultChannelPage.Fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.R;

public class ChannelBaseFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ChannelBaseFragment target, Object source) {
        View view;
        // The quoted field description names the field in the error that findRequiredView raises
        // when the id is missing.
        view = finder.findRequiredView(source, R.id.default_channel_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = (RefreshLayout) view;
        view = finder.findRequiredView(source, R.id.hint_view, "field 'mHintView'");
        target.mHintView = (FrameLayout) view;
    }

    public static void reset(ChannelBaseFragment target) {
        target.mRefreshLayout = null;
        target.mHintView = null;
    }
}
