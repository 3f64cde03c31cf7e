/*
 * Shows one of two message lists in a RecyclerView, either system messages or reply messages,
 * chosen by the adapter type. The adapter also adds load-more footer rows. In edit mode, tapping a
 * row toggles it in a selection held as two parallel lists: the items in delData and their ids as
 * strings in delIds. Every toggle updates the bottom delete bar's count and its select-all label.
 * Outside edit mode, taps open a web link, a post or a video, and opening a reply marks it read on
 * the server. Call setAdapterType before rows are created, and call initData to reset the
 * selection.
 */
package com.tortelio.android.MessageManagerCenter.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.CustomUI.PageBottomDeleteLayout;
import com.tortelio.android.EndlessRecyleView.LoadMoreCompleteHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreCompletedInfo;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.MessageManagerCenter.netBeans.ReadReplyMsgBean;
import com.tortelio.android.MessageManagerCenter.netBeans.ReadReplyMsgResult;
import com.tortelio.android.MessageManagerCenter.netBeans.ReplyMessageResult;
import com.tortelio.android.MessageManagerCenter.netBeans.SystemMessageResult;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;

public class MessageAdapter extends TorteLioBaseAdapter {
	private boolean isEdit = false;// 是否处于编辑状态
	private int type;// Message的二种类型 0为系统消息 其他为回复消息
	/**
	 * Rows chosen for deletion. Membership is tested with contains against the item at the
	 * holder's adapter position, so the items' equals decides whether a row counts as selected.
	 */
	protected ArrayList<BaseItemInfo> delData = new ArrayList<BaseItemInfo>();
	/**
	 * Ids of the selected rows as strings, kept in step with delData. System rows store msg_id and
	 * reply rows store notice_id.
	 */
	protected ArrayList<String> delIds = new ArrayList<String>();

	/**
	 * Bottom bar whose select-all tag, select-all label and delete count are kept in step with
	 * delData.
	 */
	protected PageBottomDeleteLayout delLayout;

