/*
 * Shows up to five episode slots in a detail screen's bottom panel and lets the user start caching
 * an episode from them. onBind takes a list of items and fills the slots in list order. Each slot
 * is coloured from three things: the current video id held by MainActivity's video fragment, the
 * item's limit value, and any existing download record. A click tags the slot with its item and
 * passes through startCache, startCacheVideo and startCacheInternal, which creates a download
 * through the DownloadManager singleton. A change listener handed to the manager in the
 * constructor matches each finished download's vid against the slot tags and refreshes that slot's
 * state icon on the UI thread.
 */
package com.tortelio.android.Detail.Holder;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.tortelio.android.Detail.widget.DetailBottomView;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;

public class DetailBottomCacheVideoListHolder extends BaseHolder implements View.OnClickListener {

    /**
     * Slot containers, one per episode position; each is hidden or shown in onBind and carries the
     * clicked item as its tag after a click.
     */
    private View mLayoutEpisode1;
    private View mLayoutEpisode2;
    private View mLayoutEpisode3;
    private View mLayoutEpisode4;
    private View mLayoutEpisode5;
    /**
     * Episode number labels; onBind pads numbers up to 9 to two digits and also sets their colour.
     */
    private TextView mTxtEpisode1;
    private TextView mTxtEpisode2;
    private TextView mTxtEpisode3;
    private TextView mTxtEpisode4;
    private TextView mTxtEpisode5;
    /**
     * Download state icons, which show a cached drawable, a caching drawable, or a transparent
     * drawable when there is no download record.
     */
    private ImageView mImgState1;
    private ImageView mImgState2;
    private ImageView mImgState3;
    private ImageView mImgState4;
    private ImageView mImgState5;
    /**
     * Trailer markers, shown only for items whose is_trailer flag is set.
     */
    private ImageView mImgTrailer1;
    private ImageView mImgTrailer2;
    private ImageView mImgTrailer3;
    private ImageView mImgTrailer4;
    private ImageView mImgTrailer5;
    /**
     * Quality code chosen in startCacheVideo; it holds the raw name from the bottom view until the
     * name is mapped to a numeric code.
     */
    private String mFormat;
    /**
     * List from the last onBind; click handling indexes it by slot position, so it must hold at
     * least as many items as there are visible slots.
     */
    private ArrayList<DetailVideoListResult.Item> mItems;
    private DetailBottomView.CacheParams mCacheParams;
    /**
     * Line overlays, shown when Utils.isNotLimitCache rejects the item's limit and hidden when it
     * accepts it.
     */
    private ImageView mImgLine1;
    private ImageView mImgLine2;
    private ImageView mImgLine3;
    private ImageView mImgLine4;
    private ImageView mImgLine5;
    /**
     * Cast to MainActivity throughout to reach the video fragment, so binding and clicks need that
     * activity type.
     */
    private Activity mActivity;

    /**
     * The mOnChangeListener field initializer runs after super() and before this body, so the
     * listener is already assigned when it is handed to the manager.
     */
    public DetailBottomCacheVideoListHolder(View convertView, Activity activity) {
        super(convertView);
        mActivity = activity;
        DownloadManager.getInstance().addOnChangeListenerWhileAttached(rootView, mOnChangeListener);
    }

