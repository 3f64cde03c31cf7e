/*
 * Wraps a player view as its first child. Outside full-screen it sizes that child to the full
 * measured width with a 9:16 height before measuring; layout passes only log the resulting bounds.
 */
package com.tortelio.android.CustomUI;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.baseproject.utils.Logger;
import com.youku.player.base.YoukuPlayerView;

public class PlayerWrapFaultTolerant extends LinearLayout
{
	/**
	 * Height-to-width factor, 9/16 = 0.5625.
	 */
	final float ratio=9f/16f;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PlayerWrapFaultTolerant(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public PlayerWrapFaultTolerant(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public PlayerWrapFaultTolerant(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PlayerWrapFaultTolerant(Context context)
	{
		super(context);
	}
	/**
	 * The first child must be a YoukuPlayerView, or the cast fails. Its layout params are changed
	 * before super.onMeasure so that this same pass measures the new size. For example, a width of
	 * 1080 gives a height of (int) 607.5 = 607. In full-screen the params are left untouched.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// 非全屏时，播放器宽度撑满，高度按16:9计算

		YoukuPlayerView youkuPlayerView= (YoukuPlayerView) getChildAt(0);

		if(!youkuPlayerView.mMediaPlayerDelegate.isFullScreen)
		{
			getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
			getChildAt(0).getLayoutParams().height = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
		}


		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Logger.d("smingerPlayerT","YoukuPlayerView now:"+MeasureSpec.toString(widthMeasureSpec)+"  "+MeasureSpec.toString(heightMeasureSpec));

	}

	/**
	 * Performs the normal layout, then only logs the position, size and height-to-width ratio;
	 * nothing is changed.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		Log.d("smingerPlayerT", "videoWidth:" + getRight());
		Log.d("smingerPlayerT", "videoHeight:" + getBottom());
		Log.d("smingerPlayerT", "measurewidth:" + getMeasuredWidth()+"measureheight:" + getMeasuredHeight());

		Log.d("smingerPlayerT", "width:" + (r - l));
		Log.d("smingerPlayerT", "height:" + (b - t));
		Log.d("smingerPlayerT", "ratio:"+(1.0f*(b-t))/(r-l));

		Log.d("smingerPlayerT", "l:" + l);
		Log.d("smingerPlayerT", "t:" + t);
		Log.d("smingerPlayerT", "r:" + r);
		Log.d("smingerPlayerT", "b:" + b);

		Log.d("smingerPlayerT","********************************");
	}
}
