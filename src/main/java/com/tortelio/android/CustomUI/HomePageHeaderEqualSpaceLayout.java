/*
 * A frame layout that, after the normal frame layout pass, spreads its first three children across
 * its width with equal gaps. It moves them with setX instead of changing their layout bounds.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baseproject.utils.Logger;

public class HomePageHeaderEqualSpaceLayout extends FrameLayout {
    public HomePageHeaderEqualSpaceLayout(Context context) {
        super(context);
    }

    public HomePageHeaderEqualSpaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageHeaderEqualSpaceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int count = getChildCount();
        int widthSum = 0;
        for(int i = 0; i < count; i ++) {
            widthSum += getChildAt(i).getMeasuredWidth();
        }
        Logger.d("HomePageHeaderEqualSpaceLayout","widthSum : " + widthSum);
        // Four gaps for three children: one before each and one after the last. Example: width
        // 1000 with children 200, 150 and 250 wide gives (1000 - 600) / 4 = 100, so x = 100, 400
        // and 650, leaving 100 after the last. Integer division drops the remainder, the gap turns
        // negative if the children are wider than the layout, and every child is summed though
        // only indices 0 to 2 are moved.
        int viewSpace = (getMeasuredWidth() - widthSum) / 4;

        for(int i = 0; i < count; i ++) {
            if(i == 0){
                getChildAt(i).setX(viewSpace);
                Logger.d("HomePageHeaderEqualSpaceLayout","X1 : " + viewSpace);
            } else if (i == 1) {
                // Each x is the gaps before the child plus the widths to its left; getWidth is
                // already set by the super.onLayout call above.
                getChildAt(i).setX(viewSpace * (i +1) +  getChildAt(0).getWidth());
                Logger.d("HomePageHeaderEqualSpaceLayout","X1 : " + viewSpace);
            } else if (i == 2) {
                getChildAt(i).setX(viewSpace * (i + 1) +  getChildAt(0).getWidth() + getChildAt(1).getWidth());
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

}
