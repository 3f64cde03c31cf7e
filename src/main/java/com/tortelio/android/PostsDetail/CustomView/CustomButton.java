/*
 * TextView whose background is a GradientDrawable outline with a 3 px stroke and rounded corners.
 * Both constructors create the drawable before setBackGround configures and applies it.
 * setWholeColor gives the text and the stroke one colour and reapplies the background, so text and
 * border stay matched.
 */
package com.tortelio.android.PostsDetail.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomButton extends TextView{
    private GradientDrawable gd;
    private int wholeColor = Color.BLACK;

    public CustomButton(Context context) {
        super(context);
        gd = new GradientDrawable();
        setBackGround();
    }

    public CustomButton(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        gd = new GradientDrawable();
        setBackGround();
    }

    private void setBackGround(){
        gd.setDither(true);
        float radius = 40f;
        float square = 8f;
        // Radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // bottom-left corner uses the tighter 8.
        float[] radii = new float[] {radius, radius, radius, radius, radius, radius, square, square};
        gd.setCornerRadii(radii);

        // 设置边框
        gd.setStroke(3, wholeColor);

        setBackground(gd);
    }

    public void setWholeColor(int color){
        wholeColor = color;
        setTextColor(wholeColor);
        gd.setStroke(3, wholeColor);
        setBackground(gd);
    }
}
