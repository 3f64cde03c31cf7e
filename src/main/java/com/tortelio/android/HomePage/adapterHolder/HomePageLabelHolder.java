/*
 * Draws one label chip: a coloured rounded background, side padding that widens at the two ends of
 * the strip, and the label title. Tapping the chip navigates through the label's skip_inf and then
 * reports the click with the tab title and label title. The adapter reference is used only to find
 * the last position.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.bean.HomePageLabel;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;

public class HomePageLabelHolder extends BaseHolder<HomePageLabel> {

    private String tabTitle;
    /**
     * Used only to read getItemCount, so the last chip can get the wider right padding.
     */
    private HomePageLabelAdapter adapter;
    public HomePageLabelHolder(View itemView,String tabTitle,HomePageLabelAdapter adapter) {
        super(itemView);
        this.tabTitle = tabTitle;
        this.adapter = adapter;
    }

    @InjectView(R.id.label_root_view)
    public RelativeLayout labelRootView;
    @InjectView(R.id.labelItemText)

    public TextView labelItemText;

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBind(final HomePageLabel homePageLabel) {
        // On newer SDKs the background is built from label_color with a large corner radius.
        // Otherwise a fixed drawable is used and label_color is ignored.
        if (Build.VERSION.SDK_INT > 15) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(homePageLabel.label_color);
            drawable.setCornerRadius(100f);
            labelItemText.setBackground(drawable);
        } else {
            labelItemText.setBackgroundResource(R.drawable.home_page_anim_label_1);
        }

        // Each chip gets 6.5dp on both sides, so neighbouring chips are 13dp apart. The first chip
        // gets 18dp on the left and the last gets 18dp on the right. With five items, position 0
        // gets 18/6.5 and position 4 gets 6.5/18. A single item is both first and last, but the
        // else-if gives it only the wider left side.
        int padingLeft = Utils.dip2px(6.5f);
        int padingRight = Utils.dip2px(6.5f);
        if (getAdapterPosition() == 0) {
            padingLeft = Utils.dip2px(18f);
        } else if (getAdapterPosition() == adapter.getItemCount() - 1) {
            padingRight = Utils.dip2px(18f);
        }
        labelRootView.setPadding(padingLeft, 0, padingRight, 0);

        labelItemText.setText(homePageLabel.label_title);
        labelItemText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without skip_inf the tap does nothing at all, and no click is reported.
                if(homePageLabel.skip_inf!=null){
                    // A non-empty labels list sends the tap to skipClassify with a fixed string
                    // argument. An empty or null list uses the plain skip instead.
                    if(homePageLabel.skip_inf.labels!=null&&homePageLabel.skip_inf.labels.size()>0){
                        homePageLabel.skip_inf.skipClassify(getActivity(), "\u5168\u90e8");
                    }else{
                        homePageLabel.skip_inf.skip(activity.get());
                    }
                    // The report runs after either navigation branch, with this holder's tab title
                    // and the label's own title.
                    HomePageManager.homePageBuryPointBottomClick(getActivity(),tabTitle, homePageLabel.label_title);
                }
            }
        });
    }
}
