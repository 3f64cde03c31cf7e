/*
 * An ImageView that uses the reload_animation drawable as its background and plays it as a frame
 * animation. It always measures to a fixed 360 by 50 dp. startAnimation and stopAnimation cast the
 * background to AnimationDrawable and log failures instead of throwing. Visibility changes start
 * or stop the animation, and callers may also call these methods directly.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.baseproject.utils.Logger;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;

public class Loading extends ImageView {
	public static final String TAG = Loading.class.getSimpleName();

	/**
	 * Interpolator for Rotation animation
	 */
	static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

	/**
	 * The default roatation animation time in milliseconds
	 */
	static final int DEFAULT_ROTATION_ANIMATION_DURATION = 2000;

	/**
	 * The Animation used to animation the rotation of the ImageView
	 */
	Animation mRotateAnimation;

	/**
	 * The measured width of this Loading
	 */
	private int mMeasuredWidth = Utils.dip2px(360);
	/**
	 * The measured height of this Loading
	 */
	private int mMeasuredHeight = Utils.dip2px(50);

	private boolean mUseIntrinisicAnimation;

	public Loading(Context context) {
		super(context);
	}

	public Loading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor, used for layout inflation, installs the background drawable. Views
	 * built with the other two have no background, so start and stop only log an exception.
	 */
	public Loading(Context context, AttributeSet attrs) {
		super(context, attrs);

		String loadingSize = null;

		Drawable loadingDrawable = null;
		// The TypedArray must be recycled once read; both branches at the end do so.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewLoading);

		// 读取但目前不使用的尺寸属性
		loadingSize = a.getString(0);

		// 始终使用默认的帧动画作为背景
		if (null == loadingDrawable) {
			loadingDrawable = context.getResources().getDrawable(
					R.drawable.reload_animation);
		}

		setBackgroundDrawable(loadingDrawable);

		// MATRIX scale type with an identity matrix draws any image source at its own size from
		// the top-left corner.
		setScaleType(ScaleType.MATRIX);
		Matrix mHeaderImageMatrix = new Matrix();
		setImageMatrix(mHeaderImageMatrix);

		mUseIntrinisicAnimation = (loadingDrawable instanceof AnimationDrawable);

		if (loadingSize == null) {
			a.recycle();
		} else {
			a.recycle();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores both measure specs: the view always asks for 360 x 50 dp, converted by
		// Utils.dip2px at construction, whatever the parent allows.
		setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
	}

	public void startAnimation() {
		try {
			// A null background or one that is not an AnimationDrawable throws inside the try; the
			// exception is logged and otherwise ignored.
			AnimationDrawable ad = (AnimationDrawable) this.getBackground();
			ad.start();
		} catch (Exception e) {
			Logger.e(TAG, "startAnimation exception:" + e.getMessage());
		}
	}
	
	public void stopAnimation() {
		try {
			AnimationDrawable ad = (AnimationDrawable) this.getBackground();
			ad.stop();
		} catch (Exception e) {
			Logger.e(TAG, "stopAnimation exception:" + e.getMessage());
		}
	}
	
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Tests this view's own visibility flag rather than the visibility argument, so when
		// changedView is an ancestor the branch follows this view's flag.
		if(this.getVisibility() == View.GONE || this.getVisibility() == View.INVISIBLE)
		{
			Logger.d(TAG, "vis change stop");
			stopAnimation();
		}
		else
		{
			Logger.d(TAG, "vis change start");
			startAnimation();
		}
	}
}
