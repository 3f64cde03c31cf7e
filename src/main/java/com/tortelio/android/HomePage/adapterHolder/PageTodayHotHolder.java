/*
 * Shows four cards at a time from a circular list in HomeTodayHotViewData, and lets refresh page
 * to the next four. onBind stores the data and fills the views from startIndex. setVideoData walks
 * forward with getNextIndex and tags horizontalItem4 with the last index shown. refresh reads that
 * tag and writes the new startIndex back into the shared data, so a later rebind shows the same
 * page. setHorizontalItem lays out and fills one card.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.bean.HomeCardsInfBean;
import com.tortelio.android.HomePage.bean.HomeTodayHotViewData;
import com.tortelio.android.R;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class PageTodayHotHolder extends PageBaseHolder<HomeTodayHotViewData> {

    @InjectView(R.id.horizontalItem1)
    public View horizontalItem1;
    @InjectView(R.id.horizontalItem2)
    public View horizontalItem2;
    @InjectView(R.id.horizontalItem3)
    public View horizontalItem3;
    @InjectView(R.id.horizontalItem4)
    public View horizontalItem4;

    /**
     * Set by onBind and read by refresh, setVideoData and getNextIndex, so onBind must run before
     * refresh.
     */
    private HomeTodayHotViewData homeTodayHotViewData;

    public PageTodayHotHolder(View itemView, HomePageAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onBind(final HomeTodayHotViewData homeTodayHotViewData) {
        this.homeTodayHotViewData = homeTodayHotViewData;
        setVideoData(homeTodayHotViewData.startIndex);
    }

    /**
     * With 6 cards and startIndex 0, the views show 0, 1, 2, 3 and the tag is 3. refresh then sets
     * startIndex to 4 and shows 4, 5, 0, 1.
     */
    public void refresh() {

        int index1 = (Integer) horizontalItem4.getTag();
        homeTodayHotViewData.startIndex = getNextIndex(index1);
        setVideoData(homeTodayHotViewData.startIndex);
    }

    private void setVideoData(int currentStartIndex) {
        // The list must not be empty. With fewer than four cards, indices repeat: 3 cards starting
        // at 1 give 1, 2, 0, 1.
        int i= currentStartIndex;
        setHorizontalItem(horizontalItem1, homeTodayHotViewData.cardsInfoList.get(i));
        i = getNextIndex(i);
        setHorizontalItem(horizontalItem2, homeTodayHotViewData.cardsInfoList.get(i));
        i = getNextIndex(i);
        setHorizontalItem(horizontalItem3, homeTodayHotViewData.cardsInfoList.get(i));
        i = getNextIndex(i);
        // The tag holds an Integer that refresh unboxes to continue after the last card shown.
        horizontalItem4.setTag(i);
        setHorizontalItem(horizontalItem4, homeTodayHotViewData.cardsInfoList.get(i));
    }

    // Wraps around to the first item after the last one
    private int getNextIndex(int i) {
        return i == homeTodayHotViewData.cardsInfoList.size() - 1 ? 0 : i + 1;
    }

    public void setHorizontalItem(View horizontal, final HomeCardsInfBean horizontalItem) {
        // A null entry leaves its slot INVISIBLE, so it keeps its space in the row instead of
        // collapsing as GONE would.
        if (horizontalItem == null) {
            horizontal.setVisibility(View.INVISIBLE);
            return;
        }
        horizontal.setVisibility(View.VISIBLE);
        horizontal.findViewById(R.id.cardPodCastName).setVisibility(View.GONE);
        horizontal.findViewById(R.id.cardPodCastView).setVisibility(View.GONE);

        SimpleDraweeView image = (SimpleDraweeView) horizontal.findViewById(R.id.cardImage);
        int w = 16;
        int h = 9;
        // Two cards fit side by side with three gaps. If WIDTH is 1080 and dip2px(10) returns 30,
        // width is (1080 - 90) / 2 = 495 and height is 495 * 9 / 16 = 278.
        int width = (DeviceInfo.WIDTH - Utils.dip2px(10) * 3) / 2;
        int height = width * h / w;
        // The cast requires the card image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) image.getLayoutParams();
        lp.width = width;
        lp.height = height;
        image.setLayoutParams(lp);
        image.setImageURI(Uri.parse(TextUtils.isEmpty(horizontalItem.image_448_252) ? "" : horizontalItem.image_448_252));
        image.getHierarchy().setPlaceholderImage(R.color.image_def_color);

        // The card itself takes the image width so the two stay aligned.
        ViewGroup.LayoutParams hlp = horizontal.getLayoutParams();
        hlp.width = width;
        horizontal.setLayoutParams(hlp);

        // The corner view is hidden in the else branch so a reused card does not keep the previous
        // corner image.
        if (!TextUtils.isEmpty(horizontalItem.corner_image)) {
            SimpleDraweeView imageView = (SimpleDraweeView) horizontal.findViewById(R.id.cardImageCorner);
            imageView.setVisibility(View.VISIBLE);
            setCornerImg(horizontalItem, imageView);
        } else {
            horizontal.findViewById(R.id.cardImageCorner).setVisibility(View.GONE);
        }

        TextView imageBRTitle = (TextView) horizontal.findViewById(R.id.imageBRTitle);
        if (TextUtils.isEmpty(horizontalItem.image_b_r_title)) {
            imageBRTitle.setVisibility(View.GONE);
        } else {
            imageBRTitle.setVisibility(View.VISIBLE);
            imageBRTitle.setText(horizontalItem.image_b_r_title);
        }
        TextView verticalTitle = (TextView) horizontal.findViewById(R.id.cardImageTitle);
        verticalTitle.setText(horizontalItem.title);

        TextView verticalPs = (TextView) horizontal.findViewById(R.id.cardImagePs);
        verticalPs.setText(horizontalItem.sub_title);

        horizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the card's skip_inf target, then records the click with that skip_inf's
                // video_id and the card's position.
                horizontalItem.skip_inf.skip(activity.get());

                HomePageManager.homePageBuryPointTodayHotVideoClick(getActivity(), horizontalItem.drawerTitle, homePageAdapter.getPageTitle(), horizontalItem.skip_inf.video_id, horizontalItem.position);
            }
        });
    }

}
