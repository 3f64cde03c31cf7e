/*
 * Lays out two cards side by side, each sized to half the screen width minus gaps and given a 16:9
 * image. onBind shows the top view only at adapter position 0 and stores the data. It then fills
 * each item view from its HomeCardsInfBean, or makes the view invisible when the bean is null.
 * Clicking a card that has skip info calls skip and records a tracking event with the drawer
 * title, type label, page title, video id and card position. Subclasses override setHorizontalItem
 * and change type to add their own parts.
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
import com.tortelio.android.HomePage.bean.HomeHorizontalViewData;
import com.tortelio.android.R;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class PageHorizontalHolder extends PageBaseHolder<HomeHorizontalViewData> {

    @InjectView(R.id.top_view)
    public View topView;
    @InjectView(R.id.horizontalItem1)
    public View horizontalItem1;
    @InjectView(R.id.horizontalItem2)
    public View horizontalItem2;
    /**
     * Type label sent with the click tracking. Subclasses overwrite it.
     */
    public String type = "视频抽屉";
    /**
     * Read by the click listeners at click time, not when they are attached.
     */
    private HomeHorizontalViewData homeHorizontalViewData;

    public PageHorizontalHolder(View view, HomePageAdapter adapter) {
        super(view, adapter);
    }

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onBind(HomeHorizontalViewData homeHorizontalViewData) {
        onTopViewVisibility();

        // Set before setHorizontalItem, so the listeners it attaches see this bind's drawer title.
        this.homeHorizontalViewData = homeHorizontalViewData;

        setHorizontalItem(horizontalItem1, homeHorizontalViewData.cardsInfo1);
        setHorizontalItem(horizontalItem2, homeHorizontalViewData.cardsInfo2);
    }

    public void setHorizontalItem(View view, final HomeCardsInfBean info) {
        if (info == null) {
            // INVISIBLE, not GONE, so an empty slot still takes its space and the other card stays
            // in place.
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            // The podcast name and view are hidden here. PagePodCastHolder shows them again after
            // calling this method.
            view.findViewById(R.id.cardPodCastName).setVisibility(View.GONE);
            view.findViewById(R.id.cardPodCastView).setVisibility(View.GONE);

            SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.cardImage);
            int mMinDistance = Utils.dip2px(10.0F);
            // Two cards share the width left after three gaps of mMinDistance. For a screen 1080
            // wide and a gap of 30, width is (1080 - 90) / 2 = 495, and height is 495 * 9 / 16 =
            // 278 after integer division.
            int width = (DeviceInfo.WIDTH - mMinDistance * 3) / 2;
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSimpleDraweeView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mSimpleDraweeView.setLayoutParams(lp);
            // An empty or null image field is parsed as an empty string rather than passed as
            // null.
            mSimpleDraweeView.setImageURI(Uri.parse(TextUtils.isEmpty(info.image_448_252) ? "" : info.image_448_252));
            mSimpleDraweeView.getHierarchy().setPlaceholderImage(R.color.image_def_color);
            ViewGroup.LayoutParams l = view.getLayoutParams();
            // The item view gets the same width as its image, so the two cards split the row
            // evenly.
            l.width = width;
            view.setLayoutParams(l);

            TextView imageBRTitle = (TextView) view.findViewById(R.id.imageBRTitle);
            if (TextUtils.isEmpty(info.image_b_r_title)) {
                imageBRTitle.setVisibility(View.GONE);
            } else {
                imageBRTitle.setVisibility(View.VISIBLE);
                imageBRTitle.setText(info.image_b_r_title);
            }

            if (!TextUtils.isEmpty(info.corner_image)) {
                SimpleDraweeView cornerImg = (SimpleDraweeView) view.findViewById(R.id.cardImageCorner);
                cornerImg.setVisibility(View.VISIBLE);
                setCornerImg(info, cornerImg);
            } else {
                view.findViewById(R.id.cardImageCorner).setVisibility(View.GONE);
            }   //图片显示：text
            ((TextView) view.findViewById(R.id.cardImageTitle)).setText(info.title);
            //图片显示：text
            ((TextView) view.findViewById(R.id.cardImagePs)).setText(info.sub_title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cards without skip info do nothing on click, not even tracking.
                    if (info.skip_inf != null) {
                        info.skip_inf.skip(activity.get());
                        HomePageManager.homePageBuryPointChannelVideoClick(getActivity(), homeHorizontalViewData.drawerTitle, type, homePageAdapter.getPageTitle(),
                                info.skip_inf.video_id, info.position);
                    }
                }
            });
        }

    }

    private void onTopViewVisibility() {
        // Only the row at adapter position 0 shows the top view.
        topView.setVisibility(getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
    }
}
