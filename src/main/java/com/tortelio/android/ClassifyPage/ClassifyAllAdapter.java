/*
 * Binds category labels to a grid of icon-and-title cells and turns a tap on an icon into
 * navigation. The hosting screen supplies the items and, through setTitle, a category name. Each
 * ClassifyItemHolder fills its views from a HomePageLabel. On click it stamps the label's skip_inf
 * with the cell's position and passes the activity and that title to skipClassify.
 */
package com.tortelio.android.ClassifyPage;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.baseproject.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.CustomUI.BoldTextView;
import com.tortelio.android.HomePage.bean.HomePageLabel;
import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;

public class ClassifyAllAdapter extends TorteLioBaseAdapter {

    public ClassifyAllAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Stays null until setTitle is called, and skipClassify receives whatever value it holds at
     * the moment of the tap.
     */
    private String titleString;

    public void setTitle(String title) {
        titleString = title;
    }

    @Override
    public BaseHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Every view type maps to the same cell layout, so the switch has only a default branch.
        switch (viewType) {
            default:
                return new ClassifyItemHolder(inflate.inflate(R.layout.classify_page_item_layout, parent, false));
        }
    }

    private class ClassifyItemHolder extends BaseHolder<HomePageLabel> {

        private SimpleDraweeView simpleDraweeView;
        private BoldTextView textView;

        public ClassifyItemHolder(final View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView() {
            simpleDraweeView = (SimpleDraweeView) findViewById(R.id.classify_item_icon);
            textView = (BoldTextView) findViewById(R.id.classify_item_text);
        }

        @Override
        public void onBind(final HomePageLabel classifyItemResult) {

            // A null label leaves the recycled cell's views showing what they held before.
            if (null != classifyItemResult) {
                simpleDraweeView.setImageURI(Uri.parse(classifyItemResult.label_icon));
                textView.setText(classifyItemResult.label_title);
            }

            simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Without a connection a tap only shows a tip and never navigates.
                    if (!Util.hasInternet()) {
                        Utils.showTips(R.string.none_network);
                    } else {
                        // The cell's adapter position is written into skip_inf first, so
                        // skipClassify runs with the index of the tapped cell.
                        classifyItemResult.skip_inf.index = getPosition();
                        classifyItemResult.skip_inf.skipClassify(getActivity(),titleString);
                    }
                }
            });
        }
    }
}
