/*
 * Binds a row of up to two video cards, each sized to half the usable screen width with a 16:9
 * image. onBind passes each card slot to setHorizontalItem, which fills the image, stripe text,
 * title and a subtitle line, and starts playback on tap. The top spacer is shown only for the
 * first row, and tagType picks what the subtitle line shows.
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
import com.tortelio.android.SecondaryClassification.Bean.ChannelVideoCardHorizontalData;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class ClassificationVideoCardHorizontalHolder extends BaseHolder<Object> {

    @InjectView(R.id.classifcation_horizontalItem1)
    public View classifcation_horizontalItem1;
    @InjectView(R.id.classifcation_horizontalItem2)
    public View classifcation_horizontalItem2;
    private Activity mActivity;
    @InjectView(R.id.white_blank)
    public View white_blank;
    private String tagType;

    public ClassificationVideoCardHorizontalHolder(View rootView, String type,Activity mActivity) {
        super(rootView);
        tagType = type;
        this.mActivity=mActivity;
    }

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);

    }

    @Override
    public void onBind(Object info) {
        // The row holds two card slots; either can be null when the row has only one card.
        final ChannelVideoCardHorizontalData data = (ChannelVideoCardHorizontalData) info;
        setHorizontalItem(classifcation_horizontalItem1, data.cardInfo1);
        setHorizontalItem(classifcation_horizontalItem2, data.cardInfo2);
        // The white spacer appears only above the row at adapter position 0.
        if (getAdapterPosition() == 0) {
            white_blank.setVisibility(View.VISIBLE);
        } else {
            white_blank.setVisibility(View.GONE);
        }
    }

    public void setHorizontalItem(View view, final ChannelFilterVideoBean info) {
        // INVISIBLE rather than GONE keeps the empty slot's space, so a lone card stays at half
        // width on the left.
        if (null == info) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.card_image);


            // The usable width is the device width minus three 10dp gaps. With WIDTH 1080 and 10dp
            // = 30px this gives 990; each card is then 495 wide and 495 * 9 / 16 = 278 high in
            // integer math.
            int screenWidth = DeviceInfo.WIDTH - Utils.dip2px(10) * 3;
            int imageHeight = screenWidth / 2 * 9 / 16;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
            layoutParams.width = screenWidth / 2;
            layoutParams.height = imageHeight;
            image.setLayoutParams(layoutParams);

            // An empty picture URL becomes an empty string, so the placeholder color is what
            // shows.
            String url = TextUtils.isEmpty(info.picUrl_448x252) ? "" : info.picUrl_448x252;
            image.setImageURI(Uri.parse(url));
            image.getHierarchy().setPlaceholderImage(R.color.image_def_color);
            //设置宽度
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = screenWidth / 2;
            view.setLayoutParams(lp);

            TextView stripTopTv = (TextView) view.findViewById(R.id.tv_stripe_top);
            if (TextUtils.isEmpty(info.stripe_b_r)) {
                stripTopTv.setVisibility(View.GONE);
            } else {
                stripTopTv.setVisibility(View.VISIBLE);
                stripTopTv.setText(info.stripe_b_r);
            }
            TextView title = (TextView) view.findViewById(R.id.title_1line);
            if (TextUtils.isEmpty(info.title)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(info.title);
            }
            // By default the subtitle line is the play count pv followed by a fixed suffix.
            String alias = info.pv + "次播放";
            // For tag type "3", a non-empty sub_title replaces the play count text.
            if ("3".equals(tagType) && !TextUtils.isEmpty(info.sub_title)) {
                alias = info.sub_title;
            }
            TextView tv_alias = (TextView) view.findViewById(R.id.tv_alias);
            if (TextUtils.isEmpty(alias)) {
                tv_alias.setVisibility(View.GONE);
            } else {
                tv_alias.setVisibility(View.VISIBLE);
                tv_alias.setText(alias);
            }
            // A tap plays the card's video by its iid and aid, using the holder's Activity.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TorteLioApi.

                    playVideo(mActivity, info.iid, info.aid, null, 0, false);
                }
            });
        }
    }
}
