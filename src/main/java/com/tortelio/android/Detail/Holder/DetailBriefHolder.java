/*
 * Binds the brief section of a video detail page: title, play count, count bubbles for comments,
 * shares and favourites, and buttons that open the brief panel, comments, sharing, favouriting and
 * caching. onInitView must run before onBind, because onBind writes into the views it finds.
 * onBind must run before any click, because it stores the DetailBriefResult that the click
 * branches and their callbacks read. The comment and favourite callbacks change the counts inside
 * that result in place, which keeps the bubbles in step without a refetch. The activity is cast to
 * MainActivity throughout to reach the video fragment and the media player delegate.
 */
package com.tortelio.android.Detail.Holder;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.CustomUI.BoldTextView;
import com.tortelio.android.CustomUI.LightTextView;
import com.tortelio.android.Detail.DetailLayout;
import com.tortelio.android.Detail.DetailModel;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.Detail.fragment.CommentFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.Share.ShareApi;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.favourite.bean.FavouriteOperatePost;
import com.tortelio.android.favourite.bean.FavouriteResponse;
import com.tortelio.android.favourite.tools.FavouriteManager;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 详情页视频简介Holder
 */
public class DetailBriefHolder extends BaseHolder implements View.OnClickListener {
    
    /**
     * Hosts the bottom panels; title, arrow and cache clicks ask it to open one through
     * showBottomView.
     */
    private DetailLayout mDetailLayout;
    /**
     * Must be a MainActivity, since every cast in this class assumes it. Also supplies resources
     * and the isFinishing check in the favourite lookup.
     */
    private Activity mActivity;
    
    private View mLayoutTitle;
    private BoldTextView mTxtTitle;
    private LightTextView mTxtVV;
    private ImageView mImgRightArrow;
    private LightTextView mTxtComment;
    private LightTextView mTxtShare;
    /**
     * Its top compound drawable marks the favourite state; the lookup in onBind and the favourite
     * click callback swap it.
     */
    private TextView mTxtFavorite;
    private LightTextView mTxtCache;
    /**
     * Overlay view that is visible only while showDiggedAnim runs after a successful favourite.
     */
    private LightTextView mTxtAnim;
    /**
     * Set in onBind; the comment and favourite callbacks raise or lower its detail counts
     * directly, so later callbacks build on the edited values.
     */
    private DetailBriefResult mResult;
    private LightTextView mTxtCommentNum;
    private LightTextView mTxtShareNum;
    private LightTextView mTxtFavoriteNum;
    /**
     * Container of the share button. Its visibility is decided once here and not in onBind, so
     * rebinding does not re-read the switch.
     */
    private View mShare;

    public DetailBriefHolder(View v, DetailLayout layout, Activity activity) {
        super(v);
        mDetailLayout = layout;
        mActivity = activity;
    }

    /**
     * Finds every child view and registers this holder as the click listener of the title row,
     * arrow, comment, share, favourite and cache controls; mTxtAnim and the bubbles get no
     * listener.
     */
    @Override
    public void onInitView() {
        mLayoutTitle = findViewById(R.id.layout_detail_brief_title);
        mLayoutTitle.setOnClickListener(this);
        mTxtTitle = (BoldTextView) findViewById(R.id.tv_detail_brief_title);

        mTxtVV = (LightTextView) findViewById(R.id.tv_detail_brief_vv);

        mImgRightArrow = (ImageView) findViewById(R.id.iv_detail_brief_arrow);
        mImgRightArrow.setOnClickListener(this);

        mTxtComment = (LightTextView) findViewById(R.id.tv_detail_brief_comment);
        mTxtComment.setOnClickListener(this);
        mTxtCommentNum = (LightTextView) findViewById(R.id.tv_detail_brief_comment_bubble);

        mShare = findViewById(R.id.share);
        mTxtShare = (LightTextView) findViewById(R.id.tv_detail_brief_share);
        mTxtShare.setOnClickListener(this);
        mTxtShareNum = (LightTextView) findViewById(R.id.tv_detail_brief_share_bubble);
        if (TorteLioApplication.getH5ShareSwitch()) {
            mShare.setVisibility(View.VISIBLE);
        } else {
            mShare.setVisibility(View.GONE);
        }

        mTxtFavorite = (TextView) findViewById(R.id.tv_detail_brief_favorite);
        mTxtFavorite.setOnClickListener(this);
        mTxtFavoriteNum = (LightTextView) findViewById(R.id.tv_detail_brief_favorite_bubble);

        mTxtCache = (LightTextView) findViewById(R.id.tv_detail_brief_cache);
        mTxtCache.setOnClickListener(this);
        
        mTxtAnim = (LightTextView) findViewById(R.id.tv_fav_anim);
        
    }

