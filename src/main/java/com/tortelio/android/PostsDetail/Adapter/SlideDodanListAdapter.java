/*
 * Pages a flat list of video items into horizontally slid pages of six, each page a grid of three
 * rows and two columns. The constructor fixes the page count once from the list size.
 * onBindViewHolder maps page p to list indices 6p through 6p+5, fills those slots and hides the
 * unused ones on a short final page. ListItemViewHolder looks up and sizes the six slots' views
 * once per inflated page, so binding only sets content, visibility and click handlers. Tapping a
 * thumbnail passes the item's icode to TorteLioApi.playVideo, with the adapter's context cast to
 * an Activity.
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
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class SlideDodanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ITEM_TYPE {
        ITEM_TYPE_LISTITEM
    }

    private Context mContxt;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference and read only in the constructor and when binding. It and its data list
     * must be non-null, because data.size() is read at construction. The page count does not
     * follow items added later.
     */
    private PostDetailResult.Result.Rec_doudan allDodans;
    /**
     * Must match ListItemViewHolder.ITEM_COUNT, because binding indexes the holder's six-element
     * arrays up to this bound.
     */
    private static final int PAGE_SIZE = 6;
    private int itemCount = 0;

    public SlideDodanListAdapter(Context context, PostDetailResult.Result.Rec_doudan dodanList) {

        mContxt = context;
        mLayoutInflater = LayoutInflater.from(mContxt);
        allDodans = dodanList;
        // Ceiling division into pages. 14 items give 14 / 6 + 1 = 3 pages, 12 items give exactly
        // 2, and an empty list gives 0, so nothing is shown.
        if(allDodans.data.size() % 6 == 0){
            itemCount = allDodans.data.size() / 6;
        }else {
            itemCount = allDodans.data.size() / 6 + 1;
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

        // Slot i of this page shows item startIndex + i, running left to right and then top to
        // bottom.
        int startIndex = position * PAGE_SIZE;

        // Only the last page can be partial, so every earlier page holds six items. Slots are set
        // VISIBLE on each bind because a recycled holder may still have slots hidden by an earlier
        // binding as the last page.
        if(position != itemCount - 1){
            for (int i = 0; i < 6; i++) {

                ((ListItemViewHolder) holder).image[i].setVisibility(View.VISIBLE);
                ((ListItemViewHolder) holder).title[i].setVisibility(View.VISIBLE);
                ((ListItemViewHolder) holder).time[i].setVisibility(View.VISIBLE);
                ((ListItemViewHolder) holder).playTimes[i].setVisibility(View.VISIBLE);

                final PostDetailResult.Result.Rec_doudan.DoudanItem item = allDodans.data.get(startIndex + i);

                ((ListItemViewHolder) holder).image[i].setImageURI(Uri.parse(item.picUrl));
                ((ListItemViewHolder) holder).image[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // The listener captures the item bound now and is replaced on every bind,
                        // so a reused slot plays what it currently shows. mContxt must be an
                        // Activity, or the cast throws on tap.
                        TorteLioApi.playVideo((Activity) mContxt, item.icode, "", null, -1, false);
                    }
                });
                ((ListItemViewHolder) holder).title[i].setText(item.title);
                ((ListItemViewHolder) holder).time[i].setText(Utils.formatTime3(item.time/1000.0));
                ((ListItemViewHolder) holder).playTimes[i].setText(Utils.newFormatNumber(item.playtime) +"次播放");
            }
        }else {
            // Number of items on the last page. With 14 items, 14 % 6 = 2, so startIndex 12 shows
            // items 12 and 13. A remainder of 0 means the last page is full, hence the reset to 6.
            int pageSize = allDodans.data.size() % PAGE_SIZE;
            if (pageSize == 0){
                pageSize = PAGE_SIZE;
            }
            for (int i = 0; i < pageSize; i++) {

                ((ListItemViewHolder) holder).image[i].setVisibility(View.VISIBLE);
                ((ListItemViewHolder) holder).title[i].setVisibility(View.VISIBLE);
                ((ListItemViewHolder) holder).time[i].setVisibility(View.VISIBLE);
                ((ListItemViewHolder) holder).playTimes[i].setVisibility(View.VISIBLE);

                final PostDetailResult.Result.Rec_doudan.DoudanItem item = allDodans.data.get(startIndex + i);

                ((ListItemViewHolder) holder).image[i].setImageURI(Uri.parse(item.picUrl));
                ((ListItemViewHolder) holder).image[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        TorteLioApi.playVideo((Activity) mContxt, item.icode, "", null, -1, false);
                    }
                });

                ((ListItemViewHolder) holder).title[i].setText(item.title);

                ((ListItemViewHolder) holder).time[i].setText(Utils.formatTime3(item.time/1000.0));

                ((ListItemViewHolder) holder).playTimes[i].setText(Utils.newFormatNumber(item.playtime) +"次播放");

            }

            // Slots past the end of the data are set GONE so no stale content from a reused holder
            // shows. With 14 items, slots 2 to 5 of page 2 are hidden.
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

        // attachToRoot is false because RecyclerView adds the view itself. The second argument is
        // not consulted, since every page uses this one layout.
        return new ListItemViewHolder(mLayoutInflater.inflate(R.layout.composed_bodou_item_layout, viewgroup, false));
    }

    /**
     * Keeps one page's six slots in parallel arrays. Row r supplies index 2(r-1) on the left and
     * 2(r-1)+1 on the right, which is the data order that binding relies on.
     */
    public static class ListItemViewHolder extends RecyclerView.ViewHolder {
        private static final int ITEM_COUNT = 6;
        SimpleDraweeView[] image = new SimpleDraweeView[ITEM_COUNT];
        TextView[] title = new TextView[ITEM_COUNT]; // 标题
        TextView[] time = new TextView[ITEM_COUNT]; // 时长
        TextView[] playTimes = new TextView[ITEM_COUNT]; // 播放次数
        public ListItemViewHolder(View itemView) {
            super(itemView);

            // The inflated root must be a LinearLayout that holds the RelativeLayouts row1, row2
            // and row3, or these casts fail.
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
            // Splits the row into two equal columns by taking three 10dp gaps from
            // DeviceInfo.WIDTH before halving: the left edge, the centre split into two halves,
            // and the right edge. If WIDTH is 1080 and dip2px(10) gives 30, each image is (1080 -
            // 90) / 2 = 495 wide and (int)(495 / 1.7778) = 278 high, a 16:9 box.
            final int targetMarginLR = Utils.dip2px(10);
            int targetWidth = DeviceInfo.WIDTH - targetMarginLR * 3;
            targetWidth = targetWidth / 2;

            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(targetWidth, (int)(targetWidth / 1.7778f));
            lparams.setMargins(targetMarginLR, 0, targetMarginLR/2, 0);
            lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(targetWidth, (int)(targetWidth / 1.7778f));
            rparams.setMargins(targetMarginLR/2, 0, targetMarginLR, 0);
            rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            imgL.setLayoutParams(lparams);
            imgR.setLayoutParams(rparams);

            // Each title sits below its image, left-aligned with it and as wide as it, so long
            // text wraps inside its column. These rules use view ids, so the images and titles
            // need ids in the layout.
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

            // The counters go under the titles, with an 18dp bottom margin that spaces the rows.
            // timeL and timeR are not changed here and keep the params from the layout file.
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
