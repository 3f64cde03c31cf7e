/*
 * Binds the specialTopicPs text view of a PageLastOneHolder by id through findRequiredView, which
 * names the field in its error when the id is missing. reset sets the field back to null.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class PageLastOneHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final PageLastOneHolder target, Object source)
    {
        target.specialTopicPs = ((TextView)finder.findRequiredView(source, R.id.specialTopicPs, "field 'specialTopicPs'"));
    }

    public static void reset(PageLastOneHolder target)
    {
        target.specialTopicPs = null;
    }
}
