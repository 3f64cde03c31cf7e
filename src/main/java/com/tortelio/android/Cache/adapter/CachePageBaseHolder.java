/*
 * Shared view-holder base for the finished and in-progress download lists. It stores the bound
 * DownloadInfo, routes row clicks to the OnCacheItemClickListener, and supplies helpers that
 * subclasses call from initItemView. The helpers fill the quality/size label, category tag, title,
 * title style, compound drawable, edit-mode selection mark and cover image. onBind stores the item
 * before calling initItemView, so the helpers and onClick see the same item. The isFolderInner
 * flag is fixed at construction and decides whether a series appears as one folder row or as
 * separate episodes; most helpers branch on it together with isSeries().
 */
package com.tortelio.android.Cache.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltevel.download.sdk.DownloadInfo;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Cache.OnCacheItemClickListener;
import com.tortelio.android.Cache.bean.DeleteAbleItemList;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;

import java.io.File;

/**
 * <br>类描述: 缓存页面 Cached Or Caching Adapter 公用 ViewHolder， 主要抽象 List 公有函数
 */
public abstract class CachePageBaseHolder extends BaseHolder<DownloadInfo> implements View.OnClickListener{
    /**
     * Last item passed to onBind; until the first bind it is null, and a click then reports a null
     * item.
     */
    protected DownloadInfo info;
    /**
     * True when the list shows the contents of one series folder; series entries are then drawn
     * like single videos.
     */
    protected boolean isFolderInner;
    protected OnCacheItemClickListener onItemClickListener;
    /**
     * Shared singleton of items marked for deletion; viewCanUpdate reads it to pick the mark
     * image, so every holder sees the same selection.
     */
    protected DeleteAbleItemList deleteAbleList = DeleteAbleItemList.getInstance();

    public CachePageBaseHolder(View itemView, OnCacheItemClickListener onCacheItemClickListener, boolean isFolderInner) {
        super(itemView);
        this.isFolderInner = isFolderInner;
        onItemClickListener = onCacheItemClickListener;
        // The whole row is the click target; the listener is checked at click time, so a null
        // listener makes clicks do nothing.
        rootView.setOnClickListener(this);
    }

    @Override
    public void onInitView() {

    }

