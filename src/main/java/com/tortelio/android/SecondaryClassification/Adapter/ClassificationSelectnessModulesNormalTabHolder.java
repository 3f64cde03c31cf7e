/*
 * Renders one channel-page module as a header above a grid of card rows. onBind casts the bound
 * item to ChannelPageModules and fills or hides the title, subtitle and header icon. It then
 * clears ll_include and inflates one row per group of cards: two wide cards per row when
 * image_state is "1", and three tall cards per row otherwise. setHorizontalItem and
 * setVerticallItem size each slot from DeviceInfo.WIDTH and fill its image, corner mark, stripe
 * text, title and subtitle. onInitView must run before onBind, because onBind uses the views that
 * onInitView looks up.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.CardsInfo;
import com.tortelio.android.SecondaryClassification.Bean.ChannelPageModules;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class ClassificationSelectnessModulesNormalTabHolder extends BaseHolder<Object> {
    private Activity mContext;
    private TextView mTitleName;
    private TextView subTitleName;
    private ImageView rightImg;
    /**
     * Row container: onBind empties it and refills it with freshly inflated rows on every bind.
     */
    public LinearLayout ll_include;
    public View title;

    public ClassificationSelectnessModulesNormalTabHolder(View itemView, Activity mContext) {
        super(itemView);
        this.mContext = mContext;
    }


    @Override
    public void onInitView() {
        // title is looked up first because the three header views are searched inside it rather
        // than in the whole item view.
        title = findViewById(R.id.selectness_channel_title);
        ll_include = (LinearLayout) findViewById(R.id.ll_include);
        mTitleName = title.findViewById(R.id.headerTitle);
        subTitleName = title.findViewById(R.id.headerSubTitle);
        rightImg = title.findViewById(R.id.headerIcon);

    }

    @Override
    public void onBind(Object o) {
        // The cast throws ClassCastException for any other item type; the parameter is Object only
        // to match BaseHolder<Object>.
        ChannelPageModules mData = (ChannelPageModules) o;
        if (!TextUtils.isEmpty(mData.title)) {
            mTitleName.setVisibility(View.VISIBLE);
            mTitleName.setText(mData.title);
        } else {

            mTitleName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mData.sub_title)) {
            subTitleName.setVisibility(View.VISIBLE);
            subTitleName.setText(mData.sub_title);
        } else {
            subTitleName.setVisibility(View.GONE);

        }

        // The header icon shows only when skip_inf and its skip_type are both non-null; the same
        // pair of tests later limits the grid to two rows.
        if (mData.skip_inf == null) {
            rightImg.setVisibility(View.GONE);
        } else if (mData.skip_inf.skip_type == null) {
            rightImg.setVisibility(View.GONE);
        } else {
            rightImg.setVisibility(View.VISIBLE);

        }
        // The listener is attached whether or not the icon is visible; while the icon is GONE it
        // takes no clicks.
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mData.skip_inf.skip(activity.get());
            }
        });

        // Rows from an earlier bind are removed first; otherwise a reused holder would append new
        // rows after the old ones.
        ll_include.removeAllViews();
        // A null or empty card list leaves only the header, with no rows.
        if (mData.cards_inf != null && mData.cards_inf.size() != 0) {
            if ("1".equals(mData.image_state)) {
                // The row count rounds up: 5 cards give 5 / 2 = 2, and the odd remainder adds 1,
                // so 3 rows.
                int indexSize = mData.cards_inf.size() / 2;
                if (mData.cards_inf.size() % 2 != 0) {
                    indexSize = indexSize + 1;
                }
                // With a header link the grid is capped at two rows: 5 cards give 3 rows, capped
                // to 2, which show cards 0 to 3.
                if (mData.skip_inf != null && mData.skip_inf.skip_type != null && indexSize > 2) {
                    indexSize = 2;
                }
                for (int i = 0; i < indexSize; i++) {
                    // The row is inflated with attachToRoot false so it takes its layout params
                    // from ll_include, and it is then added once by addView.
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.classification_channel_video_card_two_layout, ll_include, false);
                    View view1 = view.findViewById(R.id.classifcation_horizontalItem1);
                    View view2 = view.findViewById(R.id.classifcation_horizontalItem2);
                    // With an even count every row is full, so i * 2 + 1 stays below the size for
                    // each i below indexSize.
                    if (mData.cards_inf.size() % 2 == 0) {
                        setHorizontalItem(view1, mData.cards_inf.get(i * 2));
                        setHorizontalItem(view2, mData.cards_inf.get(i * 2 + 1));
                    } else {
                        // A row is filled whole whenever a card exists for its second slot, so a
                        // row cut off by the cap still shows both of its cards.
                        if (i * 2 + 1 < mData.cards_inf.size()) {

                            setHorizontalItem(view1, mData.cards_inf.get(i * 2));
                            setHorizontalItem(view2, mData.cards_inf.get(i * 2 + 1));
                        } else {
                            // Reached only on the last row of an uncapped odd list: with 5 cards,
                            // at i = 2 the test 5 < 5 fails, so card 4 fills the left slot. The
                            // right slot is INVISIBLE, so it keeps its space and card 4 stays half
                            // width.
                            setHorizontalItem(view1, mData.cards_inf.get(i * 2));
                            view2.setVisibility(View.INVISIBLE);

                        }
                    }
                    ll_include.addView(view);
                }
            } else {
                // Tall rows also round up: 7 cards give 7 / 3 = 2 plus 1, so 3 rows, which become
                // 2 when the header link caps the grid.
                int indexSize = mData.cards_inf.size() / 3;
                if (mData.cards_inf.size() % 3 != 0) {
                    indexSize = indexSize + 1;
                }
                if (mData.skip_inf != null && mData.skip_inf.skip_type != null && indexSize > 2) {
                    indexSize = 2;
                }
                for (int i = 0; i < indexSize; i++) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.classification_channel_video_card_three_layout, ll_include, false);
                    View view1 = view.findViewById(R.id.classifcation_horizontalItem1);
                    View view2 = view.findViewById(R.id.classifcation_horizontalItem2);
                    View view3 = view.findViewById(R.id.classifcation_horizontalItem3);
                    if (mData.cards_inf.size() % 3 == 0) {
                        setVerticallItem(view1, mData.cards_inf.get(i * 3));
                        setVerticallItem(view2, mData.cards_inf.get(i * 3 + 1));
                        setVerticallItem(view3, mData.cards_inf.get(i * 3 + 2));
                    } else {
                        // A row is full when its third slot index exists; 7 cards capped to 2 rows
                        // fill both rows here with cards 0 to 5.
                        if (i * 3 + 2 < mData.cards_inf.size()) {
                            setVerticallItem(view1, mData.cards_inf.get(i * 3));
                            setVerticallItem(view2, mData.cards_inf.get(i * 3 + 1));
                            setVerticallItem(view3, mData.cards_inf.get(i * 3 + 2));

                        } else {
                            // Only an uncapped last row gets here, and the remainder picks the
                            // filled slots: 7 cards at i = 2 give 7 % 3 = 1, so card 6 appears
                            // alone. 8 cards give cards 6 and 7.
                            if (mData.cards_inf.size() % 3 == 1) {
                                setVerticallItem(view1, mData.cards_inf.get(i * 3));
                                view2.setVisibility(View.INVISIBLE);
                                view3.setVisibility(View.INVISIBLE);
                            } else if (mData.cards_inf.size() % 3 == 2) {
                                setVerticallItem(view1, mData.cards_inf.get(i * 3));
                                setVerticallItem(view2, mData.cards_inf.get(i * 3 + 1));
                                view3.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    ll_include.addView(view);
                }
            }
        }
    }

    /**
     * Fills one wide slot, or hides a null card with INVISIBLE so the row keeps its shape. If
     * WIDTH is 1080 and dip2px(10) returns 30, the width x is (1080 - 90) / 2 = 495 and y is 495 *
     * 9 / 16 = 278 after integer division, which gives a 16:9 image.
     */
    public void setHorizontalItem(View view, CardsInfo info) {
        if (info == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);

            SimpleDraweeView image = view.findViewById(R.id.card_image);
            int x = (DeviceInfo.WIDTH - Utils.dip2px(10) * 3) / 2;
            int y = x * 9 / 16;

            // The cast requires the card_image parent in the card layout to be a RelativeLayout;
            // any other parent throws ClassCastException.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image.getLayoutParams();
            params1.width = x;
            params1.height = y;
            image.setLayoutParams(params1);
            image.setImageURI(Uri.parse(TextUtils.isEmpty(info.image_448_252) ? "" : info.image_448_252));

            // The slot is narrowed to the image width so that two slots plus the three gaps span
            // the device width.
            ViewGroup.LayoutParams layoutView = view.getLayoutParams();
            layoutView.width = x;
            view.setLayoutParams(layoutView);
            SimpleDraweeView markIV = (SimpleDraweeView) view.findViewById(R.id.iv_vip_mark);
            // The mark's visibility is changed only when it differs from the wanted state; GONE
            // also frees the space the mark takes.
            if (!TextUtils.isEmpty(info.corner_image)) {

                if (markIV.getVisibility() != View.VISIBLE) {
                    markIV.setVisibility(View.VISIBLE);
                }
                markIV.setImageURI(Uri.parse(info.corner_image));
            } else {
                if (markIV.getVisibility() != View.GONE) {
                    markIV.setVisibility(View.GONE);
                }
            }

            // Each optional text becomes GONE when empty, so a text left over from a previous card
            // never shows.
            TextView stripeTop = (TextView) view.findViewById(R.id.tv_stripe_top);
            if (TextUtils.isEmpty(info.image_b_r_title)) {
                stripeTop.setVisibility(View.GONE);
            } else {
                stripeTop.setVisibility(View.VISIBLE);
                stripeTop.setText(info.image_b_r_title);
            }
            TextView title_1line = (TextView) view.findViewById(R.id.title_1line);
            if (TextUtils.isEmpty(info.title)) {
                title_1line.setVisibility(View.GONE);
            } else {
                title_1line.setVisibility(View.VISIBLE);
                title_1line.setText(info.title);
            }
            TextView tv_alias = (TextView) view.findViewById(R.id.tv_alias);
            if (TextUtils.isEmpty(info.sub_title)) {
                tv_alias.setVisibility(View.GONE);
            } else {
                tv_alias.setVisibility(View.VISIBLE);
                tv_alias.setText(info.sub_title);
            }

            // Each bind replaces the slot's listener with one that captures this card; a card
            // without skip_inf ignores the tap.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(info.skip_inf!=null){
                        info.skip_inf.skip(activity.get());
                    }

                }
            });
        }

    }

    /**
     * Tall counterpart of setHorizontalItem with three slots per row and a 2:3 image. With WIDTH
     * 1080 and dip2px(10) at 30, x is (1080 - 120) / 3 = 320 and y is 320 * 3 / 2 = 480.
     */
    public void setVerticallItem(View view, CardsInfo info) {
        if (info == null) {
            view.setVisibility(View.INVISIBLE);
            return;
        } else {
            view.setVisibility(View.VISIBLE);

            SimpleDraweeView image = view.findViewById(R.id.card_image);
            int x = (DeviceInfo.WIDTH - Utils.dip2px(10) * 4) / 3;
            int y = x * 3 / 2;
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image.getLayoutParams();
            params1.width = x;
            params1.height = y;
            image.setLayoutParams(params1);
            // Tall cards read image_200_300, whereas wide cards read image_448_252.
            image.setImageURI(Uri.parse(TextUtils.isEmpty(info.image_200_300) ? "" : info.image_200_300));
            ViewGroup.LayoutParams layoutView = view.getLayoutParams();
            layoutView.width = x;
            view.setLayoutParams(layoutView);
            SimpleDraweeView markIV = (SimpleDraweeView) view.findViewById(R.id.iv_vip_mark);
            if (!TextUtils.isEmpty(info.corner_image)) {

                if (markIV.getVisibility() != View.VISIBLE) {
                    markIV.setVisibility(View.VISIBLE);
                }
                markIV.setImageURI(Uri.parse(info.corner_image));
            } else {
                if (markIV.getVisibility() != View.GONE) {
                    markIV.setVisibility(View.GONE);
                }
            }

            TextView stripeTop = (TextView) view.findViewById(R.id.tv_stripe_top);
            if (TextUtils.isEmpty(info.image_b_r_title)) {
                stripeTop.setVisibility(View.GONE);
            } else {
                stripeTop.setVisibility(View.VISIBLE);
                stripeTop.setText(info.image_b_r_title);
            }
            TextView title_1line = (TextView) view.findViewById(R.id.title_1line);
            if (TextUtils.isEmpty(info.title)) {
                title_1line.setVisibility(View.GONE);
            } else {
                title_1line.setVisibility(View.VISIBLE);
                title_1line.setText(info.title);
            }
            TextView tv_alias = (TextView) view.findViewById(R.id.tv_alias);
            if (TextUtils.isEmpty(info.sub_title)) {
                tv_alias.setVisibility(View.GONE);
            } else {
                tv_alias.setVisibility(View.VISIBLE);
                tv_alias.setText(info.sub_title);
            }
            // Each bind replaces the listener, as for wide cards; a null skip_inf makes the tap do
            // nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.skip_inf != null) {
                        info.skip_inf.skip(activity.get());
                    }

                }
            });
        }

    }
}
