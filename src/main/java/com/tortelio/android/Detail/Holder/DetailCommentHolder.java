/*
 * Renders the comment block of a video detail page and lets the user post or reply to comments
 * from it. onInitView looks up the title, count label, input field, "more" link and five comment
 * card slots, three for hot and two for newest comments; onBind then fills them from a
 * DetailCommentResult, which stays in mResult as state shared by every later update. Clicks lead
 * to the compose dialog (after forbidden-comment and login checks) or to the full comment screen.
 * Dialog and network results come back as messages to mHandler, which stores drafts, starts
 * requests and, on success, adds a local comment through addToCommentList and redraws the cards.
 */
package com.tortelio.android.Detail.Holder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.CustomUI.LightTextView;
import com.tortelio.android.Detail.DialogAddComment;
import com.tortelio.android.Detail.NetBeans.CommentAddBean;
import com.tortelio.android.Detail.NetBeans.CommentAddResult;
import com.tortelio.android.Detail.NetBeans.CommentReplyBean;
import com.tortelio.android.Detail.NetBeans.CommentReplyResult;
import com.tortelio.android.Detail.NetBeans.DetailBriefResult;
import com.tortelio.android.Detail.NetBeans.DetailCommentResult;
import com.tortelio.android.Detail.fragment.CommentFragment;
import com.tortelio.android.Detail.fragment.VideoPlayFragment;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.module.VideoUrlInfo;

import java.util.ArrayList;

/**
 * View holder for the comment section; it acts as its own click listener for the title, count
 * label, input field and "more" link.
 */
public class DetailCommentHolder extends BaseHolder implements View.OnClickListener {
	/**
	 * Held as the player activity base type, but onClick, showAddComment, SendComment and
	 * addToCommentList all cast it to MainActivity to reach the video fragment, so the activity
	 * passed in must be both.
	 */
	private YoukuBasePlayerActivity mActivity;
	
	/**
	 * mHot and mNew are the containers; mHot1..mHot3 and mNew1/mNew2 are the individual card slots
	 * inside them, filled by index from the hot and newest lists.
	 */
	private View mHot1, mHot2, mHot3, mNew1, mNew2, mHot, mNew;
	private View mCommentTitle;
    /**
     * mTxtCommentCount shows either the comment count with a right arrow or, when there are no
     * comments, a prompt with no arrow.
     */
    private LightTextView mTxtCommentCount, mTxtMore;
    private TextView mTxtTitle, mTxtInput;
    /**
     * Replaced on each bind and then changed in place by addToCommentList and the delete
     * callbacks, so the cards and counts always redraw from this one object.
     */
    DetailCommentResult mResult;
    
    /**
     * Id of the video the cached draft in mCommentText belongs to; empty until the compose dialog
     * is first opened.
     */
    private String mVideoId = "";
	/**
	 * Draft text that showAddComment puts back into the dialog; set from DialogAddComment.DATA
	 * messages and restored from mCommentOld when a send or reply fails.
	 */
	private String mCommentText;
	private String mInputContent;
	/**
	 * Text of the request in flight, kept so a failure can restore it as the draft and the user
	 * does not lose what they typed.
	 */
	private String mCommentOld;
	/**
	 * Rebuilt on every showAddComment call; the clearAddComment listener and SoftDissmiss act on
	 * whichever instance was created last.
	 */
	private DialogAddComment mCommentAddDialog = null;
	private static final int MAX_COMMENT_LENGTH = 140;//评论最大长度
    /**
     * what codes for mHandler; the send and reply results come from the loader callbacks, while
     * DialogAddComment.DATA and SENDCOMMENT come from the dialog.
     */
    private static final int MSG_SEND_COMMENT_SUCCESS = 2;
    private static final int MSG_SEND_COMMENT_FAIL = 3;
    private static final int MSG_REPLAY_COMMENT_SUCCESS = 4;
    private static final int MSG_REPLAY_COMMENT_FAIL = 5;
    private static final int MSG_SHOW_NEXTCOMMENT = 1;
	
