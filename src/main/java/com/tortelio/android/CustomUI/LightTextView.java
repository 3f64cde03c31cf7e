/*
 * A TextView that sets the light sans-serif family in every constructor.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the light (thin) sans-serif face.
 */
public class LightTextView extends TextView {

    public LightTextView(Context context) {
        super(context);
        init();
    }

    public LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs after super has applied the XML attributes, so it replaces any typeface or style
        // given in layout.
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
