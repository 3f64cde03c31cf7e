/*
 * Copies four views, found by id under source, into the public fields of
 * ClassificationVideoCardVerticalHolder, and can clear them again. The holder reaches inject
 * through ButterKnife.inject in onInitView, so the fields are only usable after that call.
 * findRequiredView fails when an id is absent from the layout, and the quoted field name is put
 * into that error.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.tortelio.android.R;

public class ClassificationVideoCardVerticalHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.tortelio.android.SecondaryClassification.Adapter.ClassificationVideoCardVerticalHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.classifcation_horizontalItem1, "field 'classifcation_horizontalItem1'");
        target.classifcation_horizontalItem1 = view;
        view = finder.findRequiredView(source, R.id.classifcation_horizontalItem2, "field 'classifcation_horizontalItem2'");
        target.classifcation_horizontalItem2 = view;
        view = finder.findRequiredView(source, R.id.classifcation_horizontalItem3, "field 'classifcation_horizontalItem3'");
        target.classifcation_horizontalItem3 = view;
        view = finder.findRequiredView(source, R.id.white_blank, "field 'white_blank'");
        target.white_blank = view;
    }

    /**
     * Sets every bound field back to null so the holder drops its view references. The holder must
     * not read the fields again until inject runs once more.
     */
    public static void reset(com.tortelio.android.SecondaryClassification.Adapter.ClassificationVideoCardVerticalHolder target) {
        target.classifcation_horizontalItem1 = null;
        target.classifcation_horizontalItem2 = null;
        target.classifcation_horizontalItem3 = null;
        target.white_blank = null;
    }
}
