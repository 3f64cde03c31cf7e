/*
 * Hosts one side-panel fragment over the full-screen player, chosen by a PageState, and tracks
 * which one is showing. initialize builds the fragment for the requested state, slides it in from
 * the right into the inner container and records the state and the fragment together.
 * removeAllFragment removes that fragment and clears the record. While a fragment is recorded,
 * touches that no child consumes are still swallowed by the panel. setActivity should run before
 * initialize, because the activity is handed to the fragment constructors.
 */
package com.tortelio.android.Detail.PluginFullScreen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.Detail.fragment.FullScreenFragmentMore;
import com.tortelio.android.Detail.fragment.FullScreenFragmentPlayList;
import com.tortelio.android.Detail.fragment.FullScreenFragmentQuality;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.plugin.MediaPlayerDelegate;

public class FullScreenRightPanel extends FrameLayout {

    /**
     * Only PLAYLIST, MORE and QUALITY create a fragment in initialize.
     */
    public static enum PageState {
        GOODS, POINT, ANNO, PLAYLIST, MORE, VOTE, QUALITY
    }

    private final static String TAG = FullScreenRightPanel.class.getSimpleName();

    private FrameLayout mInnerView;

    private YoukuBasePlayerActivity mActivity;

    /**
     * Set together with mCurFragment in initialize and cleared together in removeAllFragment;
     * onVolumnChange relies on MORE implying a FullScreenFragmentMore.
     */
    private PageState mCurState;

    private TorteLioBaseFragment mCurFragment;

    /**
     * Resolved lazily on the first initialize call and reused afterwards; while it is null,
     * removeAllFragment does nothing.
     */
    private FragmentManager mFragmentManager;

    private Runnable mOnSubFragmentCloseListener = new Runnable() {

        @Override
        public void run() {
            mCurFragment = null;
        }
    };

    public FullScreenRightPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageState getCurrentState() {
        return mCurState;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Container resolved after inflation; initialize adds fragments to this same id.
        mInnerView = (FrameLayout) findViewById(R.id.plugin_fullscreen_right_panel_inner);
    }

    public void setActivity(YoukuBasePlayerActivity activity) {
        this.mActivity = activity;
    }

    public void setCurrentVid(String cUrrentVid, String playlistid, boolean isvideoGetted) {

        if (mCurFragment == null) {

        } else if (mCurState == PageState.PLAYLIST) {
        }
    }

    public void onVideoChanged() {
        if (mCurFragment == null) {

        } else if (mCurState == PageState.ANNO) {
        } else if (mCurState == PageState.VOTE) {
        } else if (mCurState == PageState.POINT) {
        } else if (mCurState == PageState.GOODS) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Children get the event first; only when none consumed it does the panel claim
        // ACTION_DOWN or ACTION_UP while a fragment is shown. Returning true for the down makes
        // this panel the gesture's target, so it stops at the panel.
        boolean result = super.dispatchTouchEvent(event);
        if (!result) {
            if (mCurFragment != null && action == MotionEvent.ACTION_DOWN) {

                result = true;

            } else if (mCurFragment != null && action == MotionEvent.ACTION_UP) {
                result = true;
            }
        }
        return result;
    }

    public void removeAllFragment() {
        removeAllFragment(0);
    }

    public void removeAllFragment(int anim) {
        // Skips when no fragment is recorded, the fragment is not attached, or no manager has been
        // resolved yet.
        if (mCurFragment != null && mCurFragment.isAdded() && mFragmentManager != null) {
            try {
                final FragmentTransaction tTransaction = mFragmentManager.beginTransaction();
                // The same id is used for enter and exit; the default of 0 means no animation.
                tTransaction.setCustomAnimations(anim, anim);
                tTransaction.remove(mCurFragment).commit();
                // The record is cleared only after commit returns; if beginTransaction or commit
                // throws, the catch leaves all three fields unchanged.
                mCurState = null;
                mCurFragment = null;
                mIsHaveFragment = false;
            } catch (Exception e) {
            }
        }
    }

    public int getFragmentCount() {
        // Reports the flag as a count: 1 from initialize until a successful removeAllFragment,
        // otherwise 0.
        return mIsHaveFragment ? 1 : 0;
    }

    private boolean mIsHaveFragment = false;

    public void initialize(PageState pageState, Bundle args, MediaPlayerDelegate mMediaPlayerDelegate) {

        if (mFragmentManager == null) {
            try {
                // 优先使用播放Fragment的ChildFragmentManager管理嵌套Fragment
                mFragmentManager = ((MainActivity) getContext()).getVideoFragment()
                        .getChildFragmentManager();
            } catch (Exception e) {
                // 取不到时退回Activity的FragmentManager
                mFragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
            }
        }
        // Each case only prepares the fragment and its slide-in animation; the shared
        // add-and-commit follows the switch.
        final FragmentTransaction tTransaction = mFragmentManager.beginTransaction();
        Fragment fragment = null;
        switch (pageState) {
            case GOODS:
            case POINT:
            case ANNO:
                break;
            case PLAYLIST:

                fragment = new FullScreenFragmentPlayList(mActivity, mMediaPlayerDelegate);
                tTransaction.setCustomAnimations(R.anim.detail_fullscreen_fragment_in_from_right,
                        R.anim.detail_fullscreen_fragment_out_from_right);
                fragment.setArguments(args);
                break;
            case MORE:
                fragment = new FullScreenFragmentMore(mActivity);
                tTransaction.setCustomAnimations(R.anim.detail_fullscreen_fragment_in_from_right,
                        R.anim.detail_fullscreen_fragment_out_from_right);
                fragment.setArguments(args);
                break;
            case VOTE:
                break;
            case QUALITY:
                // Unlike PLAYLIST and MORE, the quality page never receives args.
                fragment = new FullScreenFragmentQuality(mActivity, mMediaPlayerDelegate);
                tTransaction.setCustomAnimations(R.anim.detail_fullscreen_fragment_in_from_right,
                        R.anim.detail_fullscreen_fragment_out_from_right);
                break;
        }
        // State, fragment and flag are recorded in the same call as the commit, so getCurrentState
        // and getFragmentCount change immediately.
        mCurState = pageState;
        mCurFragment = (TorteLioBaseFragment) fragment;
        tTransaction.add(R.id.plugin_fullscreen_right_panel_inner, fragment).commit();
        mIsHaveFragment = true;
    }

    public void onVolumnChange(int volume) {
        if (mCurFragment != null) {
            // The cast holds because initialize always stores a FullScreenFragmentMore when the
            // state is MORE; other pages ignore volume changes.
            if (mCurState == PageState.MORE) {
                ((FullScreenFragmentMore) mCurFragment).updateVolumeView();
            }
        }

    }
}
