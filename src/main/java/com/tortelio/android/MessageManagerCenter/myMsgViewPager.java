/*
 * A ViewPager whose swiping can be switched off with setScrollEnable. When it is disabled, both
 * touch handling and interception return false, so swipes never turn pages.
 */
package com.tortelio.android.MessageManagerCenter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class myMsgViewPager extends ViewPager{

    private boolean scrollEnable = true;
    public myMsgViewPager(Context context) {
        super(context);
    }

    public myMsgViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnable){
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An IllegalArgumentException thrown by the base interception is printed and treated as
        // not intercepting.
        try {
            if (scrollEnable){
                return super.onInterceptTouchEvent(event);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }


    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

}
