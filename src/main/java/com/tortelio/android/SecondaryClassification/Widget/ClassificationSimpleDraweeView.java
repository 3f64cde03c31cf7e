/*
 * Image view whose measured height follows its width at a fixed ratio, read from two integer
 * styled attributes when it is built from XML.
 */
package com.tortelio.android.SecondaryClassification.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.R;

public class ClassificationSimpleDraweeView extends SimpleDraweeView {
    private float pWidth = 16;
    private float pHeight = 9;

    public ClassificationSimpleDraweeView(Context context) {
        super(context);
    }

    public ClassificationSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClassificationSimpleDraweeView);

        // With the attributes absent, the XML constructor falls back to 9 wide by 16 high, the
        // reverse of the field defaults kept by the one-argument constructor.
        pWidth = a.getInt(0, 9);

        pHeight = a.getInt(1, 16);

        a.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; e.g. width 900 gives 1600 with the XML defaults and 506
        // (506.25 truncated) with the field defaults.
        int height = (int) (width * pHeight / pWidth);

        setMeasuredDimension(width, height);
    }
}
