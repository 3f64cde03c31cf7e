/*
 * SeekBar subclass that only passes the inflation constructor through; it adds no drawing, touch
 * or value handling of its own.
 */
package com.tortelio.android.Detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar of the full-screen brightness panel.
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
