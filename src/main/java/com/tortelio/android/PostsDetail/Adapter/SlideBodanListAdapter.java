/*
 * RecyclerView adapter that splits a flat list of recommended items into pages of six, each page
 * drawn as three rows of two image tiles. The constructor fixes the page count from the list size.
 * onBindViewHolder maps a page position to its slice of the data and fills each slot with an
 * image, a title, two caption texts and a click handler that runs the item's skip_inf; on a short
 * last page it hides the spare slots. ListItemViewHolder gathers the views of the six slots and
 * sizes each row to the screen width once, when the holder is created.
 */
package com.tortelio.android.PostsDetail.Adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.PostsDetail.NetBeans.PostDetailResult;
import com.tortelio.android.R;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class SlideBodanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * The size of its data list is read only in the constructor, so the list must not grow or
     * shrink while this adapter is in use.
     */
    private PostDetailResult.Result.Rec_bodan allBodans;
    private Context mContxt;

    private static final int PAGE_SIZE = 6;

    /**
     * Number of pages, each holding up to six items, as set in the constructor.
     */
    private int itemCount = 0;

    public enum ITEM_TYPE {
        ITEM_TYPE_LISTITEM,
    }

    public SlideBodanListAdapter(Context context, PostDetailResult.Result.Rec_bodan bodanList) {
        this.mContxt = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.allBodans = bodanList;

        // one page per six items, plus a partly filled last page for the remainder
        if (this.allBodans.data.size() % 6 == 0) {
            // E.g. 13 items give 13 / 6 = 2 full pages plus 1, so 3 pages; 12 items give exactly
            // 2, and an empty list gives 0.
            itemCount = this.allBodans.data.size() / 6;
        } else {
            itemCount = this.allBodans.data.size() / 6 + 1;
        }

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE.ITEM_TYPE_LISTITEM.ordinal();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Index in data of the first item on this page; page 2 starts at item 12.
        int count = position * 6;

        // Every page but the last is full. Slots are made visible again because a recycled holder
        // may have been bound to a short last page that hid some of them.
        if (position != itemCount - 1) {
            for (int index = 0;  index < 6; index ++) {
                ((ListItemViewHolder)holder).image[index].setVisibility(View.VISIBLE);
                ((ListItemViewHolder)holder).title[index].setVisibility(View.VISIBLE);
                ((ListItemViewHolder)holder).time[index].setVisibility(View.VISIBLE);
                ((ListItemViewHolder)holder).playTimes[index].setVisibility(View.VISIBLE);

                // Item for slot index of this page; on page 1, slot 3 is data item 9.
                final PostDetailResult.Result.Rec_bodan.ContentItemBD item = allBodans.data.get(count + index);

                ((ListItemViewHolder) holder).image[index].setImageURI(Uri.parse(item.image_448_252));
                ((ListItemViewHolder) holder).image[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast needs the adapter's Context to be an Activity; the item's
                        // skip_inf decides where the tap leads.
                        item.skip_inf.skip((Activity)mContxt);
                    }
                });
                ((ListItemViewHolder) holder).title[index].setText(item.title);
                ((ListItemViewHolder) holder).time[index].setText(String.valueOf(item.image_b_r_title));
                ((ListItemViewHolder) holder).playTimes[index].setText(String.valueOf(item.sub_title));
            }
        } else {
            // Count of items on the last page. A remainder of 0 means the last page is full, so it
            // becomes 6; with 13 items the remainder is 1, so page 2 shows only item 12 in slot 0.
            int itemRestSize = allBodans.data.size() % 6;
            if (itemRestSize == 0) {
                itemRestSize = 6;
            }
            for (int index = 0;  index < itemRestSize; index ++) {

                ((ListItemViewHolder)holder).image[index].setVisibility(View.VISIBLE);
                ((ListItemViewHolder)holder).title[index].setVisibility(View.VISIBLE);
                ((ListItemViewHolder)holder).time[index].setVisibility(View.VISIBLE);
                ((ListItemViewHolder)holder).playTimes[index].setVisibility(View.VISIBLE);

                final PostDetailResult.Result.Rec_bodan.ContentItemBD item = allBodans.data.get(count + index);

                ((ListItemViewHolder) holder).image[index].setImageURI(Uri.parse(item.image_448_252));
                ((ListItemViewHolder) holder).image[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.skip_inf.skip((Activity)mContxt);
                    }
                });

                ((ListItemViewHolder) holder).title[index].setText(item.title);
                ((ListItemViewHolder) holder).time[index].setText(String.valueOf(item.image_b_r_title));
                ((ListItemViewHolder) holder).playTimes[index].setText(String.valueOf(item.sub_title));
            }

            // Hides the slots left over on a short last page, so a recycled holder does not show
            // items from the page it showed before.
            for (int index = itemRestSize; index < 6; index ++) {
                ((ListItemViewHolder)holder).image[index].setVisibility(View.GONE);
                ((ListItemViewHolder)holder).title[index].setVisibility(View.GONE);
                ((ListItemViewHolder)holder).time[index].setVisibility(View.GONE);
                ((ListItemViewHolder)holder).playTimes[index].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // type of one specific item
        return new ListItemViewHolder(mLayoutInflater.inflate(R.layout.composed_bodou_item_layout, parent, false));
    }

    /**
     * Holds the six slots of one page as parallel arrays indexed row by row: each row gives a left
     * slot at an even index and a right slot at the following odd index.
     */
    public static class ListItemViewHolder extends RecyclerView.ViewHolder {

        private static final int ITEM_COUNT = 6;

        SimpleDraweeView[] image = new SimpleDraweeView[ITEM_COUNT];
        TextView[] title = new TextView[ITEM_COUNT];
        TextView[] time = new TextView[ITEM_COUNT];
        TextView[] playTimes = new TextView[ITEM_COUNT];

        public ListItemViewHolder(View itemView) {
            super(itemView);

            // The root view must be a LinearLayout, or this cast throws; each row is then looked
            // up as a RelativeLayout inside it.
            RelativeLayout part1 = (RelativeLayout) ((LinearLayout) itemView).findViewById(R.id.row1);
            image[0] = (SimpleDraweeView)part1.findViewById(R.id.leftPic1);
            image[1] = (SimpleDraweeView)part1.findViewById(R.id.rightPic1);
            title[0] = (TextView)part1.findViewById(R.id.leftTitle1);
            title[1] = (TextView)part1.findViewById(R.id.rightTitle1);
            time[0] = (TextView)part1.findViewById(R.id.videoTimeLeft1);
            time[1] = (TextView)part1.findViewById(R.id.videoTimeRight1);
            playTimes[0] = (TextView)part1.findViewById(R.id.playTimesLeft1);
            playTimes[1] = (TextView)part1.findViewById(R.id.playTimesRight1);

            // Each row is sized as soon as its views are found, so layout work happens once per
            // holder and not on every bind.
            placeItemsByScreenDim(image[0], image[1], title[0], title[1], time[0], time[1], playTimes[0], playTimes[1]);

            RelativeLayout part2 = (RelativeLayout) ((LinearLayout) itemView).findViewById(R.id.row2);
            image[2] = (SimpleDraweeView)part2.findViewById(R.id.leftPic2);
            image[3] = (SimpleDraweeView)part2.findViewById(R.id.rightPic2);
            title[2] = (TextView)part2.findViewById(R.id.leftTitle2);
            title[3] = (TextView)part2.findViewById(R.id.rightTitle2);
            time[2] = (TextView)part2.findViewById(R.id.videoTimeLeft2);
            time[3] = (TextView)part2.findViewById(R.id.videoTimeRight2);
            playTimes[2] = (TextView)part2.findViewById(R.id.playTimesLeft2);
            playTimes[3] = (TextView)part2.findViewById(R.id.playTimesRight2);

            placeItemsByScreenDim(image[2], image[3], title[2], title[3], time[2], time[3], playTimes[2], playTimes[3]);

            RelativeLayout part3 = (RelativeLayout) ((LinearLayout) itemView).findViewById(R.id.row3);
            image[4] = (SimpleDraweeView)part3.findViewById(R.id.leftPic3);
            image[5] = (SimpleDraweeView)part3.findViewById(R.id.rightPic3);
            title[4] = (TextView)part3.findViewById(R.id.leftTitle3);
            title[5] = (TextView)part3.findViewById(R.id.rightTitle3);
            time[4] = (TextView)part3.findViewById(R.id.videoTimeLeft3);
            time[5] = (TextView)part3.findViewById(R.id.videoTimeRight3);
            playTimes[4] = (TextView)part3.findViewById(R.id.playTimesLeft3);
            playTimes[5] = (TextView)part3.findViewById(R.id.playTimesRight3);

            placeItemsByScreenDim(image[4], image[5], title[4], title[5], time[4], time[5], playTimes[4], playTimes[5]);
        }

        /**
         * Builds new layout params for one row from the screen width. These params replace any set
         * in the layout XML, so every placement rule the row needs is added here.
         */
        private void placeItemsByScreenDim(SimpleDraweeView imgL, SimpleDraweeView imgR,
                                           TextView titL, TextView titR,
                                           TextView timeL, TextView timeR,
                                           TextView ptL, TextView ptR) {
            int targetMarginLR = Utils.dip2px(10);

            // Three margins are taken off: the outer left, the outer right and the gap between the
            // tiles, made of two halves. If DeviceInfo.WIDTH is 1080 and dip2px(10) gives 30, then
            // 1080 - 90 = 990 and each tile is 495 wide.
            int targetWidth = DeviceInfo.WIDTH - targetMarginLR * 3;

            targetWidth = targetWidth / 2;

            // Height keeps a 16:9 ratio and is truncated to int: 495 / 1.7778 gives 278.
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(targetWidth, (int)(targetWidth/1.7778f));
            // The left tile has the full margin outside and half a margin inside; the right tile
            // mirrors it, so the two halves make one full margin between them.
            lparams.setMargins(targetMarginLR, 0, targetMarginLR / 2, 0);
            lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(targetWidth, (int)(targetWidth/1.7778f));
            rparams.setMargins(targetMarginLR / 2, 0, targetMarginLR, 0);
            rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            imgL.setLayoutParams(lparams);
            imgR.setLayoutParams(rparams);

            RelativeLayout.LayoutParams lTitleParams = new RelativeLayout.LayoutParams(targetWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Titles are as wide as their image and sit 6dp below it, aligned to its left edge.
            // getId() gives a usable id because each view was found by id.
            lTitleParams.addRule(RelativeLayout.BELOW, imgL.getId());
            lTitleParams.addRule(RelativeLayout.ALIGN_LEFT, imgL.getId());
            lTitleParams.setMargins(0, Utils.dip2px(6), 0, 0);
            titL.setLayoutParams(lTitleParams);

            RelativeLayout.LayoutParams rTitleParams = new RelativeLayout.LayoutParams(targetWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            rTitleParams.addRule(RelativeLayout.BELOW, imgR.getId());
            rTitleParams.addRule(RelativeLayout.ALIGN_LEFT, imgR.getId());
            rTitleParams.setMargins(0, Utils.dip2px(6), 0, 0);
            titR.setLayoutParams(rTitleParams);

            RelativeLayout.LayoutParams lptParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The second caption sits 3dp below the title and is aligned to the image's left edge;
            // its 18dp bottom margin spaces this row from the next one.
            lptParams.addRule(RelativeLayout.BELOW, titL.getId());
            lptParams.addRule(RelativeLayout.ALIGN_LEFT, imgL.getId());
            lptParams.setMargins(0, Utils.dip2px(3), 0, Utils.dip2px(18));
            ptL.setLayoutParams(lptParams);

            RelativeLayout.LayoutParams rptParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rptParams.addRule(RelativeLayout.BELOW, titR.getId());
            rptParams.addRule(RelativeLayout.ALIGN_LEFT, imgR.getId());
            rptParams.setMargins(0, Utils.dip2px(3), 0, Utils.dip2px(18));
            ptR.setLayoutParams(rptParams);
        }
    }

}
