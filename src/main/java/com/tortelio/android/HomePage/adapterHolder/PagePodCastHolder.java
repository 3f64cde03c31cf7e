/*
 * Lays out two channel cards, reusing the card layout of PageHorizontalHolder. To each non-null
 * card it adds the owner's nickname and picture.
 */
package com.tortelio.android.HomePage.adapterHolder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.HomePage.bean.HomeCardsInfBean;
import com.tortelio.android.R;

public class PagePodCastHolder extends PageHorizontalHolder {

    private HomeCardsInfBean info;

    public PagePodCastHolder(View itemView, HomePageAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void setHorizontalItem(View view, HomeCardsInfBean info) {
        // Replaces the parent's label, so the click tracking of these cards reports this type.
        type = "自频道抽屉";
        super.setHorizontalItem(view, info);
        // Runs after the parent call, which hides the podcast name and view. Showing them before
        // that call would be undone.
        if (info != null) {
            this.info = info;
            TextView cardPodCastName = (TextView) view.findViewById(R.id.cardPodCastName);
            cardPodCastName.setVisibility(View.VISIBLE);
            // A null or empty nickname or picture falls back to an empty text or an empty Uri.
            cardPodCastName.setText(TextUtils.isEmpty(info.owner_nickname) ? "" : info.owner_nickname);
            View cardPodCastView = view.findViewById(R.id.cardPodCastView);
            cardPodCastView.setVisibility(View.VISIBLE);
            SimpleDraweeView cardPodCastImg = (SimpleDraweeView) view.findViewById(R.id.cardPodCastImg);
            cardPodCastImg.setImageURI(Uri.parse(TextUtils.isEmpty(info.owner_pic) ? "" : info.owner_pic));
        }
    }
}
