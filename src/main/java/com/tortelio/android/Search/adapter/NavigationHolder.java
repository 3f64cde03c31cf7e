/*
 * Shows one channel navigation entry: an icon loaded from normal_icon and the channel title. The
 * bound entity is kept in a field. A tap on the icon passes that entity's channel_id, with the tag
 * "history", to TorteLioApi.goSecondaryClassificationFragmentFromHistory.
 */
package com.tortelio.android.Search.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.R;
import com.tortelio.android.Search.bean.NavigationResult;
import com.tortelio.android.TorteLioApi;

public class NavigationHolder extends BaseHolder<NavigationResult.ResultsEntity.ChannelListsInfEntity> implements View.OnClickListener {

    private SimpleDraweeView icon;
    private TextView name;
    /**
     * Set in onBind and read by onClick, so the icon must not be tapped before the first bind.
     */
    private NavigationResult.ResultsEntity.ChannelListsInfEntity entity;

    public NavigationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onInitView() {
        icon = (SimpleDraweeView) findViewById(R.id.item_nav_icon);
        name = (TextView) findViewById(R.id.item_nav_name);
        // Only the icon responds to taps; the name and the row do not.
        icon.setOnClickListener(this);
    }

    @Override
    public void onBind(NavigationResult.ResultsEntity.ChannelListsInfEntity obj) {
        entity = obj;
        // normal_icon must not be null here, since it is passed straight to Uri.parse.
        icon.setImageURI(Uri.parse(entity.normal_icon));
        name.setText(entity.channel_title);
    }

    @Override
    public void onClick(View v) {
		TorteLioApi.goSecondaryClassificationFragmentFromHistory(entity.channel_id,"history");
    }

}
