/*
 * Turns a channel's video list into cells of a two-column grid. onCreateViewHolder gives the two
 * load-more view types their footer holders, and every other type gets ChannelVideoHolder. That
 * holder sizes its thumbnail frame to half the screen width at a 16:9 ratio, fills the duration,
 * title and play count, and starts playback on tap. ChannelVideoFragment feeds the adapter
 * VideoItemInfo entries of view type 0, which reach the default case.
 */
package com.tortelio.android.DefaultChannelPage;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.DefaultChannelPage.netBeans.ChannelVideoResult;
import com.tortelio.android.EndlessRecyleView.LoadMoreCompletedInfo;
import com.tortelio.android.EndlessRecyleView.LoadMoreCompleteHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

public class ChannelVideoAdapter extends TorteLioBaseAdapter {
    public ChannelVideoAdapter(Activity context) {
        super(context);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder baseHolder;
        switch (viewType) {
            // The footer row that ChannelBaseFragment.addLoadingInfoView appends while more pages
            // may follow.
            case LoadMoreLoadingInfo.VIEW_TYPE_LOAD_MORE_LOADING:
                baseHolder = new LoadMoreLoadingHolder(
                        inflate.inflate(R.layout.item_load_more_loading, parent,
                                false));
                break;
            case LoadMoreCompletedInfo.VIEW_TYPE_LOAD_MORE_COMPLETED:
                baseHolder = new LoadMoreCompleteHolder(
                        inflate.inflate(R.layout.item_load_more_complete, parent,
                                false));
                break;
            // Covers VideoItemInfo's type 0 and any other type that is neither footer.
            default:
                baseHolder = new ChannelVideoHolder(inflate.inflate(R.layout.channel_video_item_layout, parent,
                        false));
                break;
        }
        return baseHolder;
    }

    private class ChannelVideoHolder extends BaseHolder<ChannelVideoResult.Item> {
        private SimpleDraweeView image;

        private TextView time;
        private TextView title;
        private TextView playtimes;
        private FrameLayout imgLayout;

        public ChannelVideoHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onInitView() {
            imgLayout = (FrameLayout) findViewById(R.id.channel_video_item_img);
            // The screen width less three 10dp gaps (left, middle and right) is split over two
            // columns. For a 1080 width, where dip2px(10) is 30, this gives (1080 - 90) / 2 = 495;
            // integer division drops an odd pixel.
            int width = (DeviceInfo.WIDTH - 3 * Utils.dip2px(10))/2;
            // Multiplying before dividing keeps the 16:9 height close: 495 * 9 / 16 = 4455 / 16,
            // which truncates to 278.
            int height = width * 9 / 16;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            imgLayout.setLayoutParams(layoutParams);
            image = (SimpleDraweeView) findViewById(R.id.channel_video_item_text_icon);
            time = (TextView) findViewById(R.id.channel_video_item_text_time);
            title = (TextView) findViewById(R.id.channel_video_item_text_name);
            playtimes = (TextView) findViewById(R.id.channel_video_item_text_playtimes);
        }

        @Override
        public void onBind(final ChannelVideoResult.Item channelVideoBean) {
            if (channelVideoBean != null) {
                image.setImageURI(Uri.parse(channelVideoBean.picUrl_448x252));
                // totalTime / 1000 is passed to Utils.formatTime1. With an integral totalTime the
                // division truncates, so 125999 becomes 125.
                time.setText(Utils.formatTime1(channelVideoBean.totalTime / 1000));
                title.setText(channelVideoBean.title);
                // The count is joined as text with a fixed suffix; a bare int given to setText
                // would be taken as a resource id.
                playtimes.setText(channelVideoBean.playtimes+"次播放");

            }
            // The listener captures the bound bean and reads its icode only when the cell is
            // tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TorteLioApi.playVideo(getActivity(),channelVideoBean.icode,"","",-1,false);
                }
            });
        }
    }
}
