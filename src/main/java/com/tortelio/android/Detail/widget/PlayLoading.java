/*
 * Spinning loading image that swaps to the next of six pictures each time its rotation repeats,
 * wrapping back to the first. Only the one-argument constructor loads the animation; when the view
 * is inflated from XML, mOperatingAnim stays null and start does nothing. Visibility changes and
 * configuration changes start, stop or restart the rotation.
 */
package com.tortelio.android.Detail.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.tortelio.android.R;

public class PlayLoading extends ImageView {

	private ImageView mImageView;
	
	public PlayLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Animation mOperatingAnim;
	private LinearInterpolator mLinearInterpolator = new LinearInterpolator();
	/**
	 * Cycle order of the pictures, indexed by mPosition.
	 */
	private int[] mAnimPic = {
			R.drawable.play_loading_variety,
			R.drawable.play_loading_self,
			R.drawable.play_loading_entertainment,
			R.drawable.play_loading_funny,
			R.drawable.play_loading_movie,
			R.drawable.play_loading_album
	};
	private int mPosition = 0;
	
	public PlayLoading(Context context) {
		super(context);
		mImageView = this;
		mImageView.setImageResource(R.drawable.play_loading_variety);
        // The rotation comes from the play_loading_rotate resource, and repeats are forced to
        // infinite here.
        mOperatingAnim = AnimationUtils.loadAnimation(context, R.anim.play_loading_rotate);
        mOperatingAnim.setRepeatCount(Animation.INFINITE);
        mOperatingAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {}
			
			public void onAnimationRepeat(Animation animation) {
				// 每次重复切换到下一张图片，循环使用
				mPosition = (mPosition + 1) % mAnimPic.length;
				mImageView.setImageResource(mAnimPic[mPosition]);
			}
			
			public void onAnimationEnd(Animation animation) {}
		});
	       mOperatingAnim.setInterpolator(mLinearInterpolator);
    }


	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		// Hidden states stop the rotation, and a visible state starts it.
		if (getVisibility() == View.GONE || getVisibility() == View.INVISIBLE) {
			stopAnimation();
		} else {
			startAnimation();
		}
	}


	public void startAnimation() {
		// Exceptions from starting are caught and dropped, leaving the view still.
		try {
			if (mOperatingAnim != null) {
				startAnimation(mOperatingAnim);
			}
		} catch (Exception e) {
		}
	}


	public void stopAnimation() {
		clearAnimation();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Restarts the animation from the beginning only when it has started at some point.
		if (mOperatingAnim != null && mOperatingAnim.hasStarted()) {
			this.clearAnimation();
			startAnimation(mOperatingAnim);
		}
	}
}
