/*
 * Builds the current and historical rank list from one header row and ranked item rows. The header
 * holder derives the list type (history, live or on-demand) from the adapter's year and the
 * header's live picture. It stores that type in the adapter-wide mType, which item rows also read,
 * and starts a one-second countdown that calls the fragment's refresh once it passes zero. Both
 * holders show an entry's picture, title, counts, a score with a smaller fractional part and a
 * coloured score change, and both play the entry's video when its picture is tapped.
 */
package com.tortelio.android.TheShow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.R;
import com.tortelio.android.TheShow.fragment.TheShowRankFragment;
import com.tortelio.android.TheShow.netBeans.TheShowRankResults;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;

import java.util.HashMap;

/**
 * Description : 最热美女适配器
 */

public class TheShowRankAdapter extends TorteLioBaseAdapter {

	/**
	 * Message code for each one-second countdown tick.
	 */
	private static final int TIMER = 3;
	/**
	 * Seconds left until the next period, copied from the header's resttime and decremented by
	 * each tick.
	 */
	private int mTimer = 0;// 下一期刷新时间
	/**
	 * -1 means the current period; any other value makes setInitData choose the history type.
	 */
	private int mYear = -1;// 历史期
	/**
	 * Set by setType but overwritten in setInitData on every header bind; both holder kinds read
	 * it to decide what is visible.
	 */
	private int mType;// 类型，现在榜单、历史榜单
	/**
	 * Must be set before a countdown reaches its end, because the last tick calls refresh on it.
	 */
	private TheShowRankFragment mFragment;// 用来刷新

	public TheShowRankAdapter(Activity activity) {
		super(activity);
	}

	public void setmYear(int year) {
		mYear = year;
	}

	public void setType(int type) {
		mType = type;
	}

	public void setFragment(TheShowRankFragment fragment) {
		mFragment = fragment;
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseHolder holder;
		// The header view type gets the header layout; every other view type becomes an item row.
		if (viewType == TheShowRankFragment.TheShowRankTopItemInfo.TOP_VIEW_TYPE) {
			holder = new TheShowRankHeaderHolder(inflate.inflate(
					R.layout.item_theshowrank_header, parent, false));
		} else {
			holder = new TheShowRankItemHolder(inflate.inflate(
					R.layout.item_theshowrank, parent, false));
		}

		return holder;
	}

	/**
	 * 获取下一期刷新的时间
	 * 
	 * @param timer
	 * @return
	 */
	private String getTime(int timer) {
		String time = "";
		// Splits the seconds into minutes and seconds and zero-pads each value below 10, while
		// minutes of 10 or more are shown as they are; for example, 125 gives 02:05 and 754 gives
		// 12:34.
		int minutes = timer / 60;
		int seconds = timer - minutes * 60;

		if (10 <= minutes) {
			if (10 > seconds) {
				time = minutes + ":0" + seconds;
			} else {
				time = minutes + ":" + seconds;
			}
		} else {
			if (10 > seconds) {
				time = "0" + minutes + ":0" + seconds;
			} else {
				time = "0" + minutes + ":" + seconds;
			}
		}

		return time;
	}

