/*
 * ViewPager whose swiping can be switched off: while paging is disabled it neither intercepts nor
 * handles touches, so child views still receive them.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPager extends android.support.v4.view.ViewPager {

	private boolean pagerEnabled = true;
	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pagerEnabled) {
			return super.onTouchEvent(ev);
		}
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// An IllegalArgumentException from the base intercept is printed and the event is left
			// unintercepted.
			return pagerEnabled ? super.onInterceptTouchEvent(ev) : false;
		} catch(IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	public void setPagingEnabled(boolean b) {
		pagerEnabled = b;
	}
		
}
