/*
 * Binds the four views of a special-topic row to PageModuleSpecialTopicHolder's public fields and
 * clears them again. inject finds each required id in source through finder, casts it to the
 * field's type and assigns it; topView stays a plain View. It passes the field name for the
 * finder's error message. reset nulls the same four fields.
 */
package com.tortelio.android.Module;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.R;

public class PageModuleSpecialTopicHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.tortelio.android.Module.PageModuleSpecialTopicHolder target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.top_view, "field 'topView'");
        target.topView = view;
        view = finder.findRequiredView(source, R.id.specialTopicImg, "field 'specialTopicImg'");
        target.specialTopicImg = (SimpleDraweeView) view;
        view = finder.findRequiredView(source, R.id.specialTopicTitle, "field 'specialTopicTitle'");
        target.specialTopicTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.specialTopicPs, "field 'specialTopicPs'");
        target.specialTopicPs = (TextView) view;
    }

    public static void reset(com.tortelio.android.Module.PageModuleSpecialTopicHolder target)
    {
        target.topView = null;
        target.specialTopicImg = null;
        target.specialTopicTitle = null;
        target.specialTopicPs = null;
    }
}
