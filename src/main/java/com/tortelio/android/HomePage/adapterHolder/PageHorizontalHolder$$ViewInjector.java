/*
 * Binds the top view and the two item views of a PageHorizontalHolder by id through
 * findRequiredView, which fails with the quoted field name when an id is missing. reset sets the
 * three fields back to null.
 */
package com.tortelio.android.HomePage.adapterHolder;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class PageHorizontalHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final PageHorizontalHolder target, Object source)
    {
        target.topView = finder.findRequiredView(source, R.id.top_view, "field 'topView'");
        target.horizontalItem1 = finder.findRequiredView(source, R.id.horizontalItem1, "field 'horizontalItem1'");
        target.horizontalItem2 = finder.findRequiredView(source, R.id.horizontalItem2, "field 'horizontalItem2'");
    }

    public static void reset(PageHorizontalHolder target)
    {
        target.topView = null;
        target.horizontalItem1 = null;
        target.horizontalItem2 = null;
    }
}
