/*
 * Binds and clears the three view fields of HomeBaseFragment. inject looks up each view by id in
 * the given source through the ButterKnife finder and casts it to the field's type. reset sets the
 * same three fields back to null.
 */
package com.tortelio.android.HomePage.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.R;

public class HomeBaseFragment$$ViewInjector {
    public HomeBaseFragment$$ViewInjector() {
    }

    public static void inject(ButterKnife.Finder finder, HomeBaseFragment target, Object source) {
        // The description string names the target field, so the error raised for a missing view
        // says which binding failed.
        View view = finder.findRequiredView(source, R.id.root_relativelayout, "field \'mRootRelativeLayout\'");
        target.mRootRelativeLayout = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.homeRecyclerView, "field \'homeRecyclerView\'");
        target.homeRecyclerView = (RecyclerView)view;
        view = finder.findRequiredView(source, R.id.homeRefresh, "field \'homeRefresh\'");
        target.homeRefresh = (RefreshLayout)view;
    }

    public static void reset(HomeBaseFragment target) {
        target.mRootRelativeLayout = null;
        target.homeRecyclerView = null;
        target.homeRefresh = null;
    }
}
