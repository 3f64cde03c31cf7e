/*
 * Splits a list of items showing comment and read counts into pages of six, one page per
 * RecyclerView item, laid out as three rows of two. The page count is computed once in the
 * constructor. onBindViewHolder fills page p from list indices 6p to 6p+5 and hides the empty
 * slots of a short final page. ListItemViewHolder resolves and sizes the slot views when a page is
 * inflated, so binding only changes images, text, visibility and click handlers. A tapped image
 * calls the item's skip_inf.skip with the context cast to an Activity.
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

public class SlidePostCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ITEM_TYPE {
        ITEM_TYPE_LISTITEM
    }

    private Context mContxt;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference. itemCount is derived from it once, so items added afterwards are not
     * paged in. It and its data list must be non-null, because the constructor calls data.size().
     */
    private PostDetailResult.Result.Rec_bodan allBodans;
    private static final int PAGE_SIZE = 6;
    private int itemCount = 0;

    public SlidePostCardAdapter(Context context, PostDetailResult.Result.Rec_bodan bodanList) {
        mContxt = context;
        mLayoutInflater = LayoutInflater.from(mContxt);
        allBodans = bodanList;
        // Ceiling division: 6 items make 1 page, 7 make 7 / 6 + 1 = 2 pages, and 0 items make 0
        // pages.
        if(allBodans.data.size() % PAGE_SIZE == 0){
            itemCount = allBodans.data.size() / PAGE_SIZE;
        }else{
            itemCount = allBodans.data.size() / PAGE_SIZE + 1;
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Slot i of this page displays item startIndex + i, so page 1 starts at item 6.
        int startIndex = position * PAGE_SIZE;
        
        // Pages before the last are always full, so all six slots are filled. Visibility is reset
        // to VISIBLE because the holder may have been bound before as a last page that hid some
        // slots.
        if(position != itemCount - 1) {
            for (int i = 0; i < PAGE_SIZE; i++) {

                ((ListItemViewHolder) holder).image[i].setVisibility(View.VISIBLE);
                ((ListItemViewHolder) holder).title[i].setVisibility(View.VISIBLE);
                ((ListItemViewHolder) holder).time[i].setVisibility(View.VISIBLE);
                ((ListItemViewHolder) holder).playTimes[i].setVisibility(View.VISIBLE);
                // The image comes from image_448_252. The time slot carries the comment count and
                // playTimes carries the read count, both formatted by Utils.newFormatNumber.
                final PostDetailResult.Result.Rec_bodan.ContentItemBD item = allBodans.data.get(startIndex + i);
                ((ListItemViewHolder) holder).image[i].setImageURI(Uri.parse(item.image_448_252));
                ((ListItemViewHolder) holder).image[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation is delegated to the item's skip_inf. The listener captures
                        // the item bound now, so a reused slot never opens an older item. mContxt
                        // must be an Activity, or the cast throws when tapped.
                        item.skip_inf.skip((Activity) mContxt);
                    }
                });
                ((ListItemViewHolder) holder).title[i].setText(item.title);
                ((ListItemViewHolder) holder).time[i].setText(Utils.newFormatNumber(item.comments_num) + "次评论");
                ((ListItemViewHolder) holder).playTimes[i].setText(Utils.newFormatNumber(item.post_views) + "次阅读");
            }
        }else {
            // The remainder gives the last page's size: 7 items give 7 % 6 = 1, so only item 6 is
            // shown. A remainder of 0, as with 12 items, means the last page holds a full 6.
            int pageSize = allBodans.data.size() % PAGE_SIZE;
            if (pageSize == 0){
                pageSize = PAGE_SIZE;
            }

            for (int i = 0; i < pageSize; i++) {

                ((ListItemViewHolder) holder).image[i].setVisibility(View.VISIBLE);
                ((ListItemViewHolder) holder).title[i].setVisibility(View.VISIBLE);
                ((ListItemViewHolder) holder).time[i].setVisibility(View.VISIBLE);
                ((ListItemViewHolder) holder).playTimes[i].setVisibility(View.VISIBLE);
                final PostDetailResult.Result.Rec_bodan.ContentItemBD item = allBodans.data.get(startIndex + i);
                ((ListItemViewHolder) holder).image[i].setImageURI(Uri.parse(item.image_448_252));
                ((ListItemViewHolder) holder).image[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.skip_inf.skip((Activity) mContxt);
                    }
                });
                ((ListItemViewHolder) holder).title[i].setText(item.title);
                ((ListItemViewHolder) holder).time[i].setText(Utils.newFormatNumber(item.comments_num) + "次评论");
                ((ListItemViewHolder) holder).playTimes[i].setText(Utils.newFormatNumber(item.post_views) + "次阅读");
            }

            // Unused slots are hidden so leftover content from a previous binding of this holder
            // cannot show. With one item on the page, slots 1 to 5 are set GONE.
            for (int i = pageSize; i < PAGE_SIZE; i++) {
                ((ListItemViewHolder) holder).image[i].setVisibility(View.GONE);
                ((ListItemViewHolder) holder).title[i].setVisibility(View.GONE);
                ((ListItemViewHolder) holder).time[i].setVisibility(View.GONE);
                ((ListItemViewHolder) holder).playTimes[i].setVisibility(View.GONE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int position) {

        // Uses the same composed_bodou_item_layout as SlideDodanListAdapter. It is not attached to
        // the parent here, because RecyclerView adds it. There is only one view type, so the
        // second argument is ignored.
        return new ListItemViewHolder(mLayoutInflater.inflate(R.layout.composed_bodou_item_layout, viewgroup, false));
    }

    /**
     * Holds six slots in parallel arrays. Index 2k is the left slot and 2k+1 the right slot of row
     * k+1, matching the data order used when binding.
     */
    public static class ListItemViewHolder extends RecyclerView.ViewHolder {
        private static final int ITEM_COUNT = 6;
        SimpleDraweeView[] image = new SimpleDraweeView[ITEM_COUNT];
        TextView[] title = new TextView[ITEM_COUNT]; // 标题
        TextView[] time = new TextView[ITEM_COUNT]; // 评论次数
        TextView[] playTimes = new TextView[ITEM_COUNT]; // 阅读次数
        public ListItemViewHolder(View itemView) {
            super(itemView);

            // The layout's top view must be a LinearLayout with RelativeLayout children row1 to
            // row3, or these casts fail.
            LinearLayout linearLayout = (LinearLayout) itemView;
            RelativeLayout row1 = (RelativeLayout) linearLayout.findViewById(R.id.row1);
            image[0] = (SimpleDraweeView) row1.findViewById(R.id.leftPic1);
            image[1] = (SimpleDraweeView) row1.findViewById(R.id.rightPic1);
            title[0] = (TextView) row1.findViewById(R.id.leftTitle1);
            title[1] = (TextView) row1.findViewById(R.id.rightTitle1);
            time[0] = (TextView) row1.findViewById(R.id.videoTimeLeft1);
            time[1] = (TextView) row1.findViewById(R.id.videoTimeRight1);
            playTimes[0] = (TextView) row1.findViewById(R.id.playTimesLeft1);
            playTimes[1] = (TextView) row1.findViewById(R.id.playTimesRight1);
            placeItemsByScreenDim(image[0], image[1], title[0], title[1], time[0], time[1], playTimes[0], playTimes[1]);

            RelativeLayout row2 = (RelativeLayout) linearLayout.findViewById(R.id.row2);
            image[2] = (SimpleDraweeView) row2.findViewById(R.id.leftPic2);
            image[3] = (SimpleDraweeView) row2.findViewById(R.id.rightPic2);
            title[2] = (TextView) row2.findViewById(R.id.leftTitle2);
            title[3] = (TextView) row2.findViewById(R.id.rightTitle2);
            time[2] = (TextView) row2.findViewById(R.id.videoTimeLeft2);
            time[3] = (TextView) row2.findViewById(R.id.videoTimeRight2);
            playTimes[2] = (TextView) row2.findViewById(R.id.playTimesLeft2);
            playTimes[3] = (TextView) row2.findViewById(R.id.playTimesRight2);
            placeItemsByScreenDim(image[2], image[3], title[2], title[3], time[2], time[3], playTimes[2], playTimes[3]);


            RelativeLayout row3 = (RelativeLayout) linearLayout.findViewById(R.id.row3);
            image[4] = (SimpleDraweeView) row3.findViewById(R.id.leftPic3);
            image[5] = (SimpleDraweeView) row3.findViewById(R.id.rightPic3);
            title[4] = (TextView) row3.findViewById(R.id.leftTitle3);
            title[5] = (TextView) row3.findViewById(R.id.rightTitle3);
            time[4] = (TextView) row3.findViewById(R.id.videoTimeLeft3);
            time[5] = (TextView) row3.findViewById(R.id.videoTimeRight3);
            playTimes[4] = (TextView) row3.findViewById(R.id.playTimesLeft3);
            playTimes[5] = (TextView) row3.findViewById(R.id.playTimesRight3);
            placeItemsByScreenDim(image[4], image[5], title[4], title[5], time[4], time[5], playTimes[4], playTimes[5]);
        }

        private void placeItemsByScreenDim(SimpleDraweeView imgL, SimpleDraweeView imgR,
                                           TextView titL, TextView titR,
                                           TextView timeL, TextView timeR,
                                           TextView ptL, TextView ptR) {
            // Column width is the screen width less three 10dp margins, halved. For WIDTH 720 with
            // dip2px(10) returning 20, the width is (720 - 60) / 2 = 330 and the height is
            // (int)(330 / 1.7778) = 185.
            final int targetMarginLR = Utils.dip2px(10);
            int targetWidth = DeviceInfo.WIDTH - targetMarginLR * 3;
            targetWidth = targetWidth / 2;

            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(targetWidth, (int)(targetWidth / 1.7778f));
            // The left image gets the full margin on its outer side and half on its inner side,
            // and the right image mirrors it. The centre gap therefore totals one margin, and both
            // columns fit the width exactly.
            lparams.setMargins(targetMarginLR, 0, targetMarginLR/2, 0);
            lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(targetWidth, (int)(targetWidth / 1.7778f));
            rparams.setMargins(targetMarginLR/2, 0, targetMarginLR, 0);
            rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            imgL.setLayoutParams(lparams);
            imgR.setLayoutParams(rparams);

            // Titles are limited to their image's width and placed BELOW it by id, so long titles
            // wrap inside their column.
            RelativeLayout.LayoutParams lTitleParams = new RelativeLayout.LayoutParams(targetWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lTitleParams.addRule(RelativeLayout.BELOW, imgL.getId());
            lTitleParams.addRule(RelativeLayout.ALIGN_LEFT, imgL.getId());
            lTitleParams.setMargins(0, Utils.dip2px(6), 0, 0);
            titL.setLayoutParams(lTitleParams);

            RelativeLayout.LayoutParams rTitleParams = new RelativeLayout.LayoutParams(targetWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rTitleParams.addRule(RelativeLayout.BELOW, imgR.getId());
            rTitleParams.addRule(RelativeLayout.ALIGN_LEFT, imgR.getId());
            rTitleParams.setMargins(0, Utils.dip2px(6), 0, 0);
            titR.setLayoutParams(rTitleParams);

            // Read-count views go under the title, with 3dp above and 18dp below to space the rows
            // apart. The comment-count views timeL and timeR keep their params from the layout
            // file.
            RelativeLayout.LayoutParams lptParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lptParams.addRule(RelativeLayout.BELOW, titL.getId());
            lptParams.addRule(RelativeLayout.ALIGN_LEFT, imgL.getId());
            lptParams.setMargins(0, Utils.dip2px(3), 0, Utils.dip2px(18));
            ptL.setLayoutParams(lptParams);

            RelativeLayout.LayoutParams rptParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rptParams.addRule(RelativeLayout.BELOW, titR.getId());
            rptParams.addRule(RelativeLayout.ALIGN_LEFT, imgR.getId());
            rptParams.setMargins(0, Utils.dip2px(3), 0, Utils.dip2px(18));
            ptR.setLayoutParams(rptParams);

        }
    }

}