	/**
	 * The cast throws ClassCastException if the activity is not a player activity, so the holder
	 * fails right away rather than on first use.
	 */
	public DetailCommentHolder(Activity activity, View itemView) {
		super(itemView);
		mActivity = (YoukuBasePlayerActivity)activity;
	}

	/**
	 * Looks up every child view once; the title and count label are found inside mCommentTitle,
	 * and the card slots inside their own containers, so the same slot ids can repeat between
	 * containers.
	 */
	@Override
	public void onInitView() {
		mCommentTitle = findViewById(R.id.detail_comment_title);
        mCommentTitle.setOnClickListener(this);
        mTxtTitle = (TextView)mCommentTitle.findViewById(R.id.tv_detail_bottom_title);
        mTxtCommentCount = (LightTextView)mCommentTitle.findViewById(R.id.tv_detail_bottom_arrow);
        mTxtCommentCount.setOnClickListener(this);
        mTxtInput = (TextView)findViewById(R.id.detail_comment_input);
        mTxtInput.setOnClickListener(this);
        mTxtMore = (LightTextView)findViewById(R.id.tv_detail_comment_more);
        mTxtMore.setOnClickListener(this);
        
        // Both containers must be found before their slots, because each slot is looked up
        // relative to its container.
        mHot = findViewById(R.id.detail_comment_hot);
        mNew = findViewById(R.id.detail_comment_new);
        mHot1 = mHot.findViewById(R.id.comment_hot_1);
        mHot2 = mHot.findViewById(R.id.comment_hot_2);
        mHot3 = mHot.findViewById(R.id.comment_hot_3);
        mNew1 = mNew.findViewById(R.id.comment_new_1);
        mNew2 = mNew.findViewById(R.id.comment_new_2);
	}

	/**
	 * Casts the bound data to DetailCommentResult and draws the header, visibility and cards from
	 * it; mResult.data must be non-null because its total is read straight away.
	 */
	@Override
	public void onBind(Object data) {
		mResult = (DetailCommentResult)data;
		mTxtTitle.setText("评论");
        // The count is the total followed by the unit suffix, so a total of 12 shows "12条"; the
        // zero-total branch below replaces this text.
        mTxtCommentCount.setText(mResult.data.total + "条");
        mTxtCommentCount.setTextColor(Color.parseColor("#ff612a"));
        // A null list and an empty list are treated the same, so a response with no hot comments
        // simply hides the whole hot block.
        if (mResult.data.hotcomments == null || mResult.data.hotcomments.size() == 0) {//无热门评论
            mHot.setVisibility(View.GONE);
        } else {
            mHot.setVisibility(View.VISIBLE);
        }
        if (mResult.data.lastcomments == null || mResult.data.lastcomments.size() == 0) {//无最新评论
            mNew.setVisibility(View.GONE);//始终不显示最新评论
        } else {
            mNew.setVisibility(View.GONE);
        }
        // Each slot is shown only if the list holds an item at its index: with two hot comments,
        // mHot1 and mHot2 get items 0 and 1 and mHot3 is hidden.
        if (mResult.data.hotcomments != null && mResult.data.hotcomments.size() > 0) {
            mHot1.setVisibility(View.VISIBLE);
            setCardData(mHot1, mResult.data.hotcomments.get(0));
        } else {
            mHot1.setVisibility(View.GONE);
        }
        if (mResult.data.hotcomments != null && 1 < mResult.data.hotcomments.size()) {
            mHot2.setVisibility(View.VISIBLE);
            setCardData(mHot2, mResult.data.hotcomments.get(1));
        } else {
            mHot2.setVisibility(View.GONE);
        }
        if (mResult.data.hotcomments != null && 2 < mResult.data.hotcomments.size()) {
            mHot3.setVisibility(View.VISIBLE);
            setCardData(mHot3, mResult.data.hotcomments.get(2));
        } else {
            mHot3.setVisibility(View.GONE);
        }
        if (mResult.data.lastcomments != null && mResult.data.lastcomments.size() > 0) {
            mNew1.setVisibility(View.VISIBLE);
            setCardData(mNew1, mResult.data.lastcomments.get(0));
        } else {
            mNew1.setVisibility(View.GONE);
        }
        if (mResult.data.lastcomments != null && 1 < mResult.data.lastcomments.size()) {
            mNew2.setVisibility(View.VISIBLE);
            setCardData(mNew2, mResult.data.lastcomments.get(1));
        } else {
            mNew2.setVisibility(View.GONE);
        }
        // With no comments at all, the "more" link is hidden and the count label becomes a
        // first-comment prompt with its arrow removed, which onClick treats as an entry to the
        // compose dialog.
        if (mResult.data.total == 0) {
            mTxtMore.setVisibility(View.GONE);
            mTxtCommentCount.setText("抢沙发");
            mTxtCommentCount.setCompoundDrawables(null, null, null, null);
            mTxtCommentCount.setTextColor(Color.parseColor("#ff612a"));
        } else {
            mTxtMore.setVisibility(View.VISIBLE);
            mTxtCommentCount.setText(mResult.data.total + "条");
            // setCompoundDrawables draws a drawable using its own bounds, so bounds must be set to
            // its minimum size first or the arrow would have no size.
            Drawable d = ContextCompat.getDrawable(context, R.drawable.detail_right_arrow);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            mTxtCommentCount.setCompoundDrawables(null, null, d, null);
            mTxtCommentCount.setTextColor(Color.parseColor("#ff612a"));
        }
	}
	
