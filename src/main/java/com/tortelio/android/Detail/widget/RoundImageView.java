/*
 * Round image view that paints a translucent black disc behind its image and an orange arc over
 * it, whose sweep shows a percentage set through setCurSize. Padding and stroke width are given in
 * dp and converted to pixels in the two-argument constructor.
 */
package com.tortelio.android.Detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tortelio.android.Utils.Utils;

public class RoundImageView extends ImageView {
	private float PADING=3f;
	private static final int ROUND_COLOR = 0xffff6600;
	private int mRound_R; //圆弧半径
	private int mRound_width=3;  //圆弧宽度
	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		PADING=Utils.dip2px(PADING);
		mRound_width=Utils.dip2px(mRound_width);
		
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setColor(ROUND_COLOR);
		paint.setStrokeWidth((float) mRound_width);
		paint.setStyle(Paint.Style.STROKE);
		
		backPaint=new Paint();
		backPaint.setAntiAlias(true);
		backPaint.setColor(0xb2000000);
	}
	
	private float size=0;
	public void setCurSize(int size) {
		// Turns a percent into degrees with integer math, e.g. 50 gives 180 and 33 gives 118.
		this.size=size*360/100;
		invalidate();
	}
	
	private Paint paint;
	private Paint backPaint;
	@Override
	protected void onDraw(Canvas canvas) {
		// Backdrop disc whose radius is half the width.
		canvas.drawCircle(this.getWidth()/2, this.getHeight()/2, this.getWidth()/2, backPaint);
		super.onDraw(canvas);
		drawRound(canvas);
	}
	private void drawRound(Canvas canvas){
		// The arc starts at 3 o'clock and sweeps clockwise by size degrees, inset on every side by
		// the padding plus the stroke width.
		canvas.drawArc(new RectF(PADING+0+mRound_width, PADING+0+mRound_width, getWidth()-PADING-mRound_width, getHeight()-PADING-mRound_width), 0, size, false, paint);
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
