/*
 * Shows a daily module as one wide cover image sized from the screen width. On a tap it navigates
 * through the module's skip_inf and reports the page title from the owning adapter along with this
 * row's position.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.bean.HomePageModule;
import com.tortelio.android.R;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class PageDailyHolder extends PageBaseHolder<HomePageModule> {

    public PageDailyHolder(View itemView, HomePageAdapter homePageAdapter) {
        super(itemView, homePageAdapter);
    }

    @InjectView(R.id.cardDailyImg)
    public SimpleDraweeView cardDailyImg;

    @Override
    public void onInitView() {
        // Does the same injection as the base class onInitView, without calling super.
        ButterKnife.inject(this, rootView);

    }

    @Override
    public void onBind(final HomePageModule homePageModule) {
        setImage(cardDailyImg, homePageModule.cover_image);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When skip_inf is null the tap neither navigates nor reports anything.
                if (homePageModule.skip_inf != null) {
                    homePageModule.skip_inf.skip(getActivity());
                    // The title comes from HomePageAdapter.getPageTitle, so it is null when that
                    // adapter has no fragment.
                    HomePageManager.homePageBuryPointVideoList(getActivity(),homePageAdapter.getPageTitle(), getPosition());
                }
            }
        });
    }
    /**
     * The layout params are read from cardDailyImg, whatever image is passed, and then applied to
     * image. The width is the screen width minus 10dp on each side, and the height keeps a
     * 1020:236 ratio. For example, on a 1080px screen where dip2px(10) is 30, x = 1020 and y =
     * 236.
     */
    public void setImage(SimpleDraweeView image, String url) {
        ViewGroup.LayoutParams params = cardDailyImg.getLayoutParams();
        int x = DeviceInfo.WIDTH - Utils.dip2px(10) * 2;
        int y = x*236/1020;
        params.width = x;
        params.height = y;
        image.setLayoutParams(params);
        // A null or empty url is replaced by an empty string, so Uri.parse never receives null.
        image.setImageURI(Uri.parse(TextUtils.isEmpty(url) ? "" : url));
        image.getHierarchy().setPlaceholderImage(R.color.image_def_color);
    }
}
