/*
 * Horizontal tag row that lays out, centred, as many children as fit within maxLen on one line and
 * gives the rest no layout. Spacing, maxLen and the left offset are pixel values with setters.
 * setRandomTagColor gives each TextView child a random background drawable and the text colour at
 * the same index, so each pair stays matched.
 */
package com.tortelio.android.PostsDetail.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortelio.android.R;

import java.util.Random;

public class WrapView extends LinearLayout
{

    private int itemSpacing = 57; // 相邻标签之间的间距
    private int maxLen = 980; // 整个容器的长度
    private int leftMagin = 50;

    private int[] rdm_colors = {0xff1094f4, 0xffff8a00, 0xffff7112, 0xff7363ac, 0xff768a62, 0xff1094f4};
    private int[] colorfulBackground = {R.drawable.tag1, R.drawable.tag2, R.drawable.tag3, R.drawable.tag4, R.drawable.tag5, R.drawable.tag6};

    public WrapView(Context context)
    {
        super(context);
    }

    public WrapView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public WrapView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
    }

    public void setItemSpacing(int spacing)
    {
        itemSpacing = spacing;
    }

    public void setMaxLen(int maxLen)
    {
        this.maxLen = maxLen;
    }

    public void setLeftRightMargin(int marginLeft)
    {
        leftMagin = marginLeft;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRandomTagColor()
    {
        Random r = new Random();
        for(int i = 0; i < getChildCount(); ++i)
        {
            View v = getChildAt(i);
            if (v instanceof TextView)
            {
                // One index picks from both arrays, which have equal lengths.
                int index = r.nextInt(colorfulBackground.length);
                ((TextView) v).setBackgroundResource(colorfulBackground[index]);
                ((TextView) v).setTextColor(rdm_colors[index]);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int childCount = getChildCount();
        if(childCount<=0)
            return;
        int aWidth = getChildAt(0).getMeasuredWidth();

        int currLen = getChildAt(0).getMeasuredWidth();
        int height = getChildAt(0).getMeasuredHeight();
        // If even the first child is wider than maxLen, nothing is laid out.
        if (currLen > maxLen) return;
        int i = 1;
        for (; i < childCount; ++i)
        {
            int currItemLen = itemSpacing + getChildAt(i).getMeasuredWidth();
            currLen += currItemLen;
            // Reaching maxLen exactly also stops the loop. The overflowing item is taken back out,
            // and i marks the first child left off.
            if (currLen >= maxLen)
            {
                currLen -= currItemLen;
                break;
            }
        }
        // Example with maxLen 980, spacing 57 and widths 200, 300, 250, 100: the running length
        // goes 200, 557, 864, then 1021 stops, so three fit. spaceLeft is (980-864)/2 = 58, and
        // with leftMagin 50 the children start at 108, 365 and 722.
        int spaceLeft = (maxLen - currLen)/2;

        int index = i;
        int current = spaceLeft + leftMagin;
        for(i = 0; i < index; ++i)
        {
            int anWidth = getChildAt(i).getMeasuredWidth();
            View aChild = getChildAt(i);
            // Every placed child gets top 0 and the first child's measured height, not its own.
            aChild.layout(current, 0, current + anWidth, height);
            current += (itemSpacing + anWidth);
        }
    }
}
