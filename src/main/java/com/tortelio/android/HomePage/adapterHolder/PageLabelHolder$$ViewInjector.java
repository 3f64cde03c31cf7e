/*
 * Binds the labelRecyclerView field of a PageLabelHolder by id through findRequiredView, which
 * names the field in its error when the id is missing. reset sets the field back to null.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class PageLabelHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final PageLabelHolder target, Object source)
    {
        target.labelRecyclerView = ((RecyclerView)finder.findRequiredView(source, R.id.labelRecyclerView, "field 'labelRecyclerView'"));
    }

    public static void reset(PageLabelHolder target)
    {
        target.labelRecyclerView = null;
    }
}
