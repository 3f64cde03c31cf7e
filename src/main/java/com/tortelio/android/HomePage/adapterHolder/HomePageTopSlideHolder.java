/*
 * Shows one top slide as an image the full width of the screen. On a tap it navigates through the
 * card's skip_inf and reports the title, tab title, video id and the slide's index in the data.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.bean.HomeTopCardsInfBean;
import com.tortelio.android.R;
import com.tortelio.android.Utils.DeviceInfo;

public class HomePageTopSlideHolder extends BaseHolder<HomeTopCardsInfBean> {


    /**
     * The length of the data list when this holder was created; it is used to wrap the endless
     * position.
     */
    private int size;
    private String tabTitle;
    public HomePageTopSlideHolder(View itemView,int size,String tabTitle) {
        super(itemView);
        this.size = size;
        this.tabTitle = tabTitle;
    }

    @InjectView(R.id.topSlideImage)
    public SimpleDraweeView topSlideImage;

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);
        // The cast requires the image's parent to be a RelativeLayout. The height keeps a 1080:485
        // ratio with integer division; for example, a 720px screen gives 720*485/1080 = 323px.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topSlideImage.getLayoutParams();
        lp.width = DeviceInfo.WIDTH;
        lp.height = lp.width * 485 / 1080;

        topSlideImage.setLayoutParams(lp);
        // Shows a solid placeholder colour until the image loads.
        topSlideImage.getHierarchy().setPlaceholderImage(R.color.image_def_color);
    }

    @Override
    public void onBind(final HomeTopCardsInfBean homeTopCardsInfBean) {
        topSlideImage.setImageURI(Uri.parse(homeTopCardsInfBean.image_800_407));
        topSlideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeTopCardsInfBean.skip_inf.skip(activity.get());
                // getPosition() % size turns the endless position into a data index; with 4
                // slides, position 10 reports 2.
                HomePageManager.homePageBuryPointPosterVideoClick(getActivity(),homeTopCardsInfBean.title, tabTitle,homeTopCardsInfBean.skip_inf.video_id, getPosition() % size);
            }
        });


    }
}
