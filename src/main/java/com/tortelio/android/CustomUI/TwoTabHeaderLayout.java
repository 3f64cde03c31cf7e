/*
 * Header for a two-tab pager: it listens to a support ViewPager to slide an indicator bar under
 * the tabs, marks the selected tab, and shows result counts reported by the two search fragments
 * next to the tab titles. The child views are looked up only in onFinishInflate, so the layout
 * must be inflated with the tab_text, tab_layout and tab_slid_bar ids before the other methods
 * run. screenWidth comes from onLayout. The bar position formula treats each tab as half of this
 * view's width.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baseproject.utils.Logger;
import com.tortelio.android.R;
import com.tortelio.android.Search.ui.SearchAlbumFragment;
import com.tortelio.android.Search.ui.SearchPostFragment;

public class TwoTabHeaderLayout extends RelativeLayout implements android.support.v4.view.ViewPager.OnPageChangeListener,
        SearchPostFragment.OnTwoDataListener, SearchAlbumFragment.OnOneDataListener
{
    /**
     * 布局管理对象
     */
    private TextView                     oneView;
    private TextView                     twoView;
    private View                         oneLayout;
    private View                         twoLayout;
    private View                         scrollLineView;

    private Context                      context;

    /**
     * Plain titles kept apart from the displayed text, so a count can be appended or replaced
     * without stacking onto an earlier count.
     */
    private String                       tabTitle1     = "";
    private String                       tabTitle2     = "";
    public OnPageSelectedListener        mPageSelectedListener;
    /**
     * True only while the user is dragging the pager; see onPageScrollStateChanged.
     */
    public boolean                       isScrolling;

    public TwoTabHeaderLayout( Context context )
    {
        super( context );
        this.context = context;
        initView();
    }

    public TwoTabHeaderLayout( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        this.context = context;
        initView();
    }

    public TwoTabHeaderLayout( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        this.context = context;
        initView();
    }

    private void initView()
    {
    }

    int screenWidth;

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

    @Override
    protected void onLayout( boolean changed, int l, int t, int r, int b )
    {
        super.onLayout( changed, l, t, r, b );
        // Width of this view, not of the screen; it stays 0 until the first layout pass.
        screenWidth = getWidth();
    }

    @Override
    public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
    {
        // screenWidth / 4 is the centre of the first tab, subtracting half the bar width centres
        // the bar, and each page plus the offset moves it by half the width. Example: width 1080,
        // bar 100, position 0, offset 0.5 gives 270 - 50 + 0 + 270 = 490; position 1 at offset 0
        // gives 760, centring the bar at 810.
        int x = screenWidth / 4 - scrollLineView.getWidth() / 2 + screenWidth * position / 2
                + (int) ( screenWidth * positionOffset / 2 );
        scrollLineView.setX( x );
        Logger.d( "TwoTabHeaderLayout", "onPageScrolled x : " + x );
    }

    @Override
    public void onPageSelected( int position )
    {
        Logger.d( "TwoTabHeaderLayout", "onPageSelected position : " + position );
        setTabSelected( position );
        if( mPageSelectedListener != null )
        {
            mPageSelectedListener.onPageSelected( position );
        }
        setTabBarWidth( position );
    }

    private void setTabBarWidth( int position )
    {
        ViewGroup.LayoutParams layoutParams = scrollLineView.getLayoutParams();
        if( position == 0 )
        {
            TextPaint textPaint = oneView.getPaint();
            // The bar matches the measured text width of the selected tab, including any count
            // already appended to its title.
            layoutParams.width = (int) ( textPaint.measureText( oneView.getText().toString() ) );
        }
        else
        {
            TextPaint textPaint = twoView.getPaint();
            layoutParams.width = (int) ( textPaint.measureText( twoView.getText().toString() ) );
        }
        scrollLineView.setLayoutParams( layoutParams );
    }

    @Override
    public void onPageScrollStateChanged( int state )
    {
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING; settling and idle both clear the flag.
        if( state == 1 )
        {
            isScrolling = true;
        }
        else
        {
            isScrolling = false;
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        oneView = (TextView) findViewById( R.id.tab_text1 );
        twoView = (TextView) findViewById( R.id.tab_text2 );
        oneLayout = findViewById( R.id.tab_layout1 );
        twoLayout = findViewById( R.id.tab_layout2 );
        scrollLineView = findViewById( R.id.tab_slid_bar );
        // The first tab starts out selected.
        oneView.setSelected( true );
    }

    public void setTabSelected( int position )
    {
        if( position == 0 )
        {
            oneView.setSelected( true );
            twoView.setSelected( false );
        }
        else
        {
            oneView.setSelected( false );
            twoView.setSelected( true );
        }
        setTabBarWidth( position );
    }

    /**
     * The count callbacks rebuild their text from these stored titles.
     */
    public void setTabTitle( String title1, String title2 )
    {
        this.tabTitle1 = title1;
        this.tabTitle2 = title2;
        oneView.setText( tabTitle1 );
        twoView.setText( tabTitle2 );
    }

    /**
     * TabButton点击事件
     */
    public void setOnTabClickListener( View.OnClickListener clickListener )
    {
        // Both tabs share one listener, which has to tell them apart by the clicked view, such as
        // tab_layout1 versus tab_layout2.
        oneLayout.setOnClickListener( clickListener );
        twoLayout.setOnClickListener( clickListener );
    }

    @Override
    public void onTwoDataSuccess( int num )
    {
        // A positive count is appended after a space, so a title Posts with 12 shows Posts 12;
        // zero or a negative count shows the bare title.
        if( num > 0 )
        {
            twoView.setText( tabTitle2 + " " + num );
        }
        else
        {
            twoView.setText( tabTitle2 );
        }
    }

    @Override
    public void onOneDataSuccess( int num )
    {

        if( num > 0 )
        {
            oneView.setText( tabTitle1 + " " + num );
        }
        else
        {
            oneView.setText( tabTitle1 );
        }
    }

    /**
     * Replaces any earlier listener rather than adding to a list.
     */
    public void addPageSelectedListener( OnPageSelectedListener listener )
    {
        mPageSelectedListener = listener;
    }

    public interface OnPageSelectedListener
    {
        public void onPageSelected( int position );
    }
}
