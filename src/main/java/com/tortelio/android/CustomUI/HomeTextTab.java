/*
 * A TextView whose text color is set from four-int arrays in alpha, red, green, blue order, either
 * as a fixed color or blended between a start and an end color by a fraction passed to
 * changeTabColor.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class HomeTextTab extends TextView {

	public HomeTextTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HomeTextTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeTextTab(Context context) {
		super(context);
	}

	public void changeTabColor(float mov, int[] startColor, int[] endColor) {
		getTextColors();
		// Each channel is start + (end - start) * mov, truncated toward zero, so start alpha 100,
		// end 200 and mov 0.25 give 125. mov is not clamped, so values outside 0..1 can leave the
		// 0..255 range.
		int alpha = startColor[0] + (int) ((endColor[0] - startColor[0]) * mov);
		int red = startColor[1] + (int) ((endColor[1] - startColor[1]) * mov);
		int green = startColor[2] + (int) ((endColor[2] - startColor[2]) * mov);
		int blue = startColor[3] + (int) ((endColor[3] - startColor[3]) * mov);
		setTextColor(Color.argb(alpha, red, green, blue));
	}

	public void setTextColor(int[] color) {
		setTextColor(Color.argb(color[0], color[1], color[2], color[3]));
	}
}