	public MessageAdapter(Activity context, PageBottomDeleteLayout delLayout) {
		super(context);
		this.delLayout = delLayout;
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes alter the adapter's selection.
	 */
	public ArrayList<BaseItemInfo> getDelDataLists() {
		return delData;
	}

	public ArrayList<String> getDelIdLists() {
		return delIds;
	}

	/**
	 * 设置展示类型 0 为系统消息 otherwise为回复消息
	 * 
	 * @param type
	 *            0 or otherwise
	 */
	public void setAdapterType(int type) {
		// Read only in onCreateViewHolder, so set it before the list creates any rows.
		this.type = type;
	}

	/**
	 * 设置适配器的状态
	 * 
	 * @param isEdit
	 */
	public void setEdit(boolean isEdit) {
		// Rows show or hide their select icon only when they are next bound, for example after
		// notifyDataSetChanged.
		this.isEdit = isEdit;
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseHolder holder = null;
		// A message holder is built for every viewType. The switch below then replaces it for the
		// two load-more footer types, so footer rows get footer holders.
		if (type == 0)
			holder = new SystemMessageHolder(inflate.inflate(R.layout.system_message_item_layout, parent, false));
		else {
			holder = new ReplyMessageHolder(inflate.inflate(R.layout.replay_message_item_layout, parent, false));
		}
		// 加载更多的底部视图类型
		switch (viewType) {
		case LoadMoreLoadingInfo.VIEW_TYPE_LOAD_MORE_LOADING:
			holder = new LoadMoreLoadingHolder(inflate.inflate(R.layout.item_load_more_loading, parent, false));
			break;
		case LoadMoreCompletedInfo.VIEW_TYPE_LOAD_MORE_COMPLETED:
			holder = new LoadMoreCompleteHolder(inflate.inflate(R.layout.item_load_more_complete, parent, false));
			break;
		}
		return holder;
	}

	/**
	 * 比较选中项与总数据量的大小确定全选或者取消全选按钮
	 */
	protected void compareToData() {
		// Selects the label by count, e.g. 5 items with 5 selected gives tag false and the cancel
		// label. An empty list with no selection also matches, 0 == 0, so it shows the cancel
		// label too.
		if (datas != null && delData != null && datas.size() == delData.size()) {
			delLayout.setAllBtnTag(false);
			delLayout.setAllBtnTex("取消全选");
		} else {
			delLayout.setAllBtnTag(true);
			delLayout.setAllBtnTex("全选");
		}
	}

	public void removeDelDataAndNotify() {
		// removeAll uses equals, so every list entry equal to a selected item is removed. The
		// selection is then emptied.
		datas.removeAll(delData);
		delData.clear();
		notifyDataSetChanged();
	}

	/**
	 * 适配器内部数据初始化
	 */
	public void initData() {
		delData.clear();
		delIds.clear();
		// With delData just cleared, this sets the bar back to select-all, and the next line sets
		// the delete count to 0.
		compareToData();
		delLayout.setDelBtnTex(0);
	}

	/**
	 * Binds a system message. Messages of type 2 whose text contains '#' show the part after it as
	 * a link.
	 */
	private class SystemMessageHolder extends BaseHolder<SystemMessageResult.Result.Data> {
		private TextView title, content;
		private ImageView edit_icon;

		public SystemMessageHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onInitView() {
			title = (TextView) findViewById(R.id.system_message_title);
			content = (TextView) findViewById(R.id.system_message_content);
			edit_icon = (ImageView) findViewById(R.id.item_post_select);
		}

		@Override
		public void onBind(final SystemMessageResult.Result.Data result) {
			if (isEdit) {
				// Checks the item at the current adapter position, which is the same object the
				// click handlers toggle.
				if (!(delData.contains(getItem(getAdapterPosition())))) {
					edit_icon.setImageResource(R.drawable.item_no_select);
				} else {
					edit_icon.setImageResource(R.drawable.item_selected);
				}
				edit_icon.setVisibility(View.VISIBLE);
			} else {
				edit_icon.setVisibility(View.GONE);
			}
			// With a null item no text is set, so the row keeps what its reused view last showed.
			if (result != null) {
				title.setTextColor(context.getResources().getColor(R.color.commen_title_bar_text));
				// setFlags replaces all paint flags with anti-aliasing alone, which clears any
				// underline or other flag left from earlier use.
				title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
				// Plain text by default; replaced below when a link part exists.
				title.setText(result.context);
				if (result.type == 2) {
					if (result.context.contains("#")) {
						// Example: "See #details" splits to ["See ", "details"] and shows "See
						// #details" with "details" as the link. "a#b#c" shows only "a#b". "text#"
						// splits to ["text"], because split drops trailing empties, so it stays
						// plain.
						String[] str = result.context.split("#");
						if (str.length > 1) {
							SpannableString str1 = new SpannableString(str[1]);
							ClickableSpan clickableSpan = new ClickableSpan() {
								@Override
								public void onClick(View widget) {
									// While editing, a tap on the link toggles the selection
									// instead of opening the page.
									if (isEdit) {
										addToDelDatas(result);
									} else {
										TorteLioApi.goWebView(getActivity(), result.url, result.title, true);
									}
								}
							};
							str1.setSpan(clickableSpan, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							str1.setSpan(
									new ForegroundColorSpan(context.getResources().getColor(
											R.color.system_message_website_text)), 0, str1.length(),
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							str1.setSpan(new UnderlineSpan(), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							title.setText(str[0]);
							title.append("#");
							title.append(str1);
							// Without a movement method the ClickableSpan receives no taps.
							title.setMovementMethod(new LinkMovementMethod());
						}
					}
				}
				content.setText(result.createTime);
			}
			// Outside edit mode a tap on the row, away from the link, does nothing.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isEdit) {
						addToDelDatas(result);
					}
				}
			});
		}

		/**
		 * 更新delData中的数据
		 * 
		 * @param result
		 */
		private void addToDelDatas(SystemMessageResult.Result.Data result) {
			// Toggles the row: it unticks and removes the item and its msg_id string, or ticks and
			// adds them. It then refreshes the count and the select-all label.
			if (delData.contains(getItem(getAdapterPosition()))) {
				edit_icon.setImageResource(R.drawable.item_no_select);
				delData.remove(getItem(getAdapterPosition()));
				delIds.remove("" + result.msg_id);
			} else {
				edit_icon.setImageResource(R.drawable.item_selected);
				delData.add(getItem(getAdapterPosition()));
				delIds.add("" + result.msg_id);
			}
			delLayout.setDelBtnTex(delData.size());
			compareToData();
		}
	}

