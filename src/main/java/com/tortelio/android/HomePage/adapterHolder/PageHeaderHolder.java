/*
 * Shows the section header of a home-page module: a title, an optional subtitle and, when the
 * module has skip information with a skip type, an arrow icon and a clickable header. ButterKnife
 * binds the view fields in onInitView. onBind then fills them from a HomePageModule, using the
 * adapter for the arrow image and the page title. A click on either the icon or the header calls
 * skip on the module's skip info and records a tracking event, a different event for each.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.bean.HomePageModule;
import com.tortelio.android.R;

public class PageHeaderHolder extends BaseHolder<HomePageModule> {

    @InjectView(R.id.headerTitle)
    public TextView headerTitle;
    @InjectView(R.id.headerSubTitle)
    public TextView headerSubTitle;
    @InjectView(R.id.headerIcon)
    public ImageView headerIcon;
    @InjectView(R.id.header_view)
    public View headerView;

    /**
     * Supplies the arrow drawable and the page title that is reported with each click.
     */
    private HomePageAdapter mAdapter;

    public PageHeaderHolder(View view, HomePageAdapter adapter) {
        super(view);
        mAdapter = adapter;
    }

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onBind(final HomePageModule homePageModule) {
        // A null or empty title becomes an empty string, so the text from a recycled row is
        // overwritten.
        headerTitle.setText(TextUtils.isEmpty(homePageModule.title) ? "" : homePageModule.title);

        // A null or empty subtitle hides the row with GONE, so it takes no space.
        if (TextUtils.isEmpty(homePageModule.sub_title)) {
            headerSubTitle.setVisibility(View.GONE);
        } else {
            headerSubTitle.setVisibility(View.VISIBLE);
            headerSubTitle.setText(homePageModule.sub_title);
        }

        // The listeners are cleared here, not only hidden, so a recycled holder does not keep
        // navigating with a previous module's skip info.
        if(homePageModule.skip_inf == null|| TextUtils.isEmpty(homePageModule.skip_inf.skip_type)){
            headerIcon.setVisibility(View.GONE);
            headerIcon.setOnClickListener(null);
            headerView.setOnClickListener(null);
        }else {
            headerIcon.setVisibility(View.VISIBLE);
            headerIcon.setImageResource(mAdapter.getTitleArrow());

            headerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    homePageModule.skip_inf.skip(activity.get());

                    // Tracking includes the module title and type and the adapter's page title.
                    // The icon records a "more" event.
                    HomePageManager.homePageBuryPointMore(getActivity(), homePageModule.title, homePageModule.moduleType, mAdapter.getPageTitle());
                }
            });
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    homePageModule.skip_inf.skip(activity.get());

                    // The header records its own header-click event, separate from the icon's.
                    HomePageManager.homePageBuryPointHeaderClick(getActivity(), homePageModule.title, homePageModule.moduleType, mAdapter.getPageTitle());
                }
            });
        }
    }
}