    @Override
    public void onBind(DownloadInfo info) {
        // Stored before initItemView so a later click reports the item now shown, not one from an
        // earlier bind of this recycled holder.
        this.info = info;
        initItemView(info);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, info);
        }
    }

    /**
     * Called on every bind with the new item; subclasses must set every row view here, since
     * reused holders otherwise keep values from an earlier item.
     */
    abstract protected void initItemView(DownloadInfo mInfo);

    /**
     * 设置清晰度及文件大小显示，系列则显示视频个数
     *
     * @param mInfo
     */
    protected void showHighEndIcon(TextView cachedSize, DownloadInfo mInfo) {
        // Single videos, and any item inside a folder, show a quality label plus size; a series
        // outside a folder shows its episode count instead.
        if ((isFolderInner || !mInfo.isSeries())) {
            // An empty or unmatched source string sets nothing, so the view keeps the text from a
            // previous bind.
            if (!TextUtils.isEmpty(mInfo.getFormto())) {
                if ("tudou".equalsIgnoreCase(mInfo.getFormto())) {
                    // For this source, format codes 2, 3, and 4 or 5 map to the three quality
                    // labels in rising order; any other code sets nothing.
                    if (2 == mInfo.getTudouFormat()) {
                        cachedSize.setText("流畅 " + (mInfo.getSize() == 0 ? "" : Utils.formatSize(mInfo.getSize())));
                    } else if (3 == mInfo.getTudouFormat()) {
                        cachedSize.setText("高清 " + (mInfo.getSize() == 0 ? "" : Utils.formatSize(mInfo.getSize())));
                    } else if (4 == mInfo.getTudouFormat()
                            || 5 == mInfo.getTudouFormat()) {
                        cachedSize.setText("超清 " + (mInfo.getSize() == 0 ? "" : Utils.formatSize(mInfo.getSize())));
                    }
                } else if ("youku".equalsIgnoreCase(mInfo.getFormto())) {
                    // For the other source the codes group differently: 2, 3 and 5 give the lowest
                    // label, 1 and 4 the middle one, and 7 the highest. For example, format 4 with
                    // size 0 sets "高清 " with no size appended.
                    if (2 == mInfo.getFormat() || 3 == mInfo.getFormat()
                            || 5 == mInfo.getFormat()) {
                        cachedSize.setText("流畅 " + (mInfo.getSize() == 0 ? "" : Utils.formatSize(mInfo.getSize())));
                    } else if (1 == mInfo.getFormat() || 4 == mInfo.getFormat()) {
                        cachedSize.setText("高清 " + (mInfo.getSize() == 0 ? "" : Utils.formatSize(mInfo.getSize())));
                    } else if (7 == mInfo.getFormat()) {
                        cachedSize.setText("超清 " + (mInfo.getSize() == 0 ? "" : Utils.formatSize(mInfo.getSize())));
                    }
                }
            }
        } else {
            // Only seriesCount is used here; the format fields are ignored for folder rows.
            cachedSize.setText("共" + mInfo.seriesCount + "个视频");
        }
    }

    /**
     * 设置是否显示分类icon
     *
     * @param cacheFolderIcon
     * @param mInfo
     */
    protected void showDisFolderIcon(TextView cacheFolderIcon, DownloadInfo mInfo) {
        // Outside a folder the tag checks, in order, for a trailer, then non-empty cats text.
        // Failing both, it hides the tag for a series or shows a fixed label for a standalone
        // video. The first two branches set only the text and keep the view's current visibility.
        if (!isFolderInner) {
            if (mInfo.istrailer) {
                cacheFolderIcon.setText("预告片");
            } else if (!TextUtils.isEmpty(mInfo.cats)) {
                cacheFolderIcon.setText(mInfo.cats);
            } else {
                if (mInfo.isSeries()) {
                    cacheFolderIcon.setVisibility(View.GONE);
                } else {
                    cacheFolderIcon.setVisibility(View.VISIBLE);
                    cacheFolderIcon.setText("自频道");
                }
            }
        } else {
            // Inside a folder the tag is shown only for non-empty cats; otherwise it is hidden
            // whatever isSeries returns.
            if (!TextUtils.isEmpty(mInfo.cats)) {
                cacheFolderIcon.setVisibility(View.VISIBLE);
                cacheFolderIcon.setText(mInfo.cats);
            } else {
                if (mInfo.isSeries()) {
                    cacheFolderIcon.setVisibility(View.GONE);
                } else {
                    cacheFolderIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置 cacheTitle 显示
     *
     * @param cacheTitle
     * @param mInfo
     */
    protected void setCacheTitle(TextView cacheTitle, DownloadInfo mInfo) {
        // A null item leaves the title unchanged.
        if (mInfo != null) {
            // Inside a folder rows are episodes, and both branches show the subtitle.
            if (isFolderInner) {
                if (!TextUtils.isEmpty(mInfo.showname)) {
                    cacheTitle.setText(mInfo.subtitle);
                } else {
                    cacheTitle.setText(mInfo.subtitle);
                }
            } else {
                // A trailer joins showname and subtitle with a space. Other single videos use
                // getTitle, or xuanjiTitle when that is empty. A series shows showname, or
                // subtitle when showname is empty.
                if (!mInfo.isSeries()) {
                    if (mInfo.istrailer) {
                        cacheTitle.setText(mInfo.showname + " " + mInfo.subtitle);
                    } else {
                        cacheTitle
                                .setText(TextUtils.isEmpty(mInfo.getTitle()) ? mInfo.xuanjiTitle : mInfo.getTitle());
                    }
                } else {
                    if (!TextUtils.isEmpty(mInfo.showname)) {
                        cacheTitle.setText(mInfo.showname);
                    } else {
                        cacheTitle.setText(mInfo.subtitle);
                    }
                }
            }
        }
    }

    /**
     * 设置NEW TextView Style
     *
     * @param context
     * @param mTextView
     * @param newCache  是否是最新的
     */
    protected void setNewTitle(Context context, TextView mTextView, boolean newCache) {
        // Both states apply a style on every bind, because a recycled view keeps the appearance it
        // was last given.
        if (newCache) {
            mTextView.setTextAppearance(context, R.style.cache_item_title_new_text_view);
        } else {
            mTextView.setTextAppearance(context, R.style.cache_item_title_text_view);
        }
    }

    /**
     * 设置 Drawable
     *
     * @param context
     * @param resid
     * @param mTextView
     */
    protected void setDrawable(Context context, int resid, TextView mTextView) {
        // -1 means no drawable and clears all four compound drawables.
        if (resid == -1) {
            mTextView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(resid);
            // setCompoundDrawables draws nothing without bounds, so the bounds are taken from the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTextView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 外部控件可以选中调用
     *
     * @param isEdit
     * @param cacheItemSelect Item select Mark
     * @param info
     */
    protected void viewCanUpdate(boolean isEdit, ImageView cacheItemSelect, DownloadInfo info) {
        // In edit mode the mark is visible and its image shows whether deleteAbleList holds this
        // item; otherwise it is hidden.
        if (isEdit) {
            cacheItemSelect.setVisibility(View.VISIBLE);
            if (deleteAbleList.containsItem(info)) {
                cacheItemSelect.setImageResource(R.drawable.item_selected);
            } else {
                cacheItemSelect.setImageResource(R.drawable.item_no_select);
            }
        } else {
            cacheItemSelect.setVisibility(View.GONE);
        }
    }

    /**
     * 设置Item 封面
     *
     * @param cacheImage
     * @param imgPath
     * @param imgUrl
     */
    protected void setBackgroundImg(ImageView cacheImage, String imgPath, String imgUrl) {
        // A local 1.png under imgPath is preferred; if that file is missing, or imgPath is empty,
        // the remote imgUrl is loaded.
        if (!TextUtils.isEmpty(imgPath)) {
            File imgFile = new File(imgPath, "1.png");
            if (imgFile.exists()) {
                // The URI is built by plain concatenation, so imgPath must end with a path
                // separator to name the file that exists() checked.
                cacheImage.setImageURI(Uri.parse("file://" + imgPath + "1.png"));
            } else {
                cacheImage.setImageURI(Uri.parse(imgUrl));
            }
        } else {
            cacheImage.setImageURI(Uri.parse(imgUrl));
        }
    }

}
