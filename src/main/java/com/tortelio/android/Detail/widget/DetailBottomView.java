/*
 * Shows one of three pages in the bottom panel of a video detail screen, chosen by setData: a
 * brief description, an episode or play list, or a cache page with quality and language pickers
 * above a list of items. Views are looked up once in onFinishInflate, so setData may only be
 * called after inflation. Each setData call hides all three pages, shows the chosen one and
 * rebuilds its content with a fresh RecyclerView adapter. The cache page derives its quality
 * choices from the brief result's format flag and a saved preference, and keeps the chosen format
 * and language codes in a CacheParams that the two spinner listeners update. While attached, the
 * view subscribes to EventBus and rebuilds the cache page from the last data when a refresh event
 * arrives.
 */
package com.tortelio.android.Detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Cache.CacheEventManager;
import com.tortelio.android.Cache.ui.CachePageFragment;
import com.tortelio.android.Detail.Adapter.DetailBottomCacheListAdapter;
import com.tortelio.android.Detail.Adapter.DetailBottomPlayListAdapter;
import com.tortelio.android.Detail.DetailLayout;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.Detail.NetBeans.DetailPlayListResult;
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.Detail.NetBeans.Items;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;
import com.youku.player.base.YoukuBasePlayerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for clicks on the title bar and the arrow, and both close the panel. Most pages also
 * read the current video id and brief result from the host activity cast to MainActivity, so the
 * view assumes that host.
 */
public class DetailBottomView extends LinearLayout implements View.OnClickListener{
    /**
     * Format flag taken from the brief result after the remapping in setCacheData; initFormat
     * chooses the quality labels from it.
     */
    private int mFormatFlag;
    private View mTitle;
    private View mLayoutBrief;
    private View mLayoutPlayList;
    private View mLayoutCache;
    private TextView mTxtGoCachePage, mTxtTitle, mTxtArrow;
    private YoukuBasePlayerActivity mActivity;
    /**
     * Last scroll state reported for the play list; onScrolled shows the range preview only while
     * this is not idle.
     */
    private int mPlayListGridScrollState;
    private View mBriefTitleVideo;
    private View mBriefTitleAlbum;
    /**
     * Page type from the last setData call, kept so a refresh event rebuilds only when the cache
     * page was chosen.
     */
    private int mType;
    /**
     * Raw data for the current page; onNoticeCount passes it back to setCacheData.
     */
    private Object mData;
    private TorteLioApi.VideoType mVideoType;
    private DetailBriefResult mDetailBriefResult;
    private View mLayoutQuality;
    private View mLayoutLanguage;

    private Spinner mSpCacheFormat;
    private Spinner mSpCacheLanguage;
    private VideoCacheDiskProgressBar mVideoCacheDiskProgressBar;
    /**
     * Quality labels compared by text in the format listener and in initFormat; they must match
     * the strings placed in the spinner list.
     */
    static final String TEXT_HD = "高清", TEXT_HHD = "超清", TEXT_FLV = "标清";

    /**
     * Album episode list saved by setCacheListData; getLanguageCode looks language names up in it,
     * so codes resolve only after an album cache page was built.
     */
    private DetailVideoListResult detailVideoListResult;
    /**
     * Codes chosen for caching. Each initFormat call recreates this object, and the quality and
     * language spinner listeners then update it. The listeners dereference it, so it must exist
     * before either spinner gets an adapter.
     */
    private CacheParams mCacheParams;
    /**
     * mLanguage resolves the same view id as mLayoutLanguage, so hiding one hides the other.
     */
    private View mLanguage, mLanguageArrow;
    /**
     * Quality label to preselect. Only initFormat sets it and it is kept between calls, so a flag
     * that sets no label leaves the previous one in place.
     */
    private String mCurFormat = null;

