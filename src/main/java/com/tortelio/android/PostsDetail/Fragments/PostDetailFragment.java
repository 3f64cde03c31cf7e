/*
 * Shows one post as a single recycler list and lets the user comment on it, reply, expand replies,
 * page through comments and toggle a favourite. initData loads the post, and instantiateView turns
 * it into ordered rows in mListData: head, content, playlist or module, related posts and the
 * comment-input row. GetTopTenComments then appends hot comments (type 1) and latest comments
 * (type 2) from commentsResult. Every later change edits commentsResult first and then rebuilds
 * the comment rows from it through refreshCommentsData. The request beans come from getInstance,
 * so each caller sets the post or comment id on them just before loading.
 */
package com.tortelio.android.PostsDetail.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortelio.android.Adapter.BaseItemInfo;
import com.tortelio.android.Base.TorteLioBaseFragment;
import com.tortelio.android.CustomUI.HintView;
import com.tortelio.android.CustomUI.TitleView;
import com.tortelio.android.Detail.DialogAddComment;
import com.tortelio.android.EndlessRecyleView.LoadMoreCompletedInfo;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.EndlessRecyleView.OnLoadMoreListener;
import com.tortelio.android.EndlessRecyleView.OnRefreshListener;
import com.tortelio.android.EndlessRecyleView.RefreshLayout;
import com.tortelio.android.History.HistoryManager;
import com.tortelio.android.PostsDetail.Adapter.PostAdapter;
import com.tortelio.android.PostsDetail.CustomView.CommentInputContainer;
import com.tortelio.android.PostsDetail.CustomView.CommentInputDialog;
import com.tortelio.android.PostsDetail.CustomView.CustomEndlessRecycleView;
import com.tortelio.android.PostsDetail.ItemInfos.CommentInputItemInfo;
import com.tortelio.android.PostsDetail.ItemInfos.CommentItemInfo;
import com.tortelio.android.PostsDetail.ItemInfos.ImgItemInfo;
import com.tortelio.android.PostsDetail.ItemInfos.ModuleItemInfo;
import com.tortelio.android.PostsDetail.ItemInfos.PlayListItemInfo;
import com.tortelio.android.PostsDetail.ItemInfos.PostHeadInfo;
import com.tortelio.android.PostsDetail.ItemInfos.RelativePostItemInfo;
import com.tortelio.android.PostsDetail.ItemInfos.TextItemInfo;
import com.tortelio.android.PostsDetail.ItemInfos.VideoItemInfo;
import com.tortelio.android.PostsDetail.Listener.OnCommentItemDeleteListener;
import com.tortelio.android.PostsDetail.Listener.OnCommentItemInputListener;
import com.tortelio.android.PostsDetail.Listener.OnCommentReplyListener;
import com.tortelio.android.PostsDetail.Listener.OnSubreplyShowmoreListener;
import com.tortelio.android.PostsDetail.NetBeans.CommentsListRequestBean;
import com.tortelio.android.PostsDetail.NetBeans.CommentsListRequestResult;
import com.tortelio.android.PostsDetail.NetBeans.GetSubrepliesBean;
import com.tortelio.android.PostsDetail.NetBeans.GetSubrepliesResult;
import com.tortelio.android.PostsDetail.NetBeans.PostCommentBean;
import com.tortelio.android.PostsDetail.NetBeans.PostCommentResult;
import com.tortelio.android.PostsDetail.NetBeans.PostDetailBean;
import com.tortelio.android.PostsDetail.NetBeans.PostDetailResult;
import com.tortelio.android.PostsDetail.NetBeans.ReplyCommentBean;
import com.tortelio.android.PostsDetail.NetBeans.ReplyCommentResult;
import com.tortelio.android.PostsDetail.NetBeans.UpdatePostViewcountBean;
import com.tortelio.android.PostsDetail.NetBeans.UpdatePostViewcountResult;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.User.Fragment.LoginState;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.favourite.bean.FavouriteOperatePost;
import com.tortelio.android.favourite.bean.FavouriteResponse;
import com.tortelio.android.favourite.tools.FavouriteManager;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <pre>
 *     desc   : 主题帖详情页
 * </pre>
 */
public class PostDetailFragment extends TorteLioBaseFragment implements RefreshLayout.OnPushLoadMoreListener, OnLoadMoreListener, CustomEndlessRecycleView.OnCommentInputReusedListener {
  /**
   * Argument key for the post id. onAttach reads it and passes it to Long.parseLong, so it must be
   * a numeric string, or NumberFormatException is thrown.
   */
  public static final String POST_ID = "post.detail.id";
  public static final String TAG = "PostDetailFragment";
  private UserUtil userInfo = UserUtil.getInstance();
  private PostDetailBean mPostDetlBean = PostDetailBean.getInstance();
  /**
   * Used both for the first page (start id 0) and for paging (start id = last latest comment id),
   * so each caller sets startId before loading.
   */
  private CommentsListRequestBean mGetCommentsBean = CommentsListRequestBean.getInstance();
  public PostCommentBean mPostComBean = PostCommentBean.getInstance();
  public ReplyCommentBean mReplyCommentBean = ReplyCommentBean.getInstance();

  private TitleView topView = null;
  private RefreshLayout myRefreshLayout = null;
  private CustomEndlessRecycleView scrollView = null;
  PostAdapter mPostAdapter;
  private String mPostID;
  /**
   * The most recent successful post load. refreshCommentsData and refreshToptenCommentsUI add to
   * its commentCount when they rebuild the input row, so it must be non-null before any comment is
   * inserted or deleted.
   */
  private PostDetailResult httpResult;
  /**
   * Decides whether the favourite button deletes or adds. It is set by the isFavouriteD callbacks
   * and by the add/delete callbacks.
   */
  private Boolean mIsFavourite = false;
  /**
   * Holds the hotcomments and lastcomments lists that comment rows point into by index. Deletes,
   * replies, sub-reply loads and paging all mutate it, and the rows are then rebuilt from it.
   */
  private CommentsListRequestResult commentsResult;
  /**
   * Gates onLoadMore until refreshToptenCommentsUI has run once. The pull-to-refresh success path
   * resets it to false before reloading.
   */
  private boolean mIsTopTenCommentsAdded = false;
  /**
   * Rows handed to PostAdapter in display order. Post rows come first, then a single
   * CommentInputItemInfo, then comment rows and an optional loading or completed marker. It is
   * null until instantiateView runs.
   */
  private List<BaseItemInfo> mListData;
  /**
   * Both handlers use the no-argument Handler constructor at field initialisation, so they bind to
   * the looper of the thread that constructs the fragment.
   */
  ReplyCommentHandler replyHandler = new ReplyCommentHandler(this);
  CommentHandler commentHandler = new CommentHandler(this);
  LinearLayoutManager linearLayoutManager;
  /**
   * Only used by moveToLatestCommentPosition to check, after a delay, whether the floating input
   * bar should show.
   */
  Handler mShowFloatingInputHandler = new Handler();
  private TextView floatingCmtInputLabel;
  private RelativeLayout floatingArea;

