/*
 * Binds one playlist row under the video detail view. The row shows the episode title, duration
 * and play count, with an icon for its cache state, and a tap requests caching of that episode.
 * Cache state comes from the DownloadManager singleton, both when a row is bound and through a
 * change listener that is registered only while the row is attached to a window. A tap stores the
 * item in the root view's tag, and the finish callback compares that tag with the finished
 * download's video id before it redraws the icon. Caching runs through startCache, then
 * startCacheVideo, then startCacheInternal, and each step checks the item's limit flags and the
 * current download records before it asks DownloadManager to create a download.
 */
package com.tortelio.android.Detail.Holder;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.OnChangeListener;
import com.eltevel.download.sdk.OnPreparedCallback;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Detail.NetBeans.DetailPlayListResult;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;

public class DetailBottomCachePlayListHolder extends BaseHolder {

    private Activity       mActivity;
    /**
     * The item from the latest onBind, which the click handler captures when it starts caching.
     */
    private DetailPlayListResult.Item mResult;

    private TextView   mTxtTitle;
    private TextView   mTxtDuration;
    private TextView   mTxtVV;

    private ImageView   mImgState;
    /**
     * Holds the cache quality code that startCacheVideo resolves from the bottom view's current
     * format label.
     */
    private String mFormat;

    /**
     * Registered with the DownloadManager singleton while this row is attached to a window.
     */
    OnChangeListener mOnChangeListener = new OnChangeListener() {

        @Override
        public void onChanged(DownloadInfo info) {
        }

        @Override
        public void onFinish(final DownloadInfo info) {

            // The icon change is posted to the activity's UI thread, because views may only be
            // changed on the main thread, whichever thread calls onFinish.
            DetailBottomCachePlayListHolder.this.mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The tag is set only when the row is tapped, so only rows the user tapped
                    // react. The video id check also skips finish events for other videos.
                    if(rootView.getTag() != null && ((DetailPlayListResult.Item)rootView.getTag()).iid.equals(info.getVid())){
                        setDownloadState((DetailPlayListResult.Item)rootView.getTag(),mImgState);
                    }
                }
            });

        }
    };

    public DetailBottomCachePlayListHolder(View parent,Activity activity){
        super(parent);

        this.mActivity = activity;
        // The listener is tied to rootView's attachment, so recycled or detached rows do not keep
        // receiving download events.
        DownloadManager.getInstance().addOnChangeListenerWhileAttached(rootView, mOnChangeListener);
    }

    @Override
    public  void  onInitView(){
        //findViewById
        mTxtTitle  = (TextView)findViewById(R.id.tv_bottom_playlist_title);
        mTxtDuration = (TextView)findViewById(R.id.tv_bottom_playlist_duration);
        mTxtVV = (TextView)findViewById(R.id.tv_bottom_playlist_vv);
        mImgState = (ImageView)findViewById(R.id.iv_state);
    }

    @Override
    public void   onBind(Object data){
        // Any exception in binding, such as a wrong data type, is caught and ignored, and the row
        // keeps whatever it had been given up to that point.
        try {
            mResult = (DetailPlayListResult.Item) data;
            mTxtTitle.setText(mResult.title_new);
            mTxtDuration.setText(Utils.formatTime3(mResult.duration));
            mTxtVV.setText("播放：" + mResult.playtimes);

            // Episodes whose limit flags forbid caching are drawn with a strike-through title.
            if (!Utils.isNotLimitCache(mResult.limit)) {
                mTxtTitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mTxtTitle.getPaint().setFlags(0);
            }

            // The episode now playing is drawn in the highlight colour and the others in dark
            // grey. Both colours are skipped when there is no video fragment or current vid.
            if(((MainActivity) mActivity).getVideoFragment() != null
                    && ((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null) {
                if (((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mResult.iid)) {
                    mTxtTitle.setTextColor(Color.parseColor("#ff612a"));
                    mTxtDuration.setTextColor(Color.parseColor("#ff612a"));
                    mTxtVV.setTextColor(Color.parseColor("#ff612a"));
                } else {
                    mTxtTitle.setTextColor(Color.parseColor("#333333"));
                    mTxtDuration.setTextColor(Color.parseColor("#333333"));
                    mTxtVV.setTextColor(Color.parseColor("#333333"));
                }
            }

            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(mResult.iid);
            if (downloadInfo != null) {
                // A finished download shows the cached icon and greys out the row, unless the
                // episode is the one playing. Any other record shows the in-progress icon.
                if (DownloadInfo.STATE_FINISH == downloadInfo.getState()) {

                    mImgState.setImageResource(R.drawable.cached);
                    if (!((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mResult.iid)) {
                        mTxtTitle.setTextColor(Color.parseColor("#a9a9a9"));
                        mTxtDuration.setTextColor(Color.parseColor("#a9a9a9"));
                        mTxtVV.setTextColor(Color.parseColor("#a9a9a9"));
                    }
                } else {
                    mImgState.setImageResource(R.drawable.cacheing);;
                }
            } else {
                // With no download record, the icon is cleared to transparent, so a recycled row
                // shows no stale state.
                mImgState.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //如果未设置数据流量是否允许缓存
                    if(Utils.hasInternet() && !Utils.isWifi() && !DownloadManager.getInstance().canUse3GDownload()){
                        // On a mobile connection without permission for mobile downloads, the user
                        // is asked whether to allow it. show() does not block, so the lines below
                        // run at once either way, and the dialog only changes the stored
                        // mobile-download setting.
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
                    // Tagging the row here lets the finish callback recognise this item.
                    rootView.setTag(mResult);
                    startCache(mResult, mImgState);
                }
            });
        }catch (Exception e){


        }
    }

    /**
     * Caching is allowed only when limit is not 4 and bit 0 is clear. For example, 0, 2 and 6 give
     * true, while 1, 3, 4 and 5 give false.
     */
    public static boolean isNotLimitCache(int mLimit) {
        return (mLimit != 4) && ((mLimit & 0x1) == 0);
    }

    private void startCache(DetailPlayListResult.Item item, ImageView img) {
        DownloadManager tDownloadMgr = DownloadManager.getInstance();

        // If no record exists and no creation is pending, caching starts. If a record exists, a
        // message tells whether it is finished or in progress. If a creation is already pending,
        // the tap does nothing.
        if (isNotLimitCache(item.limit)) {
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(item.iid);
            if (downloadInfo == null && !tDownloadMgr.isDownloadCreating(item.iid)) {
                startCacheVideo(item);
                // The icon changes at once, because isDownloadCreating or existsDownloadInfo
                // already covers the request just made.
                setDownloadState(item, img);
            } else if(downloadInfo != null) {
                if (DownloadInfo.STATE_FINISH == downloadInfo.getState()) {
                    Utils.showTips("该视频已缓存");
                } else {
                    Utils.showTips("已经在缓存大军中啦");
                }
            }
        } else {
            Utils.showTips(R.string.detail_cannot_cache);
        }
    }

    public void startCacheVideo(DetailPlayListResult.Item item){
        DownloadInfo downloadInfo;
        if (TextUtils.isEmpty(item.iid)) {
            Utils.showTips("视频信息不完整,无法缓存。");
        } else {
            downloadInfo = DownloadManager.getInstance().getDownloadInfo(item.iid);
            if (downloadInfo == null) {
                if (DetailBottomCachePlayListHolder.isNotLimitCache(item.limit)) {
                        // Caching needs a high-end device or an item with a vcode, and it needs a
                        // network connection.
                        if (TorteLioApplication.isHighEnd || !TextUtils.isEmpty(item.vcode)) {
                            if(!Utils.hasInternet()){
                                Utils.showTips(R.string.none_network);
                                return;
                            }
                            mFormat = ((MainActivity) mActivity).getVideoFragment().getDetailLayout().getBottomView().getFormat();
                            // The three known format labels map to the codes 1, 5 and 7. Any other
                            // label passes through unchanged and is later parsed as an integer.
                            if(mFormat.equals("高清")){
                                mFormat = "1";
                            }
                            if(mFormat.equals("流畅")){
                                mFormat = "5";
                            }
                            if(mFormat.equals("超清")){
                                mFormat = "7";
                            }

                            // An empty format falls back to the item's own hdType as the quality
                            // code.
                            if(mFormat == null || TextUtils.isEmpty(mFormat)){
                                startCacheInternal(item, String.valueOf(item.hdType), "guoyu");
                            }else {
                                startCacheInternal(item, mFormat, "guoyu");
                            }

                        } else {
                            Utils.showTips("该视频暂时不支持在您的设备上缓存哦");
                        }
                } else {
                    Utils.showTips(getActivity().getString(R.string.detail_cannot_cache));
                }
            } else {
                if (DownloadInfo.STATE_FINISH == downloadInfo.getState()) {
                    Utils.showTips("该视频已缓存");
                } else {
                    Utils.showTips("已经在缓存大军中啦");
                }
            }
        }
    }

    public void startCacheInternal(final DetailPlayListResult.Item item, String fm, final String lang) {
        // An empty fm uses the manager's default format, and otherwise fm must be numeric or
        // Integer.parseInt throws NumberFormatException. The source string depends on whether
        // vcode is empty, and the language is passed only when it is non-empty.
        DownloadManager.getInstance().createDownload(
                item.iid,
                item.title_new,
                item.title,
                item.title,
                item.title_new,
                TextUtils.isEmpty(fm) ? DownloadManager.getInstance().getDownloadFormat() : Integer.parseInt(fm),
                TextUtils.isEmpty(lang) ? null : lang,
                TextUtils.isEmpty(item.vcode) ? "tudou" : "youku",
                "",
                item.img,
                false, item.playtimes, new OnPreparedCallback() {
                    @Override
                    public void onfinish(boolean isNeedRefresh) {

                    }

                    @Override
                    public void onOnePrepared(String videoId) {
                        super.onOnePrepared(videoId);
                    }

                    @Override
                    public void onOneFailed(final String videoId) {
                        super.onOneFailed(videoId);
                        // A failure is ignored when the row has no tag. Nothing further is done in
                        // either case.
                        if(DetailBottomCachePlayListHolder.this.rootView.getTag() == null){
                            return;
                        }
                    }
                });
    }

    public void setDownloadState(DetailPlayListResult.Item item, ImageView img) {
        // The icon shows in-progress when a record exists or a creation is pending. It switches to
        // cached only if the record is finished, and is transparent otherwise.
        boolean isCachingOrComplete = DownloadManager.getInstance().existsDownloadInfo(item.iid)
                || DownloadManager.getInstance().isDownloadCreating(item.iid);

        if (isCachingOrComplete) {
            img.setImageResource(R.drawable.cacheing);
            DownloadInfo downloadInfo =
                    DownloadManager.getInstance().getDownloadInfo(item.iid);
            if (downloadInfo != null && DownloadInfo.STATE_FINISH == downloadInfo.getState()) {
                img.setImageResource(R.drawable.cached);
            }
        } else {
            img.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
