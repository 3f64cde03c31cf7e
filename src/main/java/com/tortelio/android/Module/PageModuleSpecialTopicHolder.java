/*
 * Shows one special-topic card as a list row: a banner image sized from the screen width, an
 * optional title and subtitle, and a top view shown only in the first row. onInitView binds the
 * views, and onBind fills them from the card. A tap on the image follows the card's skip_inf, then
 * records the tap through HomePageManager with the adapter's page title, the card title, the video
 * id and the row position.
 */
package com.tortelio.android.Module;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.adapterHolder.HomePageAdapter;
import com.tortelio.android.HomePage.adapterHolder.PageBaseHolder;
import com.tortelio.android.HomePage.bean.HomeCardsInfBean;
import com.tortelio.android.R;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class PageModuleSpecialTopicHolder extends PageBaseHolder<HomeCardsInfBean>
{
    @InjectView(R.id.top_view) public View topView;
    @InjectView(R.id.specialTopicImg) public SimpleDraweeView specialTopicImg;
    @InjectView(R.id.specialTopicTitle) public TextView specialTopicTitle;
    @InjectView(R.id.specialTopicPs) public TextView specialTopicPs;


    public PageModuleSpecialTopicHolder(View itemView, HomePageAdapter homePageAdapter)
    {
        super(itemView, homePageAdapter);
    }

    @Override
    public void onInitView()
    {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onBind(final HomeCardsInfBean card)
    {
        onTopViewVisibility();
        // The subtitle depends on the title: with no title, both texts are hidden even when
        // sub_title is set.
        if (TextUtils.isEmpty(card.title))
        {
            specialTopicTitle.setVisibility(View.GONE);
            specialTopicPs.setVisibility(View.GONE);
        } else
        {
            specialTopicTitle.setVisibility(View.VISIBLE);
            specialTopicTitle.setText(card.title);
            if (TextUtils.isEmpty(card.sub_title))
            {
                specialTopicPs.setVisibility(View.GONE);
            } else
            {
                specialTopicPs.setVisibility(View.VISIBLE);
                specialTopicPs.setText(card.sub_title);
            }
        }

        setImage(specialTopicImg, card.image_800_218);
        specialTopicImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap does nothing when skip_inf is null. Otherwise it navigates first and then
                // makes the tracking call.
                if (card.skip_inf != null)
                {
                    card.skip_inf.skip(getActivity());
                    HomePageManager.homePageBuryPointSpecialBanner(getActivity(), card.skip_inf.getBoxType(), homePageAdapter.getPageTitle(), card.title, card.skip_inf.video_id, getPosition());
                }
            }
        });
    }

    /**
     * Sets the layout size on every bind. For example, with DeviceInfo.WIDTH at 1080 and
     * Utils.dip2px(10f) returning 30, x is 1020 and y is 1020 * 279 / 1020 = 279. Multiplying
     * before dividing keeps the integer height from losing precision early.
     */
    public void setImage(SimpleDraweeView image, String url)
    {
        ViewGroup.LayoutParams params = specialTopicImg.getLayoutParams();
        /** width = 屏幕宽度 - dp(left + right)
         * height = width * 279/1020
         * */
        int x = DeviceInfo.WIDTH - Utils.dip2px(10f) * 2;
        int y = x * 279/1020;
        params.width = x;
        params.height = y;
        image.setLayoutParams(params);
        // A null or empty url becomes an empty string, so Uri.parse is never handed null.
        image.setImageURI(Uri.parse(TextUtils.isEmpty(url) ? "" : url));
        image.getHierarchy().setPlaceholderImage(R.color.image_def_color);
    }

    private void onTopViewVisibility()
    {
        // Uses the adapter position, so only the list's first row shows topView.
        topView.setVisibility(getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
    }
}
