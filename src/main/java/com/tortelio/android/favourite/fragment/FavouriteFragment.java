/*
 * Hosts the favourites screen: a title bar, a two-page pager for videos and posts, a tab strip
 * with a sliding indicator line, and an edit mode that the title's right button toggles.
 * CURRENT_PAGE tracks the page being shown, and both tab clicks and the pager's page listener keep
 * it in step. Edit mode is applied to the adapter for that page only. The fragment registers on
 * the default EventBus in initView and handles edit-finished and update events on the main thread.
 * While a child list refreshes, the refresh listener locks the edit button.
 */
package com.tortelio.android.favourite.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.CustomUI.ViewPager;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.favourite.adapter.FavouriteViewPagerAdapter;
import com.tortelio.android.favourite.eventBus.PostEditBtnEvent;
import com.tortelio.android.favourite.eventBus.UpdateFavouriteEvent;
import com.tortelio.android.favourite.eventBus.VideoEditBtnEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavouriteFragment extends TorteLioBaseFragment {
    @InjectView(R.id.favouriteTitle)
    public TitleView favouriteTitle;
    @InjectView(R.id.view_pager)
    public ViewPager viewPager;
    @InjectView(R.id.favouriteTab)
    FrameLayout favouriteTab;
    @InjectView(R.id.videoPage)
    TextView videoPage;
    @InjectView(R.id.postPage)
    TextView postPage;
    @InjectView(R.id.his_line)
    View line;

    /**
     * These are the pager positions used throughout: tab clicks select them and onPageSelected
     * compares against them.
     */
    private final int VIDEO_PAGE = 0;
    private final int POST_PAGE = 1;
    FavouriteViewPagerAdapter mViewPagerAdapter;
    /**
     * Public, and starts on the video page. onTabClick and onPageSelected update it; setEdit and
     * the edit-finished events read it to decide which page they affect.
     */
    public int CURRENT_PAGE = VIDEO_PAGE;
    private boolean edit;
    private EditType postEidtType;
    private EditType videoEidtType;
    /**
     * True only while the user drags the pager. Settling and idle both clear it, so editClick
     * ignores taps only during an active drag.
     */
    private boolean viewpagerIsScrolling = false;

    @Override
    public int getLayoutId() {
        return R.layout.fav_fragment_layout;
    }

    @Override
    public void initView() {
        // Injection must come first, because every view field used below is null until ButterKnife
        // fills it from contentView.
        ButterKnife.inject(this, contentView);

        // The fragment is registered here and unregistered in onDestroy and finish. The @Subscribe
        // methods below receive events only between those calls.
        EventBus.getDefault().register(this);

        favouriteTitle.setTitleText("收藏");
        // Makes the play view visible again, since edit mode may have hidden it, then closes the
        // fragment.
        favouriteTitle.setBackViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TorteLioApi.setPlayVisibility(getActivity(), View.VISIBLE);
                FavouriteFragment.this.finish();
            }
        });
        favouriteTitle.setTitleBackgroundDrawable(R.drawable.drawable_fafafa);
        favouriteTitle.showBottomLine(false);
        favouriteTitle.setRightOtherViewOnClickListener(editClick);

        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(CURRENT_PAGE);
        // The adapter is handed refreshListener, whose callbacks lock and unlock the title's edit
        // button.
        mViewPagerAdapter = new FavouriteViewPagerAdapter(getActivity(), getChildFragmentManager(), refreshListener);
        viewPager.setAdapter(mViewPagerAdapter);
        viewPager.addOnPageChangeListener(onPageChangeListener);
        // The initial tab styling matches the video page being selected first. onPageSelected
        // restyles the tabs on later changes.
        videoPage.setTextAppearance(getActivity(), R.style.title_tab_text_view);
        postPage.setTextAppearance(getActivity(), R.style.title_tab_text_view_no_focus);
    }

    @OnClick({R.id.videoPage, R.id.postPage})
    void onTabClick(View v) {
        // Maps the clicked tab to its page; any other id leaves CURRENT_PAGE unchanged before the
        // pager is moved.
        switch (v.getId()) {
            case R.id.videoPage:
                CURRENT_PAGE = VIDEO_PAGE;
                break;
            case R.id.postPage:
                CURRENT_PAGE = POST_PAGE;
                break;
            default:
                break;
        }
        viewPager.setCurrentItem(CURRENT_PAGE);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (position == VIDEO_PAGE) {
                videoPage.setTextAppearance(getActivity(), R.style.title_tab_text_view);
                postPage.setTextAppearance(getActivity(), R.style.title_tab_text_view_no_focus);
            } else if (position == POST_PAGE) {
                videoPage.setTextAppearance(getActivity(), R.style.title_tab_text_view_no_focus);
                postPage.setTextAppearance(getActivity(), R.style.title_tab_text_view);
            }
            CURRENT_PAGE = position;
            // When the newly shown page has no items, the right button is hidden; otherwise it
            // shows the edit label. An empty page therefore offers no edit mode.
            if (mViewPagerAdapter.getDataSize(CURRENT_PAGE) <= 0) {
                favouriteTitle.setRightViewShowType(TitleView.Type.TYPE_RIGHT_GONE, "");
            } else {
                favouriteTitle.setRightViewShowType(TitleView.Type.TYPE_TEXT, "编辑");
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

            // Centres the indicator under the current half of the pager and slides it with the
            // swipe. For example, with a 1000 px pager and a 100 px line, position 0 at offset 0
            // gives 250 - 50 = 200. Halfway to the post page (offset 0.5) gives 200 + 250 = 450.
            // Position 1 gives 250 - 50 + 500 = 700, so the line is centred at 750.
            int x = (viewPager.getWidth() / 4) - line.getWidth() / 2 + (viewPager.getWidth() * position / 2) + (int) (viewPager.getWidth() * positionOffset / 2.0f);
            line.setX(x);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                viewpagerIsScrolling = true;
            } else {
                viewpagerIsScrolling = false;
            }
        }
    };


    @Override
    public void initData() {

    }

    @Override
    public void retryLoad() {

    }

    View.OnClickListener editClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles edit mode only when Utils.isGoOn allows the click for this key and 200, and
            // the pager is not being dragged. A swipe in progress therefore cannot switch modes.
            if (Utils.isGoOn("favourite_click", 200) && !viewpagerIsScrolling) {
                setEdit(!isEdit());
            }
        }
    };

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {

        }

        // Besides blocking clicks, the button takes the disabled colour here; onRefreshStop
        // restores both the clicks and the normal colour.
        @Override
        public void onPrepareRefresh() {

            //设置刷新ing时 编辑按钮不可以点
            FavouriteFragment.this.favouriteTitle.setRightOtherViewClick(false);
            FavouriteFragment.this.favouriteTitle.setRightTextColor(R.color.disable_text_color);

        }

        @Override
        public void onPullDistance(int distance) {
            // Any positive pull distance locks the edit button, and zero or a negative distance
            // unlocks it. Its colour is left unchanged either way.
            if (distance > 0) {
                FavouriteFragment.this.favouriteTitle.setRightOtherViewClick(false);
            } else {
                FavouriteFragment.this.favouriteTitle.setRightOtherViewClick(true);
            }
        }

        @Override
        public void onRefreshStop() {

            FavouriteFragment.this.favouriteTitle.setRightOtherViewClick(true);
            FavouriteFragment.this.favouriteTitle.setRightTextColor(R.color.post_text_color);
        }
    };

    public enum EditType {
        GONG, DISABLE, GRAY, NORMAL
    }

    public boolean isEdit() {
        return edit;
    }

    /**
     * Entering edit mode relabels the right button, hides the tab strip, stops paging and hides
     * the play view; leaving edit mode reverses all four. Only CURRENT_PAGE is passed to the
     * adapter, so the other page is not touched.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        if (this.edit) {
            favouriteTitle.setRightViewShowType(TitleView.Type.TYPE_TEXT, "完成");
            favouriteTab.setVisibility(View.GONE);

            viewPager.setPagingEnabled(false);
        } else {
            favouriteTitle.setRightViewShowType(TitleView.Type.TYPE_TEXT, "编辑");
            favouriteTab.setVisibility(View.VISIBLE);

            viewPager.setPagingEnabled(true);
        }

        TorteLioApi.setPlayVisibility(getActivity(), this.edit ? View.GONE : View.VISIBLE);

        // This step is skipped when setEdit is called before initView has created the adapter.
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.setEdit(CURRENT_PAGE, this.edit);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoEditBtnEvent videoEditBtnEvent) {
        // Only the page currently showing may end edit mode. setEdit restores the edit label, so
        // hiding the button for an empty list must come after that call.
        if (CURRENT_PAGE == VIDEO_PAGE) {
            setEdit(false);
            if (videoEditBtnEvent.getDataSize() == 0)
                favouriteTitle.setRightViewShowType(TitleView.Type.TYPE_RIGHT_GONE, "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostEditBtnEvent postEditBtnEvent) {
        // The same rule applies to the post page: the event is ignored unless that page is
        // showing, and the button is hidden after setEdit when no posts remain.
        if (CURRENT_PAGE == POST_PAGE) {
            setEdit(false);
            if (postEditBtnEvent.getDataSize() == 0)
                favouriteTitle.setRightViewShowType(TitleView.Type.TYPE_RIGHT_GONE, "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode the back key only leaves edit mode and is consumed; otherwise it goes to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && isEdit()) {//编辑状态
            setEdit(!isEdit());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFavourite(UpdateFavouriteEvent updateFavouriteEvent) {
        // Passes the event's type to the adapter so that it updates the matching list.
        mViewPagerAdapter.updateChange(updateFavouriteEvent.type);
    }

    @Override
    public void finish() {
        // Unregistering here as well stops event delivery as soon as the fragment is closed, not
        // only at destruction.
        super.finish();
        EventBus.getDefault().unregister(this);
    }
}