    /**
     * Looks up every slot view by id and makes this holder the click listener of all five
     * containers, so onClick has to tell them apart by view id.
     */
    @Override
    public void onInitView() {
        mTxtEpisode1 = (TextView) findViewById(R.id.tv_episode1);
        mTxtEpisode2 = (TextView) findViewById(R.id.tv_episode2);
        mTxtEpisode3 = (TextView) findViewById(R.id.tv_episode3);
        mTxtEpisode4 = (TextView) findViewById(R.id.tv_episode4);
        mTxtEpisode5 = (TextView) findViewById(R.id.tv_episode5);

        mLayoutEpisode1 = findViewById(R.id.layout_episode1);
        mLayoutEpisode1.setOnClickListener(this);
        mLayoutEpisode2 = findViewById(R.id.layout_episode2);
        mLayoutEpisode2.setOnClickListener(this);
        mLayoutEpisode3 = findViewById(R.id.layout_episode3);
        mLayoutEpisode3.setOnClickListener(this);
        mLayoutEpisode4 = findViewById(R.id.layout_episode4);
        mLayoutEpisode4.setOnClickListener(this);
        mLayoutEpisode5 = findViewById(R.id.layout_episode5);
        mLayoutEpisode5.setOnClickListener(this);

        mImgState1 = (ImageView) findViewById(R.id.iv_state1);
        mImgState2 = (ImageView) findViewById(R.id.iv_state2);
        mImgState3 = (ImageView) findViewById(R.id.iv_state3);
        mImgState4 = (ImageView) findViewById(R.id.iv_state4);
        mImgState5 = (ImageView) findViewById(R.id.iv_state5);

        mImgTrailer1 = (ImageView) findViewById(R.id.iv_trailer1);
        mImgTrailer2 = (ImageView) findViewById(R.id.iv_trailer2);
        mImgTrailer3 = (ImageView) findViewById(R.id.iv_trailer3);
        mImgTrailer4 = (ImageView) findViewById(R.id.iv_trailer4);
        mImgTrailer5 = (ImageView) findViewById(R.id.iv_trailer5);

        mImgLine1 = (ImageView) findViewById(R.id.iv_line1);
        mImgLine2 = (ImageView) findViewById(R.id.iv_line2);
        mImgLine3 = (ImageView) findViewById(R.id.iv_line3);
        mImgLine4 = (ImageView) findViewById(R.id.iv_line4);
        mImgLine5 = (ImageView) findViewById(R.id.iv_line5);
    }

    /**
     * Rebinds the five slots from an unchecked cast of data to a list of items; items past the
     * fifth are ignored. Slot n is filled only when the list has more than n-1 items, and each
     * filled slot goes through the same steps: number text, trailer marker, colour and line from
     * the current video and limit, then the state icon from the download record.
     */
    @Override
    public void onBind(Object data) {
        mItems = (ArrayList<DetailVideoListResult.Item>) data;

        // Hiding every container first means a rebind with a shorter list leaves no stale slot
        // visible; the icons and labels inside hidden slots are not reset.
        mLayoutEpisode1.setVisibility(View.INVISIBLE);
        mLayoutEpisode2.setVisibility(View.INVISIBLE);
        mLayoutEpisode3.setVisibility(View.INVISIBLE);
        mLayoutEpisode4.setVisibility(View.INVISIBLE);
        mLayoutEpisode5.setVisibility(View.INVISIBLE);

        if (mItems.size() > 0) {
            mLayoutEpisode1.setVisibility(View.VISIBLE);

            // Numbers up to 9 get a leading zero, so episode 7 shows "07", 0 shows "00" and 12
            // shows "12".
            if (9 >= mItems.get(0).episode) {
                mTxtEpisode1.setText("0" + String.valueOf(mItems.get(0).episode));
            } else {
                mTxtEpisode1.setText(String.valueOf(mItems.get(0).episode));
            }

            if (mItems.get(0).is_trailer == true) {
                mImgTrailer1.setVisibility(View.VISIBLE);
            } else {
                mImgTrailer1.setVisibility(View.GONE);
            }

            // The item whose iid equals the fragment's current video id gets the highlight colour
            // whatever its limit. Otherwise an item accepted by Utils.isNotLimitCache gets dark
            // text with no line, and a rejected item gets grey text with the line shown.
            if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mItems.get(0).iid)) {
                mTxtEpisode1.setTextColor(Color.parseColor("#ff612a"));
                // Even for the current video, the line overlay still follows the limit check.
                if ( Utils.isNotLimitCache(mItems.get(0).limit)) {
                    mImgLine1.setVisibility(View.GONE);
                } else {
                    mImgLine1.setVisibility(View.VISIBLE);
                }
            } else if (Utils.isNotLimitCache(mItems.get(0).limit)) {
                mImgLine1.setVisibility(View.GONE);
                mTxtEpisode1.setTextColor(Color.parseColor("#333333"));
            } else {
                mImgLine1.setVisibility(View.VISIBLE);
                mTxtEpisode1.setTextColor(Color.parseColor("#b0b0b0"));
            }

