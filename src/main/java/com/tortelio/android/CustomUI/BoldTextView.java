/*
 * A TextView that turns on fake bold on its paint in every constructor, so text looks bold whether
 * the view is made in code or from XML.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in bold, whatever typeface it is given.
 */
public class BoldTextView extends TextView {

    public BoldTextView(Context context) {
        super(context);
        init();
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Fake bold thickens the glyph strokes, so it works even when the typeface has no bold
        // style.
        getPaint().setFakeBoldText(true);
    }
}