	/**
	 * Binds a reply message. Unread replies get a highlighted title, and tapping a reply opens its
	 * video or post.
	 */
	private class ReplyMessageHolder extends BaseHolder<ReplyMessageResult.Result.Data> {
		private TextView title, time, context;
		private ImageView edit_icon;

		public ReplyMessageHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onInitView() {
			title = (TextView) findViewById(R.id.reply_message_title);
			time = (TextView) findViewById(R.id.reply_message_time);
			context = (TextView) findViewById(R.id.reply_message_content);
			edit_icon = (ImageView) findViewById(R.id.item_post_select);
		}

		@Override
		public void onBind(final ReplyMessageResult.Result.Data result) {
			if (isEdit) {
				edit_icon.setVisibility(View.VISIBLE);
				if (!(delData.contains(getItem(getAdapterPosition())))) {
					edit_icon.setImageResource(R.drawable.item_no_select);
				} else {
					edit_icon.setImageResource(R.drawable.item_selected);
				}
			} else {
				edit_icon.setVisibility(View.GONE);
			}

			if (result != null) {
				// read_status 0 means unread and gets the highlight color; any other value gets
				// the normal title color.
				if (result.read_status == 0)
					title.setTextColor(context.getResources().getColor(R.color.commen_title_bar_selected_text));
				else
					title.setTextColor(context.getResources().getColor(R.color.commen_title_bar_text));
				// Example: nickname "Tom" and text "nice" show as "Tom : nice".
				title.setText(result.reply_nickname + " : " + result.context);
				time.setText(result.create_time);
				context.setText(result.my_context);
			}

			rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click is handled only when Utils.isGoOn("onClick", 300) returns true.
					if (Utils.isGoOn("onClick", 300)) {
						if (isEdit) {
							// Same toggle as system rows, but it keys delIds by notice_id.
							if (delData.contains(getItem(getAdapterPosition()))) {
								edit_icon.setImageResource(R.drawable.item_no_select);
								delData.remove(getItem(getAdapterPosition()));
								delIds.remove("" + result.notice_id);
							} else {
								edit_icon.setImageResource(R.drawable.item_selected);
								delData.add(getItem(getAdapterPosition()));
								delIds.add("" + result.notice_id);
							}
							delLayout.setDelBtnTex(delData.size());
							compareToData();
						} else {
							// An empty or null item_code means no video: the reply opens the post
							// if post_id is nonzero. Otherwise it returns without opening anything
							// and without reporting the reply as read.
							if (result.item_code == null || result.item_code.isEmpty()) {
								if (result.post_id != 0) {
									TorteLioApi.goPostDetailByPostId(result.post_id + "");
								} else {
									return;
								}
							} else {
								TorteLioApi.playVideo(getActivity(), result.item_code, "", "", 0, false);
							}

							// Marks the reply read on the server after it is opened; the title
							// passed here is the one recolored on success.
							reportReadMsg(result, title, result.notice_id);
						}
					}

				}
			});
		}
	}

	/**
	 * 
	 * 设置已读的回传
	 */
	private void reportReadMsg(final ReplyMessageResult.Result.Data data, final TextView textView, int notice_id) {
		// Uses a fresh loader for each call. Only LOAD_SUCCESS with a non-null result whose code
		// is 0 counts as success.
		ReadReplyMsgBean readReplyMsgBean = new ReadReplyMsgBean(notice_id);
		IBeanLoader loader = new BeanLoaderImpl(getActivity());
		loader.loadHttp(readReplyMsgBean);
		loader.setCallback(new IBeanLoader.ILoadCallback<ReadReplyMsgResult>() {

			@Override
			public void onHttpComplete(IBeanLoader.LoadState state, ReadReplyMsgResult result) {
				if (state == IBeanLoader.LoadState.LOAD_SUCCESS && result != null && result.code == 0) {
					textView.setTextColor(getActivity().getResources().getColor(R.color.commen_title_bar_text));
					// Setting read_status to 1 keeps the normal color when this row is bound
					// again.
					data.read_status = 1;
				}

			}

			// Cached responses are ignored, so only the HTTP result marks a reply read.
			@Override
			public void onCacheComplete(IBeanLoader.LoadState state, ReadReplyMsgResult result) {

			}

			@Override
			public void onContentChange() {

			}
		});
	}
}
