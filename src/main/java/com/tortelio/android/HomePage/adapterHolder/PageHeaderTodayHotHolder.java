/*
 * Shows a header row with a title, an optional subtitle, a refresh icon and text beside the icon.
 * onBind fills the views and copies the module title into a field, then attaches one shared click
 * listener to both the right-hand area and the icon. On a click, when a refresh action was given,
 * the icon spins with the rotate animation and the spin is cleared after duration milliseconds.
 * The refresh action runs from the animation's end callback. A tracking event is recorded on every
 * click.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.bean.HomePageModule;
import com.tortelio.android.R;

public class PageHeaderTodayHotHolder extends BaseHolder<HomePageModule> {
    /**
     * Milliseconds, 500, before the spinning icon is cleared.
     */
    public static final int duration = 500;
    @InjectView(R.id.headerTitle)
    public TextView headerTitle;
    @InjectView(R.id.headerSubTitle)
    public TextView headerSubTitle;
    @InjectView(R.id.header_right_view)
    public View headerRightView;
    @InjectView(R.id.headerIcon)
    public ImageView headerIcon;
    @InjectView(R.id.header_text)
    public TextView headerText;
    private HomePageAdapter mAdapter;

    /**
     * Action run when the spin ends. When it is null, a click only records tracking.
     */
    private Runnable refresh;

    private String title;
    private String skipType;

    public PageHeaderTodayHotHolder(View view, HomePageAdapter adapter, final Runnable refresh) {
        super(view);
        this.refresh = refresh;
        this.mAdapter = adapter;
    }

    @Override
    public void onInitView() {
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onBind(HomePageModule homePageModule) {
        headerTitle.setText(TextUtils.isEmpty(homePageModule.title) ? "" : homePageModule.title);

        if (TextUtils.isEmpty(homePageModule.sub_title)) {
            headerSubTitle.setVisibility(View.GONE);
        } else {
            headerSubTitle.setVisibility(View.VISIBLE);
            headerSubTitle.setText(homePageModule.sub_title);
        }

        // Kept in a field because the listener is built once per holder, not per bind, so it reads
        // the title of the module bound last.
        title = homePageModule.title;
        skipType = homePageModule.skip_inf.skip_type;
        headerRightView.setOnClickListener(onClickListener);
        // The icon image and text color come from the adapter, so the header takes the styling of
        // the page it sits in.
        headerIcon.setImageResource(mAdapter.getTitleRefresh());
        headerText.setTextColor(mAdapter.getTextColor());
        headerIcon.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (refresh != null) {
                Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
                hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());
                headerIcon.startAnimation(hyperspaceJumpAnimation);
                // Clears the rotation after duration (500 ms), whatever length the animation
                // resource sets.
                headerIcon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        headerIcon.clearAnimation();
                    }
                }, duration);
                // The listener is attached after startAnimation, and refresh.run is reached only
                // through onAnimationEnd.
                hyperspaceJumpAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        refresh.run();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            // Runs whether or not refresh is set.
            HomePageManager.homePageBuryPointChannelMore(getActivity(), title, mAdapter.getPageTitle());
        }
    };
}
