/*
 * Fills the four view fields of a PageHeaderHolder from a source view, and can clear them again.
 * inject looks up each view by id with findRequiredView. Its last argument names the field in the
 * error raised when the id is not found. reset sets the same four fields back to null.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class PageHeaderHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final PageHeaderHolder target, Object source)
    {
        target.headerTitle = ((TextView)finder.findRequiredView(source, R.id.headerTitle, "field 'headerTitle'"));
        target.headerSubTitle = ((TextView)finder.findRequiredView(source, R.id.headerSubTitle, "field 'headerSubTitle'"));
        target.headerIcon = ((ImageView)finder.findRequiredView(source, R.id.headerIcon, "field 'headerIcon'"));
        target.headerView = finder.findRequiredView(source, R.id.header_view, "field 'headerView'");
    }

    public static void reset(PageHeaderHolder target)
    {
        target.headerTitle = null;
        target.headerSubTitle = null;
        target.headerIcon = null;
        target.headerView = null;
    }
}
