/*
 * Draws a full ring in the background color, then an arc in the primary color over it whose sweep
 * is progress hundredths of 360 degrees.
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
 * Ring that fills clockwise from the top with the progress (0 to 100).
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int ringWidth = Utils.dip2px(2);
    private double progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(double progress) {
        // Example: 150 stores 100 and -5 stores 0; invalidate redraws with the new value.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke width so the ring stays inside the padding.
        float half = ringWidth / 2f;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(getResources().getColor(R.color.round_progress_bg));
        canvas.drawOval(oval, paint);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        // Canvas angles run clockwise from three o'clock, so -90 starts at the top. Example:
        // progress 25 sweeps 90 degrees, from the top to the right side.
        canvas.drawArc(oval, -90, (float) (360 * progress / MAX), false, paint);
    }
}
