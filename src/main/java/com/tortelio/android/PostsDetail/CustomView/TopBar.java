/*
 * Title bar that builds its own children in code once inflation finishes: a back button at the
 * left, a title text to its right and a collect button at the right, all vertically centred.
 * Children are created only in onFinishInflate. A TopBar constructed directly in code therefore
 * stays empty, and getBackButton returns null. onDraw strokes a grey line along the top and bottom
 * edges.
 */
package com.tortelio.android.PostsDetail.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortelio.android.R;

public class TopBar extends RelativeLayout
{

    private TextView mTitleView = null;
    private ImageButton mBackButton = null;
    private ImageButton mCollectButton = null;

    public TopBar(Context context)
    {
        super(context);
    }

    public TopBar(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    private void init()
    {
        Context context = getContext();


        mBackButton = new ImageButton(context);
        // A generated id is needed so the title's RIGHT_OF rule can refer to the back button.
        mBackButton.setId(View.generateViewId());
        // Sizes and margins are raw pixels, not dp, so they do not scale with screen density.
        LayoutParams lytParams2 = new LayoutParams(20, 35);
        lytParams2.addRule(ALIGN_PARENT_LEFT);
        lytParams2.addRule(CENTER_VERTICAL);
        lytParams2.setMargins(30,0,0,0);
        mBackButton.setBackground(getResources().getDrawable(R.drawable.back_selector));
        mBackButton.setLayoutParams(lytParams2);

        mCollectButton = new ImageButton(context);
        mCollectButton.setId(View.generateViewId());
        LayoutParams lytParams3 = new LayoutParams(60, 60);
        lytParams3.addRule(ALIGN_PARENT_RIGHT);
        lytParams3.addRule(CENTER_VERTICAL);
        lytParams3.setMargins(0,0,30,0);
        mCollectButton.setBackground(getResources().getDrawable(R.drawable.detail_brief_favorite));
        mCollectButton.setLayoutParams(lytParams3);

        mTitleView = new TextView(context);
        mTitleView.setId(View.generateViewId());
        mTitleView.setTextSize(20);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setText("主题帖");
        LayoutParams lytParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lytParams.addRule(CENTER_VERTICAL);
        lytParams.addRule(RIGHT_OF, mBackButton.getId());
        lytParams.setMargins(40,0,0,0);
        mTitleView.setLayoutParams(lytParams);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // init must run before the addView calls, which append after any children inflated from
        // XML.
        init();
        addView(mBackButton);
        addView(mTitleView);
        addView(mCollectButton);
    }

    public ImageButton getBackButton()
    {
        return mBackButton;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.GRAY);
        p.setStrokeWidth(8);
        // The lines lie on the edges at y 0 and y h with an 8 px stroke, so half of each line's
        // width falls outside the view.
        canvas.drawLine(0,0,w,0,p);
        canvas.drawLine(0,h,w,h,p);
    }

}
