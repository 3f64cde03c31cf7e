/*
 * Shows a row holding a text with the adapter's arrow drawn on its right. A click on the whole row
 * follows the more label's skip info, when there is one, and records a tracking event.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.bean.HomePageMore;
import com.tortelio.android.R;

public class PageLastOneHolder extends PageBaseHolder<HomePageMore> {

    @InjectView(R.id.specialTopicPs)
    public TextView specialTopicPs;

    public PageLastOneHolder(View view, HomePageAdapter adapter) {
        super(view, adapter);
    }

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onBind(final HomePageMore homePageMore) {

        // The arrow resource and text color come from the adapter, so the row takes the styling of
        // its page.
        setDrawable(getActivity(), homePageAdapter.getTitleArrow(), specialTopicPs, homePageAdapter.getTextColor());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the more label and its skip info may be null. In that case the click only
                // records tracking.
                if (homePageMore.more_label != null && homePageMore.more_label.skip_inf != null) {
                    homePageMore.more_label.skip_inf.skip(getActivity());
                }

                HomePageManager.homePageBuryPointVideoLibrary(getActivity(), homePageAdapter.getPageTitle());
            }
        });
    }

    /**
     * A rid of -1 removes every compound drawable and leaves the text color unchanged. Otherwise
     * the drawable goes on the right and the text takes textColor.
     */
    protected void setDrawable(Context context, int rid, TextView mTextView, int textColor) {
        if (-1 == rid) {
            mTextView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable img = context.getResources().getDrawable(rid);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size first.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mTextView.setCompoundDrawables(null, null, img, null);
            mTextView.setTextColor(textColor);
        }
    }
}
