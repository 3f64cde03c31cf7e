/*
 * A relative layout whose first child is a TextView, colored either directly from an ARGB
 * component array or by blending two such arrays by a fraction.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HomePageHeaderItemlayout extends RelativeLayout {
    public HomePageHeaderItemlayout(Context context) {
        super(context);
    }

    public HomePageHeaderItemlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageHeaderItemlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void showTextView(float positionOffset) {

    }

    public void swhoIcon(float positionOffset) {

    }

    /**
     * Arrays are ordered alpha, red, green, blue, each 0 to 255; every channel moves linearly from
     * start to end as positionOffset goes from 0 to 1, truncated toward zero. Example: alpha 128
     * to 255 at 0.5 gives 128 + (int) 63.5 = 191. Child 0 must be a TextView or the cast throws.
     */
    public void changeTabColor(float positionOffset, int[] colorStart, int[] colorEnd){
        TextView view = (TextView) getChildAt(0);
        view.getTextColors();
        int a, r, g, b;
        a = colorStart[0] + (int) ((colorEnd[0] - colorStart[0]) * positionOffset);
        r = colorStart[1] + (int) ((colorEnd[1] - colorStart[1]) * positionOffset);
        g = colorStart[2] + (int) ((colorEnd[2] - colorStart[2]) * positionOffset);
        b = colorStart[3] + (int) ((colorEnd[3] - colorStart[3]) * positionOffset);
        view.setTextColor(Color.argb(a, r, g, b));
    }

    /**
     * Same component order as changeTabColor, with no blending.
     */
    public void setTextColor(int[] color){
        TextView view = (TextView) getChildAt(0);
        view.setTextColor(Color.argb(color[0], color[1], color[2], color[3]));
    }
}
