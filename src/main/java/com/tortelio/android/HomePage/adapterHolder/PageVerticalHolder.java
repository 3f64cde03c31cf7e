/*
 * Binds one home-page row of three portrait video cards. onInitView injects the row's views once,
 * then each onBind shows the top view only for the first adapter position, stores the row data and
 * fills the three card slots. Each card is sized from the screen width and filled with its image,
 * corner badge, bottom-right title, title and subtitle. Each card also gets a click handler that
 * routes through the card's skip_inf and records a click event. The stored row data is shared with
 * those handlers, which read it when a tap happens rather than when the card was bound.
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
import com.tortelio.android.HomePage.bean.HomeVerticalViewData;
import com.tortelio.android.R;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class PageVerticalHolder extends PageBaseHolder<HomeVerticalViewData> {

    /**
     * Read by the click handlers at tap time, so a tap reports the drawerTitle of the row most
     * recently bound to this holder.
     */
    private HomeVerticalViewData verticalViewData;

    @InjectView(R.id.top_view)
    public View topView;

    @InjectView(R.id.verticalItem1)
    public View verticalItem1;

    @InjectView(R.id.verticalItem2)
    public View verticalItem2;

    @InjectView(R.id.verticalItem3)
    public View verticalItem3;

    public PageVerticalHolder(View itemView, HomePageAdapter homePageAdapter) {
        super(itemView, homePageAdapter);
    }

    @Override
    public void onInitView() {
        // Must run before onBind, since topView and the three item fields stay null until
        // injection assigns them.
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onBind(final HomeVerticalViewData verticalViewData) {

        onTopViewVisibility();

        this.verticalViewData = verticalViewData;

        setVerticalItem(verticalItem1, verticalViewData.cardsInfo1);
        setVerticalItem(verticalItem2, verticalViewData.cardsInfo2);
        setVerticalItem(verticalItem3, verticalViewData.cardsInfo3);

    }

    public void setVerticalItem(View root, final HomeCardsInfBean info) {
        if (info == null) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so a row with fewer than
            // three cards leaves its other cards where they are.
            root.setVisibility(View.INVISIBLE);
        } else {
            root.setVisibility(View.VISIBLE);
            View cardPodCastName = root.findViewById(R.id.cardPodCastName);
            // The podcast name and podcast view are hidden on every bind because this holder never
            // fills them.
            cardPodCastName.setVisibility(View.GONE);

            View cardPodCastView = root.findViewById(R.id.cardPodCastView);
            cardPodCastView.setVisibility(View.GONE);

            SimpleDraweeView cardImageView = (SimpleDraweeView) root.findViewById(R.id.cardImage);
            // Splits the screen width into three equal cards after subtracting four 10dp gaps;
            // with DeviceInfo.WIDTH 1080 and dip2px(10) returning 30, the width is (1080 - 120) /
            // 3 = 320 px, and integer division drops any remainder.
            int cardWidth = (DeviceInfo.WIDTH - Utils.dip2px(10) * 4) / 3;
            // Height is 1.5 times the width, a 2:3 portrait shape matching the image_200_300
            // picture loaded below; a width of 320 gives 480.
            int cardHeight = (cardWidth * 3) / 2;
            // The cast requires cardImage to sit inside a RelativeLayout; any other parent's
            // params would throw ClassCastException here.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardImageView.getLayoutParams();
            params.width = cardWidth;
            params.height = cardHeight;

            cardImageView.setLayoutParams(params);
            // The placeholder is reapplied on every bind, so the image area shows the default
            // color while the URI loads.
            cardImageView.getHierarchy().setPlaceholderImage(R.color.image_def_color);

            // The whole card is narrowed to the image width so the three cards fit side by side.
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.width = cardWidth;
            root.setLayoutParams(layoutParams);

            // Visibility is set in both branches here and below because a reused holder would
            // otherwise keep the previous card's badge or title.
            if (!TextUtils.isEmpty(info.corner_image)) {
                SimpleDraweeView cardImageCornerView = (SimpleDraweeView) root.findViewById(R.id.cardImageCorner);
                cardImageCornerView.setVisibility(View.VISIBLE);
                setCornerImg(info, cardImageCornerView);
            } else {
                root.findViewById(R.id.cardImageCorner).setVisibility(View.GONE);
            }

            TextView bottomRightTitleView = (TextView) root.findViewById(R.id.imageBRTitle);
            if (TextUtils.isEmpty(info.image_b_r_title)) {
                bottomRightTitleView.setVisibility(View.GONE);
            } else {
                bottomRightTitleView.setVisibility(View.VISIBLE);
                bottomRightTitleView.setText(info.image_b_r_title);
            }

            if (!TextUtils.isEmpty(info.image_200_300)) {
                cardImageView.setImageURI(Uri.parse(info.image_200_300));
            }
            TextView titleView = (TextView) root.findViewById(R.id.cardImageTitle);
            titleView.setText(info.title);

            TextView subTitleView = (TextView) root.findViewById(R.id.cardImagePs);
            subTitleView.setText(info.sub_title);

            // Each bind replaces the listener from the previous bind. The handler captures this
            // card's info, but it reads verticalViewData from the holder field.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A card without skip_inf still gets a listener, but a tap on it neither
                    // navigates nor records an event.
                    if (info.skip_inf != null) {
                        info.skip_inf.skip(activity.get());

                        // Records the click after navigating, with the row's drawerTitle, a fixed
                        // event label, the adapter's page title, the target video id and the
                        // card's position.
                        HomePageManager.homePageBuryPointChannelVideoClick(getActivity(), verticalViewData.drawerTitle,
                                "视频抽屉", homePageAdapter.getPageTitle(), info.skip_inf.video_id, info.position);
                    }
                }
            });
        }
    }

    private void onTopViewVisibility() {
        // getAdapterPosition is read at bind time, so only the row bound at position 0 shows
        // topView.
        if (getAdapterPosition() == 0) {
            topView.setVisibility(View.VISIBLE);
        } else {
            topView.setVisibility(View.GONE);
        }
    }
}
