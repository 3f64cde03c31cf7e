/*
 * Shows the comment list for the current video inside the player activity and lets the user post
 * comments and replies. getCommentData fetches pages of ten, and its callback either replaces or
 * extends the cached mCommentResult; updateUI then flattens the hot and latest lists into mDataSet
 * for the adapter. New comments and replies go through DialogAddComment, which reports back
 * through mHandler. SendComment and ReplyComment send the request and post the outcome to the same
 * handler, which inserts a sent comment locally. Screen rotation is disabled from initView until
 * onDestroy.
 */
package com.tortelio.android.Detail.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.Detail.Adapter.CommentAdapter;
import com.tortelio.android.Detail.DialogAddComment;
import com.tortelio.android.Detail.Holder.CommentHolder;
import com.tortelio.android.Detail.NetBeans.CommentAddBean;
import com.tortelio.android.Detail.NetBeans.CommentAddResult;
import com.tortelio.android.Detail.NetBeans.CommentReplyBean;
import com.tortelio.android.Detail.NetBeans.CommentReplyResult;
import com.tortelio.android.Detail.NetBeans.DetailCommentBean;
import com.tortelio.android.Detail.NetBeans.DetailCommentResult;
import com.tortelio.android.Detail.NetBeans.Items;
import com.tortelio.android.EndlessRecyleView.EndlessRecyleView;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.EndlessRecyleView.OnLoadMoreListener;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Fragment.LoginState;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.module.VideoUrlInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentFragment extends TorteLioBaseFragment implements View.OnClickListener {
    /**
     * Codes for mHandler's switch, which also receives DialogAddComment.DATA and SENDCOMMENT, so
     * they share one switch with the dialog's codes.
     */
    private final static int MSG_GET_COMMENT_SUCCESS = 1;
    private final static int MSG_GET_COMMENT_FAIL = 2;
    private final static int MSG_GET_COMMENT_NODATA = 3;
    private final static int MSG_SEND_COMMENT_SUCCESS = 4;
    private final static int MSG_SEND_COMMENT_FAIL = 5;
    private final static int MSG_REPLAY_COMMENT_SUCCESS = 6;
    private final static int MSG_REPLAY_COMMENT_FAIL = 7;

    private RelativeLayout mCommentView;
    private TextView mTxtCommentInput;
    private CommentAdapter mAdapter;
    private YoukuBasePlayerActivity mActivity;
    private LinearLayoutManager mLayoutManager;
    private RefreshLayout mRefresh;
    private EndlessRecyleView mRvComment;

    private ImageView mImgBack;

    private RelativeLayout mCommentContent;

    /**
     * Flat list of adapter items that updateUI rebuilds from mCommentResult: hot comments first,
     * then latest comments, then an optional load-more footer.
     */
    private List<BaseItemInfo> mDataSet;
    /**
     * Comments gathered so far. A first-page load replaces it, a later page appends to
     * lastcomments, and local posts and deletes edit it in place. It stays null until a successful
     * load or the first local post.
     */
    private DetailCommentResult mCommentResult;
    /**
     * Notified after a successful post and after each deleteComment.
     */
    private OnSendCommentComplete mOnSendCommentComplete;
    private DialogAddComment mCommentAddDialog;
    /**
     * Draft text handed back by the dialog. It pre-fills the dialog the next time a new comment is
     * opened.
     */
    private String mCommentText;
    /**
     * Text of the send or reply in flight, so a failure can restore it as the draft.
     */
    private String mCommentOld;
    /**
     * Holder callback kept by the reply overload of showAddComment and told when the reply
     * succeeds.
     */
    private CommentHolder.CallBack mCommentCallBack;

    /**
     * Limit on String.length(). Longer text is refused with a tip before any request is made.
     */
    private static final int MAX_COMMENT_LENGTH = 140;

    public CommentFragment() {
        mDataSet = new ArrayList<BaseItemInfo>();
    }

    private String mVideoId;

    /**
     * Must be called before initData when the no-argument constructor is used, since every load
     * uses mVideoId.
     */
    public void setVid(String vid) {
        mVideoId = vid;
    }

    /**
     * The vid is held only in a field, not in the arguments bundle. A fragment re-created through
     * the no-argument constructor therefore has a null vid until setVid is called.
     */
    @SuppressWarnings("ValidFragment")
    public CommentFragment(String vid) {
        this();
        mVideoId = vid;
    }

    public interface OnSendCommentComplete {
        void onSendCommentComplete(boolean success, String content);

        void onDeleteCommentComplete(int mCommentId);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventLoginForPlay receive LoginState events. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Re-enables the orientation changes that initView turned off.
        mActivity.setOrientionEnable();
    }

    /**
     * RecycleView side
     */
    OnRefreshListener onRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            getCommentData(mVideoId, "10", "0");
        }
    };

    /**
     * Passes the id of the last loaded latest comment as the start id for the next ten. This
     * assumes mCommentResult holds at least one latest comment.
     */
    OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            getCommentData(mVideoId, "10", String.valueOf(mCommentResult.data.lastcomments.get(mCommentResult.data.lastcomments.size() - 1).id));
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    public void initView() {
        // The host must be a YoukuBasePlayerActivity, and later code also casts it to
        // MainActivity.
        mActivity = (YoukuBasePlayerActivity) getActivity();
        mActivity.setOrientionDisable();

        mCommentView = (RelativeLayout) findViewById(R.id.comment_layout);
        mRefresh = (RefreshLayout) findViewById(R.id.refresh_comment);
        mRefresh.setOnRefreshListener(onRefreshListener);

        // Makes the root clickable, so taps on empty areas are used up here instead of reaching
        // views behind the fragment.
        mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mImgBack = (ImageView) findViewById(R.id.iv_comment_back);
        mImgBack.setOnClickListener(this);

        mRvComment = (EndlessRecyleView) findViewById(R.id.rv_comment);

        mTxtCommentInput = (TextView) findViewById(R.id.tv_comment_input);
        mTxtCommentInput.setOnClickListener(this);

        mAdapter = new CommentAdapter(mActivity, this);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvComment.setAdapter(mAdapter);
        mRvComment.setLayoutManager(mLayoutManager);
        mRvComment.setHasFixedSize(true);
        mRvComment.setOnLoadMoreListener(onLoadMoreListener);

        mCommentContent = (RelativeLayout) findViewById(R.id.comment_content_layout);

        // Also turns off pull-to-refresh until a load callback calls dismissLoading.
        showLoading();
    }

    @Override
    public void initData() {
        getCommentData(mVideoId, "10", "0");
    }

    /**
     * loadingFlag 1 appends a load-more footer; 2, the only other value used, adds none. With no
     * result the adapter is left untouched. An empty result only shows the empty hint.
     */
    private void updateUI(int loadingFlag) {
        mDataSet.clear();

        if (mCommentResult == null || mCommentResult.data == null) {

        } else if (mCommentResult.data.total == 0 || mCommentResult.data.lastcomments.size() == 0) {
            showContentHintViewPage(mCommentContent, HintView.Type.COMMENT_EMPTY_PAGE);
        } else {
            int i = 0;
            // Only the first item of each section gets the header flag. For example, 2 hot and 3
            // latest comments with flag 1 give six items: hot(header), hot, latest(header),
            // latest, latest, footer.
            for (i = 0; i < mCommentResult.data.hotcomments.size(); i++) {
                if (i == 0) {
                    mCommentResult.data.hotcomments.get(i).isNeedShowHotHead = true;
                } else {
                    mCommentResult.data.hotcomments.get(i).isNeedShowHotHead = false;
                }
                Items.ItemInfo_Comment<DetailCommentResult.Data.Comment> itemComment = new Items.ItemInfo_Comment<DetailCommentResult.Data.Comment>();
                itemComment.setData(mCommentResult.data.hotcomments.get(i));
                mDataSet.add(itemComment);
            }

            for (i = 0; i < mCommentResult.data.lastcomments.size(); i++) {
                if (i == 0) {
                    mCommentResult.data.lastcomments.get(i).isNeedShowLastHead = true;
                } else {
                    mCommentResult.data.lastcomments.get(i).isNeedShowLastHead = false;
                }
                Items.ItemInfo_Comment<DetailCommentResult.Data.Comment> itemComment = new Items.ItemInfo_Comment<DetailCommentResult.Data.Comment>();
                itemComment.setData(mCommentResult.data.lastcomments.get(i));
                mDataSet.add(itemComment);
            }

            if (1 == loadingFlag) {
                LoadMoreLoadingInfo loadingInfo = new LoadMoreLoadingInfo();
                loadingInfo.setData(null);
                mDataSet.add(loadingInfo);
            }
            mAdapter.setData(mDataSet);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void retryLoad() {
        showLoading();
        getCommentData(mVideoId, "10", "0");
    }

    public void setCallback(OnSendCommentComplete onSendCommentComplete) {
        this.mOnSendCommentComplete = onSendCommentComplete;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment_back:
                finish();
                break;
            case R.id.tv_comment_input:
                // Stops when Utils.isGoOn rejects the "comment send" action.
                if (!Utils.isGoOn("comment send"))
                    return;
                // Posting is blocked when the video fragment reports comments as forbidden for
                // this video.
                if (((MainActivity) mActivity).getVideoFragment().getForbidenComment()) {
                    Utils.showTips(R.string.comment_forbiden);
                    return;
                }
                // Guests are sent to login instead. A later login event reloads the list through
                // onEventLoginForPlay.
                if (UserUtil.getInstance().isLoginTag()) {
                    showAddComment();
                } else {
                    TorteLioApi.goLogin();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the dialog for a top-level comment, pre-filled with the saved draft. No comment id is
     * set, so SENDCOMMENT routes it to SendComment. Without video info, only a tip is shown.
     */
    public void showAddComment() {
        VideoUrlInfo videoInfo = ((MainActivity) mActivity).getVideoFragment().getCurrentVideoInfo();
        if (videoInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("videoid", videoInfo.getVid());
            mCommentAddDialog = new DialogAddComment(mActivity, bundle, mHandler, new SoftDissmiss(), 0);
            mCommentAddDialog.show(null, mCommentText);
        } else {
            Utils.showTips("视频信息尚未成功获取，请稍后再试。");
        }
    }

    /**
     * Reply variant: the comment id makes the dialog's SENDCOMMENT go to ReplyComment. It
     * pre-fills the given text instead of mCommentText and keeps callBack for the success message.
     */
    public void showAddComment(String commentId, String replayName, CommentHolder.CallBack callBack, String text) {
        Bundle bundle = new Bundle();
        bundle.putString("videoid", ((MainActivity) mActivity).getVideoFragment().getCurrentVid());
        mCommentAddDialog = new DialogAddComment(getActivity(), bundle, mHandler, null, 0);
        mCommentAddDialog.setCommentId(commentId);
        mCommentAddDialog.setReplay(replayName);
        mCommentAddDialog.show(null, text);
        mCommentCallBack = callBack;
    }

    class SoftDissmiss implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment, and network callbacks
     * post here, so UI changes run on that thread. Messages that arrive while the fragment is not
     * resumed are dropped, results included.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!isResumed()) {
                return;
            }
            switch (msg.what) {
                // draft text handed back by the comment dialog
                case DialogAddComment.DATA:
                    mCommentText = (String) msg.obj;
                    break;
                case MSG_SEND_COMMENT_FAIL:
                    // A failed send puts the attempted text back as the draft and clears the
                    // in-flight copy.
                    mCommentText = mCommentOld;
                    mCommentOld = null;
                    Utils.showTips(R.string.new_detail_comment_send_data_fail);
                    break;
                // comment submitted from the dialog
                case DialogAddComment.SENDCOMMENT:
                    Bundle bundle = msg.getData();
                    String commentText = bundle.getString("comment");
                    String commentId = bundle.getString("commentid");
                    // A null or empty comment id means a new comment; otherwise the text is a
                    // reply to that id.
                    if (TextUtils.isEmpty(commentId))
                        SendComment(commentText);
                    else
                        ReplyComment(commentId, commentText);
                    break;
                case MSG_REPLAY_COMMENT_FAIL:
                    mCommentText = mCommentOld;
                    mCommentOld = null;
                    Utils.showTips(R.string.new_detail_comment_replay_data_fail);
                    break;
                case MSG_REPLAY_COMMENT_SUCCESS:
                    Utils.showTips(R.string.new_detail_comment_replay_data_sucess);
                    String comment = (String) msg.obj;
                    // Relies on mCommentCallBack having been set by the reply overload of
                    // showAddComment.
                    mCommentCallBack.onReplySendCompleted(true, comment);
                    break;
                case MSG_SEND_COMMENT_SUCCESS:
                    if (getActivity() == null) {
                        return;
                    }
                    Utils.showTips(R.string.new_detail_comment_send_data_sucess);
                    String content = (String) msg.obj;
                    // Hides the empty-page hint, since the first comment may be posted onto an
                    // empty list.
                    dismissContentHintViewPage(mCommentContent);
                    addToCommentList(content);
                    // addToCommentList put the new comment at index 0. Giving it the server id
                    // from arg1 (0 when no data came back) lets deleteComment find it.
                    mCommentResult.data.lastcomments.get(0).id = msg.arg1;
                    if (mOnSendCommentComplete != null) {
                        mOnSendCommentComplete.onSendCommentComplete(true, content);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends a new top-level comment. On success the handler adds it to the list; on any failure it
     * restores the draft.
     */
    private void SendComment(final String content) {
        if (content.length() > MAX_COMMENT_LENGTH) {
            Utils.showTips(R.string.detail_comment_text_limit);
            return;
        }
        // Kept before the request so the failure case can restore it.
        mCommentOld = content;
        IBeanLoader beanLoader = new BeanLoaderImpl(TorteLioApplication.context);
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<CommentAddResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, CommentAddResult result) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, CommentAddResult detailCommentResult) {
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    // Only code 0 counts as success. Any other code, like a failed load, becomes
                    // MSG_SEND_COMMENT_FAIL.
                    if (detailCommentResult.code == 0) {
                        Message msg = Message.obtain();
                        msg.what = MSG_SEND_COMMENT_SUCCESS;
                        msg.obj = content;
                        // the server's id of the new comment, so that it can be deleted at once
                        msg.arg1 = detailCommentResult.data != null ? detailCommentResult.data.id : 0;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(MSG_SEND_COMMENT_FAIL);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_SEND_COMMENT_FAIL);
                }
            }

            @Override
            public void onContentChange() {

            }
        });
        // The vid comes from the video fragment at send time, not from mVideoId.
        final CommentAddBean commentAddBean = new CommentAddBean(((MainActivity) mActivity).getVideoFragment().getCurrentVid(), content);
        beanLoader.loadHttp(commentAddBean);
    }

    /**
     * Sends a reply to commentid. The reply is not put into this fragment's list; only the holder
     * callback hears of success.
     */
    private void ReplyComment(String commentid, final String content) {
        if (content.length() > MAX_COMMENT_LENGTH) {
            Utils.showTips(R.string.detail_comment_text_limit);
            return;
        }
        mCommentOld = content;
        IBeanLoader beanLoader = new BeanLoaderImpl(TorteLioApplication.context);
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<CommentReplyResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, CommentReplyResult result) {

            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, CommentReplyResult result) {
                if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
                    if (result.code == 0) {
                        Message msg = Message.obtain();
                        msg.what = MSG_REPLAY_COMMENT_SUCCESS;
                        msg.obj = content;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(MSG_REPLAY_COMMENT_FAIL);
                    }
                } else {
                    mHandler.sendEmptyMessage(MSG_REPLAY_COMMENT_FAIL);
                }
            }

            @Override
            public void onContentChange() {

            }
        });
        final CommentReplyBean commentReplyBean = new CommentReplyBean(commentid, content);
        beanLoader.loadHttp(commentReplyBean);
    }

    /**
     * Builds a local comment from the logged-in user's details and puts it first in the latest
     * list. It then adds one to total and redraws without a footer. An empty result is created
     * first if nothing has loaded yet.
     */
    private void addToCommentList(String content) {
        // Clears the highlight on existing latest comments, so only the new one shows a
        // background.
        resetBackground();
        if (mCommentResult == null) {
            mCommentResult = new DetailCommentResult();
            mCommentResult.data = mCommentResult.new Data();
            mCommentResult.data.hotcomments = new ArrayList<DetailCommentResult.Data.Comment>();
            mCommentResult.data.lastcomments = new ArrayList<DetailCommentResult.Data.Comment>();
        }
        DetailCommentResult.Data.Comment comment = mCommentResult.data.new Comment();
        comment.subReply = new ArrayList<DetailCommentResult.Data.Comment.ReplyComment>();
        comment.context = content;
        comment.createTime = System.currentTimeMillis();
        comment.oppose = 0;
        comment.support = 0;
        comment.mIsShowBackground = true;
        comment.tortelio_nick = UserUtil.getInstance().getTorteLioName();
        comment.tortelio_pic = UserUtil.getInstance().getUserPic();
        // An empty user id leaves userId at its default. Otherwise the id string must parse as an
        // int.
        if (!TextUtils.isEmpty(UserUtil.getInstance().getUserId())) {
            comment.userId = Integer.parseInt(UserUtil.getInstance().getUserId());
        }
        mCommentResult.data.total++;
        mDataSet.clear();
        mCommentResult.data.lastcomments.add(0, comment);
        // Flag 2: no load-more footer after a local insert.
        updateUI(2);
    }

    /**
     * startId "0" requests the first page and replaces the cache. Any other value requests the
     * page starting from that comment id and appends it.
     */
    private void getCommentData(String vid, String pageSize, final String startId) {
        // Shows the no-internet hint but still issues the request.
        if (!Utils.hasInternet()) {
            showContentHintViewPage(mCommentContent, HintView.Type.NO_INTERNET);
        }
        IBeanLoader beanLoader = new BeanLoaderImpl(TorteLioApplication.context);
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<DetailCommentResult>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState loadState, DetailCommentResult detailCommentResult) {
                // Cached results are not used; this only clears the loading and refresh
                // indicators.
                dismissLoading();
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState loadState, DetailCommentResult detailCommentResult) {
                dismissLoading();
                mRefresh.setRefreshing(false);
                // Data is used only when the activity is alive, the load succeeded and the result
                // has data.
                if (mActivity != null && !mActivity.isFinishing() && loadState == IBeanLoader.LoadState.LOAD_SUCCESS && detailCommentResult != null && detailCommentResult.data != null) {
                    if (detailCommentResult.data.total == 0 || detailCommentResult.data.lastcomments.size() == 0) {
                        // An empty page shows the empty hint only if nothing was loaded before;
                        // otherwise the current list stays as it is.
                        if (mCommentResult == null || mCommentResult.data.lastcomments.size() == 0)
                            showContentHintViewPage(mCommentContent, HintView.Type.COMMENT_EMPTY_PAGE);
                    } else {
                        if (detailCommentResult.data.lastcomments.size() == 0) {
                            updateUI(2);
                        } else {
                            // A first page replaces everything, hot comments included. Later pages
                            // append only latest comments, so hot comments from the first page are
                            // kept.
                            if ("0".equals(startId))
                                mCommentResult = detailCommentResult;
                            else
                                mCommentResult.data.lastcomments.addAll(detailCommentResult.data.lastcomments);

                            // The server's endId marks the last comment overall. For example,
                            // endId 300 with a page ending at id 300 means no more pages and no
                            // footer. A page ending at 350 resets the view's load state and adds
                            // the footer.
                            if (detailCommentResult.data.endId == detailCommentResult.data.lastcomments.get(detailCommentResult.data.lastcomments.size() - 1).id) {
                                updateUI(2);
                            } else {
                                mRvComment.setLoaded();
                                updateUI(1);
                            }
                        }
                    }
                }
                else if (mCommentResult == null || mCommentResult.data == null || (mCommentResult.data.hotcomments.size() == 0 && mCommentResult.data.lastcomments.size() == 0)) {
                    // If the load fails with nothing cached, the failure hint is shown. If data
                    // already exists, it is redrawn without a footer.
                    showContentHintViewPage(mCommentContent, HintView.Type.LOAD_FAILED);
                } else {
                    updateUI(2);
                }
            }

            @Override
            public void onContentChange() {
                dismissLoading();
                mRefresh.setRefreshing(false);
            }
        });

        final DetailCommentBean detailCommentBean = new DetailCommentBean(vid, pageSize, startId);
        beanLoader.loadHttp(detailCommentBean);
    }

    /**
     * Removes the comment with this id from both lists, subtracts one from total, tells the
     * listener and redraws without a footer. Both mCommentResult and the listener must be set
     * before this is called.
     */
    public void deleteComment(int commentId) {
        //删除评论
        for (int i = 0; i < mCommentResult.data.hotcomments.size(); i++) {
            if (mCommentResult.data.hotcomments.get(i).id == commentId)
                mCommentResult.data.hotcomments.remove(i);
        }

        for (int i = 0; i < mCommentResult.data.lastcomments.size(); i++) {
            if (mCommentResult.data.lastcomments.get(i).id == commentId)
                mCommentResult.data.lastcomments.remove(i);
        }

        mCommentResult.data.total--;

        //回调给counter更新最新评论
        mOnSendCommentComplete.onDeleteCommentComplete(commentId);
        updateUI(2);
    }

    /**
     * Reloads the first page when login succeeded or user info changed, so user-specific state is
     * refreshed, but only when a vid is known.
     */
    @Subscribe
    public void onEventLoginForPlay(LoginState _LoginStatus) {
        if ((_LoginStatus.bLoginSuccess || _LoginStatus.infoChanged) && mVideoId != null && !TextUtils.isEmpty(mVideoId)) {
            getCommentData(mVideoId, "10", "0");
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
        if (mRefresh != null)
            mRefresh.setRefreshSwitch(false);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
        if (mRefresh != null)
            mRefresh.setRefreshSwitch(true);
    }

    /**
     * Returns the current draft kept from the dialog.
     */
    public String getContent() {
        return mCommentText;
    }

    /**
     * Clears the highlight flag on every latest comment. The null checks allow calls before any
     * data exists.
     */
    public void resetBackground() {
        if (mCommentResult != null && mCommentResult.data != null && mCommentResult.data.lastcomments != null) {
            for (int i = 0; i < mCommentResult.data.lastcomments.size(); i++) {
                mCommentResult.data.lastcomments.get(i).mIsShowBackground = false;
            }
        }
    }
}
