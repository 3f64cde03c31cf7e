/*
 * Binds one top-level comment and its reply thread inside a list row, and handles likes, deletion,
 * replying and paging in hidden replies. onBind fills the card through setCardData and then builds
 * the reply area with the recursive add(), which nests each earlier reply inside the container of
 * the next. Threads longer than five show the oldest three, a row that expands the hidden replies,
 * and the newest two. Tapping that row loads pages through getReplyList, whose results are redrawn
 * by addNotContainHide once a short page arrives, or by addContainHide while more pages remain.
 * Each reply posted through CommentFragment comes back through a CallBack that updates the shared
 * counters, the reply list and the newest-two window, then redraws with the same methods.
 */
package com.tortelio.android.Detail.Holder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.CustomUI.LightTextView;
import com.tortelio.android.Detail.NetBeans.CommentDeleteBean;
import com.tortelio.android.Detail.NetBeans.CommentDeleteResult;
import com.tortelio.android.Detail.NetBeans.CommentReplyListBean;
import com.tortelio.android.Detail.NetBeans.CommentReplyListResult;
import com.tortelio.android.Detail.NetBeans.CommentSupportBean;
import com.tortelio.android.Detail.NetBeans.CommentSupportResult;
import com.tortelio.android.Detail.NetBeans.DetailCommentResult;
import com.tortelio.android.Detail.fragment.CommentFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one row of the comment list. It is also its own click listener for the top comment card
 * and for the text of every expand row, and onClick tells these apart by view id.
 */
public class CommentHolder extends BaseHolder implements View.OnClickListener {

    /**
     * Host fragment. The code casts it to CommentFragment to open the reply box, report deletions
     * and read the draft. It casts the fragment's activity to MainActivity to reach the video
     * fragment. Either cast throws ClassCastException if the runtime type differs.
     */
    private Fragment mFragment;
    /**
     * Container for the reply thread under the card. Every redraw empties it first and then fills
     * it again, and each add() call also resets its margins.
     */
    private LinearLayout mLayoutComment;
    /**
     * The comment currently bound. Reply and network callbacks read this field when they run, not
     * when they were created, so they act on whatever comment the holder shows at that moment.
     */
    private DetailCommentResult.Data.Comment mComment;
    /**
     * Set by setCardData; it displays the comment's reply count. The reply callbacks write the new
     * count into it, so setCardData must run before any reply is posted.
     */
    private LightTextView mTxtOppose;
    private View mCommentHeader;
    private View mCommentItem;
    private View mCommentItemLayout;
    /**
     * Spinner of the most recently built expand row. Each rebuild that creates an expand row
     * replaces it, so only the newest row's spinner is shown or hidden.
     */
    private ProgressBar mProgressBar;
    private TextView mCommentHeaderHot;
    private TextView mCommentHeaderLast;

    /**
     * Passed to CommentFragment.showAddComment. The holder's implementations treat the second
     * argument as the text of the reply just posted and insert that reply into the thread locally.
     */
    public interface CallBack {
        void onReplySendCompleted(boolean isUploadSuccess, String pic);
    }

    /**
     * True while more reply pages may exist. It becomes false when a page returns fewer than 20
     * replies; after that, local replies are appended to the full list instead of the newest-two
     * window. onBind sets it back to true.
     */
    private boolean isHaveItemsFlag = true;
    //头部是否存在被隐藏item的一级评论
    private boolean isFirstHaveHideItemFlag = false;

    /**
     * Last reply page requested; 0 means only the preview replies that came with the comment are
     * shown. It is raised before each request and lowered again on failure.
     */
    private int pageNum = 0;
    /**
     * Number of replies the holder accounts for: the preview list size at bind, plus one per
     * locally posted reply. A value above 5 switches redraws to the flat layout of
     * addNotContainHide.
     */
    private int totalCount = 0;
    /**
     * Number of replies drawn above the expand row. It is 3 for a trimmed preview; after page 1
     * arrives it counts the replies fetched since then. addContainHide chooses its layout from
     * this value.
     */
    private int currentCount = 0;
    /**
     * Highest reply index seen, taken from the last preview reply. A locally posted reply gets
     * mostIndex + 1, so after a last index of 8 the new reply is numbered 9.
     */
    private int mostIndex = 0;

    //如果头部评论隐藏，获取后两条数据
    private List<DetailCommentResult.Data.Comment.ReplyComment> lastTwoDataItem;

    /**
     * The fragment must be a CommentFragment whose activity is a MainActivity for the click and
     * callback paths to work.
     */
    public CommentHolder(View itemView, Fragment fragment) {
        super(itemView);
        mFragment = fragment;
    }

