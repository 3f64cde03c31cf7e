/*
 * A header layout that listens to a three-page ViewPager and recolors itself and its tab row as
 * pages move. While the pager scrolls, onPageScrolled blends the neighboring tabs' text colors and
 * slides the indicator line; on selection, onPageSelected fixes the tab colors and changes the
 * header background to that page's color, with a circular reveal on API 21 and later. currentItem
 * carries the last selected page, read by onDraw for the first paint and by the pre-21 color
 * change as its starting color. Child views are looked up by id on each callback.
 */
package com.tortelio.android.CustomUI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baseproject.utils.Logger;
import com.tortelio.android.HomePage.TopTitleUtils;
import com.tortelio.android.R;

public class HomePageHeaderLayout extends RelativeLayout implements ViewPager.OnPageChangeListener{
    private FrameLayout container;
    /**
     * Background color per page, indexed by pager position; these three-element arrays limit the
     * header to three pages.
     */
    public int[] tabColorRes = {0xFF404A55, 0xFFED5D47, 0xFF1BC286};
    /**
     * Selected text color per page as {alpha, red, green, blue}; tabTextNoSelectRes below is the
     * unselected color in the same order.
     */
    public int[][] tabTextColorRes = {{255, 251, 184, 93}, {255, 255, 255, 255}, {255, 255, 255, 255}};
    public int[] tabTextNoSelectRes = {128, 255, 255, 255};


    private View backgroundColorTemp;
    /**
     * Reveal origin in this layout's coordinates, computed in onPageSelected.
     */
    int centerX;
    int centerY;
    private int currentItem;
    private boolean initialColorApplied;

    public HomePageHeaderLayout(Context context) {
        super(context);
    }

    public HomePageHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints the current page color on the first draw only, so later background changes,
        // such as the page transitions, are kept.
        if (!initialColorApplied) {
            initialColorApplied = true;
            setBackgroundColor(tabColorRes[currentItem]);
        }
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.d("HomePageHeaderLayout", "position : " + position + "   positionOffset : " + positionOffset + "  positionOffsetPixels : " + positionOffsetPixels);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.layout_main_tab);
        container = (FrameLayout) findViewById(R.id.frame_layout_container);
        // position + 1 must be one of the three tabs, so on the last page no pair is blended. The
        // outgoing tab gets its selected color as start and the unselected color as end, and the
        // incoming tab the reverse.
        if(position < 2){
            HomeTextTab view1 = (HomeTextTab) viewGroup.getChildAt(position);
            view1.changeTabColor(positionOffset, tabTextColorRes[position], tabTextNoSelectRes);
            HomeTextTab tab2 = (HomeTextTab) viewGroup.getChildAt(position + 1);
            tab2.changeTabColor(positionOffset, tabTextNoSelectRes, tabTextColorRes[position + 1]);
        }
        //滚动导航下标
        View view = findViewById(R.id.scroll_line);
        // The current tab's x plus a fraction of (first tab's x + current tab's width), which
        // reaches the next tab's x when the gap between tabs equals the first tab's left offset.
        // Example: x 100 and width 200 at offset 0.5 give 100 + 300 * 0.5 = 250.
        int mDistance = (int) viewGroup.getChildAt(position).getX() + (int) ( ( viewGroup.getChildAt(0).getX() + viewGroup.getChildAt(position).getWidth()) * positionOffset);
        // The indicator's background blends from the current page's text color toward
        // tabTextColorRes[1].
        changeTabColor(view, positionOffset, tabTextColorRes[position], tabTextColorRes[1]);
        // Both zero means the pager rests exactly on a page, so each tab gets its final color
        // directly; pages 1 and 2 share tabTextColorRes[1].
        if(positionOffset == 0 && positionOffsetPixels == 0){
            for(int index = 0; index < 3; index ++){
                HomeTextTab tab;
                tab = (HomeTextTab)viewGroup.getChildAt(index);
                if(index == position){
                    if(position == 0){
                        tab.setTextColor(tabTextColorRes[0]);
                    } else {
                        tab.setTextColor(tabTextColorRes[1]);
                    }
                }
                else {
                    tab.setTextColor(tabTextNoSelectRes);
                }
            }
        }
        view.setX(mDistance);

    }

    @Override
    public void onPageSelected(int position) {
        Logger.d("HomePageHeaderLayout", "onPageSelected  position : " + position);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.layout_main_tab);
        // Same final coloring as the settled branch of onPageScrolled.
        for (int index = 0; index < 3; index++) {
            HomeTextTab tab;
            tab = (HomeTextTab) viewGroup.getChildAt(index);
            if (index == position) {
                if (position == 0){
                    tab.setTextColor(tabTextColorRes[0]);
                } else {
                    tab.setTextColor(tabTextColorRes[1]);
                }
            } else {
                tab.setTextColor(tabTextNoSelectRes);
            }
        }

        backgroundColorTemp = findViewById(R.id.layout_main_tab_temp);
        container = (FrameLayout) findViewById(R.id.frame_layout_container);
        // The reveal starts at the selected tab's center; adding the container's x shifts the
        // tab's x, which is relative to its own parent, toward this layout's coordinates, while
        // centerY is half the tab height with no offset.
        centerX = (int) viewGroup.getChildAt(position).getX() + viewGroup.getChildAt(position).getWidth() / 2 + (int) container.getX();
        centerY = viewGroup.getChildAt(position).getHeight() / 2;

        int finalRadius = Math.max(getWidth(), getHeight());

        // The temporary view is painted in the new color and revealed; when the reveal ends the
        // header itself takes that color.
        if (Build.VERSION.SDK_INT >= 21) {
            // An IllegalStateException, which the reveal animator throws when started on a
            // detached view, is swallowed, and the header background is then not changed by this
            // call.
            try {
                backgroundColorTemp.setBackgroundColor(tabColorRes[position]);
                Animator anim = ViewAnimationUtils.createCircularReveal(backgroundColorTemp, centerX, centerY, 0, finalRadius);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setBackgroundColor(tabColorRes[position]);
                    }
                });
                anim.start();
            } catch (IllegalStateException e) {
            }
        } else {
            // Before API 21 the change is handed the previous page's color as start, which is why
            // currentItem is updated only afterward.
            TopTitleUtils.backgroundColorChange(this, tabColorRes[currentItem],tabColorRes[position] );
        }
        currentItem = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * The same per-channel blend as HomePageHeaderItemlayout.changeTabColor, applied to a view's
     * background instead of text.
     */
    public void changeTabColor(View view, float positionOffset, int[] colorStart, int[] colorEnd){
        int a, r, g, b;
        a = colorStart[0] + (int) ((colorEnd[0] - colorStart[0]) * positionOffset);
        r = colorStart[1] + (int) ((colorEnd[1] - colorStart[1]) * positionOffset);
        g = colorStart[2] + (int) ((colorEnd[2] - colorStart[2]) * positionOffset);
        b = colorStart[3] + (int) ((colorEnd[3] - colorStart[3]) * positionOffset);
        view.setBackgroundColor(Color.argb(a, r, g, b));
    }

}
