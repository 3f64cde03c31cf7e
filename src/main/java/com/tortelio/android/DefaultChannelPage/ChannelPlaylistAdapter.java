/*
 * Turns a channel's album list into RecyclerView rows. onCreateViewHolder gives the loading and
 * completed footer view types their footer holders and sends every other view type to
 * ChannelAlbumHolder, which fills one album row and starts playback when the row is tapped. The
 * row list and the inflater come from TorteLioBaseAdapter. ChannelPlaylistFragment fills that list
 * with AlbumItemInfo entries of view type 0, so those entries reach the default case.
 */
package com.tortelio.android.DefaultChannelPage;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.DefaultChannelPage.netBeans.ChannelAlbumResult;
import com.tortelio.android.EndlessRecyleView.LoadMoreCompletedInfo;
import com.tortelio.android.EndlessRecyleView.LoadMoreCompleteHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;

public class ChannelPlaylistAdapter extends TorteLioBaseAdapter {
    public ChannelPlaylistAdapter(Activity context) {
        super(context);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder baseHolder;
        switch (viewType) {
            // The "loading more" footer that addLoadingInfoView appends to the end of the
            // data.
            case LoadMoreLoadingInfo.VIEW_TYPE_LOAD_MORE_LOADING:
                baseHolder = new LoadMoreLoadingHolder(
                        inflate.inflate(R.layout.item_load_more_loading, parent,
                                false));
                break;
            // The "all loaded" footer row.
            case LoadMoreCompletedInfo.VIEW_TYPE_LOAD_MORE_COMPLETED:
                baseHolder = new LoadMoreCompleteHolder(
                        inflate.inflate(R.layout.item_load_more_complete, parent,
                                false));
                break;
            // Any type other than the two footer constants lands here, including the 0 that
            // AlbumItemInfo returns.
            default:
                baseHolder = new ChannelAlbumHolder(
                        inflate.inflate(R.layout.default_channel_album_item_layout, parent,
                                false));
                break;

        }
        return baseHolder;
    }

    /**
     * Row holder for one album. onBind uses the view fields that onInitView sets, so onInitView
     * must have run before any bind.
     */
    private class ChannelAlbumHolder extends BaseHolder<ChannelAlbumResult.Data.Item> {

        SimpleDraweeView simpleDraweeView;
        TextView mAlbumCount;
        TextView mAlbumName;
        TextView mAlbumPlaytimes;
        TextView mAlbumUpdateTime;

        public ChannelAlbumHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView() {
            simpleDraweeView = (SimpleDraweeView) findViewById(R.id.album_icon);
            mAlbumCount = (TextView) findViewById(R.id.items_count);
            mAlbumName = (TextView) findViewById(R.id.album_name);
            mAlbumPlaytimes = (TextView) findViewById(R.id.album_playtimes);
            mAlbumUpdateTime = (TextView) findViewById(R.id.album_updateTime);

        }

        @Override
        public void onBind(final ChannelAlbumResult.Data.Item item) {
            // A null item leaves the row as it was, so a recycled holder keeps the text and click
            // listener of the album it showed before.
            if (item != null) {
                simpleDraweeView.setImageURI(Uri.parse(item.picUrl));
                // Joining with an empty string makes the count into text; an int passed to
                // TextView.setText would be read as a string resource id instead.
                mAlbumCount.setText("" + item.itemsCount);//专辑数
                mAlbumName.setText(item.title);//专辑名
                mAlbumPlaytimes.setText(item.playTimes + "次播放");//播放次数
                mAlbumUpdateTime.setText("更新于:" + item.updateDate);//专辑更新日期

                // The listener captures this bound item, so a tap plays the album that the row
                // shows now, not one bound later.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An album with no first item does nothing on tap. The lcode value is
                        // joined with an empty string to pass it as a String.
                        if (item.firstItem != null) {
                            TorteLioApi.playVideo(getActivity(), item.firstItem.icode, "", item.lcode + "", -1, false);
                        }

                    }
                });
            }

        }
    }
}