    /**
     * Looks up the views once per holder; onBind reuses them for every comment shown in this row.
     */
    @Override
    public void onInitView() {
        mLayoutComment = (LinearLayout) findViewById(R.id.comment_subreply);
        LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) mLayoutComment.getLayoutParams();
        // Margins are dp converted to pixels. The 43dp left margin indents the thread under the
        // card, and the bottom margin stays 0 until add() or a redraw sets it to 15dp.
        pa.setMargins(Utils.dip2px(43), 0, Utils.dip2px(10), Utils.dip2px(0));
        mCommentItem = findViewById(R.id.comment_item);
        mCommentItem.setOnClickListener(this);
        mCommentHeader = findViewById(R.id.comment_header);
        mCommentHeaderHot = (TextView) findViewById(R.id.tv_comment_header_hot);
        mCommentHeaderLast = (TextView) findViewById(R.id.tv_comment_header_last);
        mCommentItemLayout = findViewById(R.id.comment_layout_item);

    }

    @Override
    public void onBind(Object data) {
        // The holder state below (counts, flags, page) is refreshed from this item.
        mComment = ((DetailCommentResult.Data.Comment) data);
        // Paging starts over for each bound comment, so a recycled holder does not continue the
        // page count of the comment it showed before.
        pageNum = 0;
        isHaveItemsFlag = true;

        // mIsShowBackground tints the row. Posting a reply clears the flag and turns the row white
        // for the rest of this comment object's life.
        if (mComment.mIsShowBackground) {
            mCommentItemLayout.setBackgroundColor(Color.parseColor("#fff9f0"));
        } else {
            mCommentItemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Fills the card and assigns mTxtOppose, which the reply callbacks depend on later.
        setCardData(mCommentItem, mComment);

        // A new window is created on every bind, but it only receives items when the preview is
        // trimmed. removeAllViews drops reply views left over from the comment this recycled
        // holder showed before.
        lastTwoDataItem = new ArrayList<>();
        mLayoutComment.removeAllViews();
        if (mComment.subReply != null && mComment.subReply.size() > 0) {
            totalCount = mComment.subReply.size();
            // Relies on subReply being in ascending index order, so that the last entry carries
            // the highest index.
            mostIndex = mComment.subReply.get(totalCount - 1).index;
            // The preview counts as trimmed when the last index exceeds 5 and at least five
            // replies came with the comment. For example, indices 1, 2, 3, 7, 8 are trimmed and
            // replies 4 to 6 are hidden. Indices 1 to 5 are not trimmed, because the last index is
            // only 5.
            if (!(mostIndex > 5 && (mComment.subReply.size() >= 5))) {
                isFirstHaveHideItemFlag = false;
            } else {
                isFirstHaveHideItemFlag = true;
                // Three replies sit above the expand row in a trimmed preview. The last two
                // entries form the newest-two window that addContainHide later draws below that
                // row.
                currentCount = 3;
                if (mComment.subReply.size() >= 2) {
                    lastTwoDataItem.add(mComment.subReply.get(mComment.subReply.size() - 2));
                    lastTwoDataItem.add(mComment.subReply.get(mComment.subReply.size() - 1));
                }

            }
            // Starts the nested chain at the newest reply, passing its index and the comment's
            // total reply count. add() compares these two values to decide where the expand row
            // goes.
            mLayoutComment.addView(add(getActivity(), mComment, mComment.subReply
                    .get(mComment.subReply.size() - 1).index, mComment.reply,
                    mComment.subReply.size() - 1));
        } else {
            // With no preview replies nothing is drawn and the counters start at zero, so the
            // first local reply gets index 1.
            isFirstHaveHideItemFlag = false;
            totalCount = 0;
            mostIndex = 0;
        }
        // The header shows at most one label. The last-comments label set just below wins when
        // both flags are true. The header is hidden only when neither flag is set.
        if (((DetailCommentResult.Data.Comment) data).isNeedShowHotHead) {
            mCommentHeader.setVisibility(View.VISIBLE);
            mCommentHeaderHot.setVisibility(View.VISIBLE);
            mCommentHeaderLast.setVisibility(View.GONE);
        } else {
            mCommentHeader.setVisibility(View.GONE);
        }
        if (((DetailCommentResult.Data.Comment) data).isNeedShowLastHead) {
            mCommentHeader.setVisibility(View.VISIBLE);
            mCommentHeaderHot.setVisibility(View.GONE);
            mCommentHeaderLast.setVisibility(View.VISIBLE);
        } else if (!((DetailCommentResult.Data.Comment) data).isNeedShowHotHead) {
            mCommentHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the whole thread without an expand row: the first five replies as a nested chain,
     * then every later reply as a flat row. It runs once all pages are loaded, or when a thread
     * without hidden replies grows past five. subReply must hold at least five entries, or add()
     * throws on get(4).
     */
    private void addNotContainHide(DetailCommentResult.Data.Comment data) {
        mLayoutComment.removeAllViews();
        LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) mLayoutComment.getLayoutParams();
        pa.setMargins(Utils.dip2px(43), 0, Utils.dip2px(10), Utils.dip2px(15));
        if (null != mComment.subReply) {
            // With total 5, add() never builds an expand row. It nests positions 4 down to 0 and
            // labels them 5 to 1 by the index argument, not by each reply's own index.
            mLayoutComment.addView(add(context, data, 5, 5, 4));
            // Replies from the sixth on are drawn as flat rows. Each shows its own index and its
            // plain text, without the @ prefix that add() uses.
            for (int i = 5; i < data.subReply.size(); i++) {

                final LinearLayout itemLayout = (LinearLayout) LayoutInflater
                        .from(context).inflate(
                                R.layout.subreply_comment_item, null);
                // Flat rows get the same item background as the containers built by add().
                itemLayout.setBackgroundResource(R.drawable.comment_item_bg);
                LightTextView mTxtUserName = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_username);
                LightTextView mTxtContext = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_context);
                LightTextView mTxtCreateTime = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_createtime);
                LightTextView mTxtNum = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_num);
                mTxtUserName.setText(data.subReply.get(i).tortelio_nick);
                mTxtContext.setText(data.subReply.get(i).context);
                // createTime is in milliseconds and is divided by 1000 before formatting.
                mTxtCreateTime.setText(Utils
                        .timeConversionForCommentEx(data.subReply.get(i).createTime / 1000));
                mTxtNum.setText("" + data.subReply.get(i).index);
                // The tag holds the reply author's nickname, which the click handler passes as the
                // name being answered.
                itemLayout.setTag(mComment.subReply.get(i).tortelio_nick);
                itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The event is logged before the forbidden and login checks, so it counts
                        // taps that open no reply box.
                        TorteLioApi.unionOnEvent(getActivity(), "tl1.detail_sdetail.commentreply", null);
                        if (mComment != null) {
                            // Replying is blocked while the video fragment reports comments as
                            // forbidden.
                            if (((MainActivity) mFragment.getActivity()).getVideoFragment().getForbidenComment()) {
                                Utils.showTips(R.string.comment_forbiden);
                            } else {
                                if (UserUtil.getInstance().isLoginTag()) {
                                    // Opens the reply box for the top comment's id, addressed to
                                    // this row's author, with the fragment's current draft. The
                                    // CallBack runs after the reply is sent.
                                    CommentFragment.class.cast(mFragment).showAddComment("" + mComment.id, (String) v.getTag(), new CallBack() {
                                        @Override
                                        public void onReplySendCompleted(boolean isUploadSuccess, String pic) {
                                            try {
                                                if (mComment.mIsShowBackground) {
                                                    mComment.mIsShowBackground = false;
                                                    mCommentItemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                                }
                                                // Builds the posted reply locally instead of
                                                // reloading the thread. It takes its text from pic,
                                                // uses the signed-in user as author, timestamps it
                                                // in milliseconds and gives it the next index.
                                                // Integer.parseInt throws on a non-numeric user id;
                                                // the catch below absorbs this before any view is
                                                // removed.
                                                DetailCommentResult.Data.Comment.ReplyComment mReplyComment = mComment.new ReplyComment();
                                                mReplyComment.context = pic;
                                                mReplyComment.userId = Integer.parseInt(UserUtil.getInstance().getUserId());
                                                mReplyComment.index = mostIndex + 1;
                                                mReplyComment.createTime = System.currentTimeMillis();
                                                mReplyComment.oppose = 0;
                                                mReplyComment.support = 0;
                                                // mentionId is set to the poster's own id. As a
                                                // result, add() shows the @host prefix unless the
                                                // poster is also the comment author.
                                                mReplyComment.mentionId = Integer.parseInt(UserUtil.getInstance().getUserId());
                                                mReplyComment.tortelio_nick_host = mComment.tortelio_nick;
                                                mReplyComment.tortelio_nick = UserUtil.getInstance().getTorteLioName();
                                                // Both counters move together. mostIndex numbers the
                                                // next local reply, and reply is both the card's
                                                // count and the total that add() compares against.
                                                mostIndex++;
                                                mComment.reply++;
                                                if (mComment.reply != 0) {
                                                    mTxtOppose.setText("" + mComment.reply);
                                                } else {
                                                    mTxtOppose.setText("");
                                                }
                                                if (mostIndex > 0) {
                                                    // The thread is rebuilt from scratch, and totalCount
                                                    // grows by one to include the new reply.
                                                    mLayoutComment.removeAllViews();
                                                    totalCount++;
                                                    // Three redraw cases follow: nothing was hidden at
                                                    // bind; hidden replies exist but all pages are
                                                    // loaded; or hidden replies exist and pages are
                                                    // still pending.
                                                    if (!isFirstHaveHideItemFlag) {
                                                        mComment.subReply.add(mReplyComment);
                                                        // Up to five replies stay one nested chain; from the
                                                        // sixth on, the flat layout is used.
                                                        if (totalCount > 5) {
                                                            addNotContainHide(mComment);
                                                        } else {
                                                            mLayoutComment
                                                                    .addView(add(getActivity(), mComment, mComment.subReply.get(
                                                                            mComment.subReply.size() - 1).index, mComment.reply,
                                                                            mComment.subReply.size() - 1));
                                                        }
                                                    } else {
                                                        // All pages are loaded, so the new reply joins the
                                                        // full list exactly as it would in an untrimmed
                                                        // thread.
                                                        if (!isHaveItemsFlag) {
                                                            mComment.subReply.add(mReplyComment);
                                                            if (totalCount > 5) {
                                                                addNotContainHide(mComment);
                                                            } else {
                                                                mLayoutComment
                                                                        .addView(add(getActivity(), mComment, mComment.subReply.get(
                                                                                mComment.subReply.size() - 1).index, mComment.reply,
                                                                                mComment.subReply.size() - 1));
                                                            }
                                                        } else {
                                                            // No page has been fetched yet, so subReply holds
                                                            // only the trimmed preview of three oldest plus two
                                                            // newest.
                                                            if (pageNum == 0) {
                                                                mComment.subReply.add(mReplyComment);
                                                                int size = mComment.subReply.size();
                                                                // The window drops its older entry and takes the new
                                                                // reply, so it keeps exactly two items.
                                                                if (null != lastTwoDataItem && lastTwoDataItem.size() > 0) {
                                                                    lastTwoDataItem.remove(0);
                                                                    lastTwoDataItem.add(mComment.subReply.get(size - 1));
                                                                }

                                                                // Worked example: indices 1, 2, 3, 7, 8 plus new
                                                                // reply 9 give size 6, and the window shifts from 7,
                                                                // 8 to 8, 9. Removing position 3 drops 7 and leaves
                                                                // 1, 2, 3, 8, 9. With reply now at 9, add() draws 1,
                                                                // 2, 3, the expand row, 8, 9.
                                                                mComment.subReply.remove(size - 3);
                                                                mLayoutComment.addView(add(getActivity(), mComment, mComment.subReply.get(
                                                                        mComment.subReply.size() - 1).index, mComment.reply,
                                                                        mComment.subReply.size() - 1));
                                                            } else {
                                                                // Pages are loaded but more remain, so the new reply
                                                                // is not added to subReply. It enters only the
                                                                // newest-two window, which addContainHide draws
                                                                // below the expand row.
                                                                if (null != lastTwoDataItem && lastTwoDataItem.size() > 0) {
                                                                    lastTwoDataItem.remove(0);
                                                                    lastTwoDataItem.add(mReplyComment);
                                                                }
                                                                // Redraws the fetched pages above the expand row and
                                                                // the shifted window below it, so the new reply
                                                                // appears last.
                                                                addContainHide(mComment);
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }, CommentFragment.class.cast(mFragment).getContent());

                                } else {
                                    TorteLioApi.goLogin();
                                }
                            }
                        }
                    }
                });
                // Flat rows are appended after the nested chain, so they read below reply 5.
                mLayoutComment.addView(itemLayout);

            }
        }
    }

    /**
     * Builds one reply row, wraps it in a padded container, and recursively nests the earlier rows
     * inside that container above it; it returns the outermost container. index is the number
     * drawn, total is the thread's reply count, and position is the subReply entry shown. When
     * total exceeds 5, index 4 becomes the expand row instead of a reply.
     */
    private LinearLayout add(Context context, final DetailCommentResult.Data.Comment data, int index, int total, final int position) {

        LinearLayout itemLayout;
        LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) mLayoutComment.getLayoutParams();
        // Every call resets the thread container's margins to 43, 0, 10 and 15dp.
        pa.setMargins(Utils.dip2px(43), 0, Utils.dip2px(10), Utils.dip2px(15));
        // The expand row appears only in long threads. total comes from the comment's reply count,
        // not from the size of subReply.
        if (5 < total) {

            // The expand row reads no reply data, so the position passed with index 4 is not used
            // here.
            if (4 == index) {
                itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.subreply_comment_hide_item, null);

                LightTextView mTxtHide = (LightTextView) itemLayout
                        .findViewById(R.id.tv_subreply_item_hide);

                // Each newly built expand row takes over mProgressBar, so the spinner shown
                // belongs to the row built last.
                mProgressBar = (ProgressBar) itemLayout.findViewById(R.id.progress);

                mTxtHide.setOnClickListener(this);
                View layout = itemLayout.findViewById(R.id.hide_layout);

                // Tapping anywhere on the expand row behaves like tapping its text, which is
                // handled in onClick.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a network the page number stays unchanged, so the next tap asks
                        // for the same page.
                        if (!Utils.hasInternet()) {
                            Utils.showTips(R.string.none_network);
                            return;
                        }
                        // The page number is raised before the request; getReplyList lowers it
                        // again if the request fails.
                        pageNum++;
                        getReplyList(String.valueOf(mComment.id), pageNum + "");
                        if(null!=mProgressBar){
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                });

            } else {
                // A normal reply row inside a long chain, filled the same way as in the
                // short-chain branch below.
                itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.subreply_comment_item, null);

                LightTextView mTxtUserName = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_username);
                LightTextView mTxtContext = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_context);
                LightTextView mTxtCreateTime = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_createtime);
                LightTextView mTxtNum = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_num);
                mTxtUserName.setText(data.subReply.get(position).tortelio_nick);
                itemLayout.setTag(mComment.subReply.get(position).tortelio_nick);
                // Replies whose mention id equals the comment author's id show their text alone.
                // Other replies are prefixed with @ and the nickname of the person answered.
                if (data.subReply.get(position).mentionId == data.userId) {
                    mTxtContext.setText(data.subReply.get(position).context);
                } else {
                    mTxtContext.setText("@" + data.subReply.get(position).tortelio_nick_host + " " + data.subReply.get(position).context);
                }
                mTxtCreateTime.setText(Utils
                        .timeConversionForCommentEx(data.subReply.get(position).createTime / 1000));
                // The row shows the index argument, not the reply's own index field.
                mTxtNum.setText("" + index);
            }
        } else {
            itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.subreply_comment_item, null);

            LightTextView mTxtUserName = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_username);
            LightTextView mTxtContext = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_context);
            LightTextView mTxtCreateTime = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_createtime);
            LightTextView mTxtNum = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_num);
            mTxtUserName.setText(data.subReply.get(position).tortelio_nick);
            itemLayout.setTag(mComment.subReply.get(position).tortelio_nick);
            if (data.subReply.get(position).mentionId == data.userId) {
                mTxtContext.setText(data.subReply.get(position).context);
            } else {
                mTxtContext.setText("@" + data.subReply.get(position).tortelio_nick_host + " " + data.subReply.get(position).context);
            }
            mTxtCreateTime.setText(Utils
                    .timeConversionForCommentEx(data.subReply.get(position).createTime / 1000));
            mTxtNum.setText("" + index);
        }

        // The container gets the item background and padding. Each level adds its nested
        // predecessor first and its own row last, so older replies end up above newer ones inside
        // nested boxes.
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(Utils.dip2px(3), Utils.dip2px(3), Utils.dip2px(3), Utils.dip2px(3));
        layout.setBackgroundResource(R.drawable.comment_item_bg);
        layout.setOrientation(LinearLayout.VERTICAL);

        // earlier replies are nested recursively above the current one
        if (5 >= total) {
            // Short chain: each level nests the previous position until position 0, so five
            // replies become five nested boxes.
            if (position >= 1)
                layout.addView(add(context, data, index - 1, total,
                        position - 1));
        } else {
            // Long-chain example with total 8, starting at index 8, position 4. Index 8 nests 7 at
            // position 3. Because 7 equals total - 1, it nests the expand row at index 4. The
            // expand row nests index 3 at position 2, which walks down to index 1 at position 0.
            // The result reads 1, 2, 3, expand, 7, 8.
            if (total == index) {
                layout.addView(add(context, data, index - 1, total,
                        position - 1));
            } else if (total == index + 1) {
                // The expand row is always built with index 4 and position 3.
                layout.addView(add(context, data, 4, total, 3));
            } else if (4 == index) {
                layout.addView(add(context, data, 3, total, 2));
            } else if (3 >= index) {
                // Stops at position 0, so the oldest reply holds no nested box.
                if (position >= 1)
                    layout.addView(add(context, data, index - 1,
                            total, position - 1));
            }
        }
        layout.addView(itemLayout);
        // Tapping a row opens the reply box addressed to the nickname stored in that row's tag.
        itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mComment != null) {
                    TorteLioApi.unionOnEvent(getActivity(), "tl1.detail_sdetail.commentreply", null);
                    if (((MainActivity) mFragment.getActivity()).getVideoFragment().getForbidenComment()) {
                        Utils.showTips(R.string.comment_forbiden);
                    } else {
                        if (UserUtil.getInstance().isLoginTag()) {
                            // Same local insert and redraw steps as the flat-row handler in
                            // addNotContainHide. Here the mention name comes from a nested chain
                            // row.
                            CommentFragment.class.cast(mFragment).showAddComment("" + mComment.id, (String) v.getTag(), new CallBack() {
                                @Override
                                public void onReplySendCompleted(boolean isUploadSuccess, String pic) {
                                    try {
                                        if (mComment.mIsShowBackground) {
                                            mComment.mIsShowBackground = false;
                                            mCommentItemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                        }
                                        // Same construction as in the flat-row handler; only the
                                        // order of the field assignments differs.
                                        DetailCommentResult.Data.Comment.ReplyComment mReplyComment = mComment.new ReplyComment();
                                        mReplyComment.context = pic;
                                        mReplyComment.userId = Integer.parseInt(UserUtil.getInstance().getUserId());
                                        mReplyComment.index = mostIndex + 1;
                                        mReplyComment.createTime = System.currentTimeMillis();
                                        mReplyComment.oppose = 0;
                                        mReplyComment.support = 0;
                                        mReplyComment.tortelio_nick_host = mComment.tortelio_nick;
                                        mReplyComment.tortelio_nick = UserUtil.getInstance().getTorteLioName();
                                        mReplyComment.mentionId = Integer.parseInt(UserUtil.getInstance().getUserId());
                                        mostIndex++;
                                        mComment.reply++;
                                        if (mComment.reply != 0) {
                                            mTxtOppose.setText("" + mComment.reply);
                                        } else {
                                            mTxtOppose.setText("");
                                        }
                                        // Redraw rules and the trimmed-preview example match the
                                        // flat-row handler: three oldest, the expand row, and the
                                        // two newest.
                                        if (mostIndex > 0) {
                                            mLayoutComment.removeAllViews();
                                            totalCount++;
                                            if (!isFirstHaveHideItemFlag) {
                                                mComment.subReply.add(mReplyComment);
                                                if (totalCount > 5) {
                                                    addNotContainHide(mComment);
                                                } else {
                                                    mLayoutComment
                                                            .addView(add(getActivity(), mComment, mComment.subReply.get(
                                                                    mComment.subReply.size() - 1).index, mComment.reply,
                                                                    mComment.subReply.size() - 1));
                                                }
                                            } else {
                                                if (!isHaveItemsFlag) {
                                                    mComment.subReply.add(mReplyComment);
                                                    if (totalCount > 5) {
                                                        addNotContainHide(mComment);
                                                    } else {
                                                        mLayoutComment
                                                                .addView(add(getActivity(), mComment, mComment.subReply.get(
                                                                        mComment.subReply.size() - 1).index, mComment.reply,
                                                                        mComment.subReply.size() - 1));
                                                    }
                                                } else {
                                                    if (pageNum == 0) {
                                                        mComment.subReply.add(mReplyComment);
                                                        int size = mComment.subReply.size();
                                                        if (null != lastTwoDataItem && lastTwoDataItem.size() > 0) {
                                                            lastTwoDataItem.remove(0);
                                                            lastTwoDataItem.add(mComment.subReply.get(size - 1));
                                                        }
                                                        mComment.subReply.remove(size - 3);
                                                        mLayoutComment.addView(add(getActivity(), mComment, mComment.subReply.get(
                                                                mComment.subReply.size() - 1).index, mComment.reply,
                                                                mComment.subReply.size() - 1));
                                                    } else {
                                                        if (null != lastTwoDataItem && lastTwoDataItem.size() > 0) {
                                                            lastTwoDataItem.remove(0);
                                                            lastTwoDataItem.add(mReplyComment);
                                                        }
                                                        addContainHide(mComment);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }, CommentFragment.class.cast(mFragment).getContent());

                        } else {
                            TorteLioApi.goLogin();
                        }
                    }

                }

            }
        });

        // Returns the container rather than the row, so callers add the whole nested block in one
        // step.
        return layout;

    }

    /**
     * Fills the top comment card and wires its like and delete actions. When called from onBind,
     * comment and mComment are the same object; the delete path reads mComment, while the like
     * path reads comment.
     */
    private void setCardData(View view, final DetailCommentResult.Data.Comment comment) {

        SimpleDraweeView mFrescoUserImg = (SimpleDraweeView) view.findViewById(R.id.fresco_comment_item_userimg);
        mFrescoUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        LightTextView mTxtUserName = (LightTextView) view.findViewById(R.id.tv_comment_item_username);

        // Kept as a field so reply callbacks can update the reply count after the card was bound.
        mTxtOppose = (LightTextView) view.findViewById(R.id.tv_comment_item_oppose);

        LightTextView mTxtSupport = (LightTextView) view.findViewById(R.id.tv_comment_item_support);

        ImageView mImgSupport = (ImageView) view.findViewById(R.id.iv_comment_item_support);

        LightTextView mTxtContext = (LightTextView) view.findViewById(R.id.tv_comment_item_context);

        LightTextView mTxtCreateTime = (LightTextView) view.findViewById(R.id.tv_comment_item_createtime);

        LightTextView mTxtCommentDelete = (LightTextView) view.findViewById(R.id.tv_comment_item_delete);

        // Deleting needs a network and a signed-in user, and the user must confirm in a dialog
        // before deleteComment sends the request.
        mTxtCommentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!Utils.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                    return;
                }
                if (UserUtil.getInstance().isLoginTag()) {
                    AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(mFragment.getActivity());

                    builder.setMessage("真的要删掉我嘛？(ಥ_ಥ)");

                    builder.setPositiveButton("滚蛋吧", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The id is read from mComment at the moment the user confirms.
                            deleteComment(String.valueOf(mComment.id));
                        }

                    });

                    builder.setNegativeButton("留着你", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
                    builder.show();

                } else {
                    TorteLioApi.goLogin();
                }
            }
        });
        // The delete button is shown only to the signed-in author of the comment; the ids are
        // compared as strings.
        if (UserUtil.getInstance().isLoginTag() && UserUtil.getInstance().getUserId().equals(String.valueOf(mComment.userId))) {
            mTxtCommentDelete.setVisibility(View.VISIBLE);
        } else {
            mTxtCommentDelete.setVisibility(View.GONE);
        }

        // The animation label is hidden on every bind and becomes visible only while
        // showDiggedAnim runs.
        LightTextView mTxtSupportAnim = (LightTextView) view.findViewById(R.id.tv_comment_item_support_anim);
        mTxtSupportAnim.setVisibility(View.INVISIBLE);

        // A null avatar URL skips setImageURI entirely.
        if (null != comment.tortelio_pic) {
            mFrescoUserImg.setImageURI(Uri.parse(comment.tortelio_pic));
        }
        mTxtUserName.setText(comment.tortelio_nick);
        mTxtContext.setText(comment.context);

        // A zero count shows an empty label rather than 0; the support count below follows the
        // same rule.
        if (comment.reply != 0) {
            mTxtOppose.setText("" + comment.reply);
        } else {
            mTxtOppose.setText("");
        }
        if (comment.support != 0) {
            mTxtSupport.setText("" + comment.support);
        } else {
            mTxtSupport.setText("");
        }

        mImgSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TorteLioApi.unionOnEvent(getActivity(), "tl1.detail_sdetail.commentpraise", null);
                // A comment already liked (hasSupport 1) is not sent again. Otherwise the count
                // and icon are updated immediately, without waiting for the request to return.
                // Like the other comment actions, a like needs a signed-in user.
                if (!UserUtil.getInstance().isLoginTag()) {
                    TorteLioApi.goLogin();
                } else if (1 == comment.hasSupport) {
                    Utils.showTips("您已经点过赞");
                } else {
                    support();
                    // hasSupport is set locally, so later taps on this comment object show the
                    // already-liked tip whatever the request's outcome.
                    comment.hasSupport = 1;
                    comment.support++;
                    mTxtSupport.setText("" + comment.support);
                    mImgSupport.setImageResource(R.drawable.detail_comment_supported);
                    showDiggedAnim(mTxtSupportAnim);
                }

            }
        });
        // The icon is set from hasSupport on every bind, because the holder is reused for other
        // comments.
        if (1 == comment.hasSupport) {
            mImgSupport.setImageResource(R.drawable.detail_comment_supported);
        } else {
            mImgSupport.setImageResource(R.drawable.detail_comment_support);
        }
        // createTime holds milliseconds, since local replies use System.currentTimeMillis(), so it
        // is divided by 1000 before formatting.
        mTxtCreateTime.setText(Utils.timeConversionForCommentEx(comment.createTime / 1000));
    }

    /**
     * Handles the expand-row text and the top comment card, both of which register this holder as
     * their listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Same steps as the expand row's own listener in add(): check the network, raise the
            // page, request it, then show the spinner.
            case R.id.tv_subreply_item_hide:
                if (!Utils.hasInternet()) {
                    Utils.showTips(R.string.none_network);
                    return;
                }
                pageNum++;
                getReplyList(String.valueOf(mComment.id), pageNum + "");
                if(null!=mProgressBar){
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            // Tapping the card answers the top comment itself, so the mention name passed to the
            // reply box is empty.
            case R.id.comment_item:
                TorteLioApi.unionOnEvent(getActivity(), "tl1.detail_sdetail.commentreply", null);
                if (mComment != null) {
                    if (((MainActivity) mFragment.getActivity()).getVideoFragment().getForbidenComment()) {
                        Utils.showTips(R.string.comment_forbiden);
                        // Returns early when comments are forbidden; the row handlers reach the
                        // same outcome through an else branch.
                        return;
                    }
                    if (UserUtil.getInstance().isLoginTag()) {
                        CommentFragment.class.cast(mFragment).showAddComment("" + mComment.id, "", new CallBack() {
                            @Override
                            public void onReplySendCompleted(boolean isUploadSuccess, String pic) {
                                try {
                                    if (mComment.mIsShowBackground) {
                                        mComment.mIsShowBackground = false;
                                        mCommentItemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                    }
                                    // Same local insert and redraw steps as the flat-row handler
                                    // in addNotContainHide, this time for a reply to the top
                                    // comment.
                                    DetailCommentResult.Data.Comment.ReplyComment mReplyComment = mComment.new ReplyComment();
                                    mReplyComment.context = pic;
                                    mReplyComment.userId = Integer.parseInt(UserUtil.getInstance().getUserId());
                                    mReplyComment.index = mostIndex + 1;
                                    mReplyComment.createTime = System.currentTimeMillis();
                                    mReplyComment.oppose = 0;
                                    mReplyComment.support = 0;
                                    mReplyComment.tortelio_nick_host = mComment.tortelio_nick;
                                    mReplyComment.tortelio_nick = UserUtil.getInstance().getTorteLioName();
                                    mReplyComment.mentionId = Integer.parseInt(UserUtil.getInstance().getUserId());
                                    mostIndex++;
                                    mComment.reply++;
                                    if (mComment.reply != 0) {
                                        mTxtOppose.setText("" + mComment.reply);
                                    } else {
                                        mTxtOppose.setText("");
                                    }
                                    if (mostIndex > 0) {
                                        mLayoutComment.removeAllViews();
                                        totalCount++;
                                        if (!isFirstHaveHideItemFlag) {
                                            mComment.subReply.add(mReplyComment);
                                            if (totalCount > 5) {
                                                addNotContainHide(mComment);
                                            } else {
                                                mLayoutComment
                                                        .addView(add(getActivity(), mComment, mComment.subReply.get(
                                                                mComment.subReply.size() - 1).index, mComment.reply,
                                                                mComment.subReply.size() - 1));
                                            }
                                        } else {
                                            if (!isHaveItemsFlag) {
                                                mComment.subReply.add(mReplyComment);
                                                if (totalCount > 5) {
                                                    addNotContainHide(mComment);
                                                } else {
                                                    mLayoutComment
                                                            .addView(add(getActivity(), mComment, mComment.subReply.get(
                                                                    mComment.subReply.size() - 1).index, mComment.reply,
                                                                    mComment.subReply.size() - 1));
                                                }
                                            } else {
                                                // Without a fetched page, the trimmed preview keeps
                                                // three oldest plus two newest, as in the worked
                                                // example in the flat-row handler.
                                                if (pageNum == 0) {
                                                    mComment.subReply.add(mReplyComment);
                                                    int size = mComment.subReply.size();
                                                    if (null != lastTwoDataItem && lastTwoDataItem.size() > 0) {
                                                        lastTwoDataItem.remove(0);
                                                        lastTwoDataItem.add(mComment.subReply.get(size - 1));
                                                    }
                                                    mComment.subReply.remove(size - 3);
                                                    mLayoutComment.addView(add(getActivity(), mComment, mComment.subReply.get(
                                                            mComment.subReply.size() - 1).index, mComment.reply,
                                                            mComment.subReply.size() - 1));
                                                } else {
                                                    if (null != lastTwoDataItem && lastTwoDataItem.size() > 0) {
                                                        lastTwoDataItem.remove(0);
                                                        lastTwoDataItem.add(mReplyComment);
                                                    }
                                                    addContainHide(mComment);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }, CommentFragment.class.cast(mFragment).getContent());
                    } else {
                        TorteLioApi.goLogin();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends a like for the bound comment with the value 1. On HTTP completion it asks the video
     * detail layout to refresh comments for the current video, album and playlist. Any exception
     * during that refresh, such as a null activity, is caught and ignored.
     */
    private void support() {
        // A new loader is created per request and is built on the application context rather than
        // the fragment.
        IBeanLoader mLoader = new BeanLoaderImpl(TorteLioApplication.context);
        mLoader.setCallback(new IBeanLoader.ILoadCallback<CommentSupportResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, CommentSupportResult result) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, CommentSupportResult result) {
                try {
                    ((MainActivity) mFragment.getActivity()).getVideoFragment().getDetailLayout()
                            .refreshComment(((MainActivity) mFragment.getActivity()).getMediaPlayerDelegate().videoInfo.getVid(),
                                    ((MainActivity) mFragment.getActivity()).getMediaPlayerDelegate().videoInfo.albumID, ((MainActivity) mFragment.getActivity())
                                            .getMediaPlayerDelegate().videoInfo.playlistId);
                } catch (Exception e) {
                }
            }

            @Override
            public void onContentChange() {

            }
        });

        // The comment id is read from mComment when the request is built.
        mLoader.loadHttp(new CommentSupportBean(String.valueOf(mComment.id), "1"));

    }

    /**
     * Floats the label upward by its own height over 500ms; the label is visible only while the
     * animation runs.
     */
    public void showDiggedAnim(final LightTextView view) {
        // Y goes from 0 to -1 relative to the view's own size, so the label rises by exactly its
        // height.
        TranslateAnimation tran = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        tran.setDuration(500);
        tran.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(tran);
    }

    /**
     * Deletes the comment with the given id. On success the fragment removes mComment's id, read
     * when the response arrives, and a tip is shown either way.
     */
    private void deleteComment(String mids) {
        IBeanLoader mLoader = new BeanLoaderImpl(TorteLioApplication.context);
        mLoader.setCallback(new IBeanLoader.ILoadCallback<CommentDeleteResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, CommentDeleteResult result) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, CommentDeleteResult result) {
                if (IBeanLoader.LoadState.LOAD_SUCCESS == state) {
                    CommentFragment.class.cast(mFragment).deleteComment(mComment.id);
                    Utils.showTips("成功啦！");
                } else {
                    Utils.showTips("删除失败");
                }
            }

            @Override
            public void onContentChange() {

            }
        });

        mLoader.loadHttp(new CommentDeleteBean(mids));

    }

    private void getReplyList(String id, String pg) {
        // Captures the comment at request time, so a response that arrives after the holder was
        // rebound to another comment is dropped.
        final DetailCommentResult.Data.Comment requested = mComment;
        IBeanLoader mLoader = new BeanLoaderImpl(TorteLioApplication.context);
        mLoader.setCallback(new IBeanLoader.ILoadCallback<CommentReplyListResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, CommentReplyListResult result) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, CommentReplyListResult result) {
                if (requested != mComment) {
                    return;
                }
                // For the comment still bound, the spinner is hidden whatever the outcome.
                if (null != mProgressBar) {
                    mProgressBar.setVisibility(View.GONE);
                }
                // Success is checked explicitly; any other state, including null, counts as a
                // failure.
                if (null != state && IBeanLoader.LoadState.LOAD_SUCCESS == state) {
                    if ("1".equals(pg)) {//刷新，清空原来数据
                        // Page 1 replaces the whole trimmed preview, including the three oldest
                        // replies, with server data; later pages append to it.
                        mComment.subReply.clear();
                        currentCount=0;
                    }
                    if (null != result) {
                        // currentCount grows by the page size, for example 20 after page 1 and 40
                        // after page 2. Such values send addContainHide to its general branch.
                        currentCount += result.data.reply.size();
                        for (int i = 0; i < result.data.reply.size(); i++) {
                            // Each server reply is copied field by field into a new inner
                            // ReplyComment of the bound comment.
                            DetailCommentResult.Data.Comment.ReplyComment comment = mComment.new ReplyComment();
                            comment.context = result.data.reply.get(i).context;
                            comment.userId = result.data.reply.get(i).userId;
                            comment.index = result.data.reply.get(i).index;
                            comment.createTime = result.data.reply.get(i).createTime;
                            comment.oppose = result.data.reply.get(i).oppose;
                            comment.support = result.data.reply.get(i).support;
                            comment.tortelio_nick = result.data.reply.get(i).tortelio_nick;
                            comment.tortelio_pic = result.data.reply.get(i).tortelio_pic;
                            comment.tortelio_nick_host = result.data.reply.get(i).tortelio_nick_host;
                            comment.tortelio_pic_host = result.data.reply.get(i).tortelio_pic_host;
                            comment.mentionId = result.data.reply.get(i).mentionId;
                            mComment.subReply.add(comment);
                        }
                        // A short page means no more replies remain: isHaveItemsFlag turns false
                        // and the whole thread is drawn flat. A full page of 20 keeps the expand
                        // row for the next page.
                        if (result.data.reply.size() < 20) {
                            isHaveItemsFlag = false;
                            addNotContainHide(mComment);
                        } else {
                            addContainHide(mComment);
                        }
                    }
                } else {
                    // The page number is rolled back so the next tap retries the same page; it
                    // never drops below 0.
                    if (pageNum >= 1) {
                        pageNum--;
                    }
                    Utils.showTips("加载数据失败，请重试!");
                }
            }

            @Override
            public void onContentChange() {

            }
        });

        // The page size is fixed at 20, which matches the short-page check above.
        mLoader.loadHttp(new CommentReplyListBean(id, pg, "20"));

    }

    /**
     * Redraws the thread with an expand row still present, followed by the newest-two window. The
     * layout depends on currentCount: 4 gives four nested replies and a boxed expand row; 5 gives
     * five nested replies and a plain expand row. Any other count gives the first five nested
     * replies, the rest of subReply as flat rows, and then the expand row.
     */
    private void addContainHide(DetailCommentResult.Data.Comment data) {
        mLayoutComment.removeAllViews();
        LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) mLayoutComment.getLayoutParams();
        pa.setMargins(Utils.dip2px(43), 0, Utils.dip2px(10), Utils.dip2px(15));
        if (null != data.subReply) {
            if (currentCount == 4) {
                // With total 4, add() builds no expand row and nests positions 3 down to 0,
                // labelled 4 to 1.
                mLayoutComment.addView(add(context, data, 4, 4, 3));
                LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.subreply_comment_hide_item, null);
                LightTextView mTxtHide = (LightTextView) itemLayout
                        .findViewById(R.id.tv_subreply_item_hide);

                // mProgressBar now points at this new expand row's spinner, which getReplyList
                // hides on completion.
                mProgressBar = (ProgressBar) itemLayout.findViewById(R.id.progress);

                mTxtHide.setOnClickListener(this);

                LinearLayout layout = new LinearLayout(context);
                layout.setPadding(Utils.dip2px(3), Utils.dip2px(3), Utils.dip2px(3), Utils.dip2px(3));
                layout.setBackgroundResource(R.drawable.comment_item_bg);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(itemLayout);
                mLayoutComment.addView(layout);
                // The newest two replies, held since bind and shifted by each local reply, are
                // drawn below the expand row.
                addSubReplyList(lastTwoDataItem);
            } else if (currentCount == 5) {
                // Five nested replies labelled 5 to 1, followed directly by an unboxed expand row.
                mLayoutComment.addView(add(context, data, 5, 5, 4));
                LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.subreply_comment_hide_item, null);
                itemLayout.setBackgroundResource(R.drawable.comment_item_bg);
                LightTextView mTxtHide = (LightTextView) itemLayout
                        .findViewById(R.id.tv_subreply_item_hide);
                mProgressBar = (ProgressBar) itemLayout.findViewById(R.id.progress);
                mTxtHide.setOnClickListener(this);
                mLayoutComment.addView(itemLayout);
                addSubReplyList(lastTwoDataItem);
            } else {
                // Starts the general layout with the first five nested replies; subReply must hold
                // at least five entries.
                mLayoutComment.addView(add(context, data, 5, 5, 4));
                List<DetailCommentResult.Data.Comment.ReplyComment> mSubReplayData = new ArrayList<>();
                // Positions from 5 onward are the remaining fetched replies, drawn flat above the
                // expand row.
                for (int i = 5; i < data.subReply.size(); i++) {
                    mSubReplayData.add(data.subReply.get(i));
                }
                addSubReplyList(mSubReplayData);
                LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.subreply_comment_hide_item, null);
                LightTextView mTxtHide = (LightTextView) itemLayout
                        .findViewById(R.id.tv_subreply_item_hide);
                mProgressBar = (ProgressBar) itemLayout.findViewById(R.id.progress);
                itemLayout.setBackgroundResource(R.drawable.comment_item_bg);
                mTxtHide.setOnClickListener(this);
                mLayoutComment.addView(itemLayout);
                // The newest-two window closes the thread below the expand row, as in the other
                // two branches.
                addSubReplyList(lastTwoDataItem);
            }
        }
    }

    /**
     * Appends one flat, tappable row for each reply in datas to the thread container; a null or
     * empty list adds nothing. Text is shown without the @ prefix that add() uses.
     */
    private void addSubReplyList(List<DetailCommentResult.Data.Comment.ReplyComment> datas) {
        if (null != datas && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {

                final LinearLayout itemLayout = (LinearLayout) LayoutInflater
                        .from(context).inflate(
                                R.layout.subreply_comment_item, null);
                itemLayout.setBackgroundResource(R.drawable.comment_item_bg);
                LightTextView mTxtUserName = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_username);
                LightTextView mTxtContext = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_context);
                LightTextView mTxtCreateTime = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_createtime);
                LightTextView mTxtNum = (LightTextView) itemLayout.findViewById(R.id.tv_subreply_item_num);
                mTxtUserName.setText(datas.get(i).tortelio_nick);
                mTxtContext.setText(datas.get(i).context);
                mTxtCreateTime.setText(Utils
                        .timeConversionForCommentEx(datas.get(i).createTime / 1000));
                // Shows the reply's own index field, unlike add(), which shows its index argument.
                mTxtNum.setText("" + datas.get(i).index);
                // The author nickname tag is what the click handler passes as the reply target.
                itemLayout.setTag(datas.get(i).tortelio_nick);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TorteLioApi.unionOnEvent(getActivity(), "tl1.detail_sdetail.commentreply", null);
                        if (mComment != null) {
                            if (((MainActivity) mFragment.getActivity()).getVideoFragment().getForbidenComment()) {
                                Utils.showTips(R.string.comment_forbiden);
                            } else {
                                if (UserUtil.getInstance().isLoginTag()) {
                                    // Same local insert and redraw steps as the flat-row handler
                                    // in addNotContainHide. Tapping a row of the newest-two
                                    // window, or of the fetched pages, answers that row's author.
                                    CommentFragment.class.cast(mFragment).showAddComment("" + mComment.id, (String) v.getTag(), new CallBack() {
                                        @Override
                                        public void onReplySendCompleted(boolean isUploadSuccess, String pic) {
                                            try {
                                                if (mComment.mIsShowBackground) {
                                                    mComment.mIsShowBackground = false;
                                                    mCommentItemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                                }
                                                DetailCommentResult.Data.Comment.ReplyComment mReplyComment = mComment.new ReplyComment();
                                                mReplyComment.context = pic;
                                                mReplyComment.userId = Integer.parseInt(UserUtil.getInstance().getUserId());
                                                mReplyComment.index = mostIndex + 1;
                                                mReplyComment.createTime = System.currentTimeMillis();
                                                mReplyComment.oppose = 0;
                                                mReplyComment.support = 0;
                                                mReplyComment.mentionId = Integer.parseInt(UserUtil.getInstance().getUserId());
                                                mReplyComment.tortelio_nick_host = mComment.tortelio_nick;
                                                mReplyComment.tortelio_nick = UserUtil.getInstance().getTorteLioName();
                                                mostIndex++;
                                                mComment.reply++;
                                                if (mComment.reply != 0) {
                                                    mTxtOppose.setText("" + mComment.reply);
                                                } else {
                                                    mTxtOppose.setText("");
                                                }
                                                if (mostIndex > 0) {
                                                    mLayoutComment.removeAllViews();
                                                    totalCount++;
                                                    if (!isFirstHaveHideItemFlag) {
                                                        mComment.subReply.add(mReplyComment);
                                                        if (totalCount > 5) {
                                                            addNotContainHide(mComment);
                                                        } else {
                                                            mLayoutComment
                                                                    .addView(add(getActivity(), mComment, mComment.subReply.get(
                                                                            mComment.subReply.size() - 1).index, mComment.reply,
                                                                            mComment.subReply.size() - 1));
                                                        }
                                                    } else {
                                                        if (!isHaveItemsFlag) {
                                                            mComment.subReply.add(mReplyComment);
                                                            if (totalCount > 5) {
                                                                addNotContainHide(mComment);
                                                            } else {
                                                                mLayoutComment
                                                                        .addView(add(getActivity(), mComment, mComment.subReply.get(
                                                                                mComment.subReply.size() - 1).index, mComment.reply,
                                                                                mComment.subReply.size() - 1));
                                                            }
                                                        } else {
                                                            if (pageNum == 0) {
                                                                mComment.subReply.add(mReplyComment);
                                                                int size = mComment.subReply.size();
                                                                if (null != lastTwoDataItem && lastTwoDataItem.size() > 0) {
                                                                    lastTwoDataItem.remove(0);
                                                                    lastTwoDataItem.add(mComment.subReply.get(size - 1));
                                                                }

                                                                mComment.subReply.remove(size - 3);
                                                                mLayoutComment.addView(add(getActivity(), mComment, mComment.subReply.get(
                                                                        mComment.subReply.size() - 1).index, mComment.reply,
                                                                        mComment.subReply.size() - 1));
                                                            } else {
                                                                if (null != lastTwoDataItem && lastTwoDataItem.size() > 0) {
                                                                    lastTwoDataItem.remove(0);
                                                                    lastTwoDataItem.add(mReplyComment);
                                                                }
                                                                // Redraws pages and window together, so the new
                                                                // reply appears at the end of the window below the
                                                                // expand row.
                                                                addContainHide(mComment);
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {

                                            }
                                        }
                                    }, CommentFragment.class.cast(mFragment).getContent());

                                } else {
                                    TorteLioApi.goLogin();
                                }
                            }
                        }
                    }
                });
                // Rows are appended in list order, so the last entry of datas ends up lowest in
                // the thread.
                mLayoutComment.addView(itemLayout);
            }
        }
    }

}