    public DetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be the player activity; any other Context makes this cast throw.
        mActivity = (YoukuBasePlayerActivity) context;
        // Registered here as well as on attach; onAttachedToWindow checks isRegistered first
        // because EventBus throws when one subscriber is registered twice.
        EventBus.getDefault().register(this);
        // Consume all touches so they do not reach the views underneath
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Switches the panel to one page. type must be one of the DetailLayout bottom constants; any
     * other value leaves all three pages hidden. data must match the page: a DetailBriefResult for
     * the brief, and for the play list and cache pages a DetailVideoListResult for albums or a
     * DetailPlayListResult otherwise. The cache page for a single video ignores data.
     */
    public void setData(int type, Object data,TorteLioApi.VideoType videoType) {
        mType = type;
        mData = data;
        mVideoType=videoType;
        // Every page is hidden first, so switching type never leaves two pages showing.
        mLayoutBrief.setVisibility(View.GONE);
        mLayoutPlayList.setVisibility(View.GONE);
        mLayoutCache.setVisibility(View.GONE);
        if (DetailLayout.BOTTOM_TYPE_BRIEF == type) {
            mLayoutBrief.setVisibility(View.VISIBLE);
            // Stored in a field because setBriefData and the uploader click listener read it
            // later.
            mDetailBriefResult = (DetailBriefResult) data;
            setBriefData();
        }
        if (DetailLayout.BOTTOM_TYPE_PLAYLIST == type) {
            mLayoutPlayList.setVisibility(View.VISIBLE);
            setPlayListData(data);
        }
        if (DetailLayout.BOTTOM_TYPE_CACHE == type) {
            mLayoutCache.setVisibility(View.VISIBLE);
            setCacheData(data);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation finishes, so lookups run here rather than in the
        // constructor.
        initView();
    }

    /**
     * Looks up the header, pages and pickers and installs listeners. The format listener writes
     * into mCacheParams, which exists only after setCacheData has run initFormat.
     */
    private void initView() {
        mTitle = findViewById(R.id.layout_title);
        mTitle.setOnClickListener(this);
        mLayoutBrief = findViewById(R.id.layout_detail_bottom_brief);
        mLayoutPlayList = findViewById(R.id.layout_detail_bottom_playlist);
        mLayoutCache = findViewById(R.id.layout_detail_bottom_cache);

        mTxtTitle = (TextView) findViewById(R.id.tv_detail_bottom_title);
        mTxtArrow = (TextView) findViewById(R.id.tv_detail_bottom_arrow);
        mTxtArrow.setOnClickListener(this);


        mSpCacheFormat = (Spinner) findViewById(R.id.sp_detail_bottom_quality);

        // Fires when the spinner gets an adapter and lays out its first selection, as well as on a
        // user choice. mCacheParams therefore follows whichever label ends up selected.
        mSpCacheFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String tCurrentFormatText = (String) parent.getItemAtPosition(position);
                ((SpinnerArrayAdapter) parent.getAdapter()).setCurrentText(tCurrentFormatText);
                if (TEXT_HHD.equals(tCurrentFormatText)) {
                    // These spinner labels map to format codes: "超清" to 7, "高清" to 1 and "标清" or
                    // "流畅" to 5. Any other label leaves the code as it was.
                    mCacheParams.format = "7";
                } else if (TEXT_HD.equals(tCurrentFormatText)) {
                    mCacheParams.format = "1";
                } else if (TEXT_FLV.equals(tCurrentFormatText) || "流畅".equals(tCurrentFormatText)) {
                    mCacheParams.format = "5";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mLayoutQuality = findViewById(R.id.detail_bottom_quality_layout);
        mLayoutLanguage = findViewById(R.id.detail_bottom_language_layout);
        // Both helpers search inside views found above, so they must run after those lookups.
        initBrief();
        initCache();
    }

    /**
     * Keeps the two header blocks that setBriefData switches between, one for albums and one for
     * single videos.
     */
    private void initBrief() {
        mBriefTitleVideo = mLayoutBrief.findViewById(R.id.layout_detail_bottom_brief_title_video);
        mBriefTitleAlbum = mLayoutBrief.findViewById(R.id.layout_detail_bottom_brief_title_album);
    }

    private void initCache() {
        mTxtGoCachePage = (TextView) findViewById(R.id.tv_detail_bottom_cache_go);
        mTxtGoCachePage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TorteLioApi.goCacheForPlay(CachePageFragment.CACHING_TAB);
            }
        });


        mLanguage = findViewById(R.id.detail_bottom_language_layout);
        mSpCacheLanguage = (Spinner) findViewById(R.id.sp_detail_bottom_language);
        // Resolves the chosen name to a code through getLanguageCode; a name that is not found
        // stores null.
        mSpCacheLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String tLanText = (String) parent.getItemAtPosition(position);
                ((SpinnerArrayAdapter) parent.getAdapter()).setCurrentText(tLanText);
                mCacheParams.language = getLanguageCode(tLanText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mLanguageArrow = findViewById(R.id.sp_detail_bottom_language_arrow);
    }

    /**
     * Fills the language spinner with the list's language names in their original order and shows
     * the row only when there are two or more. With zero or one language the row and its arrow are
     * hidden. A null list or null language list returns early and leaves visibility as it was.
     */
    private void updateUIForLanguageSpinner(DetailVideoListResult list) {
        if (list == null || list.getLanguages() == null) return;

        int lanSize = list.getLanguages().size();
        ArrayList<String> tLans = new ArrayList<String>();
        if (lanSize > 1) {
            for (DetailVideoListResult.Language info : list.getLanguages()) {
                tLans.add(info.lang);
            }
            SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(mActivity, R.layout.detail_spinner_item, tLans);
            mSpCacheLanguage.setAdapter(adapter);
            mLanguage.setVisibility(VISIBLE);
            mLanguageArrow.setVisibility(VISIBLE);
        } else {
            mLanguage.setVisibility(GONE);
            mLanguageArrow.setVisibility(GONE);
        }

    }

    /**
     * Returns the langcode of the first language whose lang equals name. Returns null when name is
     * empty, when no album list is stored, or when nothing matches. Example: with languages (A, a)
     * and (B, b), name "B" gives "b".
     */
    private String getLanguageCode(String name) {
        if (detailVideoListResult == null || detailVideoListResult.getLanguages() == null
                || TextUtils.isEmpty(name)) return null;

        int lanSize = detailVideoListResult.getLanguages().size();
        if (lanSize > 0) {
            for (DetailVideoListResult.Language info : detailVideoListResult.getLanguages()) {
                if (name.equals(info.lang)) return info.langcode;
            }
        }
        return null;
    }

