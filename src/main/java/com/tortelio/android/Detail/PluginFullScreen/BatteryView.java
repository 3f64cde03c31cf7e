/*
 * Draws a battery indicator by cropping a fill bitmap to the charge level, and overlays a separate
 * charging glyph while charging. setNumber turns the level into a pixel width, stores the state
 * and invalidates the view. onDraw then picks the charging or the normal bitmap from that stored
 * state.
 */
package com.tortelio.android.Detail.PluginFullScreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.tortelio.android.R;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;

public class BatteryView extends View {

    /**
     * Read once when the class loads, from the application context, so TorteLioApplication.context
     * must already be set by then.
     */
    public static final DisplayMetrics metrics = TorteLioApplication.context.getResources()
            .getDisplayMetrics();
    private static final float scale = metrics.density;
    private Bitmap mInnerChargingState;// 充电状态
    private Bitmap mInnerCharging; // 电量内芯充电中
    private Bitmap mInnerNormal; // 电量内芯正常

    private Rect mSrcRect = null;
    private Rect mDestRect = null;
    private Rect mStateRect = null;

    Paint paint = new Paint();
    /**
     * Only the value 2 is tested; any other value draws the normal fill.
     */
    int states = 0; // 2: charging
    int mInnerWidth = 0;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        mInnerChargingState = BitmapFactory.decodeResource(getResources(),
                R.drawable.plugin_fullscreen_state_battery_charging_state);
        mInnerCharging = BitmapFactory.decodeResource(getResources(),
                R.drawable.plugin_fullscreen_state_battery_charging);
        mInnerNormal = BitmapFactory.decodeResource(getResources(),
                R.drawable.plugin_fullscreen_state_battery_normal);
        // The charging glyph always covers a fixed 21×9 dp box, whatever the level.
        mStateRect = new Rect(0, 0, Utils.dip2px(21), Utils.dip2px(9));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (states == 2) {
            canvas.drawBitmap(mInnerCharging, mSrcRect, mDestRect, null);
            canvas.drawBitmap(mInnerChargingState, mStateRect, mStateRect, null);
        } else {

            // Before any setNumber call, both rects default to the full 21×9 dp box, so the normal
            // fill is drawn as full.
            if (mSrcRect == null)
                mSrcRect = new Rect(0, 0, Utils.dip2px(21), Utils.dip2px(9));

            if (mDestRect == null)
                mDestRect = new Rect(0, 0, Utils.dip2px(21), Utils.dip2px(9));

            canvas.drawBitmap(mInnerNormal, mSrcRect, mDestRect, null);
        }
    }

    public void setNumber(int number, int states) {
        this.states = states;
        // Falls back to 21 dp when the view has not been measured yet.
        int width = getMeasuredWidth() == 0 ? Utils.dip2px(21) : getMeasuredWidth();
        // Multiplying before dividing keeps integer precision: at a width of 63 px and number 40,
        // 2520 / 100 gives 25 px. The level is not clamped to 0..100.
        mInnerWidth = (int) ((width) * number / (100));

        // Source and destination rects are identical, so the bitmap is cropped to the level rather
        // than scaled.
        mSrcRect = new Rect(0, 0, mInnerWidth, Utils.dip2px(9));
        mDestRect = new Rect(0, 0, mInnerWidth, Utils.dip2px(9));
        invalidate();
    }

}
