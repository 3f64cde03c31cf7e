/*
 * Shared base for home page row holders. It keeps the owning HomePageAdapter so subclasses can ask
 * it for page styling and the title. It binds the annotated views in onInitView and loads a corner
 * badge image, setting the badge's size and aspect ratio once image info arrives.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;

import butterknife.ButterKnife;

import com.baseproject.utils.Util;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.HomePage.bean.HomeCardsInfBean;
import com.tortelio.android.Utils.Utils;

public abstract class PageBaseHolder<T> extends BaseHolder<T> {
    /**
     * Null when the one-argument constructor is used, so subclasses that read it need the
     * two-argument form.
     */
    protected HomePageAdapter homePageAdapter;

    public PageBaseHolder(View itemView) {
        super(itemView);
    }

    public PageBaseHolder(View itemView, HomePageAdapter homePageAdapter) {
        super(itemView);
        this.homePageAdapter = homePageAdapter;
    }

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);
    }

    protected void setCornerImg(final HomeCardsInfBean info, final SimpleDraweeView cornerImg) {
        // Both the intermediate and final callbacks size the badge, so a progressive image gets
        // its shape from its first frame.
        Utils.setFrescoImageBackgroundWarp(Uri.parse(info.corner_image), cornerImg, new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
                updateUIWidthHeight(imageInfo, cornerImg);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                updateUIWidthHeight(imageInfo, cornerImg);
            }
        });
    }

    private void updateUIWidthHeight(ImageInfo imageInfo, SimpleDraweeView cornerImg) {
        // Nothing is resized when no image info is delivered.
        if (imageInfo != null) {
            // The badge starts at a fixed 30x16dp. The aspect ratio then comes from the image
            // itself; the float cast keeps the fraction, so a 60x32 image gives 1.875 instead of
            // 1.
            cornerImg.getLayoutParams().width = Util.dip2px(30);
            cornerImg.getLayoutParams().height = Util.dip2px(16);
            cornerImg.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }
}