	/**
	 * Binds one ranked item row; whether it shows a badge depends on where its data sits in the
	 * adapter's list.
	 */
	private class TheShowRankItemHolder extends
			BaseHolder<TheShowRankResults.TheShowRankResult> {

		/**
		 * 排名图片
		 */
		public SimpleDraweeView mItemPic;
		/**
		 * 排名second、third
		 */
		public ImageView mRankPic;
		/**
		 * 加减分图标
		 */
		public ImageView mAddIcon;
		/**
		 * 分数
		 */
		public TextView mScore;
		/**
		 * 加减分数
		 */
		public TextView mAddScore;
		/**
		 * 影片名
		 */
		public TextView mVideoName;
		/**
		 * 演员姓名
		 */
		public TextView mPlayerName;
		/**
		 * 播放量
		 */
		public TextView mPlayCount;
		/**
		 * 人气值
		 */
		public TextView mPopularity;

		public TheShowRankItemHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onInitView() {
			mItemPic = (SimpleDraweeView) findViewById(R.id.pic);
			mRankPic = (ImageView) findViewById(R.id.rank_pic);
			mScore = (TextView) findViewById(R.id.score);
			mAddIcon = (ImageView) findViewById(R.id.add_icon);
			mAddScore = (TextView) findViewById(R.id.add_score);
			mVideoName = (TextView) findViewById(R.id.video_name);
			mPlayerName = (TextView) findViewById(R.id.player_name);
			mPlayCount = (TextView) findViewById(R.id.play_count);
			mPopularity = (TextView) findViewById(R.id.popularity);
		}

		@Override
		public void onBind(final TheShowRankResults.TheShowRankResult item) {

			if (item != null) {
				mItemPic.setImageURI(Uri.parse(item.xc_mv_picUrl));
				mVideoName.setText(item.title);
				mPlayerName.setText(item.description);
				mPlayCount.setText(Utils.newFormatNumber(item.playTime));
				mPopularity.setText(Utils.newFormatNumber(item.vote));

				// Shrinks the text after the first dot to the dimension's size, so 9.87 shows 87
				// smaller; with no dot, indexOf returns -1 and the whole string is shrunk.
				SpannableString sp = new SpannableString(item.formatTopRank);
				sp.setSpan(
						new AbsoluteSizeSpan((int) getActivity().getResources()
								.getDimension(
										R.dimen.index_item_cell_padding_b)),
						item.formatTopRank.indexOf(".") + 1,
						item.formatTopRank.length(),
						SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
				mScore.setText(sp);

				// Compares by reference with the data at list entries 1 and 2, so only those two
				// rows get the second and third badges and every other row hides the badge. The
				// list must hold at least three entries, or get throws.
				if (item == ((BaseItemInfo) TheShowRankAdapter.this.datas.get(1)).getData()) {
					mRankPic.setVisibility(View.VISIBLE);
					mRankPic.setBackgroundResource(R.drawable.hanxiubang_ic_2);
				} else if (item == ((BaseItemInfo) TheShowRankAdapter.this.datas.get(2)).getData()) {
					mRankPic.setVisibility(View.VISIBLE);
					mRankPic.setBackgroundResource(R.drawable.hanxiubang_ic_3);
				} else {
					mRankPic.setVisibility(View.GONE);
				}

				// 加减分与change关系
				if (item.changeFlag == 0) {
					mAddIcon.setBackgroundResource(R.drawable.hanxiubang_ic_nochange);
					mAddScore.setText("0.00");
					mAddScore.setTextColor(Color.rgb(153, 153, 153));
				}
				if (1 == item.changeFlag) {
					mAddIcon.setBackgroundResource(R.drawable.hanxiubang_ic_up);
					mAddScore.setText(item.formatChange);
					mAddScore.setTextColor(Color.rgb(255, 97, 42));
				}
				if (-1 == item.changeFlag) {
					mAddIcon.setBackgroundResource(R.drawable.hanxiubang_ic_down);
					mAddScore.setText(item.formatChange);
					mAddScore.setTextColor(Color.rgb(69, 176, 78));
				}
			}

			// mType, as last set by setType or by a header bind, decides this: live and on-demand
			// lists show the change, and the history list hides it.
			if (mType == TheShowRankFragment.ONDEMAND) {
				mAddScore.setVisibility(View.VISIBLE);
				mAddIcon.setVisibility(View.VISIBLE);
			} else if (mType == TheShowRankFragment.LIVE) {
				mAddScore.setVisibility(View.VISIBLE);
				mAddIcon.setVisibility(View.VISIBLE);
			} else {
				mAddScore.setVisibility(View.GONE);
				mAddIcon.setVisibility(View.GONE);
			}

			// A tap on the picture plays this item by its item code and nick name.
			mItemPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HashMap<String, String> from = new HashMap<String, String>();
					String type = "";
					if (mType == TheShowRankFragment.LIVE) {
						type = "直播";
					}
					if (mType == TheShowRankFragment.ONDEMAND) {
						type = "点播";
					}
					if (mType == TheShowRankFragment.HISTORY) {
						type = "历史";
					}
					from.put("type", type);
					TorteLioApi.playVideo(getActivity(), item.itemCode,item.nickName,null,0,false);
				}
			});
		}
	}

	/**
	 * Binds the header row from the whole result: the period number, date range, countdown and the
	 * top entry taken from results.get(0).
	 */
	private class TheShowRankHeaderHolder extends
			BaseHolder<TheShowRankResults> {
		TextView mRankRules;
		TextView mWNO;
		TextView mDate;
		TextView mHistoryDate;
		TextView mNextTime;
		TextView mHistory;

		View mMiddle;
		View number;
		View history;
		ImageView background;

		TextView score;
		TextView addScore;
		ImageView addIcon;
		SimpleDraweeView pic;
		TextView videoName;
		TextView playerName;
		TextView playCount;

		View liveLayout;
		SimpleDraweeView livePic;

		TextView popularity;

		private String mRoomId = "159";

		public TheShowRankHeaderHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onInitView() {

			mRankRules = (TextView) findViewById(R.id.rank_rules);
			mWNO = (TextView) findViewById(R.id.number_num);
			mDate = (TextView) findViewById(R.id.number_date);
			mMiddle = findViewById(R.id.middle);
			number = findViewById(R.id.number);
			history = findViewById(R.id.history_layout);
			background = (ImageView) findViewById(R.id.background);

			score = (TextView) findViewById(R.id.score);
			addScore = (TextView) findViewById(R.id.add_score);
			addIcon = (ImageView) findViewById(R.id.add_icon);
			pic = (SimpleDraweeView) findViewById(R.id.pic);
			videoName = (TextView) findViewById(R.id.video_name);
			playerName = (TextView) findViewById(R.id.player_name);
			playCount = (TextView) findViewById(R.id.play_count);

			liveLayout = findViewById(R.id.live_layout);
			livePic = (SimpleDraweeView) findViewById(R.id.live_pic);

			popularity = (TextView) findViewById(R.id.popularity);

			mHistoryDate = (TextView) findViewById(R.id.history_date);

			mNextTime = (TextView) findViewById(R.id.middle_nexttime);

			// Set up once when the view is created, because the rules link does not depend on the
			// bound data.
			mRankRules.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					TorteLioApi.goTheShowRankRuleFragmnet();
				}
			});
		}

		@Override
		public void onBind(TheShowRankResults header) {

			// setInitData has to run first, because it derives mType and the visibility branches
			// below depend on it.
			setInitData(header);
			// The live type changes no visibility here. On-demand shows the period number and
			// background, and history shows only the history date block.
			if (mType != TheShowRankFragment.LIVE) {// 点播或者历史
				if (mType == TheShowRankFragment.ONDEMAND) {
					liveLayout.setVisibility(View.GONE);
					number.setVisibility(View.VISIBLE);
					background.setVisibility(View.VISIBLE);
					history.setVisibility(View.GONE);
				} else {
					history.setVisibility(View.VISIBLE);
					liveLayout.setVisibility(View.GONE);
					mMiddle.setVisibility(View.GONE);
					number.setVisibility(View.GONE);
					background.setVisibility(View.GONE);
					mHistoryDate.setVisibility(View.VISIBLE);
				}

			}

			// results must hold at least one entry; its first entry is shown as the header's
			// featured item.
			final TheShowRankResults.TheShowRankResult item = header.results
					.get(0);
			// A null picture URL leaves the previous image in place.
			if (item.xc_mv_picUrl != null) {
				pic.setImageURI(Uri.parse(item.xc_mv_picUrl));
			}

			pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HashMap<String, String> from = new HashMap<String, String>();
					String type = "";
					if (mType == TheShowRankFragment.LIVE) {
						type = "直播";
					}
					if (mType == TheShowRankFragment.ONDEMAND) {
						type = "点播";
					}
					if (mType == TheShowRankFragment.HISTORY) {
						type = "历史";
					}
					from.put("type", type);
					TorteLioApi.playVideo(getActivity(), item.itemCode,item.nickName,null,0,false);
				}
			});

			videoName.setText(item.title);
			playerName.setText(item.description);
			playCount.setText(Utils.newFormatNumber(item.playTime));
			popularity.setText(Utils.newFormatNumber(item.vote));
			// Uses the same split as the item rows: the part after the first dot is drawn at the
			// smaller size.
			SpannableString sp = new SpannableString(item.formatTopRank);
			sp.setSpan(
					new AbsoluteSizeSpan((int) getActivity().getResources()
							.getDimension(R.dimen.index_item_cell_padding_b)),
					item.formatTopRank.indexOf(".") + 1,
					item.formatTopRank.length(),
					SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
			score.setText(sp);

			// 加减分与change关系
			if (item.changeFlag == 0) {
				addIcon.setBackgroundResource(R.drawable.hanxiubang_ic_nochange);
				addScore.setText("0.00");
				addScore.setTextColor(Color.rgb(153, 153, 153));
			}

			if (1 == item.changeFlag) {
				addIcon.setBackgroundResource(R.drawable.hanxiubang_ic_up);
				addScore.setText(item.formatChange);
				addScore.setTextColor(Color.rgb(255, 97, 42));
			}
			if (-1 == item.changeFlag) {
				addIcon.setBackgroundResource(R.drawable.hanxiubang_ic_down);
				addScore.setText(item.formatChange);
				addScore.setTextColor(Color.rgb(69, 176, 78));
			}

			// Change indicators show for the on-demand and live types and are hidden for history.
			if (mType == TheShowRankFragment.ONDEMAND) {
				addIcon.setVisibility(View.VISIBLE);
				addScore.setVisibility(View.VISIBLE);
			} else if (mType == TheShowRankFragment.LIVE) {
				addIcon.setVisibility(View.VISIBLE);
				addScore.setVisibility(View.VISIBLE);
			} else {
				addIcon.setVisibility(View.GONE);
				addScore.setVisibility(View.GONE);
			}
		}

		/**
		 * startTime and endTime must be non-null with at least six characters, because a dot is
		 * inserted at index 4 and then at index 7 of the lengthened text; for example, abcdefgh
		 * becomes abcd.ef.gh.
		 */
		private void setInitData(TheShowRankResults header) {

			mWNO.setText("第" + header.wno + "期");
			StringBuilder sBuilderStart = new StringBuilder(header.startTime);
			sBuilderStart.insert(4, '.');
			sBuilderStart.insert(7, '.');
			StringBuilder sBuilderEnd = new StringBuilder(header.endTime);
			sBuilderEnd.insert(4, '.');
			sBuilderEnd.insert(7, '.');
			mDate.setText(sBuilderStart + " - " + sBuilderEnd);
			mHistoryDate.setText(sBuilderStart + " - " + sBuilderEnd);
			mTimer = header.resttime;
			mRoomId = header.roomId;
			// A set year always means history; otherwise a missing or empty live picture means
			// on-demand, and any other value means live.
			if (-1 != mYear) {
				mType = TheShowRankFragment.HISTORY;
			} else {
				if (header.zb_picUrl == null || "".equals(header.zb_picUrl)) {
					mType = TheShowRankFragment.ONDEMAND;
				} else {
					mType = TheShowRankFragment.LIVE;
				}
			}

			// A zero resttime starts no countdown; any other value fires the first tick at once.
			if (0 != mTimer) {
				mHandler.sendEmptyMessage(TIMER);
			}
		}

		/**
		 * Ticks once a second: each tick shows the time left and then decrements it. With mTimer
		 * at 2 it shows 00:02, 00:01 and 00:00, then calls the fragment's refresh instead of
		 * scheduling another tick.
		 */
		private Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case TIMER:
					// Drops any queued tick first, so that a repeated setInitData call does not
					// leave two countdown chains running on this handler.
					mHandler.removeMessages(TIMER);

					mNextTime.setText(getTime(mTimer));
					mTimer--;
					if (-1 == mTimer) {
						mFragment.refresh();
					} else {
						mHandler.sendEmptyMessageDelayed(TIMER, 1000);
					}

					break;
				default:
					break;
				}
			}
		};

	}
}
