/*
 * Binds a top slide area as an auto-sliding image gallery with a row of indicator dots and a title
 * for the current card. onBind rebuilds the dots, wires selection and click listeners, then
 * attaches the gallery adapter and starts sliding. Gallery positions are mapped to cards modulo
 * the card count, both for the highlighted dot and for tap navigation. The current area lives in
 * topSlideArea and is read later by the listeners and by initPointContainer.
 */
package com.tortelio.android.SecondaryClassification.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;
import com.tortelio.android.SecondaryClassification.Bean.CardsInfo;
import com.tortelio.android.SecondaryClassification.Bean.TopSlideArea;
import com.tortelio.android.SecondaryClassification.Widget.YoukuGallery;
import com.tortelio.android.Utils.Utils;

public class ClassificationSelectnessTopSlideHolder extends BaseHolder<Object> {

    @InjectView(R.id.poster)
    public YoukuGallery poster;
    @InjectView(R.id.title)
    public TextView title;
    @InjectView(R.id.sub_title)
    public TextView sub_title;
    @InjectView(R.id.point_container)
    public LinearLayout point_container;
    public String tagType;
    private ClassificationFeatureInfoGalleryAdapter mGalleryAdapter;
    /**
     * Holds one dot view per card, in card order; it is rebuilt whenever the dot container is
     * empty.
     */
    private View[] mPointImageView;
    private TopSlideArea topSlideArea;
    private Activity mContext;

    public ClassificationSelectnessTopSlideHolder(View itemView, Activity mContext) {
        super(itemView);
        this.mContext=mContext;
    }

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onBind(Object data) {
        // Kept only to decide below whether the attached gallery adapter was built for this same
        // area.
        TopSlideArea previousArea = topSlideArea;
        topSlideArea = (TopSlideArea) data;
        if (null == topSlideArea || null == topSlideArea.cards_inf || topSlideArea.cards_inf.size() == 0)
            return;

        final int dataSize = topSlideArea.cards_inf.size();

        // Emptying the container forces initPointContainer into its rebuild branch, so the dot
        // count always matches the new card count.
        point_container.removeAllViews();
        initPointContainer(dataSize, 0);
        mPointImageView[0].setBackgroundResource(R.drawable.top_slide_image_dot_bg);
        // Each selection goes through the update branch of initPointContainer, which moves the
        // highlight and refreshes the title for the selected card.
        poster.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                initPointContainer(dataSize, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Reuses the attached gallery adapter only when it was built with the same area; otherwise
        // a new adapter is built for the current one.
        if (poster.getAdapter() == null || previousArea != topSlideArea) {
            mGalleryAdapter = new ClassificationFeatureInfoGalleryAdapter(mContext, topSlideArea);
        } else {
            mGalleryAdapter = (ClassificationFeatureInfoGalleryAdapter) poster.getAdapter();
        }
        poster.setAdapter(mGalleryAdapter);
        // Starts at a multiple of the card count, so the first shown card is card 0 and the modulo
        // mapping stays aligned; with 5 cards the selection is 5000, and 5000 % 5 = 0.
        poster.setSelection(dataSize * 1000);
        poster.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a connection a tip is shown and no navigation happens.
                if (!Utils.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                    return;
                }
                // Maps the gallery position back to a card; with 5 cards, position 5003 opens card
                // 3.
                CardsInfo cards_inf = topSlideArea.cards_inf.get(position % dataSize);
                if (null != cards_inf && null != cards_inf.skip_inf) {
                    cards_inf.skip_inf.skip(mContext);
                }
            }
        });
        poster.startAutoSlide();
    }

    /**
     * Works in one of two modes: it builds the dots when none exist yet, and otherwise moves the
     * highlight to the given position and updates the title.
     */
    private void initPointContainer(int length, int position) {
        // Build mode creates length dots of 9dp by 3dp and highlights the first one; it ignores
        // position and leaves the title untouched.
        if (null == mPointImageView || point_container.getChildCount() == 0) {
            mPointImageView = new View[length];
            for (int i = 0; i < length; i++) {
                mPointImageView[i] = new View(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Utils.dip2px(9), Utils.dip2px(3));
                mPointImageView[i].setLayoutParams(params);
                mPointImageView[i].setBackgroundResource(R.drawable.top_slide_image_dot_normal_bg);
                point_container.addView(mPointImageView[i]);
            }

            mPointImageView[0].setBackgroundResource(R.drawable.top_slide_image_dot_bg);
        } else {
            // Update mode resets every dot and then highlights position % length; with 3 cards,
            // position 7 highlights dot 1.
            for (int i = 0; i < length; i++) {
                mPointImageView[i].setBackgroundResource(R.drawable.top_slide_image_dot_normal_bg);
            }

            mPointImageView[position % length].setBackgroundResource(R.drawable.top_slide_image_dot_bg);
            CardsInfo cards_inf = topSlideArea.cards_inf.get(position % length);
            // A card with an empty title hides the title view instead of showing blank text.
            if (TextUtils.isEmpty(cards_inf.title)) {
                title.setVisibility(View.GONE);
            } else {
                title.setText(cards_inf.title);
                title.setVisibility(View.VISIBLE);
            }
        }
    }
}
