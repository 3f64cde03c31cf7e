/*
 * Lists videos that can be queued for offline caching and starts a download when one is tapped.
 * onCreateViewHolder picks either an album holder, which lays out up to five items as cards, or a
 * single-video holder. Both holders badge items already known to DownloadManager and handle taps
 * with the same check. Items with limit 1 only show a tip, items with an existing download report
 * whether it is finished, and new items go to addToCache. addToCache validates the item and the
 * network before startCacheInternal asks DownloadManager to create the download; the adapter is
 * refreshed through a weak reference when preparation succeeds or fails.
 */
package com.tortelio.android.Cache.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baseproject.utils.Logger;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.OnPreparedCallback;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.Cache.DownloadManager;
import com.tortelio.android.Cache.ui.DownloadListFragment;
import com.tortelio.android.Detail.NetBeans.DetailVideoListResult;
import com.tortelio.android.R;
import com.tortelio.android.Utils.ListUtils;
import com.tortelio.android.Utils.Utils;
import com.youku.player.base.PlayerController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DownloadListAdapter extends TorteLioBaseAdapter {

    private static final String TAG= DownloadListAdapter.class.getSimpleName();
    public DownloadListAdapter(Activity context) {
        super(context);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType of -2 selects the album layout; every other value gets the single-video
        // layout.
        if (viewType == -2) {
            return new AlbumTypeHolder(inflate.inflate(R.layout.item_cache_download_list_album, parent, false));
        } else {
            return new VideoTypeHolder(inflate.inflate(R.layout.item_cache_download_list_video, parent, false));
        }
    }

    /**
     * Bound to a list of items, but it shows at most five; items after index 4 are never
     * displayed.
     */
    private class AlbumTypeHolder extends BaseHolder<ArrayList<DetailVideoListResult.Item>>{

        private View card1;
        private View card2;
        private View card3;
        private View card4;
        private View card5;
        public AlbumTypeHolder(View itemView) {
            super(itemView);
        }
        @Override
        public void onInitView() {
            card1 = findViewById(R.id.item_cache_album_card1);
            card2 = findViewById(R.id.item_cache_album_card2);
            card3 = findViewById(R.id.item_cache_album_card3);
            card4 = findViewById(R.id.item_cache_album_card4);
            card5 = findViewById(R.id.item_cache_album_card5);
        }

        @Override
        public void onBind(ArrayList<DetailVideoListResult.Item> items) {

            // Each card is filled only when the list has an item at its index; otherwise it is
            // hidden with INVISIBLE, which keeps its space in the row. For example, three items
            // fill cards 1 to 3 and hide cards 4 and 5.
            if (ListUtils.getSize(items) > 0) {
                fillCardData(card1, items.get(0));
                card1.setVisibility(View.VISIBLE);
            } else {
                card1.setVisibility(View.INVISIBLE);
            }
            if (ListUtils.getSize(items) > 1) {
                fillCardData(card2, items.get(1));
                card2.setVisibility(View.VISIBLE);
            } else {
                card2.setVisibility(View.INVISIBLE);
            }
            if (ListUtils.getSize(items) > 2) {
                fillCardData(card3, items.get(2));
                card3.setVisibility(View.VISIBLE);
            } else {
                card3.setVisibility(View.INVISIBLE);
            }
            if (ListUtils.getSize(items) > 3) {
                fillCardData(card4, items.get(3));
                card4.setVisibility(View.VISIBLE);
            } else {
                card4.setVisibility(View.INVISIBLE);
            }
            if (ListUtils.getSize(items) > 4) {
                fillCardData(card5, items.get(4));
                card5.setVisibility(View.VISIBLE);
            } else {
                card5.setVisibility(View.INVISIBLE);
            }

        }

        /**
         * Looks up the number, selected and trailer views inside the card on every bind, so the
         * card layout must contain all three ids. A null item leaves the card's previous contents
         * in place.
         */
        public void fillCardData(View itemCard, final  DetailVideoListResult.Item item){
            final TextView itemnNum;
            final ImageView selectTag;
            final ImageView trailerTag;
            itemnNum = (TextView)itemCard.findViewById(R.id.item_num);
            selectTag = (ImageView)itemCard.findViewById(R.id.download_selected_icon);
            trailerTag = (ImageView)itemCard.findViewById(R.id.trailer_icon);
            if (item != null) {
                // limit 1 marks an item that cannot be cached: its number is struck through, and
                // tapping it only shows a tip. setFlags replaces all paint flags, so
                // ANTI_ALIAS_FLAG is set in both branches; otherwise anti-aliasing would be
                // dropped.
                if (item.limit == 1) {
                    itemnNum.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    itemnNum.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                }
                // The listener is replaced on every bind and captures this item, so a recycled
                // card acts on the item it currently shows.
                itemnNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.limit == 1) {
                            Utils.showTips("暂时不支持缓存哟~");
                        } else {
                            //检测下之前是否已经缓存过。
                            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(item.iid);
                            // Only an item with no download record reaches addToCache. An existing
                            // record gets a finished or in-progress tip instead.
                            if (downloadInfo == null) {
                                // 没缓存过，执行缓存逻辑。
                                addToCache(item, DownloadListAdapter.this);
                            } else {
                                if (DownloadInfo.STATE_FINISH == downloadInfo.getState()) {
                                    Utils.showTips("该视频已缓存");
                                } else {
                                    Utils.showTips("已经在缓存大军中啦");
                                }
                            }
                        }

                    }
                });
                itemnNum.setText(item.title_new);
                trailerTag.setVisibility(item.is_trailer ? View.VISIBLE : View.GONE);
                //判断下是否已缓存过
                if (DownloadManager.getInstance().existsDownloadInfo(item.iid)) {
                    if (DownloadManager.getInstance().isDownloadFinished(item.iid)) {
                        selectTag.setImageResource(R.drawable.cached);
                    } else {
                        selectTag.setImageResource(R.drawable.cacheing);
                    }
                    selectTag.setVisibility(View.VISIBLE);
                } else {
                    selectTag.setVisibility(View.GONE);
                }
            }
        }
    }




	/**
	 * Single-video row that follows the same tap and badge rules as the album cards. Here the
	 * whole row is clickable, and it also shows the play count and the formatted duration.
	 */
	private class VideoTypeHolder extends BaseHolder<DetailVideoListResult.Item> {
		private TextView name;
		private ImageView trailerTag;
		private ImageView downloadTag;
        private TextView playtimes;
        private TextView time;
		public VideoTypeHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onInitView() {
			name = (TextView)findViewById(R.id.video_name);
            playtimes = (TextView)findViewById(R.id.playtimes);
            time = (TextView)findViewById(R.id.time);
            trailerTag = (ImageView)findViewById(R.id.trailer_icon);
			downloadTag = (ImageView)findViewById(R.id.download_selected_icon);
        }

		@Override
		public void onBind(final DetailVideoListResult.Item item) {
			if(item != null) {
				name.setText(item.title_new);
                playtimes.setText("播放：" + item.playtimes);
                // The empty-string prefix turns the formatted duration into a String for setText.
                time.setText("" +Utils.formatTime1((long) item.duration));
			}
			if (item != null) {
				if (item.limit == 1) {
					name.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				} else {
					name.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				}
				// The click listener is set on the whole itemView and rebuilt on each bind, so it
				// always refers to the bound item.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item.limit == 1) {
							Utils.showTips("暂时不支持缓存哟~");
						}else {
							DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(item.iid);
							if(downloadInfo == null){
								addToCache(item, DownloadListAdapter.this);
							}else {
								if(DownloadInfo.STATE_FINISH == downloadInfo.getState()) {
									Utils.showTips("该视频已缓存");
								}else  {
									Utils.showTips("已经在缓存大军中啦");
								}
							}
						}
					}
				});
				name.setText(item.title_new);
				trailerTag.setVisibility(item.is_trailer ? View.VISIBLE:View.GONE);
				//判断下是否已缓存过
				if(DownloadManager.getInstance().existsDownloadInfo(item.iid)){
					if(DownloadManager.getInstance().isDownloadFinished(item.iid)){
						downloadTag.setImageResource(R.drawable.cached);
					}else  {
						downloadTag.setImageResource(R.drawable.cacheing);
					}
					downloadTag.setVisibility(View.VISIBLE);
				}else {
					downloadTag.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * @return true 已开始缓存
	 */
	public static boolean addToCache(DetailVideoListResult.Item v, DownloadListAdapter wrapperAdapter) {
		// Returns true only when a download was handed to startCacheInternal. Each rejected path
		// shows a tip and returns false, and a call refused by Utils.isGoOn returns false with no
		// tip.
		boolean isVisible = false;
		if(Utils.isGoOn("addCache",500L)){
			// An item without an iid is rejected before the manager is queried, since the iid is
			// the key for both lookup and creation.
			if(TextUtils.isEmpty(v.iid)){
				Utils.showTips("视频信息不完整,无法缓存。");
			}else if(DownloadManager.getInstance().existsDownloadInfo(v.iid)) {
				Utils.showTips(R.string.download_exist_not_finished);
			}else {
				// Items that Utils.isNotLimitCache rejects get the encryption message instead of a
				// download.
				if(Utils.isNotLimitCache(v.limit)){
					if(PlayerController.isHighEnd ||!TextUtils.isEmpty(v.iid)){
						// With no network connection only a tip is shown, and no download is
						// created.
						if(!Utils.hasInternet()){
							Utils.showTips(R.string.none_network);
						}else  {
							// Resolution and language are read from DownloadListFragment's static
							// RESOLUTION and mCacheParams at the moment of the tap.
							startCacheInternal(v, DownloadListFragment.RESOLUTION, DownloadListFragment.mCacheParams.language, wrapperAdapter);
							isVisible = true;
						}
					}else {
						Utils.showTips("该视频暂时不支持在您的设备上缓存哦");
					}
				}else {
					Utils.showTips(R.string.download_encryption);
				}
			}
		}
		return isVisible;
	}

	public static void startCacheInternal(DetailVideoListResult.Item v, String res,String lang,DownloadListAdapter adapter){
		// The callbacks can fire after the list has gone. Holding the adapter weakly lets it be
		// collected, and the null checks below then skip the refresh.
		final WeakReference<DownloadListAdapter> wAdapter = new WeakReference<DownloadListAdapter>(adapter);
		// An empty res falls back to the manager's default format, and any other value is parsed
		// with Integer.parseInt, so non-numeric text throws NumberFormatException. An empty lang
		// is passed as null, and the source tag depends on whether vcode is empty. The album id is
		// sent only for non-trailers, and big_img is preferred over img.
		DownloadManager.getInstance().createDownload(v.iid, v.title_new,
				v.title_new_dl, v.title_new_dl_sub, v.title_new,
				TextUtils.isEmpty(res)? DownloadManager.getInstance().getDownloadFormat(): Integer.parseInt(res),
				TextUtils.isEmpty(lang)? null:lang,
				TextUtils.isEmpty(v.vcode)? "tudou": "youku",
				v.is_trailer ? null:String.valueOf(v.getAlbumId()),
				TextUtils.isEmpty(v.big_img)? v.img: v.big_img,
				v.is_trailer, v.playtimes, new OnPreparedCallback() {
					@Override
					public void onOnePrepared(String videoId) {
						super.onOnePrepared(videoId);
						Logger.d(TAG,"onOnePrepared");
						DownloadListAdapter ad = wAdapter.get() ;
						// Rebinding makes this item's badge read the manager's new record.
						if(ad != null) ad.notifyDataSetChanged();
					}
					@Override
					public void onOneFailed(String videoId) {
						super.onOneFailed(videoId);
						Logger.d(TAG,"onOneFailed");
						DownloadListAdapter ad = wAdapter.get() ;
						// A failed preparation also refreshes the list, so the badge reflects
						// whatever record the manager now holds.
						if(ad != null) ad.notifyDataSetChanged();
					}
					@Override
					public void onfinish(boolean isNeedRefresh) {
						Logger.d(TAG,"onfinish");
					}
				});
	}
}