    /**
     * Fills the brief page from mDetailBriefResult, which must be set and have a non-null detail.
     * Albums get a cover, actors, type, area and year block and a 14dp gap above the description.
     * Other videos get the uploader row and a 7dp gap.
     */
    private void setBriefData() {
        // The quality and language pickers belong to the cache page only.
        mLayoutQuality.setVisibility(GONE);
        mLayoutLanguage.setVisibility(GONE);

        mTxtTitle.setText("视频信息");
        mTxtTitle.setVisibility(View.VISIBLE);
        // The arrow carries no count or stripe text on this page.
        mTxtArrow.setText("");

        TextView videoTitle = (TextView) mLayoutBrief.findViewById(R.id.tv_detail_bottom_brief_title_video);
        videoTitle.setText(mDetailBriefResult.detail.title);

        TextView desc = (TextView) mLayoutBrief.findViewById(R.id.tv_detail_bottom_brief_desc);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) desc.getLayoutParams();
        // An empty description falls back to a placeholder, so the line never shows the prefix
        // alone.
        String description = "简介：" + mDetailBriefResult.detail.desc;
        if (TextUtils.isEmpty(mDetailBriefResult.detail.desc))
            description = "简介：" + "暂无简介";
        SpannableString sp = new SpannableString(description);
        // Start index 3 skips the three-character prefix "简介：", so only the body turns gray; for
        // example "简介：abc" grays indices 3 to 5.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#a4a4a4")), 3, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        desc.setText(sp);

        TextView tips = (TextView) mLayoutBrief.findViewById(R.id.tv_detail_bottom_brief_tips);
        // The stripe text is appended only for albums and only when non-empty; total_vv 500 with
        // stripe "X" gives "播放：500    X" with four spaces.
        if (mDetailBriefResult.getType() == TorteLioApi.VideoType.ALBUM
                && mDetailBriefResult.detail.stripe_bottom != null
                && !TextUtils.isEmpty(mDetailBriefResult.detail.stripe_bottom)) {
            tips.setText("播放：" + mDetailBriefResult.detail.total_vv + "    " + mDetailBriefResult.detail.stripe_bottom);
        } else {
            tips.setText("播放：" + mDetailBriefResult.detail.total_vv);
        }

