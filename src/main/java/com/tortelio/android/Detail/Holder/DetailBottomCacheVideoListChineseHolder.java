/*
 * Renders one row of an episode list used to pick videos for offline caching, and starts a
 * download when the row is tapped. onBind fills the title, duration and play count, strikes the
 * title through when caching is not allowed, colors the row for the playing or already-cached
 * state, and picks the state icon from the download manager's record for the item. A tap may show
 * a mobile-network prompt, stores the item as the view tag, and runs startCache, then
 * startCacheVideo, then startCacheInternal to create the download. The tag is the link to
 * mOnChangeListener, which refreshes the icon when a download finishes.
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
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;

public class DetailBottomCacheVideoListChineseHolder extends BaseHolder{

    /**
     * Row views looked up once in onInitView and reused on every bind.
     */
    private TextView mTxtTitle;
    private TextView mTxtDuration;
    private TextView mTxtVV;
    private Activity mActivity;
    private ImageView mImgState;
    /**
     * Item of the latest bind, read again by the click handler at tap time.
     */
    private DetailVideoListResult.Item mResult;
    /**
     * Format code passed to the download; set in startCacheVideo from the player's current format
     * label.
     */
    private String mFormat;

    public DetailBottomCacheVideoListChineseHolder(View itemView, Activity activity) {
        super(itemView);
        this.mActivity=activity;
        // The change listener is registered once per holder, not per bind, so it must find the
        // current item through the view tag rather than a captured value.
        DownloadManager.getInstance().addOnChangeListenerWhileAttached(rootView, this.mOnChangeListener);;

    }

    @Override
    public void onInitView() {
        mTxtTitle=(TextView)findViewById(R.id.tv_bottom_playlist_title);
        mTxtDuration=(TextView)findViewById(R.id.tv_bottom_playlist_duration);
        mTxtVV=(TextView)findViewById(R.id.tv_bottom_playlist_vv);
        mImgState=(ImageView)findViewById(R.id.iv_state);
    }

    @Override
    public void onBind(Object data) {
        mResult=(DetailVideoListResult.Item)data;
        mTxtTitle.setText(mResult.title_new);
        mTxtDuration.setText(Utils.formatTime3((long) mResult.duration));
        mTxtVV.setText("播放："+mResult.playtimes);
        // Strike-through is set with setFlags, which replaces all paint flags, and the else branch
        // resets them to 0 so a recycled row does not keep the strike from an earlier item.
        if (!Utils.isNotLimitCache(mResult.limit)) {
            mTxtTitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            mTxtTitle.getPaint().setFlags(0);
        }
        // The playing video gets the accent color; every other row first gets the default color,
        // which the cached branch below may override.
        if(((MainActivity)mActivity).getVideoFragment().getCurrentVid().equals(mResult.iid)){
            mTxtTitle.setTextColor(Color.parseColor("#ff612a"));
            mTxtDuration.setTextColor(Color.parseColor("#ff612a"));
            mTxtVV.setTextColor(Color.parseColor("#ff612a"));
        }else{
            mTxtTitle.setTextColor(Color.parseColor("#333333"));
            mTxtDuration.setTextColor(Color.parseColor("#333333"));
            mTxtVV.setTextColor(Color.parseColor("#333333"));
        }
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(mResult.iid);
        if(downloadInfo!=null){
            // A finished download shows the cached icon and dims the text unless this row is the
            // one playing; any other state counts as in progress.
            if(downloadInfo.getState()==DownloadInfo.STATE_FINISH){
                mImgState.setImageResource(R.drawable.cached);
                if(!((MainActivity)mActivity).getVideoFragment().getCurrentVid().equals(mResult.iid)){
                    mTxtTitle.setTextColor(Color.parseColor("#a9a9a9"));
                    mTxtDuration.setTextColor(Color.parseColor("#a9a9a9"));
                    mTxtVV.setTextColor(Color.parseColor("#a9a9a9"));
                }
            }else{
                mImgState.setImageResource(R.drawable.cacheing);
            }
        }else{
            // No download record means no icon; a transparent drawable clears whatever a recycled
            // row showed.
            mImgState.setImageDrawable(new ColorDrawable(0));
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On a mobile connection without prior permission, a dialog asks whether caching
                // may use mobile data. The dialog does not block: startCache below runs at once
                // whatever the user later picks, and only the allow button changes the stored
                // setting.
                if (Utils.hasInternet() && !Utils.isWifi()) {
                    if (!DownloadManager.getInstance().canUse3GDownload()) {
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
                }
                // Tagging the row with the item lets mOnChangeListener match finish events to this
                // row; rows never tapped keep a null tag and ignore them.
                rootView.setTag(mResult);
                startCache(mResult, mImgState);
            }
        });
    }

    /**
     * Allows caching only when limit is not 4 and its lowest bit is clear. For example 0, 2 and 6
     * pass, while 1, 3 (odd) and 4 fail.
     */
    public static boolean isNotLimitCache(int limit) {
        return limit != 4 && (limit & 1) == 0;
    }

    OnChangeListener mOnChangeListener = new OnChangeListener() {

        @Override
        public void onFinish(final DownloadInfo info) {
            // Finish events are moved to the UI thread before the row's icon is touched.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rootView.getTag() == null) {
                        return;
                    }
                    // Refreshes only when the finished download's vid equals the tagged item's
                    // iid, since one listener per holder sees events for every download.
                    if (((DetailVideoListResult.Item)rootView.getTag()).iid.equals(info.getVid())) {
                        setDownloadState((DetailVideoListResult.Item)rootView.getTag(), mImgState);
                    }
                }
            });
        }

        @Override
        public void onChanged(DownloadInfo info) {

        }

    };
    /**
     * Checks the item's limit, then starts a new download only when the manager has neither a
     * record nor a creation in progress for the iid. With a record it reports cached or already
     * queued; while creation is pending it does nothing.
     */
    private void startCache(DetailVideoListResult.Item item, ImageView state) {
        DownloadManager tDownloadMgr = DownloadManager.getInstance();
        if (isNotLimitCache(item.limit)) {
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(item.iid);
            if (downloadInfo == null && !tDownloadMgr.isDownloadCreating(item.iid)) {
                startCacheVideo(item);
                // The icon is refreshed right after the request so the row shows the in-progress
                // state before any change event arrives.
                setDownloadState(item, state);
            } else if (downloadInfo != null) {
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

    /**
     * Repeats the record and limit checks, then rejects an empty iid, a device that is not
     * high-end when vcode is empty, and a missing network, each with a tip.
     */
    public void startCacheVideo(DetailVideoListResult.Item item) {
        if (TextUtils.isEmpty(item.iid)) {
            Utils.showTips("视频信息不完整,无法缓存。");
            return;
        }
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(item.iid);
        if (downloadInfo == null) {
            if (isNotLimitCache(item.limit)) {
                if (!TorteLioApplication.isHighEnd && TextUtils.isEmpty(item.vcode)) {
                    Utils.showTips("该视频暂时不支持在您的设备上缓存哦");
                } else {
                    if (!Utils.hasInternet()) {
                        Utils.showTips(R.string.none_network);
                    } else {
                        // The format label from the bottom view is mapped to a code: 高清 to 1, 流畅
                        // to 5, 超清 to 7. Any other non-empty value passes through unchanged; an
                        // empty one falls back to the item's hdType.
                        mFormat=((MainActivity)mActivity).getVideoFragment().getDetailLayout().getBottomView().getFormat();
                        if(mFormat.equals("高清")){
                            mFormat="1";
                        }
                        if(mFormat.equals("流畅")){
                            mFormat="5";
                        }
                        if(mFormat.equals("超清")){
                            mFormat="7";
                        }
                        if(mFormat!=null&&!TextUtils.isEmpty(mFormat)){
                            startCacheInternal(item, mFormat, "guoyu");
                        }else{
                            startCacheInternal(item, String.valueOf(item.hdType), "guoyu");
                        }
                    }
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

    /**
     * An empty format uses the manager's default format, otherwise it is parsed as an integer; an
     * empty language becomes null. The source string depends on whether vcode is empty. The
     * callbacks add nothing beyond the superclass calls.
     */
    public void startCacheInternal(DetailVideoListResult.Item item, String format, String language) {
        DownloadManager.getInstance().createDownload(item.iid, item.title_new, item.title_new_dl, item.title_new_dl_sub, item.title_new,
                TextUtils.isEmpty(format) ? DownloadManager.getInstance().getDownloadFormat() : Integer.parseInt(format),
                TextUtils.isEmpty(language) ? null : language, TextUtils.isEmpty(item.vcode) ? "tudou" : "youku",
                String.valueOf(item.getAlbumId()), item.img, false, item.playtimes, new OnPreparedCallback() {
                    @Override
                    public void onfinish(boolean isNeedRefresh) {
                    }

                    @Override
                    public void onOnePrepared(String videoId) {
                        super.onOnePrepared(videoId);
                    }

                    @Override
                    public void onOneFailed(String videoId) {
                        super.onOneFailed(videoId);
                        if (rootView.getTag() == null) {
                        }
                    }
                });

    }

    /**
     * Shows the in-progress icon when a record exists or creation is pending, switches to the
     * cached icon when the record is finished, and clears the icon otherwise.
     */
    public void setDownloadState(DetailVideoListResult.Item item, ImageView state) {
        boolean isDownload = DownloadManager.getInstance().existsDownloadInfo(item.iid)
                || DownloadManager.getInstance().isDownloadCreating(item.iid);
        if (isDownload) {
            state.setImageResource(R.drawable.cacheing);
            DownloadInfo info=DownloadManager.getInstance().getDownloadInfo(item.iid);
            if(info!=null){
                boolean isCached=DownloadInfo.STATE_FINISH==info.getState();
                if(isCached){
                    state.setImageResource(R.drawable.cached);
                }
            }
        } else {
            state.setImageDrawable(new ColorDrawable(0));
        }
    }
}
