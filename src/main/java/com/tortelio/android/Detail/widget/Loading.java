/*
 * Square spinner image that either plays its background as a frame animation or spins itself with
 * a rotate animation, and starts or stops on its own as its visibility changes. The XML
 * constructor reads an optional size attribute and builds the rotation, while the other
 * constructors skip that setup and keep the default 48dp size with no rotation. Start and stop are
 * posted to the view's message queue, so they run on the UI thread after pending work.
 */
package com.tortelio.android.Detail.widget;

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
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.baseproject.utils.Util;
import com.tortelio.android.R;

public class Loading extends ImageView {

    private static final int LOADING_L = -1;
    private static final int LOADING_H = 1;
    private static final String NAME_SPACE = "http://schemas.android.com/apk/res/android";
    private int mLoadingMode;
    /**
     * The default edge is 48dp, and the XML size attribute can change it to 76dp or 16dp.
     */
    private int mLoadingSize = Util.dip2px(48f);
    private static final String TAG = "tag";
    Animation mRotateAnimation;
    /**
     * True when the background drawable is a frame animation, which is then started directly
     * instead of rotating the view.
     */
    private boolean mUseIntrinisicAnimation;

    /**
     * 旋转动画持续时间 加速器
     */
    static final int DEFAULT_ROTATION_ANIMATION_DURATION = 2000;
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    public Loading(Context context) {
        super(context);
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NewLoading);
        // Index 0 is the first attribute in the NewLoading styleable, and the value is null when
        // the attribute is absent.
        String loadingSize = ta.getString(0);
        // 背景图无法在设计阶段指定。
        Drawable imageDrawable = null;
        if (imageDrawable == null) {
            imageDrawable = context.getResources().getDrawable(R.drawable.loading);
        }

        setBackgroundDrawable(imageDrawable);
        setScaleType(ImageView.ScaleType.MATRIX);
        Matrix mHeaderImageMatrix = new Matrix();
        setImageMatrix(mHeaderImageMatrix);
        // Two full turns around the view's centre every 2000 ms, linear and repeating without end,
        // which comes to one turn per second.
        mRotateAnimation = new RotateAnimation(0, 720.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(DEFAULT_ROTATION_ANIMATION_DURATION);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);
        setAnimation(mRotateAnimation);
        // Decides which of the two animation paths start and stop take.
        mUseIntrinisicAnimation = (imageDrawable instanceof AnimationDrawable);
        if (null != loadingSize) {
            // 未指定大小属性时使用默认尺寸
            if (loadingSize.equals("large")) {
                mLoadingSize = Util.dip2px(76f);
            } else if (loadingSize.equals("small")) {
                mLoadingSize = Util.dip2px(16f);
            }
            ta.recycle();
            return;
        } else {
            ta.recycle();
            return;
        }

    }

    public Loading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes a square of mLoadingSize pixels.
        setMeasuredDimension(mLoadingSize, mLoadingSize);
    }

    public void startAnimation() {
        post(new Runnable() {

            @Override
            public void run() {
                if (mUseIntrinisicAnimation) {
                    ((AnimationDrawable) getBackground()).start();
                } else if (mRotateAnimation != null) {
                    startAnimation(mRotateAnimation);
                }
            }
        });
    }

    public void stopAnimation() {
        post(new Runnable() {

            @Override
            public void run() {
                if (mUseIntrinisicAnimation) {
                    ((AnimationDrawable) getBackground()).stop();
                } else {
                    clearAnimation();
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // 自动开启关闭动画
        if (getVisibility() == View.GONE || getVisibility() == View.INVISIBLE) {
            stopAnimation();
        } else {

            startAnimation();
        }
    }
}
