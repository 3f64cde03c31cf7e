/*
 * Shows the detail page for a video or album as a RecyclerView of typed rows plus a bottom panel,
 * filled by asynchronous results. startGetDetail starts a DetailContentModel load with this layout
 * as its callback. Each result callback wraps its data in an Items row and then either rebuilds
 * mDataSet or updates matching rows in place, depending on the mode set by setLoadAll. Rows are
 * found by their view type. State is shared with the hosting activity's video fragment, which
 * stores play lists, recommendations and the video type and shows the hint pages. The play list,
 * video list and stats callbacks read mDetailBriefResult, which the brief callback sets.
 */
package com.tortelio.android.Detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.Loading;
import com.tortelio.android.Detail.Adapter.DetailAdapter;
import com.tortelio.android.Detail.NetBeans.DetailAlbumRecommendResult;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.Detail.NetBeans.DetailCommentResult;
import com.tortelio.android.Detail.NetBeans.DetailPlayListResult;
import com.tortelio.android.Detail.NetBeans.DetailRelevantResult;
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.Detail.NetBeans.DetailVideoRecommendResult;
import com.tortelio.android.Detail.NetBeans.Items;
import com.tortelio.android.Detail.NetBeans.VideoStatsResult;
import com.tortelio.android.Detail.widget.DetailBottomView;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.youku.player.base.YoukuBasePlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频的布局
 */

public class DetailLayout extends FrameLayout implements DetailContentModel.Callback {

    public static final String PAGE_SIZE_RELEVANT = "10";

    public static final String PAGE_SIZE_COMMENT = "10";

    private RecyclerView mRvDetail;

    private DetailAdapter mDetailAdapter;

    private LinearLayoutManager mLayoutManager;

    /**
     * Bottom-panel modes for showBottomView. The same values are also compared with row view types
     * in mDataSet: rows of type 1 hold the brief, type 2 rows are refreshed with play list data
     * and type 3 rows with video list data.
     */
    public static final int BOTTOM_TYPE_BRIEF = 1;

    public static final int BOTTOM_TYPE_PLAYLIST = 2;

    public static final int BOTTOM_TYPE_CACHE = 3;

    /**
     * Receiver for binding events. startGetDetail calls it without a null check, so setCallback
     * must run before the first load.
     */
    private Callbacks mCallbacks;

    /**
     * 视频的id
     */
    private String mVideoId;

    /**
     * 视频/专辑的详情数据
     */
    private DetailBriefResult mDetailBriefResult;

    private YoukuBasePlayerActivity mActivity;

    private DetailBottomView mDetailBottomView;

    /**
     * Rows shown by the adapter, in display order. Callbacks add, replace or remove entries and
     * then hand the list to the adapter again with setData.
     */
    private List<BaseItemInfo> mDataSet = new ArrayList<>();

    private RelativeLayout mDetailView;

    /**
     * Mode flag. True, the default, updates rows that already exist in place; false rebuilds the
     * adapter and the row list. The adapter and layout manager are created only on a rebuild, so a
     * load with this flag false must come before any callback that touches mDetailAdapter.
     */
    private boolean mIsReloadPosition = true;

    /**
     * While true, closeBottomView leaves the bottom panel open; resetPlayList clears it.
     */
    private boolean mIsFromBottomView = false;

    private Loading mLoading;

    private View mView;

    /**
     * One-shot flag set by setFormRecomment. On an in-place reload, the play list or video list
     * callback uses the freshly loaded list instead of the fragment's stored one, pushes it to the
     * fragment, and clears the flag.
     */
    private boolean mIsFromRecommend;

    /**
     * Taken from the brief result and recomputed when the video list arrives. It selects which
     * list class showBottomView and resetPlayList cast to, and it is stamped onto related results.
     * It is null until one of those callbacks has run.
     */
    private TorteLioApi.VideoType mType;

