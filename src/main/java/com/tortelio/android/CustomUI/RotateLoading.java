/*
 * Draws a 270° arc whose start angle moves 10 degrees each frame. Each onDraw schedules the next
 * redraw after 16 ms, so the spin keeps itself going only while isStart is true.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;

/**
 * Spinning arc. It runs between start() and stop(); isStart tells whether it runs.
 */
public class RotateLoading extends View {

    private static final int FRAME_DELAY = 16;
    private static final int STEP = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int arcWidth = Utils.dip2px(2);
    /**
     * Start angle of the arc, kept from 0 to 350 by the modulo below.
     */
    private int topDegree;
    private boolean isStart;

    public RotateLoading(Context context) {
        super(context);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        isStart = true;
        invalidate();
    }

    public void stop() {
        isStart = false;
        invalidate();
    }

    public boolean isStart() {
        return isStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After stop(), the next draw returns here and posts no further frame, so the loop ends by
        // itself.
        if (!isStart) {
            return;
        }
        float half = arcWidth / 2f;
        // Inset by half the stroke width so the stroke stays inside the padding.
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcWidth);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawArc(oval, topDegree, 270, false, paint);
        // Example: 350 + 10 wraps to 0.
        topDegree = (topDegree + STEP) % 360;
        postInvalidateDelayed(FRAME_DELAY);
    }
}
