/*
 * Frame layout that wraps an image button and a progress bar, both found by id after inflation,
 * and acts as a checkable toggle. The checked state picks one of two drawable resources for the
 * image, and showProgress hides the image behind a spinner and blocks its clicks. Click, clickable
 * and enabled calls are forwarded to the inner image, so the layout file must supply both child
 * ids.
 */
package com.tortelio.android.Detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tortelio.android.R;

/**
 * 一个ImageView具有一定逻辑。
 * 
 */
public class SwitchButton extends FrameLayout implements Checkable {

    private static final String TAG = SwitchButton.class.getSimpleName();
    
    private boolean mChecked; //是否选中。默认false
    private int mDrawableNormal;
    private int mDrawableAtte;
    public ImageView mButton;
    private ProgressBar mProgress;
    
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Every method that touches mButton or mProgress depends on these lookups having run.
        mButton = (ImageView) findViewById(R.id.detail_switch_button_btn);
        mProgress = (ProgressBar) findViewById(R.id.detail_switch_button_progress);
    }
    
    public void setScaleType(ImageView.ScaleType type) {
        mButton.setScaleType(type);
    }
    
    public void showProgress(boolean show) {
        mButton.setVisibility(show ? INVISIBLE : VISIBLE);
        mProgress.setVisibility(show ? VISIBLE : INVISIBLE);
        // Keeps taps on the hidden image from firing while the progress bar shows.
        mButton.setClickable(!show);
    }
    
    public void setDrawableAtte(int resId) {
        mDrawableAtte = resId;
    }
    
    /**
     * Setting a drawable does not redraw the image; it takes effect on the next setChecked call.
     */
    public void setDrawableNormal(int resId) {
        mDrawableNormal = resId;
    }
    
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener sits on the inner image, not on this frame.
        mButton.setOnClickListener(l);
    }
    
    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        if (mChecked) {
            mButton.setImageResource(mDrawableAtte);
        } else {
            mButton.setImageResource(mDrawableNormal);
        }
    }
    
    @Override
    public boolean isChecked() {
        return mChecked;
    }
    
    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
    
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        mButton.setClickable(clickable);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mButton.setEnabled(enabled);
    }
}
