/*
 * Binds one row of vertical video cards: three poster slots plus a spacer view shown only on the
 * first row. onInitView must run before onBind, because it fills the slot fields through
 * ButterKnife. onBind passes each of the row's three cards to setHorizontalItem. That method sizes
 * the slot, fills the picture, corner stripe, title and subtitle, and starts playback of that
 * video on click.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.ChannelFilterVideoBean;
import com.tortelio.android.SecondaryClassification.Bean.ChannelVideoCardVerticalData;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class ClassificationVideoCardVerticalHolder extends BaseHolder<Object> {


    @InjectView(R.id.classifcation_horizontalItem1)
    public View classifcation_horizontalItem1;
    @InjectView(R.id.classifcation_horizontalItem2)
    public View classifcation_horizontalItem2;
    @InjectView(R.id.classifcation_horizontalItem3)
    public View classifcation_horizontalItem3;
    @InjectView(R.id.white_blank)
    public View white_blank;
    /**
     * Only the value "3" changes behaviour: it lets a card's sub_title replace the play-count
     * subtitle.
     */
    private String tagType;
    /**
     * Passed to TorteLioApi.playVideo when a slot is clicked.
     */
    private Activity mActivity;

    public ClassificationVideoCardVerticalHolder(View itemView, String tagType, Activity activity) {
        super(itemView);
        this.tagType = tagType;
        this.mActivity = activity;
    }

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onBind(Object data) {
        // Any data that is not a ChannelVideoCardVerticalData throws ClassCastException here.
        final ChannelVideoCardVerticalData info = (ChannelVideoCardVerticalData) data;
        setHorizontalItem(classifcation_horizontalItem1, info.cardInfo1);
        setHorizontalItem(classifcation_horizontalItem2, info.cardInfo2);
        setHorizontalItem(classifcation_horizontalItem3, info.cardInfo3);
        // The spacer is shown only for adapter position 0 and removed from layout on every other
        // row.
        if (getAdapterPosition() == 0) {
            white_blank.setVisibility(View.VISIBLE);
        } else {
            white_blank.setVisibility(View.GONE);
        }
    }


    /**
     * A null card hides the slot. Otherwise the slot's image and root widths are sized to a third
     * of the screen, its texts are filled, and a click starts playback.
     */
    public void setHorizontalItem(View view, final ChannelFilterVideoBean info) {
        if (info == null) {
            // INVISIBLE rather than GONE keeps the slot's space, so the cards that remain stay in
            // their columns.
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            final SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.card_image);
            //调整小视图的大小
            int offset = 10;
            // Four gaps are subtracted: left edge, two between slots and right edge. If WIDTH is
            // 1080 and dip2px(10) returns 30, this gives (1080 - 120) / 3 = 320.
            int itemWidth = (DeviceInfo.WIDTH - Utils.dip2px(offset) * 4) / 3;
            // Height is 1.5 times the width, a 2:3 poster shape; in the example above, 320 gives
            // 480.
            int itemHeight = itemWidth * 3 / 2;
            // The cast requires the card_image view to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            linearParams.width = itemWidth;
            linearParams.height = itemHeight;
            image.setLayoutParams(linearParams);
            // A null or empty URL becomes the empty string, so Uri.parse always receives a
            // non-null value.
            image.setImageURI(Uri.parse(TextUtils.isEmpty(info.picUrl_200x300) ? "" : info.picUrl_200x300));
            image.getHierarchy().setPlaceholderImage(R.color.image_def_color);
            // The slot root gets the same width as its image so the three slots line up with the
            // computed gaps.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = itemWidth;
            view.setLayoutParams(lp);
            TextView stripeTop = (TextView) view.findViewById(R.id.tv_stripe_top);
            if (TextUtils.isEmpty(info.stripe_b_r)) {
                stripeTop.setVisibility(View.GONE);
            } else {
                stripeTop.setVisibility(View.VISIBLE);
                stripeTop.setText(info.stripe_b_r);
            }
            TextView titleLine = (TextView) view.findViewById(R.id.title_1line);
            if (TextUtils.isEmpty(info.title)) {
                titleLine.setVisibility(View.GONE);
            } else {
                titleLine.setVisibility(View.VISIBLE);
                titleLine.setText(info.title);
            }
            // The default subtitle is the play count followed by "次播放" (plays); for example, pv
            // "1200" gives "1200次播放".
            String leftSubTitle = info.pv + "次播放";
            if ("3".equals(tagType) && !TextUtils.isEmpty(info.sub_title)) {
                leftSubTitle = info.sub_title;
            }
            TextView tv_alias = (TextView) view.findViewById(R.id.tv_alias);
            if (TextUtils.isEmpty(leftSubTitle)) {
                tv_alias.setVisibility(View.GONE);
            } else {
                tv_alias.setVisibility(View.VISIBLE);
                tv_alias.setText(leftSubTitle);
            }
            // Each bind sets a new listener, so a recycled slot plays the card bound to it now,
            // not an earlier one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //开始播放
                    TorteLioApi.playVideo(mActivity, info.iid, info.aid, null, 0, false);
                }
            });
        }

    }
}
