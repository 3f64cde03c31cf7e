/*
 * Binds a channel module as a title row plus a horizontally scrolling strip of cards. onInitView
 * looks up the views once and sets up the strip's horizontal layout manager and edge spacing.
 * onBind then picks the title style and hands the module's card list to the inner MyAdapter.
 * MyAdapter creates one ItemViewHolder per card and opens the card's target on tap. The inner
 * classes read the outer holder's Activity for navigation.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baseproject.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.CardsInfo;
import com.tortelio.android.SecondaryClassification.Bean.ChannelPageModules;

import java.util.List;

public class ClassificationSelectnessModulesSelectnessListTabHolder extends BaseHolder<Object> {

    private View mTextTitleView;
    private TextView mTitleName;
    private SimpleDraweeView mTitleCornerImage;
    private SimpleDraweeView mImageTitle;
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private Activity mContext;

    public ClassificationSelectnessModulesSelectnessListTabHolder(View itemView,
            Activity context) {
        super(itemView);
        this.mContext = context;
    }

    @Override
    public void onInitView() {
        mTextTitleView = findViewById(R.id.text_title_view);
        mTitleName = (TextView) findViewById(R.id.channel_title);
        mTitleCornerImage = (SimpleDraweeView) findViewById(R.id.title_corner_image);
        mImageTitle = (SimpleDraweeView) findViewById(R.id.image_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.info_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds 10dp before the first card and after the last so the strip has inset edges. The
        // branches are exclusive, so with a single card (position 0, count 1) only the left inset
        // is applied.
        RecyclerView.ItemDecoration tDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (itemPosition == 0) {
                    outRect.left += Util.dip2px(10);
                } else if (parent.getAdapter().getItemCount() == itemPosition + 1) {
                    outRect.right += Util.dip2px(10);
                }
            }
        };
        mRecyclerView.addItemDecoration(tDecoration);
    }

    @Override
    public void onBind(Object data) {
        // Assumes the bound object is a ChannelPageModules; any other type fails the cast.
        ChannelPageModules mChannelPageModules = (ChannelPageModules) data;

        // Both title views are hidden first, then only the one matching a known style is shown.
        mTextTitleView.setVisibility(View.GONE);
        mImageTitle.setVisibility(View.GONE);
        // An empty, unknown or null style leaves both title views hidden, so the module shows no
        // title at all.
        if (!TextUtils.isEmpty(mChannelPageModules.title_display_style)) {
            if ("text".equals(mChannelPageModules.title_display_style)) {
                mTextTitleView.setVisibility(View.VISIBLE);
                mTitleName.setText(mChannelPageModules.title);
                if (!TextUtils.isEmpty(mChannelPageModules.title_corner_image))
                    mTitleCornerImage.setImageURI(Uri.parse(mChannelPageModules.title_corner_image));
            } else if ("image".equals(mChannelPageModules.title_display_style)) {
                mImageTitle.setVisibility(View.VISIBLE);
                mImageTitle.setImageURI(Uri.parse(mChannelPageModules.title_icon));
            }
        }
        // An empty or null card list clears the previous adapter's data.
        if (null != mChannelPageModules.cards_inf && mChannelPageModules.cards_inf.size() != 0) {
            // A recycled holder keeps the adapter already attached to its RecyclerView, so
            // rebinding swaps the list rather than building a new adapter. The setAdapter call
            // afterwards is what makes the strip reload, because setData does not notify.
            if (mRecyclerView.getAdapter() == null) {
                mAdapter = new MyAdapter();
            } else {
                mAdapter = (MyAdapter) mRecyclerView.getAdapter();
            }
            mAdapter.setData(mChannelPageModules.cards_inf);
            mRecyclerView.setAdapter(mAdapter);
        } else if (mAdapter != null) {
            mAdapter.setData(null);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Serves the card list for the strip; its list is replaced wholesale by setData and read by
     * index on each bind.
     */
    class MyAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private List<CardsInfo> mDtaList;

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so the strip is empty after setData(null).
            return (mDtaList == null || mDtaList.size() < 0) ? 0 : mDtaList.size();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int cardType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_classification_selectness_list,
                            viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder mItemViewHolder, int position) {
            // Position indexes straight into the list, which holds because getItemCount reports
            // the same list's size.
            final CardsInfo mCardsInfo = mDtaList.get(position);
            mItemViewHolder.mThumbnail.setImageURI(Uri.parse(mCardsInfo.module_cover_image));
            if (!TextUtils.isEmpty(mCardsInfo.corner_image)) {
                // The corner mark is shown only for cards with a corner image. Visibility is
                // changed only when it differs, and the mark is hidden again when a recycled row
                // gets a card without one.
                if (mItemViewHolder.mTopMark.getVisibility() != View.VISIBLE) {
                    mItemViewHolder.mTopMark.setVisibility(View.VISIBLE);
                }
                mItemViewHolder.mTopMark.setImageURI(Uri.parse(mCardsInfo.corner_image));
            } else if (mItemViewHolder.mTopMark.getVisibility() != View.GONE) {
                mItemViewHolder.mTopMark.setVisibility(View.GONE);
            }
            mItemViewHolder.mTitleLine.setText(mCardsInfo.title);
            // The listener captures this card, so a recycled row always opens the card it was last
            // bound to; taps do nothing when the card has no skip info.
            mItemViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mCardsInfo.skip_inf) {
                        mCardsInfo.skip_inf.skip(mContext);
                    }
                }
            });
        }

        /**
         * Only stores the reference and triggers no redraw; callers refresh through setAdapter or
         * notifyDataSetChanged.
         */
        public void setData(List<CardsInfo> list) {
            mDtaList = list;
        }
    }

    /**
     * Looks up the card's root layout, thumbnail, corner mark and title once, so binding does no
     * view searches.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        RelativeLayout mLayout;
        SimpleDraweeView mThumbnail;
        SimpleDraweeView mTopMark;
        TextView mTitleLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            initView();
        }

        private void initView() {
            mLayout = (RelativeLayout) mItemView.findViewById(R.id.rl_view);
            mThumbnail = (SimpleDraweeView) mItemView.findViewById(R.id.iv_icon);
            mTopMark = (SimpleDraweeView) mItemView.findViewById(R.id.top_mark);
            mTitleLine = (TextView) mItemView.findViewById(R.id.tv_title_1line);
        }
    }

}