    /**
     * The inflating context must be a YoukuBasePlayerActivity or this cast throws. Later calls
     * cast the same object to MainActivity to reach its video fragment.
     */
    public DetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (YoukuBasePlayerActivity) context;
    }

    public void setCallback(Callbacks callbacks) {
        this.mCallbacks = callbacks;
    }

    /**
     * Child views are looked up only after inflation has added them; during the constructor the
     * children don't exist yet.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        // The loading indicator starts hidden and is shown only when a rebuild begins.
        mLoading = (Loading) findViewById(R.id.detail_loading);
        mLoading.setVisibility(GONE);
        mView = findViewById(R.id.video_detail);
        // mDetailView is the container the fragment uses for hint pages in showHintView and
        // hideHintView.
        mDetailView = (RelativeLayout) mView.findViewById(R.id.detail_layout);
        mDetailBottomView = (DetailBottomView) findViewById(R.id.detail_bottom_view);
        mRvDetail = (RecyclerView) mView.findViewById(R.id.rv_detail);
    }

    /**
     * 开始异步加载详情页面
     */

    public void startGetDetail(String videoId, String albumId, String plist, String showPlayList) {

        // Without a connection no load is started, and the fragment shows the no-internet hint
        // instead.
        if (!Utils.hasInternet()) {
            showHintView(HintView.Type.NO_INTERNET);
        } else {
            // In rebuild mode the list is hidden behind the loading indicator, and a fresh adapter
            // and a vertical layout manager replace the old ones. The new adapter has no data
            // until the brief callback clears mDataSet and sets it.
            if (!mIsReloadPosition) {
                mLoading.setVisibility(VISIBLE);
                mRvDetail.setVisibility(GONE);
                hideHintView();
                mDetailAdapter = new DetailAdapter(mActivity, this);
                mLayoutManager = new LinearLayoutManager(mActivity);
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRvDetail.setAdapter(mDetailAdapter);
                mRvDetail.setLayoutManager(mLayoutManager);
                // Tells RecyclerView that changes to the adapter's content don't change the view's
                // own size, so it can skip a full relayout on item changes.
                mRvDetail.setHasFixedSize(true);
            }
            // The host is told binding has begun before the model starts, because the results
            // arrive later through the Callback methods.
            mCallbacks.startBinding(true);
            // Brief, play list, video list, related, comment, recommendation and stats results all
            // come back through the matching on...Getted methods of this class.
            DetailContentModel.getInstance(videoId, albumId, plist, showPlayList, this, mActivity).start();
        }
    }

    /**
     * Print the Stack Trace
     */
    private static void printStackTrace() {
        // Creating a Throwable captures the current call stack without throwing it. Each frame is
        // then logged at debug level under the "detail_trace" tag, starting with this method
        // itself.
        StackTraceElement[] stackElements = new Throwable().getStackTrace();
        if (stackElements != null) {
            for (int i = 0; i < stackElements.length; i++) {
                Log.d("detail_trace", stackElements[i].toString());
            }
        }
    }

    /**
     * 视频/专辑简介的数据的回调
     */
    @Override
    public void onVideoBriefGetted(IBeanLoader.LoadState loadState, DetailBriefResult result, final String videoId) {
        // The loading indicator is hidden on success and on failure alike.
        mLoading.setVisibility(GONE);
        this.mVideoId = videoId;

        // Success needs a live activity, a successful load, a non-null detail and a status other
        // than "failed". Anything else reports failure to the host with a null result and shows
        // the load-failed hint.
        if (mActivity != null && !mActivity.isFinishing()
                && loadState == IBeanLoader.LoadState.LOAD_SUCCESS && result != null && result.detail != null
                && !result.status.equals("failed")) {

            try {

                // Defaults used when no earlier brief exists. They are written into the new brief
                // only on the in-place path where aid is 0.
                String stripe_bottom = "";
                String cats = "";
                List<String> actors = new ArrayList<String>();
                List<String> voiceActors = new ArrayList<String>();
                String area = "";
                int showDate = 0;
                String desc = "";

                // Fields of the previous brief are saved before it is replaced, because the branch
                // below may copy them into the new result.
                if (mDetailBriefResult != null) {
                    stripe_bottom = mDetailBriefResult.detail.stripe_bottom;
                    cats = mDetailBriefResult.detail.cats;
                    actors = mDetailBriefResult.detail.actors;
                    voiceActors = mDetailBriefResult.detail.voiceActors;
                    area = mDetailBriefResult.detail.area;
                    showDate = mDetailBriefResult.detail.showdate;
                    desc = mDetailBriefResult.detail.desc;
                }

                // mDetailBriefResult and result now refer to the same object. Every field written
                // through mDetailBriefResult below therefore also shows in result as it is passed
                // to the row and to the host.
                mDetailBriefResult = result;
                // A rebuild drops every existing row, so the brief row added below becomes the
                // first entry.
                if (!mIsReloadPosition) {
                    mDataSet.clear();
                }

                // Applies on an in-place reload when the new brief has aid 0 and the fragment
                // holds a video list. The brief then takes the list's aid and keeps the previous
                // descriptive fields. For example, a reload returning aid 0 while the stored list
                // has aid 42 ends with detail.aid 42 and the earlier cats, actors and desc.
                if (mIsReloadPosition && result.detail.aid == 0 && ((MainActivity) mActivity).getVideoFragment().getDetailVideoListResult() != null) {

                    mDetailBriefResult.detail.aid = ((MainActivity) mActivity).getVideoFragment().getDetailVideoListResult().aid;
                    mDetailBriefResult.detail.stripe_bottom = stripe_bottom;
                    mDetailBriefResult.detail.cats = cats;
                    mDetailBriefResult.detail.actors = actors;
                    mDetailBriefResult.detail.voiceActors = voiceActors;
                    mDetailBriefResult.detail.area = area;
                    mDetailBriefResult.detail.showdate = showDate;
                    mDetailBriefResult.detail.desc = desc;

                    // Both branches call getType on the same object; this one does so only after
                    // aid and the saved fields have been patched in.
                    mType = mDetailBriefResult.getType();

                } else {
                    mType = result.getType();
                }
                ((MainActivity) mActivity).getVideoFragment().setVideoType(mType);

                Items.ItemInfo_Detail_Brief<DetailBriefResult> itemInfo = new Items.ItemInfo_Detail_Brief<>();
                itemInfo.setData(result);

                // A rebuild appends the brief row and resets the adapter's data. In-place mode
                // swaps the data of each type-1 row and notifies only that position, with the
                // result as payload.
                if (!mIsReloadPosition) {
                    mDataSet.add(itemInfo);
                    mDetailAdapter.setData(mDataSet);
                    mDetailAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < mDataSet.size(); i++) {
                        if (BOTTOM_TYPE_BRIEF == mDataSet.get(i).getViewType()) {
                            mDataSet.get(i).setData(result);
                            mDetailAdapter.notifyItemChanged(i, result);
                        }
                    }
                }

                // The list is made visible only here, so during a rebuild it stays hidden until a
                // brief succeeds.
                mRvDetail.setVisibility(VISIBLE);

                // Reached only if no step above threw. Any exception in this block is caught and
                // ignored, and the host then gets neither a success call nor a failure call.
                if (mCallbacks != null) {
                    mCallbacks.onBindVideoDetail(true, videoId, result);
                }

            } catch (Exception e) {

            }

        } else {
            if (mCallbacks != null) {
                mCallbacks.onBindVideoDetail(false, videoId, null);
            }
            showHintView(HintView.Type.LOAD_FAILED);
        }
    }

    /**
     * 拿到播放的数据（播放数据类似是单个的视频）
     */
    @Override
    public void onPlayListGetted(IBeanLoader.LoadState loadState, DetailPlayListResult result) {
        // Results that arrive after the activity has started finishing are dropped.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // Failed loads, or loads with a null body, are ignored and leave the existing rows
        // unchanged.
        if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && result != null && result.items != null) {

            try {
                // An empty list gets one entry built from the current brief, so a single video
                // still has a play list row. Its iid is the video id from the last brief, or the
                // fragment's current vid when that id is empty. This reads mDetailBriefResult,
                // which must already be set by the brief callback.
                if (result.items.size() == 0) {

                    DetailPlayListResult.Item item = result.new Item();

                    // total is set to 1 to match the single entry that was built.
                    result.total = 1;
                    item.limit = mDetailBriefResult.detail.limit;
                    if (mVideoId != null && !TextUtils.isEmpty(mVideoId)) {
                        item.iid = mVideoId;
                    } else {
                        item.iid = ((MainActivity) mActivity).getVideoFragment().getCurrentVid();
                    }
                    item.title = mDetailBriefResult.detail.title;
                    item.title_new = "";
                    item.img = mDetailBriefResult.detail.img;
                    // Play times are formatted as text for display. Duration and the raw play
                    // count are narrowed to int with casts.
                    item.playtimes = Utils.formatNumber(mDetailBriefResult.detail.user_play_times);
                    item.duration = (int) mDetailBriefResult.detail.duration;
                    item.playtimes_count = (int) mDetailBriefResult.detail.user_play_times;
                    result.items.add(item);
                }

                Items.ItemInfo_Detail_PlayList<DetailPlayListResult> itemInfo = new Items.ItemInfo_Detail_PlayList<>();
                itemInfo.setData(result);

                // On a rebuild the fragment stores this play list with a null video list before
                // the rows are replaced.
                if (!mIsReloadPosition) {
                    ((MainActivity) mActivity).getVideoFragment().setPlayListData(null, result);

                    //会重复所以先删
                    for (int i = 0; i < mDataSet.size(); i++) {
                        if (2 == mDataSet.get(i).getViewType() || 3 == mDataSet.get(i).getViewType()) {
                            mDataSet.remove(i);
                            // Stepping i back after a removal keeps the next row from being
                            // skipped. With row types [1, 2, 3, 5], index 1 removes the 2, i falls
                            // to 0, and the increment lands on index 1 again. That row is now the
                            // 3, which is removed too, leaving [1, 5].
                            i--;
                        }
                    }
                    mDataSet.add(itemInfo);
                    mDetailAdapter.setData(mDataSet);
                    mDetailAdapter.notifyDataSetChanged();
                } else {
                    // In-place mode refreshes every existing list row. This result is appended as
                    // a new row only when no row of type 2 or 3 exists.
                    boolean isHave = false;
                    for (int i = 0; i < mDataSet.size(); i++) {
                        if (BOTTOM_TYPE_PLAYLIST == mDataSet.get(i).getViewType() || BOTTOM_TYPE_CACHE == mDataSet.get(i).getViewType()) {

                            if (BOTTOM_TYPE_CACHE == mDataSet.get(i).getViewType()) {
                                // A type-3 row is refreshed with the fragment's stored video list,
                                // not with this play list.
                                mDataSet.get(i).setData(((MainActivity) mActivity).getVideoFragment().getDetailVideoListResult());
                                mDetailAdapter.notifyItemChanged(i, ((MainActivity) mActivity).getVideoFragment().getDetailVideoListResult());
                            }
                            if (BOTTOM_TYPE_PLAYLIST == mDataSet.get(i).getViewType()) {

                                // After a recommendation was picked, the fresh play list replaces
                                // the fragment's copy and the row's data. Otherwise the row keeps
                                // showing the fragment's stored play list.
                                if (mIsFromRecommend) {
                                    mIsFromRecommend = false;
                                    ((MainActivity) mActivity).getVideoFragment().setPlayListData(null, result);
                                    mDataSet.get(i).setData(result);
                                    mDetailAdapter.notifyItemChanged(i, result);
                                } else {
                                    mDataSet.get(i).setData(((MainActivity) mActivity).getVideoFragment().getDetailPlayListResult());
                                    mDetailAdapter.notifyItemChanged(i, ((MainActivity) mActivity).getVideoFragment().getDetailPlayListResult());
                                }
                            }
                            isHave = true;
                        }
                    }
                    if (!isHave) {
                        mDataSet.add(itemInfo);
                        mDetailAdapter.setData(mDataSet);
                        mDetailAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 拿到播放的数据（播放的数据是专辑）
     */
    @Override
    public void onVideoListGetted(IBeanLoader.LoadState loadState, DetailVideoListResult detailVideoListResult) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && detailVideoListResult != null && detailVideoListResult.items != null) {

            try {
                // Same fallback as for play lists. The built entry also gets episode 1 and
                // title_new equal to title, and total is left unchanged.
                if (detailVideoListResult.items.size() == 0) {

                    DetailVideoListResult.Item item = detailVideoListResult.new Item();

                    item.limit = mDetailBriefResult.detail.limit;
                    if (mVideoId != null && !TextUtils.isEmpty(mVideoId)) {
                        item.iid = mVideoId;
                    } else {
                        item.iid = ((MainActivity) mActivity).getVideoFragment().getCurrentVid();
                    }
                    item.title = mDetailBriefResult.detail.title;
                    item.title_new = mDetailBriefResult.detail.title;
                    item.img = mDetailBriefResult.detail.img;
                    item.playtimes = Utils.formatNumber(mDetailBriefResult.detail.user_play_times);
                    item.duration = (int) mDetailBriefResult.detail.duration;
                    item.episode = 1;
                    detailVideoListResult.items.add(item);
                }

                Items.ItemInfo_Detail_VideoList<DetailVideoListResult> itemInfo = new Items.ItemInfo_Detail_VideoList<>();
                // Every entry is stamped with the list's aid and the brief takes that aid too.
                // mType is then recomputed from the updated brief, so it can differ from the value
                // set by the brief callback.
                for (int i = 0; i < detailVideoListResult.items.size(); i++) {
                    detailVideoListResult.items.get(i).aid = detailVideoListResult.aid;
                }
                mDetailBriefResult.detail.aid = detailVideoListResult.aid;
                mType = mDetailBriefResult.getType();
                itemInfo.setData(detailVideoListResult);

                // On a rebuild the fragment stores this video list with a null play list. Rows of
                // type 2 or 3 are then removed before the new row is appended.
                if (!mIsReloadPosition) {
                    ((MainActivity) mActivity).getVideoFragment().setPlayListData(detailVideoListResult, null);
                    //会重复所以先删
                    for (int i = 0; i < mDataSet.size(); i++) {
                        if (2 == mDataSet.get(i).getViewType() || 3 == mDataSet.get(i).getViewType()) {
                            mDataSet.remove(i);
                            i--;
                        }
                    }
                    mDataSet.add(itemInfo);
                    mDetailAdapter.setData(mDataSet);
                    mDetailAdapter.notifyDataSetChanged();
                } else {
                    // In place, a type-3 row uses this fresh list only after a recommendation pick
                    // and otherwise the fragment's stored list. Type-2 rows always get the
                    // fragment's stored play list.
                    boolean isHave = false;
                    for (int i = 0; i < mDataSet.size(); i++) {
                        if (BOTTOM_TYPE_CACHE == mDataSet.get(i).getViewType() || BOTTOM_TYPE_PLAYLIST == mDataSet.get(i).getViewType()) {

                            if (BOTTOM_TYPE_CACHE == mDataSet.get(i).getViewType()) {

                                if (mIsFromRecommend) {
                                    mIsFromRecommend = false;
                                    ((MainActivity) mActivity).getVideoFragment().setPlayListData(detailVideoListResult, null);
                                    mDataSet.get(i).setData(detailVideoListResult);
                                    mDetailAdapter.notifyItemChanged(i, detailVideoListResult);
                                } else {
                                    mDataSet.get(i).setData(((MainActivity) mActivity).getVideoFragment().getDetailVideoListResult());
                                    mDetailAdapter.notifyItemChanged(i, ((MainActivity) mActivity).getVideoFragment().getDetailVideoListResult());
                                }
                            }
                            if (BOTTOM_TYPE_PLAYLIST == mDataSet.get(i).getViewType()) {
                                mDataSet.get(i).setData(((MainActivity) mActivity).getVideoFragment().getDetailPlayListResult());
                                mDetailAdapter.notifyItemChanged(i, ((MainActivity) mActivity).getVideoFragment().getDetailPlayListResult());
                            }
                            isHave = true;
                        }
                    }
                    if (!isHave) {
                        mDataSet.add(itemInfo);
                        mDetailAdapter.setData(mDataSet);
                        mDetailAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onVideoRelevantGetted(IBeanLoader.LoadState loadState, DetailRelevantResult detailRelevantResult) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // On an in-place reload an existing related row is updated; otherwise the row is appended.
        // It is tagged with the current video type for the adapter.
        if ((loadState == IBeanLoader.LoadState.LOAD_SUCCESS) && (detailRelevantResult != null) && (detailRelevantResult.results != null)) {

            // This callback has no try block, so an exception here reaches the caller. mType is
            // whatever the brief or video list callback last set.
            detailRelevantResult.videoType = mType;
            Items.ItemInfo_Detail_Relevant<DetailRelevantResult> itemInfo = new Items.ItemInfo_Detail_Relevant<>();
            itemInfo.setData(detailRelevantResult);
            boolean isHave = false;
            if (mIsReloadPosition) {
                for (int i = 0; i < mDataSet.size(); i++) {
                    // Rows are matched by class here rather than by view type. When
                    // mIsReloadPosition is false this loop is skipped and the row is always
                    // appended.
                    if (mDataSet.get(i) instanceof Items.ItemInfo_Detail_Relevant) {
                        mDataSet.get(i).setData(detailRelevantResult);
                        mDetailAdapter.notifyItemChanged(i, detailRelevantResult);
                        isHave = true;
                    }
                }
            }
            if (!isHave) {
                mDataSet.add(itemInfo);
                mDetailAdapter.setData(mDataSet);
                mDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onVideoCommentGetted(IBeanLoader.LoadState loadState, DetailCommentResult detailCommentResult) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && detailCommentResult != null && detailCommentResult.data != null) {

            try {
                ((MainActivity) mActivity).getVideoFragment().setForbidenComment(false);

                Items.ItemInfo_Detail_Comment<DetailCommentResult> itemInfo = new Items.ItemInfo_Detail_Comment<>();

                itemInfo.setData(detailCommentResult);

                // A rebuild removes rows of view type 5 and then appends the new row. In place,
                // rows of type 5 take the new data, and the row is appended only if none exists.
                if (!mIsReloadPosition) {
                    for (int i = 0; i < mDataSet.size(); i++) {
                        if (5 == mDataSet.get(i).getViewType()) {
                            mDataSet.remove(i);
                            i--;
                        }
                    }
                    mDataSet.add(itemInfo);
                    mDetailAdapter.setData(mDataSet);
                    mDetailAdapter.notifyDataSetChanged();
                } else {
                    boolean isHave = false;
                    for (int i = 0; i < mDataSet.size(); i++) {
                        if (5 == mDataSet.get(i).getViewType()) {
                            mDataSet.get(i).setData(detailCommentResult);
                            mDetailAdapter.notifyItemChanged(i, detailCommentResult);
                            isHave = true;
                        }
                    }
                    if (!isHave) {
                        mDataSet.add(itemInfo);
                        mDetailAdapter.setData(mDataSet);
                        mDetailAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void onAlbumRecommendGetted(IBeanLoader.LoadState loadState, DetailAlbumRecommendResult detailAlbumRecommendResult) {

        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
            // Empty recommendation lists are ignored, so an earlier recommendation row stays as it
            // was.
            if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && detailAlbumRecommendResult != null && detailAlbumRecommendResult.recommendItems != null && detailAlbumRecommendResult.recommendItems.size() != 0) {

                try {
                    ((MainActivity) mActivity).getVideoFragment().setAlbumRecommend(detailAlbumRecommendResult);
                    Items.ItemInfo_Detail_AlbumRec<DetailAlbumRecommendResult> itemInfo = new Items.ItemInfo_Detail_AlbumRec<>();
                    itemInfo.setData(detailAlbumRecommendResult);
                    if (!mIsReloadPosition) {
                        for (int i = 0; i < mDataSet.size(); i++) {
                            if (6 == mDataSet.get(i).getViewType()) {
                                mDataSet.remove(i);

                                i--;
                            }
                        }
                        if (detailAlbumRecommendResult.recommendItems.size() != 0) {
                            mDataSet.add(itemInfo);
                            mDetailAdapter.setData(mDataSet);
                            mDetailAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // In place, any row of type 6 or 7 is replaced at its index by this album
                        // recommendation row. Album and video recommendations thus share a
                        // position, and whichever result arrives later fills it.
                        boolean isHave = false;
                        for (int i = 0; i < mDataSet.size(); i++) {
                            if (6 == mDataSet.get(i).getViewType() || 7 == mDataSet.get(i).getViewType()) {
                                mDataSet.remove(i);
                                itemInfo.setData(detailAlbumRecommendResult);
                                mDataSet.add(i, itemInfo);
                                mDataSet.get(i).setData(detailAlbumRecommendResult);
                                mDetailAdapter.setData(mDataSet);
                                mDetailAdapter.notifyItemChanged(i, detailAlbumRecommendResult);
                                isHave = true;
                            }
                        }
                        if (!isHave) {
                            mDataSet.add(itemInfo);
                            mDetailAdapter.setData(mDataSet);
                            mDetailAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {

                }

            }

    }

    @Override
    public void onVideoRecommendGetted(IBeanLoader.LoadState loadState, DetailVideoRecommendResult detailVideoRecommendResult) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // Empty or failed results are ignored, the same filter as for album recommendations.
        if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && detailVideoRecommendResult != null && detailVideoRecommendResult.results != null && detailVideoRecommendResult.results.size() != 0) {

            try {
                ((MainActivity) mActivity).getVideoFragment().setVideoRecommend(detailVideoRecommendResult);
                Items.ItemInfo_Detail_VideoRec<DetailVideoRecommendResult> itemInfo = new Items.ItemInfo_Detail_VideoRec<>();
                itemInfo.setData(detailVideoRecommendResult);

                // A rebuild removes only rows of type 7, so a row of type 6 stays alongside the
                // new one.
                if (!mIsReloadPosition) {
                    for (int i = 0; i < mDataSet.size(); i++) {
                        if (7 == mDataSet.get(i).getViewType()) {
                            mDataSet.remove(i);
                            i--;
                        }
                    }
                    if (detailVideoRecommendResult.results.size() != 0) {
                        mDataSet.add(itemInfo);
                        mDetailAdapter.setData(mDataSet);
                        mDetailAdapter.notifyDataSetChanged();
                    }
                } else {
                    boolean isHave = false;
                    for (int i = 0; i < mDataSet.size(); i++) {
                        // In place, rows of type 7 or 6 are replaced at the same index, each with
                        // a new item object, as onAlbumRecommendGetted does.
                        if (7 == mDataSet.get(i).getViewType() || 6 == mDataSet.get(i).getViewType()) {
                            mDataSet.remove(i);

                            Items.ItemInfo_Detail_VideoRec<DetailVideoRecommendResult> itemInfo1 = new Items.ItemInfo_Detail_VideoRec<>();
                            itemInfo1.setData(detailVideoRecommendResult);
                            mDataSet.add(i, itemInfo1);
                            mDataSet.get(i).setData(detailVideoRecommendResult);
                            mDetailAdapter.setData(mDataSet);
                            mDetailAdapter.notifyItemChanged(i, detailVideoRecommendResult);
                            isHave = true;
                        }
                    }
                    if (!isHave) {
                        mDataSet.add(itemInfo);
                        mDetailAdapter.setData(mDataSet);
                        mDetailAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void onVideoStatsGetted(IBeanLoader.LoadState loadState, VideoStatsResult videoStatsResult) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // The three counts are written into the stored brief, and each type-1 row is rebound with
        // it. If no brief is stored yet the write throws, the exception is swallowed, and no row
        // changes.
        if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS && videoStatsResult != null && videoStatsResult.data != null) {
            try {
                mDetailBriefResult.detail.total_fav_state = videoStatsResult.data.collectCount;
                mDetailBriefResult.detail.total_comment_state = videoStatsResult.data.commentCount;
                mDetailBriefResult.detail.total_share_state = videoStatsResult.data.shareCount;

                for (int i = 0; i < mDataSet.size(); i++) {
                    if (BOTTOM_TYPE_BRIEF == mDataSet.get(i).getViewType()) {
                        mDataSet.get(i).setData(mDetailBriefResult);
                        mDetailAdapter.notifyItemChanged(i, mDetailBriefResult);
                    }
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * The type sets the panel mode and how playList is cast. Type 1 expects a DetailBriefResult;
     * types 2 and 3 expect a DetailVideoListResult when mType is ALBUM and a DetailPlayListResult
     * otherwise. A wrong class under 2 or 3 is swallowed and the panel is still shown. Under 1 the
     * ClassCastException propagates, and any other type does nothing.
     */
    public void showBottomView(int type, Object playList) {
        switch (type) {
            case BOTTOM_TYPE_BRIEF:

                DetailBriefResult result = (DetailBriefResult) playList;
                mDetailBottomView.setData(type, result, mType);
                mDetailBottomView.setVisibility(VISIBLE);
                break;
            case BOTTOM_TYPE_PLAYLIST:
                if (TorteLioApi.VideoType.ALBUM == mType) {
                    try {
                        mDetailBottomView.setData(type, (DetailVideoListResult) playList, mType);
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        mDetailBottomView.setData(type, (DetailPlayListResult) playList, mType);
                    } catch (Exception e) {

                    }
                }
                mDetailBottomView.setVisibility(VISIBLE);
                break;
            case BOTTOM_TYPE_CACHE:

                if (TorteLioApi.VideoType.ALBUM == mType) {
                    try {
                        mDetailBottomView.setData(type, (DetailVideoListResult) playList, mType);
                    } catch (Exception e) {

                    }
                } else {
                    try {
                        mDetailBottomView.setData(type, (DetailPlayListResult) playList, mType);
                    } catch (Exception e) {

                    }
                }
                mDetailBottomView.setVisibility(VISIBLE);
                break;

        }
    }

    /**
     * Any hint page in mDetailView is dismissed before the fragment shows the new one.
     */
    public void showHintView(HintView.Type type) {
        hideHintView();
        ((MainActivity) mActivity).getVideoFragment().showContentHintViewPage(mDetailView, type);
    }

    public void hideHintView() {
        ((MainActivity) mActivity).getVideoFragment().dismissContentHintViewPage(mDetailView);
    }


    public void setFromBottomView(boolean is) {
        this.mIsFromBottomView = is;
    }

    public boolean getFromBottomView() {
        return this.mIsFromBottomView;
    }

    /**
     * The panel stays open while mIsFromBottomView is true. Otherwise it is hidden and its spinner
     * closed; a null panel is skipped.
     */
    public void closeBottomView() {
        if (!mIsFromBottomView && mDetailBottomView != null) {
            mDetailBottomView.setVisibility(GONE);
            mDetailBottomView.hideSpinner();
        }
    }

    /**
     * Host hooks. This class calls startBinding(true) at the start of each startGetDetail load,
     * and onBindVideoDetail after a brief result, with false and null on failure.
     */
    public interface Callbacks {

        /**
         * 为视图绑定视频的详情
         */
        void onBindVideoDetail(boolean isSuccess, String videoId, DetailBriefResult result);

        /**
         * 找到自动播放的vid
         */
        String getCurrentVid();


        /**
         * 开始视频初始化加载
         */
        void startBinding(boolean success);
    }

    /**
     * Clears mIsFromBottomView and reloads the panel in play list mode from the fragment's stored
     * data. It uses the video list for the ALBUM type and the play list otherwise, and a failed
     * setData is swallowed.
     */
    public void resetPlayList() {
        mIsFromBottomView = false;
        if (TorteLioApi.VideoType.ALBUM == mType) {
            try {
                mDetailBottomView.setData(BOTTOM_TYPE_PLAYLIST, ((MainActivity) mActivity).getVideoFragment().getDetailVideoListResult(), mType);
            } catch (Exception e) {

            }
        } else {
            try {
                mDetailBottomView.setData(BOTTOM_TYPE_PLAYLIST, ((MainActivity) mActivity).getVideoFragment().getDetailPlayListResult(), mType);
            } catch (Exception e) {

            }
        }

    }

    /**
     * true: update existing list items in place; false: rebuild the list from scratch
     */
    public void setLoadAll(boolean is) {
        // This flag only changes how later callbacks treat rows; existing rows are left as they
        // are.
        mIsReloadPosition = is;
    }

    /**
     * Rebinds every row whose view type equals type with o, notifying each position with o as
     * payload. Nothing happens when no row matches. This needs an adapter created by an earlier
     * rebuild.
     */
    public void refreshItem(int type, Object o) {
        for (int i = 0; i < mDataSet.size(); i++) {
            if (type == mDataSet.get(i).getViewType()) {
                mDataSet.get(i).setData(o);
                mDetailAdapter.notifyItemChanged(i, o);
            }
        }
    }

    public DetailBottomView  getBottomView() {

        return mDetailBottomView;
    }

    /**
     * Reruns the full content model load with a fixed "1" as the last argument. It skips
     * startGetDetail's connection check, loading indicator and startBinding call. Results return
     * through the same callbacks and follow the current setLoadAll mode.
     */
    public void refreshComment(String videoId, String albumId, String plist) {
        DetailContentModel.getInstance(videoId, albumId, plist, "1", this, mActivity).start();
    }

    /**
     * Arms the one-shot mIsFromRecommend flag, which onPlayListGetted and onVideoListGetted read
     * and clear.
     */
    public void setFormRecomment(boolean is) {
        this.mIsFromRecommend = is;
    }
}
