/*
 * Adapts past rank periods into list rows, each showing the picture, artist, title and period
 * number of that period's top entry. Clicking a row opens the rank fragment for that row's year
 * and period number, but only when the device has a network connection; otherwise a no-network tip
 * is shown.
 */
package com.tortelio.android.TheShow.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.R;
import com.tortelio.android.TheShow.netBeans.TheShowHistoryRankResults;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;

/**
 * Description : 历史榜单适配器
 */

public class TheShowHistoryRankAdapter extends TorteLioBaseAdapter {

	public TheShowHistoryRankAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TheShowHistoryItemHolder(inflate.inflate(
				R.layout.item_theshow_history, parent, false));
	}

	private class TheShowHistoryItemHolder
			extends
			BaseHolder<TheShowHistoryRankResults.TheShowRankHistoryResult> {

		public TextView mNum;
		public SimpleDraweeView mPic;
		public TextView mDescription;
		public TextView mPlayer;

		public TheShowHistoryItemHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onInitView() {
			mPic = (SimpleDraweeView) findViewById(R.id.left_pic);
			mPlayer = (TextView) findViewById(R.id.left_player_name);
			mDescription = (TextView) findViewById(R.id.left_description);
			mNum = (TextView) findViewById(R.id.left_num);
		}

		@Override
		public void onBind(
				final TheShowHistoryRankResults.TheShowRankHistoryResult item) {

			// Picture and text are set only when the row and its top entry are present; otherwise
			// the recycled view keeps its previous content.
			if (item != null && item.top1 != null) {
				mPic.setImageURI(Uri.parse(item.top1.xc_mv_picUrl));
				mPlayer.setText(item.top1.ArtistName);
				mDescription.setText(item.top1.title);
				mNum.setText("第" + item.wno + "期");
			}

			// Sizes the picture as one of two across the screen width minus three 10 dp gaps, at a
			// 15:7 ratio; for example, WIDTH 1080 with 10 dp = 30 px gives (1080 - 90) / 2 = 495
			// wide and 495 * 7 / 15 = 231 high.
			int width = (DeviceInfo.WIDTH - Utils.dip2px(10) * 3) / 2;
			int height = width * 7 / 15;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					width, height);
			mPic.setLayoutParams(layoutParams);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.hasInternet()) {
						Utils.showTips(R.string.none_network);
						return;
					}

					TorteLioApi.goTheShowRankFragment(item.year, item.wno);
				}
			});
		}
	}
}
