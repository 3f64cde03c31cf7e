/*
 * Renders one channel-page module as a header plus a card grid, using the same steps as the
 * normal-tab holder. onBind fills the header, clears ll_include, and then builds rows of two wide
 * cards when image_state is "1" and rows of three tall cards otherwise. Each row slot is passed to
 * setHorizontalItem or setVerticallItem, which size it from DeviceInfo.WIDTH and fill its image,
 * corner mark and texts. onInitView must run before onBind, since onBind uses the views it finds.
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

/**
 * Like the normal-tab holder, but the row count is fixed by card count alone: two wide rows once
 * there are four or more cards, up to three tall rows once there are six or more.
 */
public class ClassificationSelectnessModulesSelectnessHolder extends BaseHolder<Object> {
    private Activity mContext;
    private TextView mTitleName;
    private TextView subTitleName;
    private ImageView rightImg;
    /**
     * Row container: it is emptied and rebuilt on every bind.
     */
    public LinearLayout ll_include;
    public View title;


    public ClassificationSelectnessModulesSelectnessHolder(View itemView, Activity mContext) {

        super(itemView);
        this.mContext = mContext;
    }

    @Override
    public void onInitView() {
        // The header views are searched inside title, so title must be found first.
        title = findViewById(R.id.selectness_channel_title);
        ll_include = (LinearLayout) findViewById(R.id.ll_include);
        mTitleName = title.findViewById(R.id.headerTitle);
        subTitleName = title.findViewById(R.id.headerSubTitle);
        rightImg = title.findViewById(R.id.headerIcon);
    }

