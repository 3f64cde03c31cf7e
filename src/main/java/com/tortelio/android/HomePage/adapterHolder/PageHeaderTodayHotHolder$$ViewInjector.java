/*
 * Assigns the five view fields of a PageHeaderTodayHotHolder from a source view, and can clear
 * them again. inject finds each view by id through findRequiredView, which fails with the quoted
 * field name when the id is missing. headerRightView stays a plain View, while the others are cast
 * to TextView or ImageView. reset sets all five back to null.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class PageHeaderTodayHotHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final PageHeaderTodayHotHolder target, Object source)
    {
        target.headerTitle = ((TextView)finder.findRequiredView(source, R.id.headerTitle, "field 'headerTitle'"));
        target.headerSubTitle = ((TextView)finder.findRequiredView(source, R.id.headerSubTitle, "field 'headerSubTitle'"));
        target.headerRightView = finder.findRequiredView(source, R.id.header_right_view, "field 'headerRightView'");
        target.headerIcon = ((ImageView)finder.findRequiredView(source, R.id.headerIcon, "field 'headerIcon'"));
        target.headerText = ((TextView)finder.findRequiredView(source, R.id.header_text, "field 'headerText'"));
    }

    public static void reset(PageHeaderTodayHotHolder target)
    {
        target.headerTitle = null;
        target.headerSubTitle = null;
        target.headerRightView = null;
        target.headerIcon = null;
        target.headerText = null;
    }
}