  /**
   * Static, and holds the fragment only through a WeakReference, so queued messages do not keep
   * the fragment alive. A message that arrives after the fragment is collected is dropped.
   */
  private static class CommentHandler extends Handler {
    private WeakReference<PostDetailFragment> outerFragment;

    public CommentHandler(PostDetailFragment fragment) {
      outerFragment = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // CommentInputDialog.SENDCOMMENT is the code this handler treats as "comment text submitted". The text arrives under
        // the "comment" key of the message data.
        case CommentInputDialog.SENDCOMMENT:
          // Declared final so that the anonymous load callback below can still reach the fragment
          // when the response arrives.
          final PostDetailFragment fragment = outerFragment.get();
          if (fragment != null) {
            String str = msg.getData().getString("comment");
            fragment.mPostComBean.setCommentContent(str);
            // The bean is shared by every post page: aim it at this one (a later page may have moved it).
            fragment.mPostComBean.setPostId(Long.parseLong(fragment.mPostID));
            IBeanLoader iBeanLoader = new BeanLoaderImpl(fragment.getContext());
            iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<PostCommentResult>() {

              @Override
              public void onCacheComplete(IBeanLoader.LoadState state, PostCommentResult cachedT) {

              }

              @Override
              public void onHttpComplete(IBeanLoader.LoadState state, PostCommentResult httpT) {
                if (state == IBeanLoader.LoadState.LOAD_SUCCESS && httpT != null) {
                  // On success the comment is not refetched. A local row is built from the
                  // submitted text plus the server-assigned id in httpT.data.id, and
                  // insertCommentItem adds it at the top of the latest comments.
                  fragment.insertCommentItem(str, httpT.data.id);
                  Utils.showTips("成功啦！");
                } else {
                  Utils.showTips(R.string.none_network);
                }
              }

              @Override
              public void onContentChange() {

              }
            });
            iBeanLoader.loadHttp(fragment.mPostComBean);
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Same lifetime rule as CommentHandler. The extra data field holds the comment being replied to
   * and must be set before the dialog can post DialogAddComment.SENDCOMMENT.
   */
  private static class ReplyCommentHandler extends Handler {
    private WeakReference<PostDetailFragment> outerFragment;
    /**
     * Set by commentReplyListener before each reply dialog opens, and read again only when the
     * reply response arrives. A second reply opened before the first response comes back therefore
     * makes both responses reload the second target.
     */
    public CommentItemInfo.NestedData data;

    public ReplyCommentHandler(PostDetailFragment fragment) {
      outerFragment = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case DialogAddComment.SENDCOMMENT:
          final PostDetailFragment fragment = outerFragment.get();
          if (fragment != null) {
            String str = msg.getData().getString("comment");
            // Only the text is set here. The target comment id was already written to the bean by
            // commentReplyListener when the dialog was opened.
            fragment.mReplyCommentBean.setReplyContent(str);
            IBeanLoader iBeanLoader = new BeanLoaderImpl(fragment.getContext());
            iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<ReplyCommentResult>() {

              @Override
              public void onCacheComplete(IBeanLoader.LoadState state, ReplyCommentResult cachedT) {

              }

              @Override
              public void onHttpComplete(IBeanLoader.LoadState state, ReplyCommentResult httpT) {
                if (state == IBeanLoader.LoadState.LOAD_SUCCESS && httpT != null) {
                  // Re-fetches the sub-replies of the replied comment so that the new reply
                  // appears in its row.
                  fragment.reLoadSubReplies(ReplyCommentHandler.this.data);
                  Utils.showTips("成功啦！");
                } else {
                  Utils.showTips(R.string.none_network);
                }
              }

              @Override
              public void onContentChange() {

              }
            });
            iBeanLoader.loadHttp(fragment.mReplyCommentBean);
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Clears static state kept by both comment dialogs, so text held from another post's page does
    // not carry over. onDestroy does the same.
    CommentInputDialog.clearProlongStr();
    DialogAddComment.clearProlongStr();
    // getArguments must carry POST_ID, otherwise this line fails before any view exists.
    mPostID = getArguments().getString(POST_ID);
    UpdatePostViewcountBean updatePostViewcountBean = UpdatePostViewcountBean.getInstance();
    updatePostViewcountBean.setPostId(Long.parseLong(mPostID));
    // Reports a view of this post. Every callback is empty, so success or failure of the count
    // update changes nothing on screen.
    IBeanLoader iBeanLoader = new BeanLoaderImpl(context);
    iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<UpdatePostViewcountResult>() {

      @Override
      public void onCacheComplete(IBeanLoader.LoadState state, UpdatePostViewcountResult cachedT) {

      }

      @Override
      public void onHttpComplete(IBeanLoader.LoadState state, UpdatePostViewcountResult httpT) {
      }

      @Override
      public void onContentChange() {

      }
    });
    iBeanLoader.loadHttp(updatePostViewcountBean);
  }

  /**
   * Type 1 rows come from hotcomments and type 2 rows from lastcomments. The row's own list loses
   * the entry at data.index, and the other list loses every entry equal to the same comment, since
   * one comment can appear in both. refreshCommentsData(true, -1) then rebuilds the rows and
   * lowers the shown count by one.
   */
  private OnCommentItemDeleteListener itemDeleteListener = new OnCommentItemDeleteListener() {
    @Override
    public void deleteCommentItem(CommentItemInfo.NestedData data) {
      if (data.type == 1) {

        commentsResult.data.hotcomments.remove(data.index);
        removeTargetCommentItem(commentsResult.data.lastcomments, data.aComment);
      } else {

        commentsResult.data.lastcomments.remove(data.index);
        removeTargetCommentItem(commentsResult.data.hotcomments, data.aComment);
      }
      refreshCommentsData(true, -1);
    }

    private void removeTargetCommentItem(List<CommentsListRequestResult.Data.CommentItem> commentSet,
                                         CommentsListRequestResult.Data.CommentItem item) {
      // The index advances only when nothing is removed, so adjacent equal entries are all removed
      // instead of every second one being skipped.
      for (int i = 0; i < commentSet.size(); ) {
        CommentsListRequestResult.Data.CommentItem comment = commentSet.get(i);
        if (comment.equals(item)) {
          commentSet.remove(i);
        } else {
          i++;
        }
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so LoginState events reach
    // onEventLoginComplete only between those two calls.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    CommentInputDialog.clearProlongStr();
    DialogAddComment.clearProlongStr();
  }

  /**
   * Removes comment rows and the completed marker but keeps the comment-input row.
   * GetTopTenComments can then append a fresh first page after it without duplicates.
   */
  private void removeAllComments() {
    for (int i = 0; i < mListData.size(); ) {
      BaseItemInfo data = mListData.get(i);
      if (data instanceof CommentItemInfo || data instanceof LoadMoreCompletedInfo) {
        mListData.remove(i);
      } else {
        i++;
      }
    }
  }

  @Subscribe
  public void onEventLoginComplete(LoginState post) {
    // No rows exist when the post failed to load or was shown as deleted.
    if (mListData == null) {
      return;
    }
    // Old comment rows must be cleared first, because refreshToptenCommentsUI only appends and
    // never removes comment rows.
    removeAllComments();
    GetTopTenComments();
    // Both the cached and the network answer update mIsFavourite. When both succeed, the network
    // answer arrives later and wins.
    FavouriteManager.isFavouriteD(getActivity(), FavouriteOperatePost.TYPE.TYPE_POST, mPostID, new IBeanLoader.ILoadCallback<FavouriteResponse>() {
      @Override
      public void onCacheComplete(IBeanLoader.LoadState state, FavouriteResponse cachedT) {
        if (state == IBeanLoader.LoadState.LOAD_SUCCESS && cachedT != null && cachedT.data != null) {
          mIsFavourite = cachedT.data.isCollect;
          refreshCollectUI();
        }
      }

      @Override
      public void onHttpComplete(IBeanLoader.LoadState state, FavouriteResponse httpT) {
        if (state == IBeanLoader.LoadState.LOAD_SUCCESS && httpT != null && httpT.data != null) {
          mIsFavourite = httpT.data.isCollect;
          refreshCollectUI();
        }
      }

      @Override
      public void onContentChange() {

      }
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.post_detail_layout;
  }

  @Override
  public void initView() {
    // The favourite button starts hidden and unclickable. initData or retryLoad enable it only
    // when a post that is not deleted has loaded.
    topView = (TitleView) contentView.findViewById(R.id.topBar);
    topView.setTitleText("主题帖");
    topView.setTitleColor(R.color.post_title_color);
    topView.setRightViewShowType(TitleView.Type.TYPE_FAVORITE, null);
    topView.goneRightImage();
    topView.setRightOtherViewClick(false);
    topView.setRightImage(R.drawable.save_favorite);
    topView.showBottomLine(true);
    topView.setBackViewOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    topView.setRightOtherViewOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Three guards run in order before any request: the Utils.isGoOn check for the
        // "click_favouritesss" key, network presence, then login. The login guard sends the user
        // to the login screen instead of acting.
        if (!Utils.isGoOn("click_favouritesss")) {
          return;
        }
        if (!Utils.hasInternet()) {
          Utils.showTips(R.string.none_network);
          return;
        }
        if (!userInfo.isLoginTag()) {
          TorteLioApi.goLogin();
          return;
        }
        // Either a cached or a network success flips the state and icon, so both callbacks carry
        // the same update.
        if (mIsFavourite)
          FavouriteManager.delFavourite(getActivity(), mPostID, FavouriteOperatePost.TYPE.TYPE_POST, new IBeanLoader.ILoadCallback<FavouriteResponse>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, FavouriteResponse cachedT) {
              if (state == IBeanLoader.LoadState.LOAD_SUCCESS && cachedT != null) {
                mIsFavourite = false;
                Utils.showTips("已取消收藏");
                topView.setRightImage(R.drawable.save_favorite);
              }
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, FavouriteResponse httpT) {
              if (state == IBeanLoader.LoadState.LOAD_SUCCESS && httpT != null) {
                mIsFavourite = false;
                Utils.showTips("已取消收藏");
                topView.setRightImage(R.drawable.save_favorite);
              }
            }

            @Override
            public void onContentChange() {

            }
          });
        else
          FavouriteManager.addFavourite(getActivity(), mPostID, FavouriteOperatePost.TYPE.TYPE_POST, new IBeanLoader.ILoadCallback<FavouriteResponse>() {
            @Override
            public void onCacheComplete(IBeanLoader.LoadState state, FavouriteResponse cachedT) {
              if (state == IBeanLoader.LoadState.LOAD_SUCCESS && cachedT != null) {
                mIsFavourite = true;
                Utils.showTips("已收藏");
                topView.setRightImage(R.drawable.save_favorited);
              }
            }

            @Override
            public void onHttpComplete(IBeanLoader.LoadState state, FavouriteResponse httpT) {
              if (state == IBeanLoader.LoadState.LOAD_SUCCESS && httpT != null) {
                mIsFavourite = true;
                Utils.showTips("已收藏");
                topView.setRightImage(R.drawable.save_favorited);
              }
            }

            @Override
            public void onContentChange() {

            }
          });
      }
    });

    myRefreshLayout = (RefreshLayout) contentView.findViewById(R.id.postDetailRefreshLayout);
    // Pull-to-refresh goes to refreshListener. showLoading and dismissLoading switch it off and on
    // around full-page loads.
    myRefreshLayout.setOnRefreshListener(refreshListener);
    myRefreshLayout.setOnPushLoadMoreListener(this);
    scrollView = (CustomEndlessRecycleView) myRefreshLayout.findViewById(R.id.scrollViewHolder);
    linearLayoutManager = new LinearLayoutManager(getContext());
    scrollView.setLayoutManager(linearLayoutManager);
    // Lets the recycler view report when the comment-input row is attached or detached, which
    // commentInputResused uses to toggle the floating bar.
    scrollView.setOnCommentInputReusedListener(this);
    floatingArea = (RelativeLayout) contentView.findViewById(R.id.floatingArea);
    floatingCmtInputLabel = (TextView) floatingArea.findViewById(R.id.floatingCmtInput);
    floatingCmtInputLabel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!userInfo.isLoginTag()) {
          TorteLioApi.goLogin();
        } else {
          // The dialog gets commentHandler, whose SENDCOMMENT branch posts the text and inserts
          // the new row.
          new CommentInputDialog(getContext(),
            null, commentHandler, null, 0).show(null, "");
        }
      }
    });
  }

  /**
   * Asks for reply + 2 sub-replies. For example, a comment with reply = 3 requests a page size of
   * 5. On success the comment is found again through data.type and data.index in commentsResult.
   * Its reply count goes up by one, and its subReply list is cleared and refilled from the
   * response.
   */
  private void reLoadSubReplies(final CommentItemInfo.NestedData data) {
    GetSubrepliesBean mGetRepliesBean = GetSubrepliesBean.getInstance();
    mGetRepliesBean.setCommentId(data.aComment.id);
    mGetRepliesBean.setPageSize(data.aComment.reply + 2);
    IBeanLoader iBeanLoader = new BeanLoaderImpl(getContext());
    iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<GetSubrepliesResult>() {

      @Override
      public void onCacheComplete(IBeanLoader.LoadState state, GetSubrepliesResult cachedT) {

      }

      @Override
      public void onHttpComplete(IBeanLoader.LoadState state, GetSubrepliesResult httpT) {
        if (state == IBeanLoader.LoadState.LOAD_SUCCESS && httpT != null) {
          // A response whose msg is not "success" is ignored without a tip, leaving the
          // sub-replies unchanged.
          if (!httpT.msg.equals("success")) {
            return;
          }
          List<CommentsListRequestResult.Data.CommentItem.SubReply> targetReplies = null;
          if (data.type == 1) {
            targetReplies = commentsResult.data.hotcomments.get(data.index).subReply;
            commentsResult.data.hotcomments.get(data.index).reply++;
          } else {
            targetReplies = commentsResult.data.lastcomments.get(data.index).subReply;
            commentsResult.data.lastcomments.get(data.index).reply++;
          }
          targetReplies.clear();
          addToSubReply(targetReplies, httpT.data.reply);
          refreshCommentsData(false, 0);
        }
      }

      @Override
      public void onContentChange() {

      }
    });
    iBeanLoader.loadHttp(mGetRepliesBean);
  }

  /**
   * SubReply is an inner class, so creating one needs an enclosing CommentItem, which in turn
   * needs a Data and a CommentsListRequestResult. The three objects here exist only to serve as
   * those enclosing instances. Each ReplyItem's fields are copied one by one and appended to
   * subReplies.
   */
  private void addToSubReply(List<CommentsListRequestResult.Data.CommentItem.SubReply> subReplies,
                             List<GetSubrepliesResult.Data.ReplyItem> replies) {

    CommentsListRequestResult cmtsResult = new CommentsListRequestResult();
    CommentsListRequestResult.Data aData = cmtsResult.new Data();
    CommentsListRequestResult.Data.CommentItem itemCmt = aData.new CommentItem();
    for (int i = 0; i < replies.size(); i++) {
      GetSubrepliesResult.Data.ReplyItem item = replies.get(i);
      CommentsListRequestResult.Data.CommentItem.SubReply sub = itemCmt.new SubReply();
      sub.index = item.index;
      sub.tortelio_nick_host = item.tortelio_nick_host;
      sub.hasOppose = item.hasOppose;
      sub.hasDelete = item.hasDelete;
      sub.support = item.support;
      sub.userId = item.userId;
      sub.tortelio_nick = item.tortelio_nick;
      sub.createTime = item.createTime;
      sub.oppose = item.oppose;
      sub.context = item.context;
      sub.tortelio_pic = item.tortelio_pic;
      sub.hasSupport = item.hasSupport;
      sub.id = item.id;
      subReplies.add(sub);
    }
  }

  /**
   * Requests the first comment page with startId 0. On success the result replaces commentsResult
   * and its rows are appended without touching the input row. On failure commentsResult becomes
   * null, so later inserts and paging start from an empty result.
   */
  public void GetTopTenComments() {
    mGetCommentsBean.setPostId(Long.parseLong(mPostID));
    mGetCommentsBean.setStartId(0);
    IBeanLoader iBeanLoader = new BeanLoaderImpl(getContext());
    iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<CommentsListRequestResult>() {

      @Override
      public void onCacheComplete(IBeanLoader.LoadState state, CommentsListRequestResult cachedT) {

      }

      @Override
      public void onHttpComplete(IBeanLoader.LoadState state, CommentsListRequestResult httpT) {
        if (state == IBeanLoader.LoadState.LOAD_SUCCESS && httpT != null) {
          commentsResult = httpT;
          refreshToptenCommentsUI(false, 0);
        } else {
          commentsResult = null;
          Utils.showTips("评论获取失败，请稍后重试！");
        }
      }

      @Override
      public void onContentChange() {

      }
    });
    iBeanLoader.loadHttp(mGetCommentsBean);
  }

  /**
   * Unlike refreshCommentsData, this only appends comment rows and never removes existing ones.
   * Callers either build mListData fresh through instantiateView or clear comments first, as
   * onEventLoginComplete does.
   */
  private void refreshToptenCommentsUI(boolean isRefTitle, int howmuchChange) {

    // When requested, the old input row is removed and a new one is appended with commentCount
    // adjusted by howmuchChange. For example, a count of 12 with -1 shows 11.
    if (isRefTitle) {
      for (int i = 0; i < mListData.size(); ) {
        BaseItemInfo data = mListData.get(i);
        if (data instanceof CommentInputItemInfo) {
          mListData.remove(i);
        } else {
          i++;
        }
      }

      httpResult.result.commentCount += howmuchChange;
      CommentInputItemInfo.NestedData data = new CommentInputItemInfo.NestedData();
      data.commentCount = httpResult.result.commentCount;
      data.postId = mPostID;
      CommentInputItemInfo commentInputItemInfo = new CommentInputItemInfo();
      commentInputItemInfo.setData(data);
      mListData.add(commentInputItemInfo);
    }

    if (commentsResult != null && commentsResult.data != null) {
      // Hot comments come first and latest comments after them. Each row records its position
      // within its own list and its type (1 or 2); deletes and reply reloads use these to find the
      // comment again, so they are valid only until the next rebuild.
      for (int i = 0; i < commentsResult.data.hotcomments.size(); i++) {
        CommentItemInfo.NestedData data = new CommentItemInfo.NestedData();
        data.aComment = commentsResult.data.hotcomments.get(i);
        data.postId = mPostID;
        data.index = i;
        data.type = 1;
        CommentItemInfo commentItemInfo = new CommentItemInfo();
        commentItemInfo.setData(data);
        mListData.add(commentItemInfo);
      }
      for (int i = 0; i < commentsResult.data.lastcomments.size(); i++) {
        CommentItemInfo.NestedData data = new CommentItemInfo.NestedData();
        data.aComment = commentsResult.data.lastcomments.get(i);
        data.postId = mPostID;
        data.index = i;
        data.type = 2;
        CommentItemInfo commentItemInfo = new CommentItemInfo();
        commentItemInfo.setData(data);
        mListData.add(commentItemInfo);
      }
      if (commentsResult.data.lastcomments.size() == 0 && commentsResult.data.hotcomments.size() == 0) {

      }
      mPostAdapter.setData(mListData);
      mPostAdapter.notifyDataSetChanged();
      scrollView.setLoaded();
    }

    // Set even when the response held no data, which lets onLoadMore proceed once any first-page
    // attempt has succeeded.
    mIsTopTenCommentsAdded = true;
  }

  @Override
  public void initData() {
    // Both the detail bean and the comment bean get the id here, because the comment request
    // started after the post loads reuses mGetCommentsBean.
    long postid = Long.parseLong(mPostID);
    mPostDetlBean.setPostId(postid);
    mGetCommentsBean.setPostId(postid);
    IBeanLoader iBeanLoader = new BeanLoaderImpl(getActivity());
    iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<PostDetailResult>() {
      @Override
      public void onCacheComplete(IBeanLoader.LoadState state, PostDetailResult cachedT) {

      }

      @Override
      public void onHttpComplete(IBeanLoader.LoadState state, PostDetailResult httpT) {
        RelativeLayout holder = (RelativeLayout) contentView.findViewById(R.id.loadFailedHolder);
        // A null context means the fragment is no longer attached, so nothing on screen is
        // touched.
        if (getContext() == null) {
          return;
        }
        dismissLoading();

        if (state == IBeanLoader.LoadState.LOAD_SUCCESS) {
          httpResult = httpT;
          // A status of 1 or an empty content list shows the deleted/empty hint and keeps the
          // favourite button disabled. In that case no rows or adapter are created, so mListData
          // stays null.
          if (httpResult.result.status == 1 || httpResult.result.content.size() == 0) {
            topView.goneRightImage();
            topView.setRightOtherViewClick(false);
            holder.setVisibility(View.VISIBLE);
            showContentHintViewPage(holder,
              HintView.Type.FAVORITE_DELETE_EMPTY_PAGE);
          } else {
            // Order matters: the button is enabled before its state is fetched, and rows plus the
            // adapter must exist before GetTopTenComments appends comment rows into them.
            topView.showRightImage();
            topView.setRightOtherViewClick(true);
            requestAndRefreshCollectUIStatus();
            instantiateView();
            GetTopTenComments();
          }
          // History is recorded for every LOAD_SUCCESS, including posts shown as deleted or empty.
          HistoryManager.getInstance().addPostHistoryItem(mPostID, httpT.result.title, httpT.result.coverPic, httpT.result.plistCode,
            httpT.result.createTime, httpT.result.viewCount, httpT.result.commentCount);

        } else if (state == IBeanLoader.LoadState.LOAD_SUCCESS_NULL) {
          topView.goneRightImage();
          topView.setRightOtherViewClick(false);
          holder.setVisibility(View.VISIBLE);
          showContentHintViewPage(holder,
            HintView.Type.LOAD_FAILED);
        } else {
          topView.goneRightImage();
          topView.setRightOtherViewClick(false);
          holder.setVisibility(View.VISIBLE);
          // Failure shows LOAD_FAILED when a network is present and NO_INTERNET when it is not,
          // and also shows a tip.
          if (Utils.hasInternet())
            showContentHintViewPage(holder, HintView.Type.LOAD_FAILED);
          else
            showContentHintViewPage(holder, HintView.Type.NO_INTERNET);

          Utils.showTips(R.string.none_network);
        }
      }

      @Override
      public void onContentChange() {

      }
    });
    iBeanLoader.loadHttp(mPostDetlBean);
    // Turns on the page loading state and disables pull-to-refresh. The callback's dismissLoading
    // undoes both.
    showLoading();
  }

  /**
   * Asks whether this post is a favourite and updates the icon from either the cached or the
   * network answer.
   */
  private void requestAndRefreshCollectUIStatus() {
    FavouriteManager.isFavouriteD(getActivity(), FavouriteOperatePost.TYPE.TYPE_POST, mPostID, new IBeanLoader.ILoadCallback<FavouriteResponse>() {
      @Override
      public void onCacheComplete(IBeanLoader.LoadState state, FavouriteResponse cachedT) {
        if (state == IBeanLoader.LoadState.LOAD_SUCCESS && cachedT != null && cachedT.data != null) {
          mIsFavourite = cachedT.data.isCollect;
          refreshCollectUI();
        }

      }

      @Override
      public void onHttpComplete(IBeanLoader.LoadState state, FavouriteResponse httpT) {
        if (state == IBeanLoader.LoadState.LOAD_SUCCESS && httpT != null && httpT.data != null) {
          mIsFavourite = httpT.data.isCollect;
          refreshCollectUI();
        }
      }

      @Override
      public void onContentChange() {

      }
    });
  }

  private void refreshCollectUI() {
    if (mIsFavourite) {
      topView.setRightImage(R.drawable.save_favorited);
    } else {
      topView.setRightImage(R.drawable.save_favorite);
    }
  }

  /**
   * Clears the highlight flag on every latest comment, so that after an insert only the new
   * comment carries it.
   */
  private void resetCommentItemsBackground() {
    if (commentsResult != null && commentsResult.data != null && commentsResult.data.lastcomments != null) {
      for (int i = 0; i < commentsResult.data.lastcomments.size(); i++) {
        commentsResult.data.lastcomments.get(i).mIsShowBackground = false;
      }
    }
  }

  public void insertCommentItem(String comment, int commentId) {
    // Empty text adds no row and leaves the count unchanged.
    if (comment.equals("")) {
      return;
    }
    resetCommentItemsBackground();
    CommentsListRequestResult aResult = new CommentsListRequestResult();
    CommentsListRequestResult.Data data = aResult.new Data();
    CommentsListRequestResult.Data.CommentItem aItem = data.new CommentItem();
    aItem.tortelio_nick = userInfo.getTorteLioName();
    aItem.userId = userInfo.getUserId();
    aItem.context = comment;
    // The time is the device clock at insertion, not a server timestamp.
    aItem.createTime = System.currentTimeMillis();
    aItem.id = commentId;
    aItem.mIsShowBackground = true;
    aItem.tortelio_pic = userInfo.getUserPic();
    // If the first comment page failed, a new result object is created here so that the insert has
    // a list to go into.
    if (commentsResult == null) {
      this.commentsResult = new CommentsListRequestResult();
    }
    commentsResult.data.lastcomments.add(0, aItem);

    // Rebuilds every comment row and raises the shown count by one before scrolling to the new
    // comment.
    refreshCommentsData(true, 1);
    moveToLatestCommentPosition();
  }

  /**
   * Locates the newest latest comment among the rows and scrolls to it when it lies outside the
   * visible range, then decides after 500 ms whether to show the floating input bar.
   */
  private void moveToLatestCommentPosition() {
    if (mListData.size() == 0 || commentsResult.data.lastcomments.size() == 0) {
      return;
    }

    CommentsListRequestResult.Data.CommentItem targetItem = commentsResult.data.lastcomments.get(0);
    int targetPos = 0;

    // The scan runs from the end and overwrites targetPos on each match, so the lowest matching
    // row index wins. If the comment sits at rows 12 and 20, targetPos ends as 12.
    for (int i = mListData.size() - 1; i >= 0; i--) {
      if (mListData.get(i) instanceof CommentItemInfo) {
        CommentItemInfo info = (CommentItemInfo) mListData.get(i);
        CommentItemInfo.NestedData data = (CommentItemInfo.NestedData) info.getData();
        if (data.aComment.equals(targetItem)) {
          targetPos = i;
        }
      }
    }

    boolean bIsInDownHalf = false;
    boolean bIsInUpHalf = false;
    int firIndex = linearLayoutManager.findFirstVisibleItemPosition();
    int lastIndex = linearLayoutManager.findLastVisibleItemPosition();
    // The names are kept as they are: bIsInDownHalf means the target is at or above the first
    // visible row, and bIsInUpHalf means it is at or below the last visible row.
    if (targetPos <= firIndex) {
      bIsInDownHalf = true;
    }
    if (targetPos >= lastIndex) {
      bIsInUpHalf = true;
    }

    //滚动
    if (targetPos == 0) {
      return;
    }
    // With rows 3 to 8 visible, a target of 1 scrolls to 1 and a target of 10 scrolls to 11. A
    // target of 5 is already on screen, so no scroll happens.
    if (bIsInDownHalf && !bIsInUpHalf) {
      scrollView.smoothScrollToPosition(targetPos);
    }
    if (bIsInUpHalf && !bIsInDownHalf) {
      scrollView.smoothScrollToPosition(targetPos + 1);
    }

    // The delay gives the smooth scroll time to move before IsTitleInputAreaShown inspects the
    // visible views.
    mShowFloatingInputHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!IsTitleInputAreaShown()) {
          floatingArea.setVisibility(View.VISIBLE);
        } else {
          floatingArea.setVisibility(View.GONE);
        }
      }
    }, 500);
  }

  /**
   * Reports whether any visible row's view is a CommentInputContainer. When nothing is laid out,
   * both positions are RecyclerView.NO_POSITION (-1), findViewByPosition(-1) returns null, and the
   * result is false.
   */
  private boolean IsTitleInputAreaShown() {
    if (linearLayoutManager == null) {
      return false;
    }
    boolean isShown = false;
    int firIndex = linearLayoutManager.findFirstVisibleItemPosition();
    int lastIndex = linearLayoutManager.findLastVisibleItemPosition();
    for (int i = firIndex; i <= lastIndex; i++) {
      View v = linearLayoutManager.findViewByPosition(i);
      if (v instanceof CommentInputContainer) {
        return true;
      }
    }
    return isShown;
  }

  /**
   * Removes all comment rows and the completed marker, optionally rebuilds the input row with an
   * adjusted count, then appends every hot and latest comment again from commentsResult.
   * LoadMoreLoadingInfo rows are not removed here; onLoadMore clears them first through
   * stopLoadingCommentsUI.
   */
  private void refreshCommentsData(boolean isRefTitle, int howmuchChange) {
    for (int i = 0; i < mListData.size(); ) {
      BaseItemInfo data = mListData.get(i);
      if (data instanceof CommentItemInfo || data instanceof LoadMoreCompletedInfo) {
        mListData.remove(i);
      } else {
        i++;
      }
    }

    if (isRefTitle) {
      for (int i = 0; i < mListData.size(); ) {
        BaseItemInfo data = mListData.get(i);
        if (data instanceof CommentInputItemInfo) {
          mListData.remove(i);
        } else {
          i++;
        }
      }

      // howmuchChange is +1 after an insert, -1 after a delete and 0 otherwise. isRefTitle true
      // requires httpResult to be non-null.
      httpResult.result.commentCount += howmuchChange;
      CommentInputItemInfo.NestedData data = new CommentInputItemInfo.NestedData();
      data.commentCount = httpResult.result.commentCount;
      data.postId = mPostID;
      CommentInputItemInfo commentInputItemInfo = new CommentInputItemInfo();
      commentInputItemInfo.setData(data);
      // The input row is appended after the remaining post rows, and the comments are appended
      // after it, so it still sits directly above the comments.
      mListData.add(commentInputItemInfo);
    }

    if (commentsResult != null && commentsResult.data != null) {
      for (int i = 0; i < commentsResult.data.hotcomments.size(); i++) {
        CommentItemInfo.NestedData data = new CommentItemInfo.NestedData();
        data.aComment = commentsResult.data.hotcomments.get(i);
        data.postId = mPostID;
        data.index = i;
        data.type = 1;
        CommentItemInfo commentItemInfo = new CommentItemInfo();
        commentItemInfo.setData(data);
        mListData.add(commentItemInfo);
      }
      for (int i = 0; i < commentsResult.data.lastcomments.size(); i++) {
        CommentItemInfo.NestedData data = new CommentItemInfo.NestedData();
        data.aComment = commentsResult.data.lastcomments.get(i);
        data.postId = mPostID;
        data.index = i;
        data.type = 2;
        CommentItemInfo commentItemInfo = new CommentItemInfo();
        commentItemInfo.setData(data);
        mListData.add(commentItemInfo);
      }
      if (commentsResult.data.lastcomments.size() == 0 && commentsResult.data.hotcomments.size() == 0) {

      }
      mPostAdapter.setData(mListData);
      mPostAdapter.notifyDataSetChanged();
      scrollView.setLoaded();
    }
  }

  /**
   * Builds a fresh mListData on every call, so a refresh replaces all rows and a new PostAdapter
   * replaces the old one.
   */
  private void instantiateView() {
    if (httpResult == null) {
      return;
    }
    mListData = new ArrayList<>();

    /// 1.添加帖子
    // 1.1添加帖子-Head
    PostHeadInfo postHeadinfo = new PostHeadInfo();
    postHeadinfo.setData(httpResult);
    mListData.add(postHeadinfo);
    // 1.2添加帖子-其他
    if (httpResult.result != null && httpResult.result.content != null) {
      for (PostDetailResult.Result.ContentItem item : httpResult.result.content) {
        BaseItemInfo baseItemInfo = null;
        // Type 1 becomes a text row, type 2 an image row and type 3 a video row. Other types, or
        // items whose text, image URL or item code is null or empty, add no row.
        switch (item.type) {
          case 1:
            if (item.context != null && !item.context.equals("")) {
              baseItemInfo = new TextItemInfo();
              baseItemInfo.setData(item.context);
            }
            break;
          case 2:
            if (item.imgUrl != null && !item.imgUrl.equals("")) {
              baseItemInfo = new ImgItemInfo();
              baseItemInfo.setData(item);
            }
            break;
          case 3:
            if (item.itemCode != null && !item.itemCode.equals("")) {
              baseItemInfo = new VideoItemInfo();
              baseItemInfo.setData(item);
            }
            break;
        }
        if (baseItemInfo != null) {
          mListData.add(baseItemInfo);
        }
      }
    }

    BaseItemInfo baseItemInfo = null;
    //2.添加播单
    if (httpResult.result.plistType == 1) {
      baseItemInfo = new PlayListItemInfo();
      baseItemInfo.setData(httpResult.result.rec_doudan);
    } else if (httpResult.result.plistType == 2) {
      baseItemInfo = new ModuleItemInfo();
      baseItemInfo.setData(httpResult.result.rec_bodan);

    }
    if (baseItemInfo != null) {
      mListData.add(baseItemInfo);
    }

    //3.添加相关推荐帖子
    if (httpResult.result.rec_posts != null) {
      RelativePostItemInfo relativePost = new RelativePostItemInfo();
      relativePost.setData(httpResult.result.rec_posts);
      mListData.add(relativePost);
    }

    //4.添加评论输入区
    CommentInputItemInfo.NestedData data = new CommentInputItemInfo.NestedData();
    data.commentCount = httpResult.result.commentCount;
    data.postId = mPostID;
    CommentInputItemInfo commentInputItemInfo = new CommentInputItemInfo();
    commentInputItemInfo.setData(data);
    mListData.add(commentInputItemInfo);

    //5.将所有列表写入到适配器
    if (getActivity() == null) {
      return;
    }
    mPostAdapter = new PostAdapter(getActivity());
    mPostAdapter.setData(mListData);
    // These listeners connect the adapter's comment rows to the delete, new-comment, reply and
    // show-more handling in this fragment.
    mPostAdapter.setOnCommentItemDeleteListener(itemDeleteListener);
    mPostAdapter.setOnCommentItemInputListener(itemInputListener);
    mPostAdapter.setOnCommentItemReplyListener(commentReplyListener);
    mPostAdapter.setOnSubreplyShowmoreListener(subreplyShowmoreListener);
    scrollView.setAdapter(mPostAdapter);
    scrollView.setOnLoadMoreListener(this);
  }

  private OnCommentItemInputListener itemInputListener = new OnCommentItemInputListener() {

    @Override
    public void inputCommentItem() {
      new CommentInputDialog(getContext(), null, commentHandler, null, 0).show(null, "");
    }
  };

  private OnCommentReplyListener commentReplyListener = new OnCommentReplyListener() {

    @Override
    public void replyComment(CommentItemInfo.NestedData data, ReplyType type) {
      // REPLY_TYPE_ZL replies to the top-level comment with no name shown. Any other type expects
      // data to be a SubreplyOfComment, targets that sub-reply's id and shows its nickname in the
      // dialog. Either way replyHandler.data is set, and reLoadSubReplies later uses it.
      if (type == ReplyType.REPLY_TYPE_ZL) {
        mReplyCommentBean.setCommentId(data.aComment.id);
        replyHandler.data = data;
        DialogAddComment inputDialog = new DialogAddComment(getContext(),
          null, replyHandler, null, 0);
        inputDialog.setReplay("");
        inputDialog.show(null, "");
      } else {
        // A data object that is not a SubreplyOfComment makes this cast throw ClassCastException.
        CommentItemInfo.SubreplyOfComment subData = (CommentItemInfo.SubreplyOfComment) data;
        mReplyCommentBean.setCommentId(subData.aSubreply.id);
        replyHandler.data = subData;
        DialogAddComment inputDialog = new DialogAddComment(getContext(),
          null, replyHandler, null, 0);
        inputDialog.setReplay(subData.aSubreply.tortelio_nick);
        inputDialog.show(null, "");
      }
    }
  };

  private OnSubreplyShowmoreListener subreplyShowmoreListener = new OnSubreplyShowmoreListener() {

    @Override
    public void showMoreSubreply(final CommentsListRequestResult.Data.CommentItem aComment, final ProgressBar pb) {

      GetSubrepliesBean mGetRepliesBean = GetSubrepliesBean.getInstance();
      mGetRepliesBean.setCommentId(aComment.id);
      // The page size is the comment's full reply count, so one request returns every sub-reply it
      // reports.
      mGetRepliesBean.setPageSize(aComment.reply);
      IBeanLoader iBeanLoader = new BeanLoaderImpl(getContext());
      iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<GetSubrepliesResult>() {

        @Override
        public void onCacheComplete(IBeanLoader.LoadState state, GetSubrepliesResult cachedT) {

        }

        @Override
        public void onHttpComplete(IBeanLoader.LoadState state, GetSubrepliesResult httpT) {
          if (state == IBeanLoader.LoadState.LOAD_SUCCESS && httpT != null) {
            // A non-success msg returns without hiding the progress bar.
            if (!httpT.msg.equals("success")) {
              return;
            }
            pb.setVisibility(View.INVISIBLE);
            aComment.subReply.clear();
            // Each successful expansion raises showMoreBtnIndex by 17. For example, 0 becomes 17
            // after the first expansion and 34 after the second.
            aComment.showMoreBtnIndex += 17;
            addToSubReply(aComment.subReply, httpT.data.reply);
            refreshCommentsData(false, 0);
          } else {
            pb.setVisibility(View.INVISIBLE);
            Utils.showTips(R.string.none_network);
          }
        }

        @Override
        public void onContentChange() {

        }
      });
      iBeanLoader.loadHttp(mGetRepliesBean);
    }
  };

  /**
   * Pull-to-refresh reloads the post and, on success, rebuilds every row and a new adapter. It
   * clears the comment flag before reloading the first comment page, so onLoadMore waits for the
   * new page. It also hides the floating bar until the input row reports its state again.
   */
  private OnRefreshListener refreshListener = new OnRefreshListener() {


    @Override
    public void onRefresh() {
      long postid = Long.parseLong(mPostID);
      mPostDetlBean.setPostId(postid);
      mGetCommentsBean.setPostId(postid);
      IBeanLoader iBeanLoader = new BeanLoaderImpl(getActivity());
      iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<PostDetailResult>() {

        @Override
        public void onCacheComplete(IBeanLoader.LoadState state, PostDetailResult cachedT) {

        }

        @Override
        public void onHttpComplete(IBeanLoader.LoadState state, PostDetailResult httpT) {
          if (state == IBeanLoader.LoadState.LOAD_SUCCESS && httpT != null) {
            httpResult = httpT;
            mIsTopTenCommentsAdded = false;
            instantiateView();
            requestAndRefreshCollectUIStatus();
            mGetCommentsBean.setStartId(0);
            GetTopTenComments();
            scrollView.setLoadMoreEnable(true);
            myRefreshLayout.setRefreshing(false);
            floatingArea.setVisibility(View.GONE);
          } else {
            // Failure keeps the existing rows, re-enables load-more and stops the spinner.
            scrollView.setLoadMoreEnable(true);
            myRefreshLayout.setRefreshing(false);
            Utils.showTips(R.string.none_network);
          }
        }

        @Override
        public void onContentChange() {

        }
      });
      iBeanLoader.loadHttp(mPostDetlBean);
    }
  };

  /**
   * Repeats initData's load from the failure hint. On success it also removes the hint page and
   * hides the failure holder, but it records no history and shows no network tip on failure.
   */
  @Override
  public void retryLoad() {
    mPostDetlBean.setPostId(Long.parseLong(mPostID));
    IBeanLoader iBeanLoader = new BeanLoaderImpl(getActivity());
    iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<PostDetailResult>() {

      @Override
      public void onCacheComplete(IBeanLoader.LoadState state, PostDetailResult cachedT) {

      }

      @Override
      public void onHttpComplete(IBeanLoader.LoadState state, PostDetailResult httpT) {
        dismissLoading();
        RelativeLayout holder = (RelativeLayout) contentView.findViewById(R.id.loadFailedHolder);
        if (state == IBeanLoader.LoadState.LOAD_SUCCESS) {
          if (httpT.result.status == 1 || httpT.result.content.size() == 0) {
            topView.goneRightImage();
            topView.setRightOtherViewClick(false);
            holder.setVisibility(View.VISIBLE);
            showContentHintViewPage(holder,
              HintView.Type.FAVORITE_DELETE_EMPTY_PAGE);
          } else {
            dismissContentHintViewPage((ViewGroup) contentView);
            httpResult = httpT;
            holder.setVisibility(View.GONE);
            topView.showRightImage();
            topView.setRightOtherViewClick(true);
            requestAndRefreshCollectUIStatus();
            instantiateView();
            GetTopTenComments();
            myRefreshLayout.setRefreshing(false);
          }
        } else if (state == IBeanLoader.LoadState.LOAD_SUCCESS_NULL) {
          topView.goneRightImage();
          topView.setRightOtherViewClick(false);
          holder.setVisibility(View.VISIBLE);
          showContentHintViewPage(holder,
            HintView.Type.LOAD_FAILED);
        } else {
          topView.goneRightImage();
          topView.setRightOtherViewClick(false);
          holder.setVisibility(View.VISIBLE);
          if (Utils.hasInternet())
            showContentHintViewPage(holder, HintView.Type.LOAD_FAILED);
          else
            showContentHintViewPage(holder, HintView.Type.NO_INTERNET);
        }
      }

      @Override
      public void onContentChange() {

      }
    });
    iBeanLoader.loadHttp(mPostDetlBean);
    showLoading();// 重试的时候，同样显示加载状态
  }


  /**
   * *****************OnCommentInputReusedListener接口************************
   */
  @Override
  public void commentInputResused(CustomEndlessRecycleView.OnCommentInputReusedListener.ReusedState state) {
    // Shows the floating input bar only while the inline input row is detached, so one comment
    // entry point stays on screen.
    if (state == CustomEndlessRecycleView.OnCommentInputReusedListener.ReusedState.REUSED_ATTACHED)
      floatingArea.setVisibility(View.GONE);
    else
      floatingArea.setVisibility(View.VISIBLE);
  }

  /**
   * *****************刷新和加载更多************************
   */
  @Override
  public void showLoading() {
    super.showLoading();
    // Pull-to-refresh stays disabled while the full-page loading view is up, so the two loads
    // cannot overlap.
    myRefreshLayout.setRefreshSwitch(false);
  }

  @Override
  public void dismissLoading() {
    super.dismissLoading();
    myRefreshLayout.setRefreshSwitch(true);
  }

  @Override
  public void onLoadMore() {
    // Paging waits until the first comment page has been handled.
    if (!mIsTopTenCommentsAdded) {
      return;
    }

    // A completed marker as the last row stops paging. mListData must be non-empty here.
    BaseItemInfo lastItem = mListData.get(mListData.size() - 1);
    if (lastItem instanceof LoadMoreCompletedInfo) {
      return;
    }

    // The loading row is appended before the request and removed by stopLoadingCommentsUI when the
    // response arrives.
    startLoadingCommentsUI();
    mGetCommentsBean.setPostId(Long.parseLong(mPostID));

    if (commentsResult != null && commentsResult.data != null && commentsResult.data.lastcomments.size() != 0) {
      // The id of the last latest comment is the paging cursor. If the last one has id 4521, the
      // next request asks from startId 4521. With no latest comments, startId keeps its previous
      // value.
      int startId = commentsResult.data.lastcomments.get(commentsResult.data.lastcomments.size() - 1).id;
      mGetCommentsBean.setStartId(startId);
    }

    IBeanLoader iBeanLoader = new BeanLoaderImpl(getContext());
    iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<CommentsListRequestResult>() {

      @Override
      public void onCacheComplete(IBeanLoader.LoadState state, CommentsListRequestResult cachedT) {

      }

      @Override
      public void onHttpComplete(IBeanLoader.LoadState state, CommentsListRequestResult httpT) {
        if (getContext() == null) {
          return;
        }
        stopLoadingCommentsUI();

        if (state == IBeanLoader.LoadState.LOAD_SUCCESS && httpT != null) {
          // A non-empty page is appended to lastcomments, or becomes commentsResult when none
          // existed, and all comment rows are then rebuilt. An empty page changes nothing beyond
          // removing the loading row.
          if (httpT.data.lastcomments.size() != 0) {
            if (commentsResult == null) {
              commentsResult = httpT;
            } else {
              commentsResult.data.lastcomments.addAll(httpT.data.lastcomments);
            }
            refreshCommentsData(false, 0);
          }
        } else {
          Utils.showTips(R.string.none_network);
        }
      }

      @Override
      public void onContentChange() {

      }
    });
    iBeanLoader.loadHttp(mGetCommentsBean);
  }

  /**
   * Appends the completed marker only when the input row is the last row, that is, when no comment
   * rows follow it.
   */
  private void addNoMoreCommentsLabel() {
    BaseItemInfo lastItem = mListData.get(mListData.size() - 1);
    if (lastItem instanceof CommentInputItemInfo) {
      LoadMoreCompletedInfo loadCompletedInfo = new LoadMoreCompletedInfo();
      loadCompletedInfo.setData(null);
      mListData.add(loadCompletedInfo);
      mPostAdapter.setData(mListData);
      mPostAdapter.notifyDataSetChanged();
      scrollView.setLoaded();
    }
  }

  private void startLoadingCommentsUI() {
    LoadMoreLoadingInfo moreLoadingInfo = new LoadMoreLoadingInfo();
    moreLoadingInfo.setData(null);
    mListData.add(moreLoadingInfo);
    mPostAdapter.setData(mListData);
    mPostAdapter.notifyDataSetChanged();
  }

  private void stopLoadingCommentsUI() {
    // Removes every loading row, not just the first, so repeated load-more calls leave none
    // behind.
    for (int i = 0; i < mListData.size(); ) {
      BaseItemInfo data = mListData.get(i);
      if (data instanceof LoadMoreLoadingInfo) {
        mListData.remove(i);
      } else {
        i++;
      }
    }
    mPostAdapter.setData(mListData);
    mPostAdapter.notifyDataSetChanged();
  }

}