            // A download record overrides the icon, and a finished one also greys the text, unless
            // the item is the current video, whose highlight colour is kept.
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(mItems.get(0).iid);
            if (downloadInfo != null) {
                if (DownloadInfo.STATE_FINISH == downloadInfo.getState()) {
                    mImgState1.setImageResource(R.drawable.cached);
                    // The current-video test is the negation of the one above, so a finished
                    // download that is also playing keeps its highlight colour.
                    if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() == null || !((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mItems.get(0).iid)) {
                        mTxtEpisode1.setTextColor(Color.parseColor("#a9a9a9"));
                    }
                } else {
                    mImgState1.setImageResource(R.drawable.cacheing);
                }
            } else {
                // No record at all clears the icon with a transparent drawable rather than leaving
                // a previous slot's image.
                mImgState1.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        // Second slot, filled the same way from index 1 when the list has at least two items.
        if (1 < mItems.size()) {
            mLayoutEpisode2.setVisibility(View.VISIBLE);
            if (9 >= mItems.get(1).episode) {
                mTxtEpisode2.setText("0" + String.valueOf(mItems.get(1).episode));
            } else {
                mTxtEpisode2.setText(String.valueOf(mItems.get(1).episode));
            }

            if (mItems.get(1).is_trailer == true) {
                mImgTrailer2.setVisibility(View.VISIBLE);
            } else {
                mImgTrailer2.setVisibility(View.GONE);
            }

            if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mItems.get(1).iid)) {
                mTxtEpisode2.setTextColor(Color.parseColor("#ff612a"));
                if ( Utils.isNotLimitCache(mItems.get(1).limit)) {
                    mImgLine2.setVisibility(View.GONE);
                } else {
                    mImgLine2.setVisibility(View.VISIBLE);
                }
            } else if (Utils.isNotLimitCache(mItems.get(1).limit)) {
                mImgLine2.setVisibility(View.GONE);
                mTxtEpisode2.setTextColor(Color.parseColor("#333333"));
            } else {
                mImgLine2.setVisibility(View.VISIBLE);
                mTxtEpisode2.setTextColor(Color.parseColor("#b0b0b0"));
            }

            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(mItems.get(1).iid);
            if (downloadInfo != null) {
                if (DownloadInfo.STATE_FINISH == downloadInfo.getState()) {
                    mImgState2.setImageResource(R.drawable.cached);
                    if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() == null || !((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mItems.get(1).iid)) {
                        mTxtEpisode2.setTextColor(Color.parseColor("#a9a9a9"));
                    }
                } else {
                    mImgState2.setImageResource(R.drawable.cacheing);
                }
            } else {
                mImgState2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        // Third slot, from index 2 when the list has at least three items.
        if (2 < mItems.size()) {
            mLayoutEpisode3.setVisibility(View.VISIBLE);
            if (9 >= mItems.get(2).episode) {
                mTxtEpisode3.setText("0" + String.valueOf(mItems.get(2).episode));
            } else {
                mTxtEpisode3.setText(String.valueOf(mItems.get(2).episode));
            }

            if (mItems.get(2).is_trailer == true) {
                mImgTrailer3.setVisibility(View.VISIBLE);
            } else {
                mImgTrailer3.setVisibility(View.GONE);
            }

            if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mItems.get(2).iid)) {
                mTxtEpisode3.setTextColor(Color.parseColor("#ff612a"));
                if (Utils.isNotLimitCache(mItems.get(2).limit)) {
                    mImgLine3.setVisibility(View.GONE);
                } else {
                    mImgLine3.setVisibility(View.VISIBLE);
                }
            } else if (Utils.isNotLimitCache(mItems.get(2).limit)) {
                mImgLine3.setVisibility(View.GONE);
                mTxtEpisode3.setTextColor(Color.parseColor("#333333"));
            } else {
                mImgLine3.setVisibility(View.VISIBLE);
                mTxtEpisode3.setTextColor(Color.parseColor("#b0b0b0"));
            }

            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(mItems.get(2).iid);
            if (downloadInfo != null) {
                if (DownloadInfo.STATE_FINISH == downloadInfo.getState()) {
                    mImgState3.setImageResource(R.drawable.cached);
                    if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() == null || !((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mItems.get(2).iid)) {
                        mTxtEpisode3.setTextColor(Color.parseColor("#a9a9a9"));
                    }
                } else {
                    mImgState3.setImageResource(R.drawable.cacheing);
                }
            } else {
                mImgState3.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        // Fourth slot, from index 3 when the list has at least four items.
        if (3 < mItems.size()) {
            mLayoutEpisode4.setVisibility(View.VISIBLE);
            if (9 >= mItems.get(3).episode) {
                mTxtEpisode4.setText("0" + String.valueOf(mItems.get(3).episode));
            } else {
                mTxtEpisode4.setText(String.valueOf(mItems.get(3).episode));
            }

            if (mItems.get(3).is_trailer == true) {
                mImgTrailer4.setVisibility(View.VISIBLE);
            } else {
                mImgTrailer4.setVisibility(View.GONE);
            }

            if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mItems.get(3).iid)) {
                mTxtEpisode4.setTextColor(Color.parseColor("#ff612a"));
                if ( Utils.isNotLimitCache(mItems.get(3).limit)) {
                    mImgLine4.setVisibility(View.GONE);
                } else {
                    mImgLine4.setVisibility(View.VISIBLE);
                }
            } else if (Utils.isNotLimitCache(mItems.get(3).limit)) {
                mImgLine4.setVisibility(View.GONE);
                mTxtEpisode4.setTextColor(Color.parseColor("#333333"));
            } else {
                mImgLine4.setVisibility(View.VISIBLE);
                mTxtEpisode4.setTextColor(Color.parseColor("#b0b0b0"));
            }

            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(mItems.get(3).iid);
            if (downloadInfo != null) {
                if (DownloadInfo.STATE_FINISH == downloadInfo.getState()) {
                    mImgState4.setImageResource(R.drawable.cached);
                    if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() == null || !((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mItems.get(3).iid)) {
                        mTxtEpisode4.setTextColor(Color.parseColor("#a9a9a9"));
                    }
                } else {
                    mImgState4.setImageResource(R.drawable.cacheing);
                }
            } else {
                mImgState4.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        // Fifth slot, from index 4 when the list has at least five items.
        if (4 < mItems.size()) {
            mLayoutEpisode5.setVisibility(View.VISIBLE);
            if (9 >= mItems.get(4).episode) {
                mTxtEpisode5.setText("0" + String.valueOf(mItems.get(4).episode));
            } else {
                mTxtEpisode5.setText(String.valueOf(mItems.get(4).episode));
            }

            if (mItems.get(4).is_trailer == true) {
                mImgTrailer5.setVisibility(View.VISIBLE);
            } else {
                mImgTrailer5.setVisibility(View.GONE);
            }
            if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() != null && ((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mItems.get(4).iid)) {
                mTxtEpisode5.setTextColor(Color.parseColor("#ff612a"));
                if ( Utils.isNotLimitCache(mItems.get(4).limit)) {
                    mImgLine5.setVisibility(View.GONE);
                } else {
                    mImgLine5.setVisibility(View.VISIBLE);
                }
            } else if (Utils.isNotLimitCache(mItems.get(4).limit)) {
                mImgLine5.setVisibility(View.GONE);
                mTxtEpisode5.setTextColor(Color.parseColor("#333333"));
            } else {
                mImgLine5.setVisibility(View.VISIBLE);
                mTxtEpisode5.setTextColor(Color.parseColor("#b0b0b0"));
            }

            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(mItems.get(4).iid);
            if (downloadInfo != null) {
                if (DownloadInfo.STATE_FINISH == downloadInfo.getState()) {
                    mImgState5.setImageResource(R.drawable.cached);
                    if (((MainActivity) mActivity).getVideoFragment().getCurrentVid() == null || !((MainActivity) mActivity).getVideoFragment().getCurrentVid().equals(mItems.get(4).iid)) {
                        mTxtEpisode5.setTextColor(Color.parseColor("#a9a9a9"));
                    }
                } else {
                    mImgState5.setImageResource(R.drawable.cacheing);
                }
            } else {
                mImgState5.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

    }

    /**
     * Handles a tap on any slot container. A caching prompt may appear first, and then the switch
     * on the view id tags the slot with its item and starts caching.
     */
    @Override
    public void onClick(View v) {
        // Asks only when a connection exists, it is not Wi-Fi, and mobile-network caching is not
        // yet allowed. The dialog does not stop the switch below, so caching still starts while
        // the dialog shows.
        if (Utils.hasInternet() && !Utils.isWifi() && !DownloadManager.getInstance().canUse3GDownload()) {
            AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(mActivity);
            builder.setMessage("是否允许移动网络下缓存视频？");
            // Allowing stores the permission in the manager, so later taps skip this dialog.
            builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    DownloadManager.getInstance().setCanUse3GDownload(true);
                    dialog.dismiss();
                }
            });
            // Cancelling only shows a tip that caching will start automatically on Wi-Fi; the
            // permission stays off.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Utils.showTips("将在wifi网络自动开始缓存");
                    dialog.dismiss();
                }
            });
            builder.show();

        }
        // Ids map to list indexes 0 to 4 in slot order, and each case relies on mItems having that
        // index.
        switch (v.getId()) {
            case R.id.layout_episode1:
                // The tag is what the change listener later compares with a finished download's
                // vid; onBind never clears it, so a slot keeps its last clicked item across
                // rebinds.
                mLayoutEpisode1.setTag(mItems.get(0));
                startCache(mItems.get(0), mImgState1);
                break;
            case R.id.layout_episode2:
                mLayoutEpisode2.setTag(mItems.get(1));
                startCache(mItems.get(1), mImgState2);
                break;
            case R.id.layout_episode3:
                mLayoutEpisode3.setTag(mItems.get(2));
                startCache(mItems.get(2), mImgState3);
                break;
            case R.id.layout_episode4:
                mLayoutEpisode4.setTag(mItems.get(3));
                startCache(mItems.get(3), mImgState4);
                break;
            case R.id.layout_episode5:
                mLayoutEpisode5.setTag(mItems.get(4));
                startCache(mItems.get(4), mImgState5);
                break;
        }
    }

    /**
     * Accepts a limit only when it is not 4 and its lowest bit is clear. For example, 0, 2 and 6
     * return true, while 1, 3 and 4 return false. startCache and startCacheVideo use this method,
     * while onBind uses Utils.isNotLimitCache.
     */
    public static boolean isNotLimitCache(int limit) {
        if (limit != 4 && (limit & 0x0001) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Starts caching an item from a slot tap and updates that slot's icon right away.
     */
    private void startCache(DetailVideoListResult.Item item, ImageView imageView) {
        final DownloadManager tDownloadMgr = DownloadManager.getInstance();

        // A rejected limit only shows the cannot-cache tip and creates no download.
        if (isNotLimitCache(item.limit)) {
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(item.iid);
            // A new download starts only when there is no record and none is being created; the
            // icon is then refreshed, and it shows the caching drawable as soon as creation has
            // begun.
            if (downloadInfo == null && !tDownloadMgr.isDownloadCreating(item.iid)) {
                startCacheVideo(item);
                setDownloadState(item, imageView);
            } else if (downloadInfo != null) {
                // With an existing record the user only gets a tip saying the video is already
                // cached or already queued. If a download is still being created but has no record
                // yet, nothing happens.
                if (DownloadInfo.STATE_FINISH == downloadInfo.getState()) {
                    Utils.showTips("该视频已缓存");
                } else {
                    Utils.showTips("已经在缓存大军中啦");
                }
            }
        } else {
            // Message taken from a string resource rather than a literal.
            Utils.showTips(R.string.detail_cannot_cache);
        }
    }

    /**
     * Receives download events from the manager; only onFinish does anything, and it keeps
     * finished downloads in sync with the slots that were clicked.
     */
    OnChangeListener mOnChangeListener = new OnChangeListener() {
        // Progress changes are ignored, so the icon switches only on a finish event or a new
        // click.
        @Override
        public void onChanged(DownloadInfo downloadInfo) {
        }

        // Refreshes every clicked slot whose tagged item matches the finished download.
        @Override
        public void onFinish(final DownloadInfo downloadInfo) {
            // Skips posting to the UI thread when no slot has ever been clicked on this holder.
            if (mLayoutEpisode1.getTag() != null || mLayoutEpisode2.getTag() != null || mLayoutEpisode3.getTag() != null || mLayoutEpisode4.getTag() != null || mLayoutEpisode5.getTag() != null) {
                // Posting through the activity lets the view updates below run on the UI thread
                // even if the manager calls back on another thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each slot is checked on its own, so two slots tagged with the same iid
                        // are both refreshed.
                        if (mLayoutEpisode1.getTag() != null && ((DetailVideoListResult.Item) mLayoutEpisode1.getTag()).iid.equals(downloadInfo.getVid())) {
                            setDownloadState((DetailVideoListResult.Item) mLayoutEpisode1.getTag(), mImgState1);
                        }
                        if (mLayoutEpisode2.getTag() != null && ((DetailVideoListResult.Item) mLayoutEpisode2.getTag()).iid.equals(downloadInfo.getVid())) {
                            setDownloadState((DetailVideoListResult.Item) mLayoutEpisode2.getTag(), mImgState2);
                        }
                        if (mLayoutEpisode3.getTag() != null && ((DetailVideoListResult.Item) mLayoutEpisode3.getTag()).iid.equals(downloadInfo.getVid())) {
                            setDownloadState((DetailVideoListResult.Item) mLayoutEpisode3.getTag(), mImgState3);
                        }
                        if (mLayoutEpisode4.getTag() != null && ((DetailVideoListResult.Item) mLayoutEpisode4.getTag()).iid.equals(downloadInfo.getVid())) {
                            setDownloadState((DetailVideoListResult.Item) mLayoutEpisode4.getTag(), mImgState4);
                        }
                        if (mLayoutEpisode5.getTag() != null && ((DetailVideoListResult.Item) mLayoutEpisode5.getTag()).iid.equals(downloadInfo.getVid())) {
                            setDownloadState((DetailVideoListResult.Item) mLayoutEpisode5.getTag(), mImgState5);
                        }
                    }
                });
            }
        }
    };

    /**
     * Checks that the item can be cached and then picks the quality code before creating the
     * download. The id, an existing record, the limit, device support and connectivity are tested
     * in that order, and each failure shows a tip and returns without creating anything.
     */
    public void startCacheVideo(DetailVideoListResult.Item item) {
        // An empty or null iid stops here, because the manager keys downloads by that id.
        if (TextUtils.isEmpty(item.iid)) {
            Utils.showTips("视频信息不完整,无法缓存。");
        } else {
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(item.iid);
            if (downloadInfo == null) {
                if (isNotLimitCache(item.limit)) {
                    // A device without the high-end flag needs a non-empty vcode on the item to
                    // cache it.
                    if (!TorteLioApplication.isHighEnd && TextUtils.isEmpty(item.vcode)) {
                        Utils.showTips("该视频暂时不支持在您的设备上缓存哦");
                    } else if (!Utils.hasInternet()) {
                        Utils.showTips(R.string.none_network);
                    } else {
                        // map the selected quality name to its format code
                        mFormat = ((MainActivity) mActivity).getVideoFragment().getDetailLayout().getBottomView().getFormat();
                        // The three quality names from the bottom view become codes "1", "5" and
                        // "7"; any other value is passed on unchanged.
                        if (mFormat.equals("高清")) {
                            mFormat = "1";
                        }

                        if (mFormat.equals("流畅")) {
                            mFormat = "5";
                        }

                        if (mFormat.equals("超清")) {
                            mFormat = "7";
                        }
                        // An empty quality falls back to the item's hdType. A non-empty value must
                        // parse as an integer, because startCacheInternal passes it to
                        // Integer.parseInt.
                        if (mFormat == null || TextUtils.isEmpty(mFormat)) {
                            startCacheInternal(item, String.valueOf(item.hdType), "guoyu");
                        } else {
                            startCacheInternal(item, mFormat, "guoyu");
                        }
                    }
                } else {
                    // Reaches the string through getActivity(), unlike startCache, which passes
                    // the resource id straight to showTips.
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

    /**
     * Builds the download request from the item's fields and hands it to the manager; quality is
     * an integer code as a string, and language may be empty.
     */
    public void startCacheInternal(DetailVideoListResult.Item item, String quality, String language) {
        // Trailers use title_new_ohter as their title, and other items use title_new. An empty
        // quality uses the manager's default format, and an empty language becomes null. One of
        // two source labels is passed, depending on whether vcode is empty. The album id is passed
        // only for non-trailers whose detail cid is not 22, and an empty string otherwise. The
        // image is big_img when present, falling back to img.
        DownloadManager.getInstance().createDownload(item.iid, item.is_trailer ? item.title_new_ohter : item.title_new,
                item.title_new_dl, item.title_new_dl_sub, item.title_new,
                TextUtils.isEmpty(quality) ? DownloadManager.getInstance().getDownloadFormat() : Integer.parseInt(quality),
                TextUtils.isEmpty(language) ? null : language, TextUtils.isEmpty(item.vcode) ? "tudou" : "youku",
                (!item.is_trailer && ((MainActivity) mActivity).getVideoFragment().getDetailBriefResult().detail.cid != 22) ? String.valueOf(item.getAlbumId()) : ""
                , (TextUtils.isEmpty(item.big_img) ? item.img : item.big_img), item.is_trailer, item.playtimes, new OnPreparedCallback() {
                    // The prepared and failed callbacks only defer to the base class, so nothing
                    // here reacts to the result of a single path.
                    @Override
                    public void onOnePrepared(String path) {
                        super.onOnePrepared(path);
                    }

                    @Override
                    public void onOneFailed(String path) {
                        super.onOneFailed(path);
                    }

                    // Finish is ignored here; the slot icon is updated through the change listener
                    // instead.
                    @Override
                    public void onfinish(boolean ishas) {
                    }
                });
    }

    /**
     * Sets a slot's state icon from the manager alone, so it can be called both right after a
     * download is started and when one finishes.
     */
    public void setDownloadState(DetailVideoListResult.Item item, ImageView imageView) {
        // A download counts as present either once its record exists or while it is still being
        // created, so a fresh click shows progress before any record appears.
        boolean hasDownload = DownloadManager.getInstance().existsDownloadInfo(item.iid) || DownloadManager.getInstance().isDownloadCreating(item.iid);
        if (hasDownload) {
            // The caching drawable is set first and replaced below only when the record reports
            // STATE_FINISH.
            imageView.setImageResource(R.drawable.cacheing);

            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(item.iid);
            // A download that is still being created has no record yet, so it counts as unfinished
            // and keeps the caching icon.
            boolean cachedFinished = downloadInfo == null ? false : DownloadInfo.STATE_FINISH == downloadInfo.getState();
            if (cachedFinished) {
                imageView.setImageResource(R.drawable.cached);
            }
        } else {
            // Without any download the icon is cleared to transparent rather than left unchanged.
            imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
