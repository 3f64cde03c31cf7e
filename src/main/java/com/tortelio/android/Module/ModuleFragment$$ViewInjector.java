/*
 * Binds the four views of ModuleFragment's layout to its public fields and clears them again.
 * inject looks up each id through finder.findRequiredView on source, casts the view to the field's
 * type and assigns it, passing the quoted field name for the finder's error message when a view is
 * missing. reset nulls the same four fields so the fragment stops holding those views.
 */
package com.tortelio.android.Module;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.R;

public class ModuleFragment$$ViewInjector
{
    /**
     * Each cast throws ClassCastException if the view at that id in the layout has another type.
     */
    public static void inject(ButterKnife.Finder finder, final com.tortelio.android.Module.ModuleFragment target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.moduleRefresh, "field 'moduleRefresh'");
        target.moduleRefresh = (RefreshLayout) view;
        view = finder.findRequiredView(source, R.id.moduleRecyclerView, "field 'moduleRecyclerView'");
        target.moduleRecyclerView = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.moduleParent, "field 'moduleParent'");
        target.moduleParent = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.moduleTitle, "field 'moduleTitle'");
        target.moduleTitle = (TitleView) view;
    }

    public static void reset(com.tortelio.android.Module.ModuleFragment target)
    {
        target.moduleRefresh = null;
        target.moduleRecyclerView = null;
        target.moduleParent = null;
        target.moduleTitle = null;
    }
}