        View uploadLayout = mLayoutBrief.findViewById(R.id.layout_detail_bottom_brief_upload);
        if (TorteLioApi.VideoType.ALBUM == mDetailBriefResult.getType()) {
            mBriefTitleAlbum.setVisibility(View.VISIBLE);
            mBriefTitleVideo.setVisibility(View.GONE);
            SimpleDraweeView frescoTitlePic = (SimpleDraweeView) mLayoutBrief.findViewById(R.id.fresco_detail_bottom_brief_title_album_pic);
            if (mDetailBriefResult.detail.img_cover != null) {
                frescoTitlePic.setImageURI(Uri.parse(mDetailBriefResult.detail.img_cover));
            }

            TextView albumTitleName = (TextView) mLayoutBrief.findViewById(R.id.tv_detail_bottom_brief_title_album_name);
            albumTitleName.setText(mDetailBriefResult.detail.title);

            TextView albumTitleActor = (TextView) mLayoutBrief.findViewById(R.id.tv_detail_bottom_brief_title_album_actors);
            // Each name is followed by a slash, with actors before voice actors; actors A and B
            // with voice actor C give "A/B/C/". With no names the line is empty.
            String actor = "";
            if (mDetailBriefResult.detail.actors != null && mDetailBriefResult.detail.actors.size() != 0) {
                for (int i = 0; i < mDetailBriefResult.detail.actors.size(); i++) {
                    actor += mDetailBriefResult.detail.actors.get(i) + "/";
                }
            }

            if (mDetailBriefResult.detail.voiceActors != null && mDetailBriefResult.detail.voiceActors.size() != 0) {
                for (int i = 0; i < mDetailBriefResult.detail.voiceActors.size(); i++) {
                    actor += mDetailBriefResult.detail.voiceActors.get(i) + "/";
                }
            }

            albumTitleActor.setText(actor);

            TextView albumTitleType = (TextView) mLayoutBrief.findViewById(R.id.tv_detail_bottom_brief_title_album_type);
            String type = "类型：" + mDetailBriefResult.detail.cats;
            SpannableString spType = new SpannableString(type);
            // Here the span covers 0 to 3, graying the label "类型：" rather than the value, the
            // reverse of the description line.
            spType.setSpan(new ForegroundColorSpan(Color.parseColor("#a4a4a4")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            albumTitleType.setText(spType);

            TextView albumTitleArea = (TextView) mLayoutBrief.findViewById(R.id.tv_detail_bottom_brief_title_album_area);
            String area = "地区：" + mDetailBriefResult.detail.area;
            SpannableString spArea = new SpannableString(area);
            spArea.setSpan(new ForegroundColorSpan(Color.parseColor("#a4a4a4")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            albumTitleArea.setText(spArea);

            TextView albumTitleYear = (TextView) mLayoutBrief.findViewById(R.id.tv_detail_bottom_brief_title_album_year);
            String year = "年代：" + mDetailBriefResult.detail.showdate;
            SpannableString spYear = new SpannableString(year);
            spYear.setSpan(new ForegroundColorSpan(Color.parseColor("#a4a4a4")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            albumTitleYear.setText(spYear);

            uploadLayout.setVisibility(View.GONE);
            // lp is the description's own LayoutParams, changed in place; the gap depends on which
            // header block sits above the description.
            lp.setMargins(0, Utils.dip2px(14), 0, 0);
        } else {
            mBriefTitleAlbum.setVisibility(View.GONE);
            mBriefTitleVideo.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.VISIBLE);
            SimpleDraweeView uploadUserPic = (SimpleDraweeView) mLayoutBrief.findViewById(R.id.fresco_detail_bottom_brief_upload_userpic);
            if (mDetailBriefResult.detail.channel_pic != null) {
                uploadUserPic.setImageURI(Uri.parse(mDetailBriefResult.detail.channel_pic));
            }

            // Tapping the avatar logs an event and opens the uploader's channel, passing the
            // numeric userid as a string.
            uploadUserPic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.videoattribution", null);
                    TorteLioApi.goDefaultChannelFragmentForPlay(String.valueOf(mDetailBriefResult.detail.userid));
                }
            });

            TextView uploadUserName = (TextView) mLayoutBrief.findViewById(R.id.tv_detail_bottom_brief_upload_username);
            uploadUserName.setText(mDetailBriefResult.detail.username);

            lp.setMargins(0, Utils.dip2px(7), 0, 0);
        }
    }

    /**
     * Builds the play list page with a new adapter and layout manager on each call. Albums in
     * "number" mode are grouped five episodes per row with a scroll preview of the hundreds range.
     * Other albums get one row per item, and anything that is not an album is read as a
     * DetailPlayListResult. Each mode scrolls to the row holding the current video id.
     */
    private void setPlayListData(Object data) {
        mLayoutQuality.setVisibility(GONE);
        mLayoutLanguage.setVisibility(GONE);
        // Same view as mLayoutPlayList; the RecyclerView is looked up under it.
        final View layout = findViewById(R.id.layout_detail_bottom_playlist);
        final TextView mPlayListGridPreview = (TextView) findViewById(R.id.detail_bottom_playlist_bar_videolist_preview);
        mTxtTitle.setText("选集");
        mTxtTitle.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.rv_detail_bottom_playlist);
        final DetailBottomPlayListAdapter detailBottomPlaylistAdapter = new DetailBottomPlayListAdapter(mActivity);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(detailBottomPlaylistAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        List<BaseItemInfo> dataSet = new ArrayList<>();
        if (TorteLioApi.VideoType.ALBUM == mVideoType) {
            final DetailVideoListResult detailVideoListResult = (DetailVideoListResult) data;
            // The arrow shows the album's stripe text from the fragment's brief result, when one
            // with a detail is loaded.
            if (((MainActivity) mActivity).getVideoFragment().getDetailBriefResult() != null &&
                    ((MainActivity) mActivity).getVideoFragment().getDetailBriefResult().detail != null)
                mTxtArrow.setText(((MainActivity) mActivity).getVideoFragment().getDetailBriefResult().detail.stripe_bottom);

            // seriesmode is compared with equals, so an album passed here must carry a non-null
            // mode.
            if (detailVideoListResult.seriesmode.equals("number")) {
                // Numbered episodes are shown five per row
                for (int i = 0; i < detailVideoListResult.items.size(); i = i + 5) {
                    final Items.ItemInfo_Bottom_VideoList itemInfo_video_list = new Items.ItemInfo_Bottom_VideoList();
                    ArrayList<DetailVideoListResult.Item> items = new ArrayList<DetailVideoListResult.Item>();
                    // Row r holds items 5r to 5r+4, and the bound checks let the last row be
                    // short; for example 12 items give rows of 5, 5 and 2.
                    if (i < detailVideoListResult.items.size()) {
                        items.add(detailVideoListResult.items.get(i));
                        if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                            if (detailVideoListResult.items.get(i).iid != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailVideoListResult.items.get(i).iid)) {
                                // Scrolls to the row, not the item: a current id at index 12 lies
                                // in the row starting at i = 10, so the position is 10/5 = 2. If
                                // several items match, the last scroll wins.
                                recyclerView.scrollToPosition(i / 5);
                            }
                        }
                    }
                    if (i + 1 < detailVideoListResult.items.size()) {
                        items.add(detailVideoListResult.items.get(i + 1));
                        if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                            if (detailVideoListResult.items.get(i + 1).iid != null &&
                                    ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailVideoListResult.items.get(i + 1).iid)) {
                                recyclerView.scrollToPosition(i / 5);
                            }
                        }
                    }

                    if (i + 2 < detailVideoListResult.items.size()) {
                        items.add(detailVideoListResult.items.get(i + 2));
                        if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                            if (detailVideoListResult.items.get(i + 2).iid != null &&
                                    ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailVideoListResult.items.get(i + 2).iid)) {
                                recyclerView.scrollToPosition(i / 5);
                            }
                        }
                    }
                    if (i + 3 < detailVideoListResult.items.size()) {
                        items.add(detailVideoListResult.items.get(i + 3));
                        if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                            if (detailVideoListResult.items.get(i + 3).iid != null &&
                                    ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailVideoListResult.items.get(i + 3).iid)) {
                                recyclerView.scrollToPosition(i / 5);
                            }
                        }
                    }
                    if (i + 4 < detailVideoListResult.items.size()) {
                        items.add(detailVideoListResult.items.get(i + 4));
                        if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                            if (detailVideoListResult.items.get(i + 4).iid != null
                                    && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailVideoListResult.items.get(i + 4).iid)) {
                                recyclerView.scrollToPosition(i / 5);
                            }
                        }
                    }

                    itemInfo_video_list.setData(items);

                    dataSet.add(itemInfo_video_list);
                }
                // setOnScrollListener replaces any listener from an earlier call, so only the
                // newest list drives the preview.
                recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        // Remembers the state for onScrolled and hides the preview as soon as
                        // scrolling stops.
                        mPlayListGridScrollState = newState;
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            mPlayListGridPreview.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // While scrolling, show the hundreds range of the first visible episode
                        if (mPlayListGridScrollState != RecyclerView.SCROLL_STATE_IDLE && detailBottomPlaylistAdapter != null) {
                            if (layoutManager.findFirstVisibleItemPosition() > -1 && layoutManager.findFirstVisibleItemPosition() < detailBottomPlaylistAdapter.getItemCount()) {
                                // Multiplying the row position by five gives that row's first
                                // item, so the preview reflects the first episode in the top
                                // visible row.
                                DetailVideoListResult.Item video = detailVideoListResult.items.get(layoutManager.findFirstVisibleItemPosition() * 5);
                                // Episode 257 matches i = 2 and shows "200+". The bounds are
                                // strict, so exact hundreds and episodes of 2000 or more match no
                                // range; the preview then keeps its last text and visibility.
                                // Episodes of 100 or below hide it.
                                if (video.episode > 100) {
                                    for (int i = 1; i < 20; i++) {
                                        if (video.episode > i * 100 && video.episode < (i + 1) * 100) {
                                            mPlayListGridPreview.setText((video.episode / 100) + "00" + "+");
                                            if (mPlayListGridPreview.getVisibility() == View.GONE)
                                                mPlayListGridPreview.setVisibility(View.VISIBLE);
                                            break;
                                        }
                                    }

                                } else {
                                    mPlayListGridPreview.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            } else {

                // Albums not in "number" mode get one row per item, and the list scrolls to the
                // item itself.
                for (int i = 0; i < detailVideoListResult.items.size(); i++) {
                    if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                        if (detailVideoListResult.items.get(i).iid != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailVideoListResult.items.get(i).iid)) {
                            recyclerView.scrollToPosition(i);
                        }
                    }
                    Items.ItemInfo_Bottom_VideoList_Chinese itemInfo_play_list = new Items.ItemInfo_Bottom_VideoList_Chinese();
                    itemInfo_play_list.setData(detailVideoListResult.items.get(i));
                    dataSet.add(itemInfo_play_list);
                }
                detailBottomPlaylistAdapter.setData(dataSet);
                detailBottomPlaylistAdapter.notifyDataSetChanged();
            }

            // Hands the finished rows to the adapter and redraws; the "number" branch publishes
            // its rows only through this call.
            detailBottomPlaylistAdapter.setData(dataSet);
            detailBottomPlaylistAdapter.notifyDataSetChanged();
        } else {
            // Non-album data must be a DetailPlayListResult; a total of 12 sets the arrow to
            // "12个视频".
            DetailPlayListResult detailPlayListResult = (DetailPlayListResult) data;
            mTxtArrow.setText(detailPlayListResult.total + "个视频");

            for (int i = 0; i < detailPlayListResult.items.size(); i++) {
                if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                    if (detailPlayListResult.items.get(i).iid != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailPlayListResult.items.get(i).iid)) {
                        recyclerView.scrollToPosition(i);
                    }
                }
                Items.ItemInfo_Bottom_PlayList itemInfo_play_list = new Items.ItemInfo_Bottom_PlayList();
                itemInfo_play_list.setData(detailPlayListResult.items.get(i));
                dataSet.add(itemInfo_play_list);
            }
            detailBottomPlaylistAdapter.setData(dataSet);
            detailBottomPlaylistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the cache list with a fresh DetailBottomCacheListAdapter and the same grouping as the
     * play list, but without the range preview. Albums also fill the language spinner, and play
     * lists hide the language row. Single videos get a one-item list built from the brief result,
     * which must then be non-null.
     */
    private void setCacheListData(Object data) {
        DetailBriefResult briefResult = ((MainActivity) mActivity).getVideoFragment().getDetailBriefResult();
        RecyclerView recyclerView = (RecyclerView) mLayoutCache.findViewById(R.id.rv_detail_bottem_cache);
        DetailBottomCacheListAdapter detailBottomPlaylistAdapter = new DetailBottomCacheListAdapter(mActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(detailBottomPlaylistAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        List<BaseItemInfo> dataSet = new ArrayList<>();
        if (TorteLioApi.VideoType.ALBUM == mVideoType) {
            // Stored in the field so getLanguageCode can resolve names later; if data is null
            // here, later lookups return null.
            detailVideoListResult = (DetailVideoListResult) data;
            if (detailVideoListResult != null && detailVideoListResult.items != null) {
                for (int i = 0; i < detailVideoListResult.items.size(); i++) {
                    // Copies the album id into every item, so each row carries its album's aid.
                    detailVideoListResult.items.get(i).aid = detailVideoListResult.aid;
                }
                mTxtArrow.setText(((MainActivity) mActivity).getVideoFragment().getDetailBriefResult().detail.stripe_bottom);
                // Runs after the field above is set, so the language listener can resolve names
                // once the new adapter selects one.
                updateUIForLanguageSpinner(detailVideoListResult);
                if (detailVideoListResult.seriesmode.equals("number")) {
                    for (int i = 0; i < detailVideoListResult.items.size(); i = i + 5) {
                        final Items.ItemInfo_Bottom_VideoList itemInfo_video_list = new Items.ItemInfo_Bottom_VideoList();
                        ArrayList<DetailVideoListResult.Item> items = new ArrayList<DetailVideoListResult.Item>();
                        // Same five-per-row grouping as the play list, except that here the scroll
                        // check runs before each item is added.
                        if (i < detailVideoListResult.items.size()) {

                            if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                                if (detailVideoListResult.items.get(i).iid != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailVideoListResult.items.get(i).iid)) {
                                    recyclerView.scrollToPosition(i / 5);
                                }
                            }
                            items.add(detailVideoListResult.items.get(i));
                        }
                        if (i + 1 < detailVideoListResult.items.size()) {
                            if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                                if (detailVideoListResult.items.get(i + 1).iid != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailVideoListResult.items.get(i + 1).iid)) {
                                    recyclerView.scrollToPosition(i / 5);
                                }
                            }
                            items.add(detailVideoListResult.items.get(i + 1));
                        }
                        if (i + 2 < detailVideoListResult.items.size()) {
                            if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {

                                if (detailVideoListResult.items.get(i + 2).iid != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailVideoListResult.items.get(i + 2).iid)) {
                                    recyclerView.scrollToPosition(i / 5);
                                }
                            }
                            items.add(detailVideoListResult.items.get(i + 2));
                        }
                        if (i + 3 < detailVideoListResult.items.size()) {
                            if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                                if (detailVideoListResult.items.get(i + 3).iid != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailVideoListResult.items.get(i + 3).iid)) {
                                    recyclerView.scrollToPosition(i / 5);
                                }
                            }
                            items.add(detailVideoListResult.items.get(i + 3));
                        }
                        if (i + 4 < detailVideoListResult.items.size()) {
                            if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                                if (detailVideoListResult.items.get(i + 4).iid != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailVideoListResult.items.get(i + 4).iid)) {
                                    recyclerView.scrollToPosition(i / 5);
                                }
                            }
                            items.add(detailVideoListResult.items.get(i + 4));
                        }
                        itemInfo_video_list.setData(items);
                        dataSet.add(itemInfo_video_list);
                    }
                } else {
                    for (int i = 0; i < detailVideoListResult.items.size(); i++) {
                        if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                            if (detailVideoListResult.items.get(i).iid != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailVideoListResult.items.get(i).iid)) {
                                recyclerView.scrollToPosition(i);
                            }
                        }
                        Items.ItemInfo_Bottom_VideoList_Chinese itemInfo_play_list = new Items.ItemInfo_Bottom_VideoList_Chinese();
                        itemInfo_play_list.setData(detailVideoListResult.items.get(i));
                        dataSet.add(itemInfo_play_list);
                    }
                }
                detailBottomPlaylistAdapter.setData(dataSet);
                detailBottomPlaylistAdapter.notifyDataSetChanged();
            }
        } else if (TorteLioApi.VideoType.PLAYLIST == mVideoType) {
            // Play lists have no language choice, so the language row is hidden.
            mLanguage.setVisibility(GONE);
            DetailPlayListResult detailPlayListResult = (DetailPlayListResult) data;
            mTxtArrow.setText(detailPlayListResult.total + "个视频");

            for (int i = 0; i < detailPlayListResult.items.size(); i++) {

                if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                    if (detailPlayListResult.items.get(i).iid != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(detailPlayListResult.items.get(i).iid)) {
                        recyclerView.scrollToPosition(i);
                    }
                }
                Items.ItemInfo_Bottom_PlayList itemInfo_play_list = new Items.ItemInfo_Bottom_PlayList();
                itemInfo_play_list.setData(detailPlayListResult.items.get(i));
                dataSet.add(itemInfo_play_list);
            }
            detailBottomPlaylistAdapter.setData(dataSet);
            detailBottomPlaylistAdapter.notifyDataSetChanged();

        } else {
            // A single video: build a one-item play list from the brief result
            DetailPlayListResult detailPlayListResult = new DetailPlayListResult();
            detailPlayListResult.total = 1;
            DetailPlayListResult.Item item = detailPlayListResult.new Item();
            // Title, length, play count and limit come from the brief result, and the id is the
            // fragment's current video id; duration is cast to int.
            item.title_new = briefResult.detail.title;
            item.iid = ((MainActivity) mActivity).getVideoFragment().getCurrentVid();
            item.duration = (int) (briefResult.detail.duration);
            // The play count goes through Utils.formatNumberNew before being stored as display
            // text.
            item.playtimes = Utils.formatNumberNew(briefResult.detail.user_play_times);
            item.limit = briefResult.detail.limit;
            detailPlayListResult.items = new ArrayList<>();
            detailPlayListResult.items.add(item);
            // total is 1 here, so the arrow reads "1个视频".
            mTxtArrow.setText(detailPlayListResult.total + "个视频");

            for (int i = 0; i < detailPlayListResult.items.size(); i++) {
                Items.ItemInfo_Bottom_PlayList itemInfo_play_list = new Items.ItemInfo_Bottom_PlayList();
                itemInfo_play_list.setData(detailPlayListResult.items.get(i));
                dataSet.add(itemInfo_play_list);
            }
            detailBottomPlaylistAdapter.setData(dataSet);
            detailBottomPlaylistAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Prepares the cache page and then its list, and does nothing until the fragment has a brief
     * result. initFormat recreates mCacheParams and mCurFormat before the format adapter is set,
     * so the listener that fires on the new adapter writes into the new params.
     */
    private void setCacheData(Object data) {
        if (((MainActivity) mActivity).getVideoFragment().getDetailBriefResult() != null) {
            // A flag of 4 is stored as 0. Flag 0 gives initFormat an empty label list, so nothing
            // is selected and getFormat returns an empty name.
            mFormatFlag = ((MainActivity) mActivity).getVideoFragment().getDetailBriefResult().detail.format_flag == 4 ? 0 :
                    ((MainActivity) mActivity).getVideoFragment().getDetailBriefResult().detail.format_flag;
            // When isHighEnd is false, the flag is forced to 1 whatever the brief result says.
            if (!TorteLioApplication.isHighEnd) {
                mFormatFlag = 1;
            }
            mVideoCacheDiskProgressBar = (VideoCacheDiskProgressBar) mLayoutCache.findViewById(R.id.detail_fragment_video_cache_disk_progressbar);
            // The disk usage bar is refreshed each time the cache page is built or refreshed.
            mVideoCacheDiskProgressBar.invalidateDiskProgress();
            ArrayList<String> formats = initFormat();
            mTxtTitle.setVisibility(GONE);
            // Both pickers are shown here; updateUIForLanguageSpinner in setCacheListData may hide
            // the language row again, since mLanguage is the same view.
            mLayoutQuality.setVisibility(VISIBLE);
            mLayoutLanguage.setVisibility(VISIBLE);
            SpinnerArrayAdapter adapter = new SpinnerArrayAdapter(mActivity, R.layout.detail_spinner_item, formats);
            adapter.setDropDownViewResource(R.layout.detail_spinner_item);
            mSpCacheFormat.setAdapter(adapter);
            // Preselects the label chosen by initFormat; otherwise the spinner starts on its first
            // label.
            if (mCurFormat != null) {
                setCurrentFormat(mCurFormat);
            }
            setCacheListData(data);
        }
    }

    /**
     * Selects the index that SpinnerArrayAdapter.getCurrentIndex reports for the label; an empty
     * adapter or an index outside 0 to count-1 leaves the selection unchanged.
     */
    private void setCurrentFormat(String format) {
        if (mSpCacheFormat != null) {
            SpinnerArrayAdapter adapter = (SpinnerArrayAdapter) mSpCacheFormat.getAdapter();
            if (adapter.getCount() > 0) {
                int index = adapter.getCurrentIndex(format);
                if (index >= 0 && index < adapter.getCount())
                    mSpCacheFormat.setSelection(index);
            }
        }
    }

    /**
     * Returns the quality labels to offer for mFormatFlag and sets mCurFormat and
     * mCacheParams.format to the default choice. A saved preference of "1", "5" or "7" is first
     * turned into its label. Without a saved value, flags 2, 3 and 7 default to "高清", flag 4 to
     * "超清" and flag 1 to "标清". Flag 0, or any value not listed, yields an empty list.
     */
    private ArrayList<String> initFormat() {
        String mPersFormat;
        // A new params object on each call, so format and language start unset until a branch
        // below or a listener fills them.
        mCacheParams = new CacheParams();
        final ArrayList<String> sFormats = new ArrayList<String>();
        mPersFormat = TorteLioApplication.getPreference("download_format");
        if (mPersFormat.equals("1"))
            mPersFormat = "高清";
        if (mPersFormat.equals("5"))
            mPersFormat = "标清";
        if (mPersFormat.equals("7"))
            mPersFormat = "超清";
        // This check runs after the code-to-label translation, so a saved code counts as a set
        // preference.
        if (!TextUtils.isEmpty(mPersFormat)) {
            // With a preference, flag 2 adds "高清" but sets neither mCurFormat nor a code.
            // mCurFormat keeps any earlier value, and the code stays null on the fresh params
            // until the spinner listener fires.
            if (mFormatFlag == 2) {
                sFormats.add("高清");
            } else if (mFormatFlag == 3) {
                sFormats.add("流畅");
                sFormats.add("高清");
                // Flag 3 keeps "标清" only when it was saved; any other saved label selects "高清".
                if (mPersFormat.equals("标清")) {
                    mCurFormat = "标清";
                    mCacheParams.format = "5";
                } else {
                    mCurFormat = "高清";
                    mCacheParams.format = "1";
                }
            } else if (mFormatFlag == 4) {
                sFormats.add("超清");
                mCurFormat = "超清";
                mCacheParams.format = "7";
            } else if (mFormatFlag == 1) {
                // Flag 1 lists "流畅" but records "标清" as current; the listener maps both to code 5.
                sFormats.add("流畅");
                mCurFormat = "标清";
                mCacheParams.format = "5";
            } else if (mFormatFlag == 0) {

            } else if (mFormatFlag == 7) {
                // Flag 7 offers all three labels and keeps the saved one; a saved label other than
                // the three constants leaves the code unset.
                sFormats.add("流畅");
                sFormats.add("高清");
                sFormats.add("超清");
                mCurFormat = mPersFormat;
                if (TEXT_HHD.equals(mPersFormat)) {
                    mCacheParams.format = "7";
                } else if (TEXT_HD.equals(mPersFormat)) {
                    mCacheParams.format = "1";
                } else if (TEXT_FLV.equals(mPersFormat)) {
                    mCacheParams.format = "5";
                }
            }
        } else {
            if (mFormatFlag == 2) {
                sFormats.add("高清");
                mCurFormat = "高清";
                mCacheParams.format = "1";
            } else if (mFormatFlag == 3) {
                sFormats.add("流畅");
                sFormats.add("高清");
                mCurFormat = "高清";
                mCacheParams.format = "1";
            } else if (mFormatFlag == 4) {
                sFormats.add("超清");
                mCurFormat = "超清";
                mCacheParams.format = "7";
            } else if (mFormatFlag == 1) {
                sFormats.add("流畅");
                mCurFormat = "标清";
                mCacheParams.format = "5";
            } else if (mFormatFlag == 0) {

            } else if (mFormatFlag == 7) {
                sFormats.add("流畅");
                sFormats.add("高清");
                sFormats.add("超清");
                mCurFormat = "高清";
                mCacheParams.format = "1";
            }

            // When isHighEnd is false, and only when no preference is saved, the picker is
            // disabled and the code set to 1. setCacheData has already forced the flag to 1, so
            // the list holds only "流畅".
            if (!TorteLioApplication.isHighEnd) {
                mSpCacheFormat.setEnabled(false);
                mCacheParams.format = "1";
            }
        }

        return sFormats;
    }

    /**
     * Tapping the title bar or the arrow hides the whole panel; it stays attached and keeps its
     * EventBus subscription.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title:
            case R.id.tv_detail_bottom_arrow:
                setVisibility(GONE);
                break;
        }
    }


    // Dismisses the quality spinner's popup through its private "mPopup" field
    public void hideSpinner() {
        try {
            Class<?> spi = mSpCacheFormat.getClass();
            // getDeclaredFields lists only fields declared by the spinner's own runtime class, not
            // inherited ones. The first field whose description contains "mPopup" is used; if none
            // does, nothing happens.
            Field[] fis = spi.getDeclaredFields();
            for (int i = 0; i < fis.length; i++) {
                if (fis[i].toString().contains("mPopup")) {
                    fis[i].setAccessible(true);
                    // The field value is cast to ListPopupWindow; a value of another type throws,
                    // the handler below catches it and the popup stays open.
                    ListPopupWindow ap = (ListPopupWindow) fis[i].get(mSpCacheFormat);
                    ap.dismiss();
                    // Restores the field's accessibility flag after use.
                    fis[i].setAccessible(false);
                    break;
                }
            }
        } catch (Exception e) {
            // Any reflection failure is only printed, so the method never throws.
            e.printStackTrace();
        }
    }

    /**
     * Returns the selected quality label, such as "高清", not the numeric code kept in mCacheParams.
     */
    public String getFormat() {
        // Nothing is selected when the format adapter is empty (flag 0); the empty name makes the
        // cache rows fall back to the item's own hdType.
        Object format = this.mSpCacheFormat.getSelectedItem();
        return format == null ? "" : format.toString();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach; the check skips the first attach, since the constructor
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops refresh events from reaching a removed view.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Delivered on the main thread, so setCacheData may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeCount(CacheEventManager.CacheEventType event) {
        // Only the refresh event counts, and only when the last setData call chose the cache page.
        // The page is rebuilt from the stored mData even while the panel is hidden.
        if (event == CacheEventManager.CacheEventType.EVENT_OUTSITE_DATA_REFRESH
                && mType == DetailLayout.BOTTOM_TYPE_CACHE) {

            setCacheData(mData);
        }
    }

    /**
     * Non-static inner class, so each instance belongs to a DetailBottomView. format holds a code
     * such as "1", "5" or "7", and language holds a langcode or null when no name matched.
     */
    public class CacheParams {
        public String format;
        public String language;
    }
}
