/*
 * Shows a special-topic banner for a HomePageModule, using only the first entry of its cards_inf
 * list. onInitView binds the views first. onBind then sets the title, sizes and loads the image
 * through setImage, and makes the image open a skip target.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.HomePage.bean.HomePageModule;
import com.tortelio.android.R;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class PageSpecialTopicHolder extends PageBaseHolder<HomePageModule> {

    @InjectView(R.id.specialTopicImg)
    public SimpleDraweeView specialTopicImg;
    @InjectView(R.id.specialTopicTitle)
    public TextView specialTopicTitle;
    @InjectView(R.id.specialTopicPs)
    public TextView specialTopicPs;


    public PageSpecialTopicHolder(View itemView, HomePageAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onBind(final HomePageModule homePageModule) {
        String Title = "";
        // cards_inf must hold at least one entry, since get(0) on an empty list throws
        // IndexOutOfBoundsException. A null or empty title leaves the text as "".
        if(!TextUtils.isEmpty(homePageModule.cards_inf.get(0).title)){
            Title = homePageModule.cards_inf.get(0).title;
        }

        specialTopicTitle.setText(Title);
        setImage(specialTopicImg, homePageModule.cards_inf.get(0).image_800_218);
        specialTopicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The module's own skip_inf takes priority over the first card's. If both are
                // null, a click does nothing.
                if (homePageModule.skip_inf != null) {
                    homePageModule.skip_inf.skip(getActivity());
                } else if (homePageModule.cards_inf.get(0).skip_inf != null) {
                    homePageModule.cards_inf.get(0).skip_inf.skip(getActivity());
                }
            }
        });

    }

    public void setImage(SimpleDraweeView imageView, String imgUrl) {
        int w = 279;
        int h = 1020;
        // Layout params are read from specialTopicImg and applied to imageView; onBind passes that
        // same view as imageView.
        ViewGroup.LayoutParams lp = specialTopicImg.getLayoutParams();
        int width = DeviceInfo.WIDTH - Utils.dip2px(10) * 2;
        // Integer math: width 1060 gives 1060 * 279 / 1020 = 295740 / 1020 = 289, truncated.
        int height = width * w / h;
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);
        // A null or empty URL becomes "" before Uri.parse.
        imgUrl = TextUtils.isEmpty(imgUrl) ? "" : imgUrl;
        imageView.setImageURI(Uri.parse(imgUrl));
        imageView.getHierarchy().setPlaceholderImage(R.color.image_def_color);
    }

}
