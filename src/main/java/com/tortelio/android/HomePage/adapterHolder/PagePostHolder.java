/*
 * Renders one post card of the home page from a HomeCardsInfBean: image, title, read and comment
 * counts, plus the topView and postDriver views. onInitView binds the views through ButterKnife,
 * so it must run before onBind touches them. onBind sets each view's content and visibility and
 * installs a click listener. That listener opens the bean's skip_inf and records the click through
 * HomePageManager.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.HomePage.HomePageManager;
import com.tortelio.android.HomePage.bean.HomeCardsInfBean;
import com.tortelio.android.R;

public class PagePostHolder extends PageBaseHolder<HomeCardsInfBean> {

    @InjectView(R.id.top_view)
    public View topView;
    @InjectView(R.id.postImg)
    public SimpleDraweeView postImg;
    @InjectView(R.id.postTitle)
    public TextView postTitle;
    @InjectView(R.id.postReadCount)
    public TextView postReadCount;
    @InjectView(R.id.postCommentCount)
    public TextView postCommentCount;
    @InjectView(R.id.postDriver)
    public TextView postDriver;
    public PagePostHolder(View itemView,HomePageAdapter adapter) {
        super(itemView,adapter);
    }

    @Override
    public void onInitView() {
        // Fills the @InjectView fields from rootView; until this runs they are null.
        ButterKnife.inject(this, rootView);
    }

    @Override
    public void onBind(final HomeCardsInfBean homeCardsInfBean) {
        onTopViewVisibility();

        // Both visibility branches are set because a reused holder keeps whatever visibility the
        // previous bean left.
        if(homeCardsInfBean.last_item){
            postDriver.setVisibility(View.GONE);
        }else{
            postDriver.setVisibility(View.VISIBLE);
        }

        // A null image_448_252 is swapped for an empty string before Uri.parse, like the other
        // holders do.
        postImg.setImageURI(Uri.parse(homeCardsInfBean.image_448_252 == null ? "" : homeCardsInfBean.image_448_252));
        postImg.getHierarchy().setPlaceholderImage(R.color.image_def_color);
        postTitle.setText(homeCardsInfBean.title);
        // A count is shown only when its string is non-empty, with a suffix appended: comments_num
        // "12" becomes "12次评论". A null or empty value hides the view.
        if(!TextUtils.isEmpty(homeCardsInfBean.comments_num)){
            postCommentCount.setVisibility(View.VISIBLE);
            postCommentCount.setText(homeCardsInfBean.comments_num+"次评论");
        }else{
            postCommentCount.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(homeCardsInfBean.post_views)){
            postReadCount.setVisibility(View.VISIBLE);
            postReadCount.setText(homeCardsInfBean.post_views+"次阅读");
        }else{
            postReadCount.setVisibility(View.GONE);
        }

        // A new listener replaces the previous one on every bind, so a click always acts on the
        // bean bound last.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (homeCardsInfBean != null && homeCardsInfBean.skip_inf != null) {
                    homeCardsInfBean.skip_inf.skip(getActivity());
                }
                // The tracking call runs even when skip_inf is null. It passes the bean's
                // drawerTitle, the adapter's page title and the bean's position.
                HomePageManager.homePageBuryPointChannelPoastClick(getActivity(), homeCardsInfBean.drawerTitle, homePageAdapter.getPageTitle(), homeCardsInfBean.position);
            }
        });
    }

    /**
     * topView is visible only when the holder sits at adapter position 0. The GONE branch hides it
     * again when the same holder is rebound further down.
     */
    private void onTopViewVisibility() {
        topView.setVisibility(getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
    }
}
