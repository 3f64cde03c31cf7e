/*
 * Fills one row of the finished-downloads list from a DownloadInfo: category tag, title and its
 * new/seen style, quality and size, watch progress with an unwatched dot, cover image, duration
 * and the edit-mode selection mark. Views are bound in onInitView; each bind then runs
 * initItemView, which calls the base-class helpers and this class's private setters in a fixed
 * sequence. Edit mode is read from the owning CachedPageAdapter each time. After a click the mark
 * is redrawn, so a selection change made by the listener shows at once.
 */
package com.tortelio.android.Cache.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baseproject.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Cache.OnCacheItemClickListener;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;

public class CachedPageAdapterHolder extends CachePageBaseHolder {


    @InjectView(R.id.cachedTime)
    TextView cachedTime;
    @InjectView(R.id.cachedSize)
    TextView cachedSize;
    @InjectView(R.id.cachedTitle)
    TextView cachedTitle;
    @InjectView(R.id.cachedNewPoint)
    ImageView cachedNewPoint;
    @InjectView(R.id.cachedItemSelect)
    ImageView cachedItemSelect;
    @InjectView(R.id.cachedPlayTime)
    TextView cachedPlayTime;
    @InjectView(R.id.cachedImage)
    SimpleDraweeView cachedImage;
    @InjectView(R.id.cacheFolderIcon)
    TextView cacheFolderIcon;

    /**
     * Owning adapter, queried for edit mode on every bind and click.
     */
    private CachedPageAdapter mAdapter;

    public CachedPageAdapterHolder(View itemView, CachedPageAdapter adapter, OnCacheItemClickListener onCacheItemClickListener, boolean isFolderInner) {
        super(itemView, onCacheItemClickListener, isFolderInner);
        mAdapter = adapter;
    }

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    protected void initItemView(DownloadInfo info) {
        // 设置是否显示分类
        showDisFolderIcon(cacheFolderIcon, info);
        // 设置 cacheTitle 显示
        setCacheTitle(cachedTitle, info);
        // 设置 NEW 提示
        setCacheTitleDrawable(info);
        //设置清晰度及文件大小显示
        showHighEndIcon(cachedSize, info);
        // 设置观看进度显示
        setCachedPlayTime(cachedPlayTime, info);
        //设置缓存Item 封面显示
        setBackgroundImg(cachedImage, info.savePath, info.imgUrl);
        //设置视频时长显示
        setYaofeng(info);
        // Runs last so the mark reflects the adapter's edit state at the time of this bind.
        viewCanUpdate(mAdapter.isEdit(), cachedItemSelect, info);
    }

    private void setCacheTitleDrawable(DownloadInfo info) {
        // A single video counts as new while its play time is 0. A series row outside a folder
        // counts as new until DownloadManager reports its showid album as opened.
        if ((isFolderInner || !info.isSeries())) {
            setNewTitle(context, cachedTitle, info.getPlayTime() == 0);
        } else {
            setNewTitle(context, cachedTitle, !DownloadManager.getInstance().isAlbumOpened(info.showid));
        }
    }

    /**
     * 设置视频时长
     * 备注：文件夹外的系列不显示
     *
     * @param info
     */
    private void setYaofeng(DownloadInfo info) {
        // Series rows outside a folder hide the duration; every other row formats info.seconds
        // with Utils.formatTime1.
        if ((isFolderInner || !info.isSeries())) {
            cachedTime.setVisibility(View.VISIBLE);
            cachedTime.setText(Utils.formatTime1(info.seconds));
        } else {
            cachedTime.setVisibility(View.GONE);
        }
    }

    private void setCachedPlayTime(TextView cachedPlayTime, DownloadInfo info) {
        // The checks run in order: isplay wins; then play time 0 gives the unwatched label and the
        // dot; then anything past seconds minus 30 counts as finished. For example, with seconds
        // 600 a play time of 580 exceeds 570 and shows finished, while 300 shows the watched-to
        // text.
        if ((isFolderInner || !info.isSeries())) {
            cachedPlayTime.setVisibility(View.VISIBLE);
            if (info.isplay) {
                cachedPlayTime.setText("已看完");
                cachedNewPoint.setVisibility(View.GONE);
            } else if (info.getPlayTime() == 0) {
                cachedPlayTime.setText("未观看");
                cachedNewPoint.setVisibility(View.VISIBLE);
            } else if (info.getPlayTime() > info.getSeconds() - 30) {
                cachedPlayTime.setText("已看完");
                cachedNewPoint.setVisibility(View.GONE);

            } else {
                cachedNewPoint.setVisibility(View.GONE);
                cachedPlayTime.setText("观看至 " + Util.formatTime(info.getPlayTime()));
            }

        } else {
            // Series rows outside a folder show no progress text, only the dot when getPlayTime is
            // 0.
            cachedPlayTime.setVisibility(View.GONE);
            if (info.getPlayTime() == 0) {
                cachedNewPoint.setVisibility(View.VISIBLE);
            } else {
                cachedNewPoint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener runs first, so any change it makes to deleteAbleList is visible when the
        // mark is redrawn.
        super.onClick(v);
        viewCanUpdate(mAdapter.isEdit(), cachedItemSelect, info);
    }
}