    @Override
    public void onBind(Object o) {
        // The cast throws ClassCastException if the adapter binds anything other than a
        // ChannelPageModules.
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

        // Only skip_inf is tested here; its skip_type has no effect on the icon, and the header
        // link never limits the row count.
        if (mData.skip_inf == null) {
            rightImg.setVisibility(View.GONE);
        } else {
            rightImg.setVisibility(View.VISIBLE);

        }
        // The listener is set on each bind; while the icon is GONE it cannot be tapped.
        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mData.skip_inf.skip(activity.get());
            }
        });

        // Old rows are removed so that a reused holder does not stack a second grid under the
        // first.
        ll_include.removeAllViews();
        // A null or empty card list leaves the header with no rows.
        if (mData.cards_inf != null && mData.cards_inf.size() != 0) {
            if ("1".equals(mData.image_state)) {
                // With four or more wide cards exactly two rows are built from cards 0 to 3; 7
                // cards give rows (0, 1) and (2, 3), and cards 4 to 6 are not drawn.
                if(mData.cards_inf.size()>=4){
                    int indexSize = 2;
                    for (int i = 0; i < indexSize; i++) {
                        // attachToRoot false lets the row take params from ll_include before the
                        // single addView below.
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.classification_channel_video_card_two_layout, ll_include, false);
                        View view1 = view.findViewById(R.id.classifcation_horizontalItem1);
                        View view2 = view.findViewById(R.id.classifcation_horizontalItem2);
                        // In the capped branch the parity test uses only the four shown cards.
                        if (Math.min(mData.cards_inf.size(), indexSize * 2) % 2 == 0) {
                            setHorizontalItem(view1, mData.cards_inf.get(i * 2));
                            setHorizontalItem(view2, mData.cards_inf.get(i * 2 + 1));
                        } else {
                            // The four shown cards are an even count, so all four slots are
                            // filled above.
                            if (i != indexSize - 1) {

                                setHorizontalItem(view1, mData.cards_inf.get(i * 2));
                                setHorizontalItem(view2, mData.cards_inf.get(i * 2 + 1));
                            } else {
                                setHorizontalItem(view1, mData.cards_inf.get(i * 2));
                                view2.setVisibility(View.INVISIBLE);

                            }
                        }
                        ll_include.addView(view);
                    }
                }else{
                    // Under four cards the row count rounds up: 3 cards give 1 + 1 = 2 rows, and 1
                    // card gives 1 row.
                    int indexSize = mData.cards_inf.size() / 2;
                    if (mData.cards_inf.size() % 2 != 0) {
                        indexSize = indexSize + 1;
                    }
                    for (int i = 0; i < indexSize; i++) {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.classification_channel_video_card_two_layout, ll_include, false);
                        View view1 = view.findViewById(R.id.classifcation_horizontalItem1);
                        View view2 = view.findViewById(R.id.classifcation_horizontalItem2);
                        if (mData.cards_inf.size() % 2 == 0) {
                            setHorizontalItem(view1, mData.cards_inf.get(i * 2));
                            setHorizontalItem(view2, mData.cards_inf.get(i * 2 + 1));
                        } else {
                            // Only the last row of an odd list is half filled: with 3 cards, i = 1
                            // is the last row, so card 2 goes left and the right slot is
                            // INVISIBLE, keeping card 2 at half width.
                            if (i != indexSize - 1) {

                                setHorizontalItem(view1, mData.cards_inf.get(i * 2));
                                setHorizontalItem(view2, mData.cards_inf.get(i * 2 + 1));
                            } else {
                                setHorizontalItem(view1, mData.cards_inf.get(i * 2));
                                view2.setVisibility(View.INVISIBLE);

                            }
                        }
                        ll_include.addView(view);
                    }


                }

            } else {
                //vertical
                if(mData.cards_inf.size()>=6){

                    // At six or more cards up to three rows of three are drawn; cards past index
                    // 8 are not shown, and six cards fill only two rows.
                    int indexSize = 3;
                    int shownSize = Math.min(mData.cards_inf.size(), indexSize * 3);
                    // (shownSize + 2) / 3 rounds up: 7 shown cards give 9 / 3 = 3 rows, and 8 give
                    // 10 / 3 = 3.
                    indexSize = (shownSize + 2) / 3;
                    for (int i = 0; i < indexSize; i++) {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.classification_channel_video_card_three_layout, ll_include, false);
                        View view1 = view.findViewById(R.id.classifcation_horizontalItem1);
                        View view2 = view.findViewById(R.id.classifcation_horizontalItem2);
                        View view3 = view.findViewById(R.id.classifcation_horizontalItem3);
                        // Parity uses only the shown cards, so no index past the list end is read.
                        if (shownSize % 3 == 0) {
                            setVerticallItem(view1, mData.cards_inf.get(i * 3));
                            setVerticallItem(view2, mData.cards_inf.get(i * 3 + 1));
                            setVerticallItem(view3, mData.cards_inf.get(i * 3 + 2));
                        } else {
                            // Every row before the last is full, because only the last row can
                            // hold the remainder of shownSize.
                            if (i != indexSize - 1) {
                                setVerticallItem(view1, mData.cards_inf.get(i * 3));
                                setVerticallItem(view2, mData.cards_inf.get(i * 3 + 1));
                                setVerticallItem(view3, mData.cards_inf.get(i * 3 + 2));

                            } else {

                                // In the capped branch a remainder of 1 or 2 among the shown cards
                                // blanks the trailing slots of the last row.
                                if (shownSize % 3 == 1) {
                                    setVerticallItem(view1, mData.cards_inf.get(i * 3));
                                    view2.setVisibility(View.INVISIBLE);
                                    view3.setVisibility(View.INVISIBLE);
                                } else if (shownSize % 3 == 2) {
                                    setVerticallItem(view1, mData.cards_inf.get(i * 3));
                                    setVerticallItem(view2, mData.cards_inf.get(i * 3 + 1));
                                    view3.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        ll_include.addView(view);
                    }

                }else{

                    // Under six tall cards rows round up: 5 cards give 1 + 1 = 2 rows, and 3 cards
                    // give exactly 1 full row.
                    int indexSize = mData.cards_inf.size() / 3;
                    if (mData.cards_inf.size() % 3 != 0) {
                        indexSize = indexSize + 1;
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
                            if (i != indexSize - 1) {
                                setVerticallItem(view1, mData.cards_inf.get(i * 3));
                                setVerticallItem(view2, mData.cards_inf.get(i * 3 + 1));
                                setVerticallItem(view3, mData.cards_inf.get(i * 3 + 2));

                            } else {

                                // With 5 cards the last row i = 1 gets remainder 2, so cards 3 and
                                // 4 fill two slots and the third is INVISIBLE; with 4 cards card 3
                                // appears alone.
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
    }

    /**
     * Fills one wide slot; a null card is INVISIBLE so its row keeps two columns. With WIDTH 1080
     * and dip2px(10) at 30, x is (1080 - 90) / 2 = 495 and y is 495 * 9 / 16 = 278, a 16:9 image.
     */
    public void setHorizontalItem(View view, CardsInfo info) {
        if (info == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);

            SimpleDraweeView image = view.findViewById(R.id.card_image);
            int x = (DeviceInfo.WIDTH - Utils.dip2px(10) * 3) / 2;
            int y = x * 9 / 16;


            // This cast requires card_image to sit inside a RelativeLayout in the card layout.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image.getLayoutParams();
            params1.width = x;
            params1.height = y;
            image.setLayoutParams(params1);
            image.setImageURI(Uri.parse(TextUtils.isEmpty(info.image_448_252) ? "" : info.image_448_252));

            // The slot width matches the image so that two slots and the three gaps fill the
            // screen width.
            ViewGroup.LayoutParams layoutView = view.getLayoutParams();
            layoutView.width = x;
            view.setLayoutParams(layoutView);
            SimpleDraweeView markIV = (SimpleDraweeView) view.findViewById(R.id.iv_vip_mark);
            // The mark's visibility is touched only when it must change; GONE removes the mark's
            // space entirely.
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

            // Each empty text is set GONE so text left from a previously bound card is cleared
            // from view.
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

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Fills one tall slot, returning at once for a null card after making it INVISIBLE. With WIDTH
     * 1080 and dip2px(10) at 30, x is (1080 - 120) / 3 = 320 and y is 320 * 3 / 2 = 480, a 2:3
     * image.
     */
    public void setVerticallItem(View view, CardsInfo info) {
        if (info == null) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        SimpleDraweeView image = view.findViewById(R.id.card_image);

        int x = (DeviceInfo.WIDTH - Utils.dip2px(10) * 4) / 3;
        int y = x * 3 / 2;

        // The same RelativeLayout parent is required here as for wide cards, or the cast throws.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params1.width = x;
        params1.height = y;
        image.setLayoutParams(params1);
        image.setImageURI(Uri.parse(TextUtils.isEmpty(info.image_448_252) ? "" : info.image_448_252));

        // The slot is narrowed to x so that three slots and the four gaps span the device width.
        ViewGroup.LayoutParams layoutView = view.getLayoutParams();
        layoutView.width = x;
        view.setLayoutParams(layoutView);

        SimpleDraweeView markIV = view.findViewById(R.id.iv_vip_mark);
        // The mark is shown with its image when corner_image is set, and made GONE otherwise.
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

        // An empty stripe title hides the stripe with GONE instead of leaving blank space.
        TextView stripeTop = (TextView) view.findViewById(R.id.tv_stripe_top);
        if (TextUtils.isEmpty(info.image_b_r_title)) {
            stripeTop.setVisibility(View.GONE);
        } else {
            stripeTop.setVisibility(View.VISIBLE);
            stripeTop.setText(info.image_b_r_title);
        }
        // The one-line title follows the same rule: it is GONE when empty and filled otherwise.
        TextView title_1line = (TextView) view.findViewById(R.id.title_1line);
        if (TextUtils.isEmpty(info.title)) {
            title_1line.setVisibility(View.GONE);
        } else {
            title_1line.setVisibility(View.VISIBLE);
            title_1line.setText(info.title);
        }
        // Each bind installs a listener that captures this card; without skip_inf the tap does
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