	/**
	 * Fills one comment card view from a comment: avatar, name, text, support and oppose counts
	 * with icons, and relative time. It is used by onBind, addToCommentList and both delete
	 * callbacks, so all card rendering goes through here.
	 */
	private void setCardData(View v, DetailCommentResult.Data.Comment comment) {
        SimpleDraweeView mFrescoUserImg = (SimpleDraweeView) v.findViewById(R.id.fresco_comment_item_userimg);
        View mLayoutSupport = v.findViewById(R.id.layout_comment_item_support);
        View mLayoutOppose = v.findViewById(R.id.layout_comment_item_oppose);

        LightTextView mTxtUserName = (LightTextView) v.findViewById(R.id.tv_comment_item_username);
        LightTextView mTxtOppose = (LightTextView) v.findViewById(R.id.tv_comment_item_oppose);
        LightTextView mTxtSupport = (LightTextView) v.findViewById(R.id.tv_comment_item_support);
        LightTextView mTxtContext = (LightTextView) v.findViewById(R.id.tv_comment_item_context);
        LightTextView mTxtCreateTime = (LightTextView) v.findViewById(R.id.tv_comment_item_createtime);
        // The avatar is only set when a picture URL is present; with a null URL the drawee keeps
        // whatever image it already shows.
        Uri uri = null;
        if (comment.tortelio_pic != null) {
            uri = Uri.parse(comment.tortelio_pic);
            mFrescoUserImg.setImageURI(uri);
        }

        // 评论支持反对开关
        mLayoutSupport.setVisibility(View.GONE);
        mLayoutOppose.setVisibility(View.GONE);

        mTxtUserName.setText(comment.tortelio_nick);
        mTxtContext.setText(comment.context);
        
        mTxtOppose.setText("" + comment.oppose);
        mTxtSupport.setText("" + comment.support);
            // The count views and their icons are still filled even though their layouts are
            // hidden above; hasOppose and hasSupport equal to 1 choose the filled icon, and any
            // other value the outline one.
            Drawable mDrawableOppose ;
            if(1 == comment.hasOppose){
                mDrawableOppose = ContextCompat.getDrawable(context, R.drawable.detail_comment_opposed);
            } else{
                mDrawableOppose = ContextCompat.getDrawable(context, R.drawable.detail_comment_oppose);
            }
            mDrawableOppose.setBounds(0, 0, mDrawableOppose.getMinimumWidth(), mDrawableOppose.getMinimumHeight());
            mTxtOppose.setCompoundDrawables(mDrawableOppose, null, null, null);
            Drawable mDrawableSupport ;
            if(1 == comment.hasSupport) {
                mDrawableSupport = ContextCompat.getDrawable(context, R.drawable.detail_comment_supported);
            } else {
                mDrawableSupport = ContextCompat.getDrawable(context, R.drawable.detail_comment_support);
            }
            mDrawableSupport.setBounds(0, 0, mDrawableSupport.getMinimumWidth(), mDrawableSupport.getMinimumHeight());
            mTxtSupport.setCompoundDrawables(mDrawableSupport, null, null, null);

        // createTime is in milliseconds (addToCommentList stores System.currentTimeMillis()), so
        // dividing by 1000 gives seconds: 1,500,000,000,000 becomes 1,500,000,000 before
        // timeConversion formats it.
        mTxtCreateTime.setText(Utils.timeConversion(comment.createTime / 1000));
    }
	
