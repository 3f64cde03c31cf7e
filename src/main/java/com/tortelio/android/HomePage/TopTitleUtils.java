/*
 * Fades a view's background between two colours over 300 ms.
 */
package com.tortelio.android.HomePage;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Header colour change used where the circular reveal is not available (below API 21).
 */
public class TopTitleUtils {

    private static final int DURATION = 300;

    public static void backgroundColorChange(View view, int fromColor, int toColor) {
        ObjectAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor", fromColor, toColor);
        // ArgbEvaluator blends each colour channel separately; without it the packed ints would be
        // interpolated as plain numbers and pass through unrelated colours.
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(DURATION);
        animator.start();
    }
}