    /**
     * The cast needs data to be a DetailBriefResult, and detail must be non-null because its
     * fields are read straight away.
     */
    @Override
    public void onBind(Object data) {
        mResult = (DetailBriefResult) data;
        mTxtTitle.setText(mResult.detail.title);
        // The stripe text is appended only for albums with a non-empty stripe_bottom, e.g.
        // total_vv 1200 and stripe_bottom "S" give "播放：1200 . S"; every other case shows the play
        // count alone.
        if (mResult.getType() == TorteLioApi.VideoType.ALBUM
                && mResult.detail.stripe_bottom != null
                && !TextUtils.isEmpty(mResult.detail.stripe_bottom)){
            mTxtVV.setText("播放：" + mResult.detail.total_vv
                    + " . " + mResult.detail.stripe_bottom);
        }else {
            mTxtVV.setText("播放：" + mResult.detail.total_vv);
        }
        // Each bubble shows only when its count is above 10, e.g. 11 shows it and 10 hides it;
        // INVISIBLE keeps the bubble's layout space, so the row does not shift.
        if (10 < mResult.detail.total_share_state) {
            mTxtShareNum.setVisibility(View.VISIBLE);
        } else {
            mTxtShareNum.setVisibility(View.INVISIBLE);
        }

        if (10 < mResult.detail.total_comment_state) {
            mTxtCommentNum.setVisibility(View.VISIBLE);
        } else {
            mTxtCommentNum.setVisibility(View.INVISIBLE);
        }

        if (10 < mResult.detail.total_fav_state) {
            mTxtFavoriteNum.setVisibility(View.VISIBLE);
        } else {
            mTxtFavoriteNum.setVisibility(View.INVISIBLE);
        }

        // Text is set whatever the visibility, so a bubble that a callback later reveals already
        // carries the current number; number formatting is left to Utils.formatNumberNew.
        mTxtCommentNum.setText(Utils.formatNumberNew(mResult.detail.total_comment_state));
        mTxtShareNum.setText(Utils.formatNumberNew(mResult.detail.total_share_state));
        mTxtFavoriteNum.setText(Utils.formatNumberNew(mResult.detail.total_fav_state));

        /**
         * 检查是否被收藏过，更改收藏图标
         */
        FavouriteManager.isFavouriteD(context, FavouriteOperatePost.TYPE.TYPE_VIDEO, (
                (MainActivity) mActivity).getVideoFragment().getCurrentVid(), new IBeanLoader.ILoadCallback<FavouriteResponse>() {
            // Only the HTTP result updates the icon; the cache and content-change callbacks do
            // nothing. The lookup uses the video fragment's current vid rather than an id from
            // mResult.
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, FavouriteResponse result) {

            }

            // On LOAD_SUCCESS the icon follows result.data.isCollect. Any other state that still
            // carries data falls back to the not-favourited icon. A null result or data, or a null
            // or finishing activity, leaves the icon unchanged.
            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, FavouriteResponse result) {
                if (IBeanLoader.LoadState.LOAD_SUCCESS == loadState
                        && mActivity!=null
                        && !mActivity.isFinishing()
                        && result != null && result.data != null) {
                    if (result.data.isCollect) {
                        // setCompoundDrawables draws nothing without bounds, so each drawable is
                        // first sized to its minimum width and height.
                        Drawable drawableTop = mActivity.getResources().getDrawable(R.drawable.detail_brief_favorited);
                        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                        mTxtFavorite.setCompoundDrawables(null, drawableTop, null, null);
                    } else {
                        Drawable drawableTop = mActivity.getResources().getDrawable(R.drawable.detail_brief_favorite);
                        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                        mTxtFavorite.setCompoundDrawables(null, drawableTop, null, null);
                    }
                } else if (mActivity!=null && !mActivity.isFinishing()
                        && result != null && result.data != null) {
                    Drawable drawableTop = mActivity.getResources().getDrawable(R.drawable.detail_brief_favorite);
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    mTxtFavorite.setCompoundDrawables(null, drawableTop, null, null);
                }
            }

            @Override
            public void onContentChange() {

            }
        });
    }

    /**
     * Title row and arrow open the brief panel. The other four controls each log the shared
     * edit-area event, tagged with their own type value, and then act.
     */
    @Override
    public void onClick(View v) {
        // A fresh map per click holds the single type entry for the analytics event; the title and
        // arrow branch passes null instead.
        HashMap<String, String> map = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.layout_detail_brief_title:
            case R.id.iv_detail_brief_arrow: {
                TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.videolabel", null);
                // BOTTOM_TYPE_BRIEF selects the brief-detail panel in DetailLayout and is given the whole result.
                mDetailLayout.showBottomView(DetailLayout.BOTTOM_TYPE_BRIEF, mResult);
                break;
            }
            case R.id.tv_detail_brief_comment: {
                // Any exception while opening the comment screen is swallowed after the event is
                // logged, so the click then does nothing more.
                try {
                    map.put("type", "评论");
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.CMSeditarea", map);
                    // The comment screen is opened for the player delegate's vid, and its two
                    // callbacks keep the comment bubble in step with sends and deletes.
                    TorteLioApi.goCommentFragment((
                            (MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getVid(),
                            true, new CommentFragment.OnSendCommentComplete() {

                                @Override
                                public void onSendCommentComplete(boolean success, String msg) {
                                    // The local count is adjusted without refetching and
                                    // regardless of the success flag. As in onBind, the bubble
                                    // shows only above 10.
                                    mResult.detail.total_comment_state += 1;
                                    if (10 >= mResult.detail.total_comment_state) {
                                        mTxtCommentNum.setVisibility(View.INVISIBLE);
                                    } else {
                                        mTxtCommentNum.setVisibility(View.VISIBLE);
                                    }

                                    mTxtCommentNum.setText(Utils.formatNumberNew(mResult.detail.total_comment_state));
                                }

                                @Override
                                public void onDeleteCommentComplete(int comment_id) {
                                    // Mirrors the send callback with one fewer comment, e.g. 11
                                    // drops to 10 and the bubble hides.
                                    mResult.detail.total_comment_state -= 1;
                                    if (10 >= mResult.detail.total_comment_state) {
                                        mTxtCommentNum.setVisibility(View.INVISIBLE);
                                    } else {
                                        mTxtCommentNum.setVisibility(View.VISIBLE);
                                    }
                                    mTxtCommentNum.setText(Utils.formatNumberNew(mResult.detail.total_comment_state));
                                }
                            }
                    );
                } catch (Exception e) {
                }
                break;
            }
            case R.id.tv_detail_brief_share:
                try {
                    map.put("type", "分享");
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.CMSeditarea", map);
                    // Builds the share URL as a fixed page address plus query pairs. aid is added
                    // only when non-zero, then item_code, then vcode and title only when non-null,
                    // both URL-encoded as UTF-8. Every pair except title ends with '&', e.g. aid
                    // 5, vid v1, null vcode and title give "…?aid=5&item_code=v1&".
                    String shareUrl = "";
                    shareUrl += "http://lite.eltevel.com/playpage/index.html?";
                    if (mResult.detail.aid != 0) {
                        shareUrl += "aid=" + mResult.detail.aid + "&";
                    }
                    shareUrl += "item_code=" + ((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getVid() + "&";
                    try {
                        if (((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getVcode() != null) {
                            shareUrl += "vcode=" + URLEncoder.encode(((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getVcode(), "utf-8") + "&";
                        }
                        if (((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getTitle() != null) {
                            shareUrl += "title=" + URLEncoder.encode(((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getTitle(), "utf-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The dialog takes its title and description from the bound result, but its
                    // image and vid from the player delegate; the 6 is passed through unchanged.
                    ShareApi.shareBindDialogUrl(mActivity, shareUrl,
                            mResult.detail.title, ((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getimgUrl(),
                            mResult.detail.desc, 6, ((MainActivity) mActivity).getMediaPlayerDelegate().videoInfo.getVid());
                } catch (Exception e) {
                }
                break;
            case R.id.tv_detail_brief_favorite: {
                map.put("type", "收藏");
                TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.CMSeditarea", map);
                //判断用户是否已经登陆，如果登录了，就进行收藏操作
                if (UserUtil.getInstance().isLoginTag()) {
                    ((MainActivity) mActivity).getVideoFragment().onFavClicked(new DetailModel.OnVideoFavCompleteListener() {

                        // On success with fav true, the icon turns favourited, the rising
                        // animation plays and the count goes up by one, e.g. 10 to 11 reveals the
                        // bubble. fav false restores the plain icon and lowers the count without
                        // animation. On failure only a tip is shown and the icon and count stay as
                        // they were.
                        @Override
                        public void onVideoFavComplete(boolean fav, boolean success,
                                                       String vid, String tips, int operate) {
                            if (success) {
                                if (fav) {
                                    Drawable drawableTop = mActivity.getResources().getDrawable(R.drawable.detail_brief_favorited);
                                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                                    mTxtFavorite.setCompoundDrawables(null, drawableTop, null, null);
                                    showDiggedAnim(mTxtAnim);
                                    mResult.detail.total_fav_state += 1;
                                    if (10 < mResult.detail.total_fav_state) {
                                        mTxtFavoriteNum.setVisibility(View.VISIBLE);
                                    } else {
                                        mTxtFavoriteNum.setVisibility(View.INVISIBLE);
                                    }

                                    mTxtFavoriteNum.setText(Utils.formatNumberNew(mResult.detail.total_fav_state));
                                } else {
                                    Drawable drawableTop = mActivity.getResources().getDrawable(R.drawable.detail_brief_favorite);
                                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                                    mTxtFavorite.setCompoundDrawables(null, drawableTop, null, null);
                                    mResult.detail.total_fav_state -= 1;
                                    if (10 < mResult.detail.total_fav_state) {
                                        mTxtFavoriteNum.setVisibility(View.VISIBLE);
                                    } else {
                                        mTxtFavoriteNum.setVisibility(View.INVISIBLE);
                                    }

                                    mTxtFavoriteNum.setText(Utils.formatNumberNew(mResult.detail.total_fav_state));
                                }
                            } else {
                                Utils.showTips("收藏失败");
                            }
                        }
                    });
                } else {
                    // When not logged in, no favourite request is made; the login screen is opened
                    // instead.
                    TorteLioApi.goLogin(true);
                }
                break;
            }
            case R.id.tv_detail_brief_cache: {
                map.put("type", "缓存");
                TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.CMSeditarea", map);
                // The prompt appears only when there is a connection, it is not Wi-Fi and mobile
                // caching is not yet allowed. It does not block: the cache panel below opens
                // straight away. The positive button stores the permission in DownloadManager; the
                // negative button only shows a tip.
                if (Utils.hasInternet() && !Utils.isWifi() && !DownloadManager.getInstance().canUse3GDownload()) {// 网络存在并且不是wifi状态，就弹出提示Dialog
                    AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(mActivity);
                    builder.setMessage("是否允许移动网络下缓存视频？");
                    builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadManager.getInstance().setCanUse3GDownload(true);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.showTips("将在wifi网络自动开始缓存");
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }

                // Albums open the cache panel with the fragment's video-list result, all other
                // types with its play-list result. Here the type comes from VideoType.create,
                // whereas onBind uses getType().
                if (TorteLioApi.VideoType.create(mResult) == TorteLioApi.VideoType.ALBUM) {
                    mDetailLayout.showBottomView(DetailLayout.BOTTOM_TYPE_CACHE, ((MainActivity) mActivity).getVideoFragment().getDetailVideoListResult());
                } else {
                    mDetailLayout.showBottomView(DetailLayout.BOTTOM_TYPE_CACHE, ((MainActivity) mActivity).getVideoFragment().getDetailPlayListResult());
                }
                break;
            }
        }
    }
    
    /**
     * 显示收藏时的动画
     */
    public void showDiggedAnim (final LightTextView view) {
        // Moves the view from its own position up by one full height of itself (RELATIVE_TO_SELF,
        // y from 0 to -1) over 500 ms. setFillAfter is not called, and the listener hides the view
        // at the end, so it is visible only while the animation runs.
        TranslateAnimation tran = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        tran.setDuration(500);
        tran.setAnimationListener(new Animation.AnimationListener() {

            @Override 
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        view.startAnimation(tran);
    }
}