	/**
	 * Sends each clickable view to one of three actions: compose a comment, open the full comment
	 * screen, or, for the title and count when there are no comments, compose in place of opening
	 * the list.
	 */
	@Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // The title and count label share one case because both show the same prompt or count.
            case R.id.tv_detail_bottom_arrow:
            case R.id.detail_comment_title:
                // With zero comments there is nothing to list, so this path does the same as the
                // input field: check the forbidden flag, then open the dialog if logged in or
                // start login if not.
                if (mResult.data.total == 0) {
                    if (Utils.isGoOn("show comment send")) {
                        // The forbidden check comes before the login check, so a user on a video
                        // that does not allow comments gets the tip and is never sent to login.
                        if (((MainActivity)mActivity).getVideoFragment().getForbidenComment()) {
                            Utils.showTips(R.string.comment_forbiden);
                            break;
                        }
                        if (UserUtil.getInstance().isLoginTag()) {
                            showAddComment();
                        } else {
                            TorteLioApi.goLogin(true);
                        }
                    }
                    break;
                }
                // Unlike the "more" case, this path does not check videoInfo for null; a null
                // value throws inside the try and is caught, so the click simply does nothing.
                try {
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.morecomment", null);
                    VideoUrlInfo videoInfo = ((MainActivity)mActivity).getVideoFragment().getCurrentVideoInfo();
                    // The callbacks passed to the comment screen keep this block in sync with what
                    // the user does there: a successful send adds a local comment, and a delete
                    // removes it from the hot list.
                    TorteLioApi.goCommentFragment(videoInfo.getVid(), true, new CommentFragment.OnSendCommentComplete() {

                        @Override
                        public void onSendCommentComplete(boolean sucess, String comment) {
                            if (sucess) {
                                addToCommentList(comment, mResult.data);
                            }
                        }

                        // Removes every hot comment whose id matches, lowers the total by one and
                        // redraws the header and the three hot slots; the newest list is not
                        // touched here.
                        @Override
                        public void onDeleteCommentComplete(int id) {
                            for(int i = 0; i < mResult.data.hotcomments.size(); i++) {
                                if(id == mResult.data.hotcomments.get(i).id) {
                                    mResult.data.hotcomments.remove(i);
                                }
                            }
                            // The total drops by one for each delete callback, so with a total of
                            // 1 it reaches 0, the "more" link is hidden and the first-comment
                            // prompt comes back.
                            mResult.data.total = mResult.data.total - 1;
                            if (mResult.data.total == 0) {
                                mTxtMore.setVisibility(View.GONE);
                                mTxtCommentCount.setText("抢沙发");
                                mTxtCommentCount.setCompoundDrawables(null, null, null, null);
                                mTxtCommentCount.setTextColor(Color.parseColor("#ff612a"));
                            } else {
                                mTxtMore.setVisibility(View.VISIBLE);
                                mTxtCommentCount.setText(mResult.data.total + "条");
                                Drawable d = ContextCompat.getDrawable(context, R.drawable.detail_right_arrow);
                                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                                mTxtCommentCount.setCompoundDrawables(null, null, d, null);
                                mTxtCommentCount.setTextColor(Color.parseColor("#ff612a"));
                            }
                            // The hot container is toggled together with mHot1, so deleting the
                            // last hot comment hides the whole block and not just the first slot.
                            if (mResult.data.hotcomments.size() > 0) {
                                mHot1.setVisibility(View.VISIBLE);
                                mHot.setVisibility(View.VISIBLE);
                                setCardData(mHot1, mResult.data.hotcomments.get(0));
                            } else {
                                mHot1.setVisibility(View.GONE);
                                mHot.setVisibility(View.GONE);
                            }
                            if (1 < mResult.data.hotcomments.size()) {
                                mHot2.setVisibility(View.VISIBLE);
                                setCardData(mHot2, mResult.data.hotcomments.get(1));
                            } else {
                                mHot2.setVisibility(View.GONE);
                            }
                            if (2 < mResult.data.hotcomments.size()) {
                                mHot3.setVisibility(View.VISIBLE);
                                setCardData(mHot3, mResult.data.hotcomments.get(2));
                            } else {
                                mHot3.setVisibility(View.GONE);
                            }
                            
                        }
                    });
                } catch (Exception e) {
                }
                break;
            // Opens the compose dialog through the same gate, forbidden and login checks as the
            // zero-comment title path.
            case R.id.detail_comment_input:
                if (Utils.isGoOn("show comment send")) {
                    if (((MainActivity)mActivity).getVideoFragment().getForbidenComment()) {
                        Utils.showTips(R.string.comment_forbiden);
                        break;
                    }
                    if (UserUtil.getInstance().isLoginTag()) {
                        showAddComment();
                    } else {
                        TorteLioApi.goLogin(true);
                    }
                }
                break;
            // Braces give videoInfo its own scope so the name does not clash with the variable in
            // the title case.
            case R.id.tv_detail_comment_more:
                {
                    TorteLioApi.unionOnEvent(mActivity, "tl1.detail_sdetail.morecomment", null);
                    VideoUrlInfo videoInfo = ((MainActivity)mActivity).getVideoFragment().getCurrentVideoInfo();
                    // Without current video info there is no vid to open the comment screen with,
                    // so the click is ignored.
                    if (videoInfo == null) {
                        break;
                    }
                    // Same callbacks as the title path: send success adds a local comment, and
                    // delete updates the hot list, total and header.
                    TorteLioApi.goCommentFragment(videoInfo.getVid(), true, new CommentFragment.OnSendCommentComplete() {

                        @Override
                        public void onSendCommentComplete(boolean sucess, String comment) {
                            if (sucess) {
                                addToCommentList(comment, mResult.data);
                            }
                        }

                        // Same redraw as the title path, except the hot container is made visible
                        // before mHot1.
                        @Override
                        public void onDeleteCommentComplete(int id) {
                            for(int i = 0; i < mResult.data.hotcomments.size(); i++) {
                                if(id == mResult.data.hotcomments.get(i).id) {
                                    mResult.data.hotcomments.remove(i);
                                }
                            }
                            mResult.data.total = mResult.data.total - 1;
                            if (mResult.data.total == 0) {
                                mTxtMore.setVisibility(View.GONE);
                                mTxtCommentCount.setText("抢沙发");
                                mTxtCommentCount.setCompoundDrawables(null, null, null, null);
                                mTxtCommentCount.setTextColor(Color.parseColor("#ff612a"));
                            } else {
                                mTxtMore.setVisibility(View.VISIBLE);
                                mTxtCommentCount.setText(mResult.data.total + "条");
                                Drawable d = ContextCompat.getDrawable(context, R.drawable.detail_right_arrow);
                                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                                mTxtCommentCount.setCompoundDrawables(null, null, d, null);
                                mTxtCommentCount.setTextColor(Color.parseColor("#ff612a"));
                            }
                            if (mResult.data.hotcomments.size() > 0) {
                                mHot.setVisibility(View.VISIBLE);
                                mHot1.setVisibility(View.VISIBLE);
                                setCardData(mHot1, mResult.data.hotcomments.get(0));
                            } else {
                                mHot1.setVisibility(View.GONE);
                                mHot.setVisibility(View.GONE);
                            }
                            if (1 < mResult.data.hotcomments.size()) {
                                mHot2.setVisibility(View.VISIBLE);
                                setCardData(mHot2, mResult.data.hotcomments.get(1));
                            } else {
                                mHot2.setVisibility(View.GONE);
                            }
                            if (2 < mResult.data.hotcomments.size()) {
                                mHot3.setVisibility(View.VISIBLE);
                                setCardData(mHot3, mResult.data.hotcomments.get(2));
                            } else {
                                mHot3.setVisibility(View.GONE);
                            }
                            
                        }
                    });
                }
                break;
        }
    }
    
	
	/**
	 * Opens the compose dialog for the current video, keeping the unsent draft only while the
	 * video stays the same. The dialog reports back through mHandler and dismisses through a
	 * SoftDissmiss.
	 */
	public void showAddComment() {
    	VideoUrlInfo videoInfo = ((MainActivity)mActivity).getVideoFragment().getCurrentVideoInfo();
    	// Until the video fragment has its current video info there is no vid to comment on, so a
    	// tip is shown.
    	if (videoInfo != null) {
	        Log.d("showAddComment", "mVideoId =" + mVideoId);
	        Log.d("showAddComment", "info.getVid() =" + videoInfo.getVid());
	        Bundle bundle = new Bundle();
	        bundle.putString("videoid", videoInfo.getVid());
	        mCommentAddDialog = new DialogAddComment(mActivity, bundle, mHandler, new SoftDissmiss(), 0);
	        // Decides whether the draft is still valid: the first open (mVideoId empty) records
	        // the vid and starts empty; a different vid clears the draft and records the new vid;
	        // the same vid keeps mCommentText as typed.
	        if (TextUtils.isEmpty(mVideoId)) {
	        	mVideoId = videoInfo.getVid();
	            mCommentText = "";
	            mCommentAddDialog.clearEdit();
	        } else if (!mVideoId.equals(videoInfo.getVid())) {
	            mCommentText = "";
	            mCommentAddDialog.clearEdit();
	            mVideoId = videoInfo.getVid();
	        }
	        // 清除评论缓存的回调
	        ((MainActivity)mActivity).getVideoFragment().setAddCommentListener(listener);
	        // The listener is registered before showing so the video fragment can clear the new
	        // dialog's text; mCommentText, possibly empty, becomes the dialog's starting text.
	        mCommentAddDialog.show(null, mCommentText);
    	} else {
    		Utils.showTips("视频信息尚未成功获取，请稍后再试。");
    	}
    }
    
	/**
	 * Called by the video fragment to clear the text of the dialog built last; it does nothing if
	 * no dialog has been created yet.
	 */
	private VideoPlayFragment.AddCommentListener listener = new VideoPlayFragment.AddCommentListener() {
        @Override
        public void clearAddComment() {
            if (mCommentAddDialog != null) {
                mCommentAddDialog.clearEdit();
            }
        }
    };
    
    /**
     * Built with no Looper argument, so it handles messages on the thread that created the holder;
     * the loader callbacks post here so every view change and state update runs on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj holds the text that was sent, and it is added at the head of the newest
                // list as a local comment.
                case MSG_SEND_COMMENT_SUCCESS:// 发表评论成功post接口请求
                    Utils.showTips(R.string.new_detail_comment_send_data_sucess);
                    addToCommentList((String) msg.obj, mResult.data);
                    break;
                // Puts the failed text back as the draft so the next showAddComment pre-fills it,
                // then clears mCommentOld.
                case MSG_SEND_COMMENT_FAIL:// 发表评论失败post接口请求
                    mCommentText = mCommentOld;
                    mCommentOld = null;
                    Utils.showTips(R.string.new_detail_comment_send_data_fail);
                    break;
                case MSG_REPLAY_COMMENT_SUCCESS:// 回复评论成功post接口请求
                    Utils.showTips(R.string.new_detail_comment_replay_data_sucess);
                    addToCommentList((String) msg.obj, mResult.data);
                    break;
                case MSG_REPLAY_COMMENT_FAIL:// 回复评论失败post接口请求
                    mCommentText = mCommentOld;
                    mCommentOld = null;
                    Utils.showTips(R.string.new_detail_comment_replay_data_fail);
                    break;
                // 显示下一页消息
                case MSG_SHOW_NEXTCOMMENT:
                    break;
                // The dialog reports its current text here, so closing and reopening the dialog
                // for the same video keeps what was typed.
                case DialogAddComment.DATA:
                    mCommentText = (String) msg.obj;
                    break;
                // The dialog's bundle holds the text under "comment" and an optional target under
                // "commentid"; an empty or missing id sends a new comment, otherwise it is a reply
                // to that comment.
                case DialogAddComment.SENDCOMMENT:
                    Bundle mBundle = msg.getData();
                    String mComment = mBundle.getString("comment");
                    String mCommemntId = mBundle.getString("commentid");
                    if (TextUtils.isEmpty(mCommemntId)) {
                        SendComment(mComment);
                    } else {
                        ReplyComment(mCommemntId, mComment);
                    }
                    break;

            }
        }
    };
    
    /**
     * Posts a new comment on the current video once it passes the length check, and reports the
     * result to mHandler.
     */
    private void SendComment(final String context) {
        // length() counts UTF-16 units, so a 141-character comment is rejected with a tip and no
        // request is made, while exactly 140 is allowed.
        if (context.length() > MAX_COMMENT_LENGTH) {
            Utils.showTips(R.string.detail_comment_text_limit);
            return;
        }

        // 请求接口
        mCommentOld = context;
    
        // A new loader is made for each send; only the HTTP result matters, so the cache and
        // content-change callbacks are left empty.
        IBeanLoader beanloader = new BeanLoaderImpl(TorteLioApplication.context);
        beanloader.setCallback(new IBeanLoader.ILoadCallback<CommentAddResult>() {
            
            @Override
            public void onContentChange() {
            }
            
            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, CommentAddResult bean) {
            }
            
            // Both a failed load and a successful load whose response code is not 0 count as
            // failure; only code 0 gives the success message.
            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, CommentAddResult bean) {
                if (state != IBeanLoader.LoadState.LOAD_SUCCESS) {
                    mHandler.sendEmptyMessage(MSG_SEND_COMMENT_FAIL);
                } else {
                    if(0 != bean.code) {
                        mHandler.sendEmptyMessage(MSG_SEND_COMMENT_FAIL);
                    } else {
                        // The sent text rides in msg.obj so the handler can show it as a local
                        // comment without reading the server response.
                        Message msg = Message.obtain();
                        msg.what = MSG_SEND_COMMENT_SUCCESS;
                        msg.obj = context;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
        
        // The target vid is read from the video fragment when the request is sent, not from
        // mVideoId, so it follows whatever video is current at that moment.
        beanloader.loadHttp(new CommentAddBean(((MainActivity)mActivity).getVideoFragment().getCurrentVid(), context));
        
    }
    
    /**
     * Same flow as SendComment, but it posts a reply to commentId and reports through the reply
     * message codes.
     */
    private void ReplyComment(final String commentId, final String context) {
        if (context.length() > MAX_COMMENT_LENGTH) {
            Utils.showTips(R.string.detail_comment_text_limit);
            return;
        }

        // 请求接口
        mCommentOld = context;
    
        IBeanLoader beanloader = new BeanLoaderImpl(TorteLioApplication.context);
        beanloader.setCallback(new IBeanLoader.ILoadCallback<CommentReplyResult>() {
            
            @Override
            public void onContentChange() {
            }
            
            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, CommentReplyResult bean) {
            }
            
            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, CommentReplyResult bean) {
                if (state != IBeanLoader.LoadState.LOAD_SUCCESS) {
                    mHandler.sendEmptyMessage(MSG_REPLAY_COMMENT_FAIL);
                } else {
                    if(0 != bean.code) {
                        mHandler.sendEmptyMessage(MSG_REPLAY_COMMENT_FAIL);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = MSG_REPLAY_COMMENT_SUCCESS;
                        msg.obj = context;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        });
        
        // The reply request carries only the target comment id and the text, with no video id.
        beanloader.loadHttp(new CommentReplyBean(commentId, context));
    }
    
    /**
     * Shows a just-posted comment locally without reloading: it builds a Comment from the text and
     * the current user, puts it at the head of the newest list, raises the totals and redraws
     * every slot. It also raises the comment counter in the detail brief result and refreshes that
     * item of the detail layout.
     */
    private void addToCommentList(String comment, final DetailCommentResult.Data DetailCommentData) {
        // Comment is an inner class of Data, so it has to be created through a Data instance.
        DetailCommentResult.Data.Comment mComment = DetailCommentData.new Comment();
        mComment.subReply = new ArrayList<>();
        mComment.context = comment;
        // Set in milliseconds to match server values, which setCardData divides by 1000.
        mComment.createTime = System.currentTimeMillis();
        mComment.oppose = 0;
        mComment.support = 0;
        mComment.tortelio_nick = UserUtil.getInstance().getTorteLioName();
        mComment.tortelio_pic = UserUtil.getInstance().getUserPic();

        // The total and the count label go up by one; with a total of 5, the label reads "6条"
        // after one post, and the newest list now starts with this comment.
        DetailCommentData.total = DetailCommentData.total + 1;
        DetailCommentData.lastcomments.add(0, mComment);
        mTxtCommentCount.setText(DetailCommentData.total + "条");

        // The hot slots are redrawn from the unchanged hot list, so their visibility is recomputed
        // here together with the newest slots.
        if (DetailCommentData.hotcomments.size() > 0) {
            mHot.setVisibility(View.VISIBLE);
            mHot1.setVisibility(View.VISIBLE);
            setCardData(mHot1, DetailCommentData.hotcomments.get(0));
        } else {
            mHot.setVisibility(View.GONE);
            mHot1.setVisibility(View.GONE);
        }
        if (1 < DetailCommentData.hotcomments.size()) {
            mHot2.setVisibility(View.VISIBLE);
            setCardData(mHot2, DetailCommentData.hotcomments.get(1));
        } else {
            mHot2.setVisibility(View.GONE);
        }
        if (2 < DetailCommentData.hotcomments.size()) {
            mHot3.setVisibility(View.VISIBLE);
            setCardData(mHot3, DetailCommentData.hotcomments.get(2));
        } else {
            mHot3.setVisibility(View.GONE);
        }
        // The new comment fills mNew1 and the previous newest moves to mNew2, but the mNew
        // container's visibility is not changed here.
        if (DetailCommentData.lastcomments.size() > 0) {
            mNew1.setVisibility(View.VISIBLE);
            setCardData(mNew1, DetailCommentData.lastcomments.get(0));
        } else {
            mNew1.setVisibility(View.GONE);
        }
        if (1 < DetailCommentData.lastcomments.size()) {
            mNew2.setVisibility(View.VISIBLE);
            setCardData(mNew2, DetailCommentData.lastcomments.get(1));
        } else {
            mNew2.setVisibility(View.GONE);
        }
        // After an add the total is at least 1 when it started at 0 or more, so the "more" link is
        // shown.
        if(DetailCommentData.total == 0) {
            mTxtMore.setVisibility(View.GONE);
        } else {
            mTxtMore.setVisibility(View.VISIBLE);
        }
        // The brief result is only changed when it and its detail are present; refreshItem is then
        // called with whatever result was returned.
        DetailBriefResult result = ((MainActivity)mActivity).getVideoFragment().getDetailBriefResult();
        if(result != null && result.detail != null) {
            result.detail.total_comment_state++;
        }
        ((MainActivity)mActivity).getVideoFragment().getDetailLayout().refreshItem(1, result);
    }
    
    /**
     * Dismiss listener handed to the compose dialog; its body only checks whether a dialog exists
     * and takes no action.
     */
    class SoftDissmiss implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            if (mCommentAddDialog != null) {
            }
        }
    }

}
