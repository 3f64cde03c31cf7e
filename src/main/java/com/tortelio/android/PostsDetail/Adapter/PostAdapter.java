/*
 * Binds each row type of a post detail list to views: the post header with cover and tag chips,
 * body text, images, video covers, two kinds of horizontally sliding playlists, related post
 * cards, the comment input bar, comment rows with nested replies, and load-more footers.
 * onCreateViewHolder picks one holder class by view type. Each holder finds its child views once
 * in onInitView and refills them in onBind whenever the list reuses it. Most comment actions go to
 * four listener fields that the owning screen sets through the setters at the end, while liking
 * and deleting are sent by the comment holder itself through a bean loader.
 */
package com.tortelio.android.PostsDetail.Adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.baseproject.utils.Logger;
import com.baseproject.utils.Util;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tortelio.android.Adapter.BaseHolder;
import com.tortelio.android.Adapter.TorteLioBaseAdapter;
import com.tortelio.android.CustomUI.BoldTextView;
import com.tortelio.android.CustomUI.LightTextView;
import com.tortelio.android.CustomUI.TopSlideAreaRecyclerView;
import com.tortelio.android.Detail.Holder.LoadCommentCompleteHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreCompletedInfo;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingHolder;
import com.tortelio.android.EndlessRecyleView.LoadMoreLoadingInfo;
import com.tortelio.android.PostsDetail.CustomView.BigImageDialog;
import com.tortelio.android.PostsDetail.CustomView.WrapView;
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
import com.tortelio.android.PostsDetail.NetBeans.CommentsListRequestResult;
import com.tortelio.android.PostsDetail.NetBeans.DeleteCommentBean;
import com.tortelio.android.PostsDetail.NetBeans.DeleteCommentResult;
import com.tortelio.android.PostsDetail.NetBeans.PostCommentBean;
import com.tortelio.android.PostsDetail.NetBeans.PostDetailResult;
import com.tortelio.android.PostsDetail.NetBeans.SupportCommentBean;
import com.tortelio.android.PostsDetail.NetBeans.SupportCommentResult;
import com.tortelio.android.PostsDetail.Util.BitmapSaver;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApi;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.User.Utils.UserUtil;
import com.tortelio.android.Utils.DeviceInfo;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Most holders are inner, non-static classes so that their click handlers can read mContext and
 * the listener fields when the tap happens. A listener set after a row was bound is therefore
 * still seen by that row.
 */
public class PostAdapter extends TorteLioBaseAdapter {
    private static final String Tag = PostAdapter.class.getSimpleName();
    /**
     * Width-to-height ratio, about 16:9, used as the aspect ratio of image and video views and for
     * fallback heights; for example a 720 px wide screen gives (int)(720 / 1.7778) = 404 px.
     */
    public static final float DIMENSON_RATIO = 1.7778f;
    /**
     * Set once in the constructor to the hosting activity; used for resources, for the bean
     * loaders that send like and delete requests, and for the heading view of the related posts
     * row.
     */
    private Context mContext ;
    /**
     * Receives a comment row's data only after the server confirms its deletion; while null, a
     * successful delete only shows the success tip.
     */
    private OnCommentItemDeleteListener commentItemDeleteListener;
    /**
     * Stays null until setOnCommentItemInputListener is called; while null, tapping the input bar
     * does nothing beyond the login check.
     */
    private OnCommentItemInputListener commentItemInputListener;  //评论输入监听
    /**
     * Receives both top-level comment taps (REPLY_TYPE_ZL) and sub-reply taps (REPLY_TYPE_NZL);
     * while null, those taps only perform the login check.
     */
    private OnCommentReplyListener commentReplyListener; //评论回复监听
    /**
     * Receives the comment and its progress bar when the show-more row inside a comment's replies
     * is tapped; while null, the tap does nothing and no progress bar appears.
     */
    private OnSubreplyShowmoreListener subreplyShowmoreListener; //评论回复显示更多点击监听
    /**
     * Header row showing the cover image, the bold title and one clickable text view per tag, all
     * laid out inside a WrapView.
     */
    private  class PostHeadHolder extends BaseHolder<PostDetailResult>{
        private SimpleDraweeView mCoverImg;
        private BoldTextView mTitleTextView;
        private WrapView mWrapView;
        public PostHeadHolder(View view) {
            super(view);
        }

        @Override
        public void onInitView() {
            mCoverImg = (SimpleDraweeView)findViewById(R.id.wallImg);
            mTitleTextView = (BoldTextView)findViewById(R.id.contTitle);
            mWrapView = (WrapView)findViewById(R.id.contentTags);
        }

        @Override
        public void onBind(PostDetailResult postDetailResult) {
            Logger.d(Tag, "cover uri:"+postDetailResult.result.coverPic);
            // The cover string goes straight to Uri.parse and then to the drawee, which loads it
            // asynchronously.
            Uri CoverUri = Uri.parse(postDetailResult.result.coverPic);
            mCoverImg.setImageURI(CoverUri);
            mTitleTextView.setText(postDetailResult.result.title);
            // Tag views are built only while the WrapView has no children, so later binds of the
            // same holder keep the tag views from the first bind instead of adding a second copy.
            if(mWrapView.getChildCount() == 0){
                List<String> tags = postDetailResult.result.tag_list;
                for(final String aTag : tags){
                    // Each tag is a plain TextView created in code, with 9.5dp margins on both
                    // sides and 13sp text, so it needs no layout file.
                    TextView aTagButton = new TextView(getActivity());
                    aTagButton.setCompoundDrawablePadding(Utils.dip2px(16));
                    aTagButton.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(Utils.dip2px(9.5f),0,Utils.dip2px(9.5f),0);
                    aTagButton.setLayoutParams(params);
                    aTagButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    aTagButton.setText(aTag);
                    // The final loop variable is captured, so each tag view opens the listing for
                    // its own tag string.
                    aTagButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TorteLioApi.goDisplayMoreItemsFragment(aTag);
                        }
                    });
                    mWrapView.addView(aTagButton);
                }
                // After the tags are added, the WrapView is given 19dp spacing between items, an
                // 18dp side margin, and a maximum row length of the screen width minus that margin
                // on both sides.
                int childSpc = Utils.dip2px(19);
                int leftMargin = Utils.dip2px(18);
                mWrapView.setItemSpacing(childSpc);
                mWrapView.setMaxLen(DeviceInfo.WIDTH - 2*leftMargin);
                mWrapView.setLeftRightMargin(leftMargin);
                mWrapView.setRandomTagColor();

            }
        }
    }
    /**
     * Inline image row that sizes its view from the item's "width*height" string, loads the image
     * URL and opens a full-screen viewer on tap.
     */
    private   class PostImgHolder extends BaseHolder<PostDetailResult.Result.ContentItem>{
        private SimpleDraweeView mImg;
        public PostImgHolder(View imageItem){
            super(imageItem);
        }
        @Override
        public void onInitView() {
            mImg = (SimpleDraweeView)rootView.findViewById(R.id.imgItem);

        }

        @Override
        public void onBind(PostDetailResult.Result.ContentItem o) {

            LinearLayout.LayoutParams params ;
            int width =0,height =0;
            // The size string must split on a literal asterisk into exactly two parts. A
            // non-numeric part makes Integer.parseInt throw NumberFormatException. Any other shape
            // falls to the else branch, where width and height stay 0.
            if(o.imgSize != null && o.imgSize.split("\\*").length == 2){
                String[] sizewh = o.imgSize.split("\\*");
                width = Integer.parseInt(sizewh[0]);
                height = Integer.parseInt(sizewh[1]);
                mImg.setMaxWidth(DeviceInfo.WIDTH);
                // Only images wider than the screen are scaled, keeping their aspect. For example
                // "1080*720" on a 720 px screen gives height 720 * 720 / 1080 = 480 and width 720.
                // A "500*300" image keeps 500 by 300.
                if(DeviceInfo.WIDTH < width){
                    height = DeviceInfo.WIDTH * height / width;
                    width = DeviceInfo.WIDTH ;
                }
                params = new LinearLayout.LayoutParams(width,height);
                Logger.d(Tag, "width "+width+"   height"+height+"  screen width"+ DeviceInfo.WIDTH);
            }else{
                // Without a usable size, the view fills the parent width and wraps its height. The
                // 0 width and height passed to the tap listener then make the viewer fall back to
                // the fixed ratio.
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // The 13dp bottom margin is set after either branch has created params, so every image
            // row gets it.
            params.setMargins(0, 0, 0, Util.dip2px(13));
            mImg.setLayoutParams(params);
            mImg.setAspectRatio(DIMENSON_RATIO);
            mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A new controller is built on every bind from the item's URL string; no old
            // controller is passed, so the reused view's previous request is simply replaced.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(o.imgUrl) .build();
            mImg.setController(controller);
            // The listener receives the displayed, possibly scaled, width and height rather than
            // the raw ones, so the viewer reproduces the on-screen aspect.
            mImg.setOnClickListener(new ImgListener(Uri.parse(o.imgUrl), width, height));
        }
    }
    /**
     * Opens a full-screen dialog for one image with close and save buttons, sized from the width
     * and height given at construction, and swaps in a failure background if loading takes too
     * long.
     */
    public class ImgListener implements View.OnClickListener{
        private final Uri mUrl;
        private final int mWidth;
        private final int mHeight;
        /**
         * Belongs to this listener instance, so it is shared by every tap on the same image. It
         * turns true when the viewer's controller reports the final image and never turns back, so
         * after one successful load, later taps skip the failure swap.
         */
        boolean downloadSucceed = false;
        public ImgListener(Uri imgUrl, int width, int height){
            mUrl = imgUrl;
            mWidth = width;
            mHeight  = height;
        }
        @Override
        public void onClick(View v) {
            // Each tap builds a new dialog and inflates a new layout, so no views are shared
            // between openings.
            final BigImageDialog dialog =new BigImageDialog(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.bigimage_layout,null,false);
            RelativeLayout closeBtn = (RelativeLayout)view.findViewById(R.id.closeDlgBtn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            RelativeLayout saveBtn = (RelativeLayout)view.findViewById(R.id.saveBtn);
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving is started from the original URI. The tip is shown as soon as the
                    // call returns, without waiting for any result from the saver.
                    BitmapSaver.saveBitmapByUri(mUrl,getActivity());
                    Utils.showTips("图片已保存");
                }
            });

            final SimpleDraweeView imageView = (SimpleDraweeView)view.findViewById(R.id.bigImage);
            RelativeLayout.LayoutParams param ;
            // With a known size the big image spans the screen width and keeps the stored aspect.
            // For example, stored 720x480 on a 720 px screen gives 720 * 480 / 720 = 480. If
            // either value is 0, the height becomes width / DIMENSON_RATIO.
            if(mHeight !=0 && mWidth !=0) {
                param = new RelativeLayout.LayoutParams(DeviceInfo.WIDTH, DeviceInfo.WIDTH * mHeight / mWidth);
            }else {
                param = new RelativeLayout.LayoutParams(DeviceInfo.WIDTH, (int) (DeviceInfo.WIDTH / DIMENSON_RATIO));
            }
            param.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(param);
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setOldController(imageView.getController());
            // The controller listener only records success; it does not touch the view, which
            // shows whatever the hierarchy from the layout provides while loading.
            DraweeController controller = builder.setControllerListener(new BaseControllerListener<ImageInfo>() {

                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo iamgeInfo, @Nullable Animatable animatable) {
                    downloadSucceed = true;
                }

            }).setUri(mUrl).build();

            imageView.setController(controller);
            // Eight seconds after the tap, if no final image has been reported, the hierarchy is
            // replaced with one that has no progress image, a 300 ms fade and the failure
            // background. The runnable is posted on the image view and runs even if the dialog was
            // already closed.
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!downloadSucceed){
                        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                                .setFadeDuration(300).setProgressBarImage(null).setBackground(mContext.getResources().getDrawable(R.drawable.load_image_failed_background))
                                .build();
                        imageView.setHierarchy(hierarchy);
                    }
                }
            }, 8000);

            // The content is set first, then the window is stretched to match the parent in both
            // directions, and only then is the dialog shown.
            dialog.setContentView(view);

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.show();
        }
    }
    /**
     * Static, so it cannot reach adapter state. Its root is a bare TextView created in
     * onCreateViewHolder, which is why all margins, color, size and line spacing are set in code
     * once per holder.
     */
    private static class PostTextHolder extends BaseHolder<String>{
        public TextView mPostText;
        public PostTextHolder(View textItem){
            super(textItem);

        }
        @Override
        public void onInitView() {
            mPostText = (TextView)rootView;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // The text gets 14dp side margins and an 18dp bottom margin. These LinearLayout params
            // take effect only if the row's parent uses LinearLayout rules.
            params.setMargins(Util.dip2px(14), 0, Util.dip2px(14), Util.dip2px(18));
            mPostText.setLayoutParams(params);
            mPostText.setTextColor(0xff333333);
            mPostText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            mPostText.setLineSpacing(0, 1.3f);
        }

        @Override
        public void onBind(String o) {
            // Linkify marks web addresses, email addresses, phone numbers and map addresses on a
            // spannable copy of the text. Without LinkMovementMethod those spans would be drawn
            // but would not react to taps.
            Spannable sp = new SpannableString(o);
            Linkify.addLinks(sp, Linkify.ALL);
            mPostText.setText(sp);
            mPostText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    /**
     * Related posts block that rebuilds a heading and one inflated card per post each time it is
     * bound with a non-empty list.
     */
    private class PostsListDisplayHolder extends BaseHolder<List<PostDetailResult.Result.Rec_post>> {
        private LinearLayout mlinearLayoutParent ;
        /**
         * The card arrays are reallocated in every non-empty bind to the list size, and index i of
         * each array belongs to card i.
         */
        private RelativeLayout[] mRlt ;
        private SimpleDraweeView[] mLeftImage;
        TextView[] mLeftTitle;
        private TextView[] mLeftReadTimes;
        private TextView[] mLeftCmtTimes;
        TextView[] seperator;
        public PostsListDisplayHolder(View view){
            super(view);
        }
        @TargetApi(17)
        @Override
        public void onInitView() {
            mlinearLayoutParent = (LinearLayout)rootView;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            mlinearLayoutParent.setLayoutParams(params);
            mlinearLayoutParent.setOrientation(LinearLayout.VERTICAL);
        }

        @Override
        public void onBind(List<PostDetailResult.Result.Rec_post> o) {
            int size = o.size();
            // An empty list changes nothing, so a reused holder keeps the cards from its previous
            // bind.
            if(size >0) {
                // All children are removed first because every bind re-adds the heading and all
                // cards.
                mlinearLayoutParent.removeAllViews();
                mRlt = new RelativeLayout[size];
                mLeftImage =  new SimpleDraweeView[size];
                mLeftTitle = new TextView[size];
                mLeftReadTimes = new TextView[size];
                mLeftCmtTimes = new TextView[size];
                seperator = new TextView[size];
                // The heading is built in code with fake bold, centered 17sp text and vertical
                // margins of 16.5dp and 6.5dp, and is added before the cards so it stays on top.
                TextView titleView = new TextView(mContext);
                titleView.setText("相关帖子");
                titleView.getPaint().setFakeBoldText(true);
                titleView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                titleView.setTextColor(0xff333333);
                LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                prms.setMargins(0, Utils.dip2px(16.5f), 0, Utils.dip2px(6.5f));
                titleView.setLayoutParams(prms);
                mlinearLayoutParent.addView(titleView);
                // The first pass inflates every card against the parent without attaching it, so
                // layout params come from the XML, and collects its child views. The second pass
                // fills and attaches the cards in list order.
                for(int index = 0; index < size; index++) {
                    mRlt[index] = (RelativeLayout) LayoutInflater.from(TorteLioApplication.context).inflate(R.layout.fragment_home_post_card_item, mlinearLayoutParent, false);
                    mLeftImage[index] = (SimpleDraweeView) mRlt[index].findViewById(R.id.postImg);
                    mLeftTitle[index] = (TextView) mRlt[index].findViewById(R.id.postTitle);
                    mLeftReadTimes[index] = (TextView) mRlt[index].findViewById(R.id.postReadCount);
                    mLeftCmtTimes[index] = (TextView) mRlt[index].findViewById(R.id.postCommentCount);
                    seperator[index] = (TextView) mRlt[index].findViewById(R.id.postDriver);
                }
                for(int index = 0; index < size; ++index) {
                    final PostDetailResult.Result.Rec_post item = o.get(index);
                    mLeftImage[index].setImageURI(Uri.parse(item.imgUrl));
                    mLeftTitle[index].setText(item.name);
                    // Read and comment counts are formatted by Utils.newFormatNumber, then a fixed
                    // suffix is appended.
                    mLeftReadTimes[index].setText(Utils.newFormatNumber(item.view_count)+"次阅读");
                    mLeftCmtTimes[index].setText(Utils.newFormatNumber(item.comment_count)+"次评论");
                    mRlt[index].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The numeric post id is turned into a string for the detail screen
                            // call; each card captures its own item.
                            TorteLioApi.goPostDetailByPostId(String.valueOf(item.postId));
                        }
                    });
                    mlinearLayoutParent.addView(mRlt[index]);
                    // The separator is set explicitly both ways, so only the last card hides it
                    // even when cards come from the same layout.
                    if( index == size -1){
                        seperator[index].setVisibility(View.GONE);
                    }else{
                        seperator[index].setVisibility(View.VISIBLE);
                    }
                }

                //点击空白，不让其他地方的父布局再响应点击事件
                mlinearLayoutParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }
    /**
     * Video cover row whose play icon appears only after the cover image has finished loading;
     * tapping the cover starts full-screen playback.
     */
    private class PostVideoHolder extends BaseHolder<PostDetailResult.Result.ContentItem>{
        private SimpleDraweeView mImg;
        private ImageView mPlayIcon;
        public PostVideoHolder(View itemView){
            super(itemView);
        }
        @Override
        public void onInitView() {
            int targetWidth = DeviceInfo.WIDTH;
            mImg = (SimpleDraweeView)findViewById(R.id.videoCover);
            mPlayIcon = (ImageView)findViewById(R.id.videoLogo);
            // The cover is sized once per holder to the full screen width and width /
            // DIMENSON_RATIO height, for example 720 by 404 px, with a 13dp bottom margin.
            FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(targetWidth, (int)(targetWidth/DIMENSON_RATIO));
            mParams.setMargins(0, 0, 0, Util.dip2px(13));
            mImg.setLayoutParams(mParams);
            mImg.setAspectRatio(DIMENSON_RATIO);
        }

        @Override
        public void onBind(final PostDetailResult.Result.ContentItem contentItem) {
            // The icon is hidden at the start of every bind because a reused holder may still show
            // it from a previous item. Only onFinalImageSet shows it again, so after a failed load
            // it stays hidden.
            mPlayIcon.setVisibility(View.GONE);
            ControllerListener listener = new BaseControllerListener(){
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    mPlayIcon.setVisibility(View.VISIBLE);
                }
                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                }
                @Override
                public void onIntermediateImageFailed(String s, Throwable throwable) {
                    super.onIntermediateImageFailed(s, throwable);
                }
            };
            // Passing the old controller lets a reused holder hand over its previous controller,
            // and autoplay lets animated covers run on their own.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(contentItem.itemImg).setAutoPlayAnimations(true).setOldController(mImg.getController()).setControllerListener(listener).build();
            mImg.setController(controller);
            mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback is started with the item's code, and the remaining arguments are
                    // always the same fixed values.
                    TorteLioApi.playVideoForFullScreen(getActivity(),contentItem.itemCode,"",null,-1,false);
                }
            });
        }
    }

    /**
     * Horizontal slider of Rec_doudan entries with a title and one page dot per group of six
     * entries, updated while the list scrolls.
     */
    private class PostPlayListHolder extends BaseHolder<PostDetailResult.Result.Rec_doudan>{
        private TopSlideAreaRecyclerView slideAreaRecyclerView;
        private TextView listTitle;
        private LinearLayout slideDotGrp;
        private LinearLayoutManager mLayoutManager;
        public PostPlayListHolder(View view) {
            super(view);
        }

        @TargetApi(17)
        public void onInitView(){
            listTitle = (TextView)findViewById(R.id.listTitle);
            slideAreaRecyclerView = (TopSlideAreaRecyclerView)findViewById(R.id.slideRecyclerView);
            slideDotGrp = (LinearLayout)findViewById(R.id.slideImageDot);

        }

        public void onBind(PostDetailResult.Result.Rec_doudan o){
            int slideAreaChildrenCount = o.data.size() ;
            // With no entries only the title is hidden; the recycler and any dots from an earlier
            // bind are left as they were.
            if(slideAreaChildrenCount <= 0){
                listTitle.setVisibility(View.GONE);
            }else{
                listTitle.setText(o.plist_name);
                // A new layout manager and adapter are made on every bind. The layout manager is
                // kept in a field because the scroll listener reads positions from it.
                mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
                slideAreaRecyclerView.setLayoutManager(mLayoutManager);
                slideAreaRecyclerView.setAdapter(new SlideDodanListAdapter(getActivity(), o));

                int slideNum = 0 ;
                int scrollSize;
                // The page count is the ceiling of size / 6. For example 12 entries give 2 pages,
                // 13 give 13 / 6 + 1 = 3, and 6 give 1.
                if (o.data.size()%6 == 0){
                    slideNum = o.data.size()/6;
                }else{
                    slideNum = o.data.size()/6 +1;
                }
                scrollSize = slideNum;
                // Dots appear only for two or more pages. On the first iteration, dots from the
                // previous bind are cleared, then one dot per page is added, with only the first
                // one drawn as focused.
                if(slideNum > 1){
                    int dotHeight = Utils.dip2px(4);
                    int dotWidth = dotHeight;
                    int horizontalMargin = Utils.dip2px(2.5f);
                    for(int index = 0 ; index < slideNum ; index++){
                        if( index == 0 && slideDotGrp.getChildCount() > 0 ){ //清除上一次绑定时添加的指示点
                            slideDotGrp.removeAllViews();
                        }
                        View view = new View(getActivity());
                        // The dot is added before its params are read. A view added without params
                        // receives LinearLayout.LayoutParams from its parent, which makes the cast
                        // and the size change below possible.
                        slideDotGrp.addView(view);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
                        params.height = dotHeight;
                        params.width = dotWidth;
                        params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
                        view.setLayoutParams(params);
                        if( index == 0){
                            view.setBackgroundResource(R.drawable.round_dot_focus_slide_image);;
                        }else{
                            view.setBackgroundResource(R.drawable.round_dot_norml_slide_image);;
                        }
                    }

                    // Each bind replaces the scroll listener. The focused dot index is the first
                    // visible position modulo the page count; for example, with 3 pages and first
                    // visible position 4, the second dot is focused.
                    slideAreaRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // scrollSize is at least 2 here, and the check also keeps the modulo
                            // away from zero. If no item is visible, the position -1 gives
                            // remainder -1 and every dot is drawn unfocused.
                            if(scrollSize != 0){
                                int visibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                                int focusIndex = visibleItemPosition % scrollSize;
                                int childCount = slideDotGrp.getChildCount();
                                for(int index = 0 ; index < childCount ; index++){
                                    View view = slideDotGrp.getChildAt(index);
                                    if( focusIndex == index){
                                        view.setBackgroundResource(R.drawable.round_dot_focus_slide_image);;
                                    }else{
                                        view.setBackgroundResource(R.drawable.round_dot_norml_slide_image);;
                                    }
                                }
                            }

                        }
                    });
                }
            }
        }
    }

    /**
     * Same slider and dot logic as the Rec_doudan row, applied to Rec_bodan data. The adapter
     * class is chosen from the first entry's skip type.
     */
    private class VideoPlayListHolder extends BaseHolder<PostDetailResult.Result.Rec_bodan>{
        private TopSlideAreaRecyclerView slideAreaRecyclerView;
        private TextView listTitle;
        private LinearLayout slideDotGrp;
        private LinearLayoutManager mLayoutManager;

        public VideoPlayListHolder(View view) {
            super(view);
        }

        @TargetApi(17)
        public void onInitView(){
            listTitle = (TextView)findViewById(R.id.listTitle);
            slideAreaRecyclerView = (TopSlideAreaRecyclerView)findViewById(R.id.slideRecyclerView);
            slideDotGrp = (LinearLayout)findViewById(R.id.slideImageDot);
        }

        public void onBind(PostDetailResult.Result.Rec_bodan o){
            int slideAreaChildrenCount = o.data.size() ;
            if(slideAreaChildrenCount <= 0){
                listTitle.setVisibility(View.GONE);
            }else{
                listTitle.setText(o.title);
                mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
                slideAreaRecyclerView.setLayoutManager(mLayoutManager);
                // Only the first entry's skip_type is checked: "video" selects
                // SlideBodanListAdapter and "post" selects SlidePostCardAdapter. Any other value
                // leaves the recycler without a new adapter for this bind.
                if(o.data.get(0).skip_inf.skip_type.equals("video")){
                    slideAreaRecyclerView.setAdapter(new SlideBodanListAdapter(getActivity(), o));
                }else if(o.data.get(0).skip_inf.skip_type.equals("post")) {
                    slideAreaRecyclerView.setAdapter(new SlidePostCardAdapter(getActivity(), o));

                }
                int slideNum = 0;
                int scrollSize;
                // Pages are again ceil(size / 6), so the dot count follows the number of entries
                // and not which adapter was chosen.
                if (o.data.size()%6 == 0){
                    slideNum = o.data.size()/6;
                }else{
                    slideNum = o.data.size()/6 +1;
                }
                scrollSize = slideNum;
                if(slideNum > 1){
                    int dotHeight = Utils.dip2px(4);
                    int dotWidth = dotHeight;
                    int horizontalMargin = Utils.dip2px(2.5f);
                    for(int index = 0 ; index < slideNum ; index++){
                        if( index == 0 && slideDotGrp.getChildCount() > 0 ){ //清除上一次绑定时添加的指示点
                            slideDotGrp.removeAllViews();
                        }
                        View view = new View(getActivity());
                        slideDotGrp.addView(view);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
                        params.height = dotHeight;
                        params.width = dotWidth;
                        params.setMargins(horizontalMargin, 0, horizontalMargin, 0);
                        view.setLayoutParams(params);
                        if( index == 0){
                            view.setBackgroundResource(R.drawable.round_dot_focus_slide_image);;
                        }else{
                            view.setBackgroundResource(R.drawable.round_dot_norml_slide_image);;
                        }
                    }

                    // The dot focus rule matches the Rec_doudan row: the first visible position
                    // modulo the page count picks the focused dot.
                    slideAreaRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            if(scrollSize != 0){
                                int visibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                                int focusIndex = visibleItemPosition % scrollSize;
                                int childCount = slideDotGrp.getChildCount();
                                for(int index = 0 ; index < childCount ; index++){
                                    View view = slideDotGrp.getChildAt(index);
                                    if( focusIndex == index){
                                        view.setBackgroundResource(R.drawable.round_dot_focus_slide_image);;
                                    }else{
                                        view.setBackgroundResource(R.drawable.round_dot_norml_slide_image);;
                                    }
                                }
                            }

                        }
                    });
                }
            }
        }
    }
    /**
     * Passes the activity to the base adapter and also keeps it as mContext for resources and bean
     * loaders.
     */
    public PostAdapter(Activity activity){
        super(activity);
        mContext = activity;
    }
    /**
     * Comment input bar that shows the comment count and, for logged-in users, asks the input
     * listener to open comment entry.
     */
    private class CommentInputHolder extends BaseHolder<CommentInputItemInfo.NestedData>{
        private TextView commentAmount;
        private TextView commentInputLabel;
        /**
         * Obtained through getInstance; onBind writes the current post id into it.
         */
        private PostCommentBean mPostComBean = PostCommentBean.getInstance();
        private UserUtil userInfo = UserUtil.getInstance();
        public CommentInputHolder(View view){
            super(view);
        }
        @Override
        public void onInitView(){
            commentAmount = (TextView)findViewById(R.id.commentsAmount);
            commentInputLabel = (TextView)findViewById(R.id.commentEdit);
            // A user who is not logged in is sent to login and the input listener is not called.
            // The same guard protects every comment action in this adapter.
            commentInputLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!userInfo.isLoginTag()){
                        TorteLioApi.goLogin();
                        return;
                    }
                    if(commentItemInputListener != null){
                        commentItemInputListener.inputCommentItem();
                    }
                }
            });
        }
        @Override
        public void onBind(CommentInputItemInfo.NestedData o){
            // postId arrives as a string and must be numeric, or Long.parseLong throws
            // NumberFormatException before the count is shown.
            mPostComBean.setPostId(Long.parseLong(o.postId));
            // A count of zero or below shows a fixed placeholder text. Otherwise the number is
            // followed by a fixed suffix, so 12 becomes "12" plus that suffix. Both branches set
            // the view visible again.
            if(o.commentCount <= 0){
                commentAmount.setVisibility(View.VISIBLE);
                commentAmount.setText("抢沙发");
            }else {
                commentAmount.setVisibility(View.VISIBLE);
                commentAmount.setText(o.commentCount + "条");
            }
        }
    }
    /**
     * One comment row: avatar, name, text, reply and like counts, time, hot or latest badge,
     * nested replies, a like button, and a delete button for the author.
     */
    private class CommentListDisplayHolder extends BaseHolder<CommentItemInfo.NestedData>{
        SimpleDraweeView mImage;
        TextView nickName;
        TextView commentText;
        TextView replyText;
        TextView supportText;
        LightTextView mTxtSupportAnim;
        TextView time;
        TextView delBtn;
        RelativeLayout itemRootView;
        /**
         * Both request beans come from getInstance and are reused for every request. The comment
         * id is written just before each request is sent.
         */
        private UserUtil userInfo = UserUtil.getInstance();
        private DeleteCommentBean mDelCommentBean = DeleteCommentBean.getInstance();
        private SupportCommentBean mBean  = SupportCommentBean.getInstance();
        TextView hotLogo;
        TextView lastLogo;
        RelativeLayout logos;
        ProgressBar progressBarDelete;
        LinearLayout subreplyHolder;
        public CommentListDisplayHolder(View view){
            super(view);
        }

        @TargetApi(17)
        @Override
        public void onInitView() {
            itemRootView = (RelativeLayout) rootView;
            mImage = (SimpleDraweeView)itemRootView.findViewById(R.id.headPortrait);
            nickName = (TextView)itemRootView.findViewById(R.id.nickName);
            commentText = (TextView)itemRootView.findViewById(R.id.commentContent);
            replyText = (TextView)itemRootView.findViewById(R.id.commentAmount);
            supportText = (TextView)itemRootView.findViewById(R.id.commentSupport);
            mTxtSupportAnim = (LightTextView)itemRootView.findViewById(R.id.tv_comment_item_support_anim);
            time = (TextView)itemRootView.findViewById(R.id.commentTime);
            delBtn = (TextView)itemRootView.findViewById(R.id.deleteComment);
            logos = (RelativeLayout)itemRootView.findViewById(R.id.logos);
            hotLogo = (TextView)logos.findViewById(R.id.hotLogo);
            lastLogo = (TextView)logos.findViewById(R.id.latestLogo);
            progressBarDelete  = (ProgressBar)itemRootView.findViewById(R.id.progressDelete);
            subreplyHolder = (LinearLayout)itemRootView.findViewById(R.id.subReplyHolder);
        }
         /**
          * Makes one reply box tappable. For a logged-in user it bundles the parent comment, the
          * tapped reply, and the row's index and type into a SubreplyOfComment and passes it to
          * the reply listener with REPLY_TYPE_NZL.
          */
         public void setOnSubreplyItemClickListener(LinearLayout anItemView,final CommentsListRequestResult.Data.CommentItem anItem,
                                                    final CommentsListRequestResult.Data.CommentItem.SubReply sub,final int itemIndex,final int type){
             anItemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if(!userInfo.isLoginTag()){
                         TorteLioApi.goLogin();
                         return;
                     }
                     CommentItemInfo.SubreplyOfComment commentData = new CommentItemInfo.SubreplyOfComment();
                     commentData.aComment = anItem;
                     commentData.aSubreply = sub;
                     commentData.index = itemIndex;
                     commentData.type = type;
                     if(commentReplyListener != null){
                         commentReplyListener.replyComment(commentData,OnCommentReplyListener.ReplyType.REPLY_TYPE_NZL);
                     }
                 }
             });
        }

        /**
         * Builds the nested reply boxes for one comment, where each later reply wraps the box of
         * the earlier ones, so the oldest replies sit deepest. At most the last four replies are
         * nested when there are more than five. Returns null for an empty list, which onBind never
         * passes.
         */
        private LinearLayout createLaminatedSubreplyUI(final Context context,final CommentsListRequestResult.Data.CommentItem comment,final int itemIndex,final int type){
            LinearLayout rootView = null;
            int size = comment.subReply.size();
            if(size > 5 ){
                rootView= new LinearLayout(context);
                rootView.setOrientation(LinearLayout.VERTICAL);
                int notLaminatedIndex = size - 5; //背景图片不需要层叠的item的index , 也就是除开这个index之外的子回复item都具有背景图片
                // With more than five replies, the first size - 4 replies each get their own
                // padded box stacked in a plain vertical parent. For example, 7 replies put
                // replies 0, 1 and 2 side by side in the column.
                for(int i = 0; i <= notLaminatedIndex; i++){  //直接添加至linearlayout 即可
                    final CommentsListRequestResult.Data.CommentItem.SubReply aSub = comment.subReply.get(i);
                    LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.subreply_comment_item,null);
                    LightTextView mTxtUserName = (LightTextView)itemLayout.findViewById(R.id.tv_subreply_item_username);
                    LightTextView mTxtContext =  (LightTextView)itemLayout.findViewById(R.id.tv_subreply_item_context);
                    LightTextView mTxtCreateTime = (LightTextView)itemLayout.findViewById(R.id.tv_subreply_item_createtime);
                    LightTextView mTxtNum = (LightTextView)itemLayout.findViewById(R.id.tv_subreply_item_num);
                    mTxtUserName.setText(aSub.tortelio_nick);
                    // The reply text gets an "@host " prefix only when a non-empty host name
                    // differs from the comment author's nick. For example, host "A", author "B"
                    // and text "hi" give "@A hi"; a null or empty host, or a host equal to the
                    // author, shows the text alone.
                    if(aSub.tortelio_nick_host != null && !aSub.tortelio_nick_host.isEmpty()) {
                        //当主贴为空和被评论人（即主楼），不能显示@xx 评论被评论人
                        if (aSub.tortelio_nick_host.equals(comment.tortelio_nick)) {
                            mTxtContext.setText(aSub.context);
                        } else {
                            mTxtContext.setText("@" + aSub.tortelio_nick_host + " " + aSub.context);
                        }
                    }else{
                        mTxtContext.setText(aSub.context);
                    }

                    mTxtCreateTime.setText(Utils.timeConversionForCommentEx(aSub.createTime / 1000));
                    mTxtNum.setText(""+aSub.index);

                    LinearLayout itemRoot = new LinearLayout(context);
                    itemRoot.setPadding(Utils.dip2px(3),Utils.dip2px(3),Utils.dip2px(3),Utils.dip2px(3));
                    itemRoot.setBackgroundResource(R.drawable.comment_item_bg);
                    itemRoot.setOrientation(LinearLayout.VERTICAL);
                    itemRoot.addView(itemLayout);
                    rootView.addView(itemRoot);
                    setOnSubreplyItemClickListener(itemLayout, comment, aSub, itemIndex, type);
                }
                // The last four replies are nested: each one makes a new padded box holding the
                // previous root and then its own view. For 7 replies these are replies 3 to 6, and
                // reply 6 ends up in the outermost box.
                for (int i = notLaminatedIndex + 1; i < size; i++) {
                    final CommentsListRequestResult.Data.CommentItem.SubReply aSub = comment.subReply.get(i);
                    LinearLayout layout1 =  (LinearLayout) LayoutInflater.from(context).inflate(R.layout.subreply_comment_item,null);
                    LightTextView mTxtUserName = (LightTextView)layout1.findViewById(R.id.tv_subreply_item_username);
                    LightTextView mTxtContext =  (LightTextView)layout1.findViewById(R.id.tv_subreply_item_context);
                    LightTextView mTxtCreateTime = (LightTextView)layout1.findViewById(R.id.tv_subreply_item_createtime);
                    LightTextView mTxtNum = (LightTextView)layout1.findViewById(R.id.tv_subreply_item_num);
                    mTxtUserName.setText(aSub.tortelio_nick);
                    if(aSub.tortelio_nick_host != null && !aSub.tortelio_nick_host.isEmpty()) {
                        //当主贴为空和被评论人（即主楼），不能显示@xx 评论被评论人
                        if (aSub.tortelio_nick_host.equals(comment.tortelio_nick)) {
                            mTxtContext.setText(aSub.context);
                        } else {
                            mTxtContext.setText("@" + aSub.tortelio_nick_host + " " + aSub.context);
                        }
                    }else{
                        mTxtContext.setText(aSub.context);
                    }

                    mTxtCreateTime.setText(Utils.timeConversionForCommentEx(aSub.createTime / 1000));
                    mTxtNum.setText("" + aSub.index);

                    // The previous root is added before the new reply, so earlier content appears
                    // above and the newest reply sits at the bottom of each enclosing box.
                    LinearLayout prevRootView = rootView;
                    rootView= new LinearLayout(context);
                    rootView.setPadding(Utils.dip2px(3),Utils.dip2px(3),Utils.dip2px(3),Utils.dip2px(3));
                    rootView.setBackgroundResource(R.drawable.comment_item_bg);
                    rootView.setOrientation(LinearLayout.VERTICAL);
                    rootView.addView(prevRootView); //上一次的postion即 i-1 所在的根view，被添加进入(i-1 +1)position的跟布局(prevRootView)
                    rootView.addView(layout1);///将本次的子集添加到(i-1 +1)position的跟布局view

                    setOnSubreplyItemClickListener(layout1, comment, aSub, itemIndex, type);
                }
            }
            else {
                // With five or fewer replies, every reply nests. Reply 0 starts the innermost box,
                // and each later one wraps it; for 3 replies the result is box(box(box(r0), r1),
                // r2).
                for (int i = 0; i < size; i++) {
                    final CommentsListRequestResult.Data.CommentItem.SubReply aSub = comment.subReply.get(i);
                    LinearLayout layout1 =  (LinearLayout) LayoutInflater.from(context).inflate(R.layout.subreply_comment_item,null);

                    LightTextView mTxtUserName = (LightTextView)layout1.findViewById(R.id.tv_subreply_item_username);
                    LightTextView mTxtContext =  (LightTextView)layout1.findViewById(R.id.tv_subreply_item_context);
                    LightTextView mTxtCreateTime = (LightTextView)layout1.findViewById(R.id.tv_subreply_item_createtime);
                    LightTextView mTxtNum = (LightTextView)layout1.findViewById(R.id.tv_subreply_item_num);
                    mTxtUserName.setText(aSub.tortelio_nick);
                    if(aSub.tortelio_nick_host != null && !aSub.tortelio_nick_host.isEmpty()) {
                        //当主贴为空和被评论人（即主楼），不能显示@xx 评论被评论人
                        if (aSub.tortelio_nick_host.equals(comment.tortelio_nick)) {
                            mTxtContext.setText(aSub.context);
                        } else {
                            mTxtContext.setText("@" + aSub.tortelio_nick_host + " " + aSub.context);
                        }
                    }else{
                        mTxtContext.setText(aSub.context);
                    }

                    mTxtCreateTime.setText(Utils.timeConversionForCommentEx(aSub.createTime / 1000));
                    mTxtNum.setText("" + aSub.index);

                    setOnSubreplyItemClickListener(layout1, comment, aSub, itemIndex, type);
                    // The first reply has no previous root to wrap, so it starts the chain with a
                    // fresh padded box.
                    if (i == 0) {
                        rootView = new LinearLayout(context);
                        rootView.setPadding(Utils.dip2px(3), Utils.dip2px(3), Utils.dip2px(3), Utils.dip2px(3));
                        rootView.setBackgroundResource(R.drawable.comment_item_bg);
                        rootView.setOrientation(LinearLayout.VERTICAL);
                        rootView.addView(layout1);
                    } else {
                        LinearLayout prevRootView = rootView;
                        rootView = new LinearLayout(context);
                        rootView.setPadding(Utils.dip2px(3), Utils.dip2px(3), Utils.dip2px(3), Utils.dip2px(3));
                        rootView.setBackgroundResource(R.drawable.comment_item_bg);
                        rootView.setOrientation(LinearLayout.VERTICAL);
                        rootView.addView(prevRootView);
                        rootView.addView(layout1);
                    }
                }
             }
            return rootView;
        }

        /**
         * Builds the reply boxes when more replies exist than are loaded, inserting a show-more
         * row. It is given the button's position p and an output list that receives that row.
         * Replies 0 to p-2 stand side by side; then reply p-1, the show-more row, and the last two
         * replies are nested in four layers.
         */
        private LinearLayout createLaminatedSubreplyUIWithShowMoreBtn(Context context,final CommentsListRequestResult.Data.CommentItem comment,int showHideLabelPos,List<View> hideBtn ,final int itemIndex,final int type){
            LinearLayout rootView = new LinearLayout(context);
            rootView.setOrientation(LinearLayout.VERTICAL);
            int notLaminatedIndex = showHideLabelPos -1; //背景图片不需要层叠的item的index , 也就是除开这个index之外的子回复item都具有背景图片
            // The side-by-side part covers indexes below p - 1; for p = 3 that is replies 0 and 1.
            for(int i = 0; i < notLaminatedIndex; i++){  //直接添加至linearlayout 即可
                final CommentsListRequestResult.Data.CommentItem.SubReply aSub = comment.subReply.get(i);
                LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.subreply_comment_item,null);
                LightTextView mTxtUserName = (LightTextView)itemLayout.findViewById(R.id.tv_subreply_item_username);
                LightTextView mTxtContext =  (LightTextView)itemLayout.findViewById(R.id.tv_subreply_item_context);
                LightTextView mTxtCreateTime = (LightTextView)itemLayout.findViewById(R.id.tv_subreply_item_createtime);
                LightTextView mTxtNum = (LightTextView)itemLayout.findViewById(R.id.tv_subreply_item_num);
                mTxtUserName.setText(aSub.tortelio_nick);
                if(aSub.tortelio_nick_host != null && !aSub.tortelio_nick_host.isEmpty()) {
                    //当主贴为空和被评论人（即主楼），不能显示@xx 评论被评论人
                    if (aSub.tortelio_nick_host.equals(comment.tortelio_nick)) {
                        mTxtContext.setText(aSub.context);
                    } else {
                        mTxtContext.setText("@" + aSub.tortelio_nick_host + " " + aSub.context);
                    }
                }else{
                    mTxtContext.setText(aSub.context);
                }
                mTxtCreateTime.setText(Utils.timeConversionForCommentEx(aSub.createTime / 1000));
                mTxtNum.setText("" + aSub.index);

                LinearLayout itemRoot = new LinearLayout(context);
                itemRoot.setPadding(Utils.dip2px(3),Utils.dip2px(3),Utils.dip2px(3),Utils.dip2px(3));
                itemRoot.setBackgroundResource(R.drawable.comment_item_bg);
                itemRoot.setOrientation(LinearLayout.VERTICAL);
                itemRoot.addView(itemLayout);
                setOnSubreplyItemClickListener(itemLayout, comment, aSub, itemIndex, type);
                rootView.addView(itemRoot);
            }

            int size = comment.subReply.size();
            // The loop runs four times, from p - 1 to p + 2. At p - 1 it takes reply p - 1
            // directly, at p it inserts the show-more row, and at p + 1 and p + 2 it takes the
            // last two replies.
            int endIndex = showHideLabelPos + 2;
            for(int i = showHideLabelPos-1 ; i<= endIndex;i++) {
                LinearLayout layout1;
                if(i == showHideLabelPos) {
                    layout1 = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.subreply_comment_hide_item,null);
                    // The show-more row is only collected here; onBind attaches its click handler
                    // after this method returns.
                    hideBtn.add(layout1);
                }else{
                    int targetIndex;
                    if(i < showHideLabelPos) {
                        targetIndex = i;
                    }else{
                        // The index counts back from the end of the list. For example, with p = 3
                        // and 10 replies, endIndex is 5, so i = 4 gives 10 - 1 - 1 = 8 and i = 5
                        // gives 10 - 0 - 1 = 9.
                        targetIndex = size -(endIndex -i) -1;
                    }
                    final CommentsListRequestResult.Data.CommentItem.SubReply aSub = comment.subReply.get(targetIndex);
                    layout1 =  (LinearLayout) LayoutInflater.from(context).inflate(R.layout.subreply_comment_item,null);

                    LightTextView mTxtUserName = (LightTextView)layout1.findViewById(R.id.tv_subreply_item_username);
                    LightTextView mTxtContext =  (LightTextView)layout1.findViewById(R.id.tv_subreply_item_context);
                    LightTextView mTxtCreateTime = (LightTextView)layout1.findViewById(R.id.tv_subreply_item_createtime);
                    LightTextView mTxtNum = (LightTextView)layout1.findViewById(R.id.tv_subreply_item_num);
                    mTxtUserName.setText(aSub.tortelio_nick);
                    if(aSub.tortelio_nick_host != null && !aSub.tortelio_nick_host.isEmpty()) {
                        //当主贴为空和被评论人（即主楼），不能显示@xx 评论被评论人
                        if (aSub.tortelio_nick_host.equals(comment.tortelio_nick)) {
                            mTxtContext.setText(aSub.context);
                        } else {
                            mTxtContext.setText("@" + aSub.tortelio_nick_host + " " + aSub.context);
                        }
                    }else{
                        mTxtContext.setText(aSub.context);
                    }

                    mTxtCreateTime.setText(Utils.timeConversionForCommentEx(aSub.createTime / 1000));
                    mTxtNum.setText("" + aSub.index);

                    setOnSubreplyItemClickListener(layout1, comment, aSub, itemIndex, type);
                }
                // Each of the four layers wraps everything built so far, so the show-more row sits
                // between reply p-1 and the last two replies.
                LinearLayout prevRootView = rootView;
                rootView= new LinearLayout(context);
                rootView.setPadding(Utils.dip2px(3),Utils.dip2px(3),Utils.dip2px(3),Utils.dip2px(3));
                rootView.setBackgroundResource(R.drawable.comment_item_bg);
                rootView.setOrientation(LinearLayout.VERTICAL);
                rootView.addView(prevRootView); //上一次的postion即 i-1 所在的根view，被添加进入(i-1 +1)position的跟布局(prevRootView)
                rootView.addView(layout1);///将本次的子集添加到(i-1 +1)position的跟布局view
            }
            return  rootView;
        }

        /**
         * Slides the view up by its own height over 500 ms. The view is visible only while the
         * animation runs and becomes invisible when it ends.
         */
        public void showDiggedAnim(final TextView view) {
            TranslateAnimation tran =  new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1f);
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
            view.startAnimation(tran) ;
        }
        /**
         * Badge and delete button are hidden first because holders are reused and the branches
         * below only ever switch them on.
         */
        @Override
        public void onBind(final CommentItemInfo.NestedData nestedData) {

            logos.setVisibility(View.GONE);
            delBtn.setVisibility(View.GONE);
            final CommentsListRequestResult.Data.CommentItem anItem = nestedData.aComment;
            // The background is set in both branches so a reused row never keeps the previous
            // comment's highlight.
            if(anItem.mIsShowBackground){
                itemRootView.setBackgroundColor(Color.parseColor("#fff9f0"));
            }else{
                itemRootView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // Only the first row of a group gets a badge: type 1 shows the hot badge and type 2
            // shows the latest badge. Other rows keep both hidden from the reset above.
            if(nestedData.index == 0 && nestedData.type == 1){  //显示hot logo
                logos.setVisibility(View.VISIBLE);
                hotLogo.setVisibility(View.VISIBLE);
                lastLogo.setVisibility(View.GONE);
            }
            if (nestedData.index == 0 && nestedData.type == 2){  //显示last logo
                logos.setVisibility(View.VISIBLE);
                hotLogo.setVisibility(View.GONE);
                lastLogo.setVisibility(View.VISIBLE);
            }
            // The avatar is set only for a non-empty picture string; otherwise the view is left as
            // it was.
            if(anItem.tortelio_pic != null && !anItem.tortelio_pic.equals("")) {
                mImage.setImageURI(Uri.parse(anItem.tortelio_pic));
            }
            nickName.setText(anItem.tortelio_nick);
            commentText.setText(anItem.context);
            // A zero or negative reply count shows empty text rather than "0"; the like count
            // below follows the same rule.
            if(anItem.reply >0) {
                replyText.setText(String.valueOf(anItem.reply));
            }else{
                replyText.setText("");
            }
            String targetSupportText;
            if(anItem.support > 0){
                targetSupportText = "" + anItem.support;
           }else {
                targetSupportText = "";
            }
            supportText.setText(targetSupportText);
            // Liking a comment: a comment already marked as liked only shows a tip. Otherwise one
            // request is sent, and more taps are ignored until it answers.
            supportText.setOnClickListener(new View.OnClickListener() {
                // This flag belongs to the click listener created in this bind, so it guards only
                // this row's current binding. It turns false when a request starts and true again
                // when onHttpComplete runs, whatever the result.
                boolean supportTransactFinished = true;
                @Override
                public void onClick(View v) {
                    if(1 == anItem.hasSupport){
                        Utils.showTips("您已经点过赞");
                    }else{
                        if(supportTransactFinished){
                            mBean.setCommentId(anItem.id);
                            mBean.setSupport(1);
                            supportTransactFinished = false;
                            IBeanLoader iBeanLoader = new BeanLoaderImpl(mContext);
                            iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<SupportCommentResult>() {
                                @Override
                                public void onCacheComplete(IBeanLoader.LoadState loadState, SupportCommentResult supportCommentResult) {

                                }

                                @Override
                                public void onHttpComplete(IBeanLoader.LoadState loadState, SupportCommentResult supportCommentResult) {
                                    supportTransactFinished = true;
                                    // On success the comment model itself is updated: the liked
                                    // flag is set and the count goes up by one. A later rebind
                                    // therefore shows the liked icon and the new number. Then the
                                    // icon is swapped and the floating animation plays.
                                    if(loadState == IBeanLoader.LoadState.LOAD_SUCCESS && supportCommentResult != null){
                                        anItem.hasSupport = 1;
                                        anItem.support ++ ;
                                        supportText.setText(""+ anItem.support);
                                        Drawable drawable= ContextCompat.getDrawable(context, R.drawable.detail_comment_supported);
                                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                        supportText.setCompoundDrawables(drawable, null, null, null);
                                        showDiggedAnim(mTxtSupportAnim);
                                    }else{
                                        // Any failed or empty result shows the no-network tip and
                                        // leaves the count and icon unchanged.
                                        Utils.showTips(R.string.none_network);
                                    }
                                }

                                @Override
                                public void onContentChange() {

                                }
                            });
                            iBeanLoader.loadHttp(mBean);
                        }
                    }
                }
            });
            Drawable drawable;
            // The icon is chosen on every bind from hasSupport, so a reused row never keeps
            // another comment's liked state.
            if (1 == anItem.hasSupport) {
                 drawable= ContextCompat.getDrawable(context, R.drawable.detail_comment_supported);
            }
            else {
                 drawable= ContextCompat.getDrawable(context, R.drawable.detail_comment_support);
            }
            // setCompoundDrawables draws only within the drawable's bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            supportText.setCompoundDrawables(drawable, null, null, null);

            //build subreply UI,子回复控件
            subreplyHolder.removeAllViews();   //接近屏幕的两条评论在reUse时需要清除上一次其子回复的内容
            // The builder is chosen by the more flag. With more == 1 and showMoreBtnIndex < reply
            // - 2, the show-more version is used; for example reply 10 and index 3 give 3 < 8.
            // Every other case uses the plain nested version.
            if(anItem.subReply != null && anItem.subReply.size() > 0){  //确保子回复控件存在
                List<View> showHideButtons = new ArrayList<>();
                final LinearLayout currentSubReplyRoot;   //子回复算块的跟布局
                if (anItem.more != 1) {   //单独添加子回复item
                    currentSubReplyRoot = createLaminatedSubreplyUI(getActivity(),anItem,nestedData.index,nestedData.type);
                }else{
                    if(anItem.showMoreBtnIndex < anItem.reply - 2){
                        currentSubReplyRoot = createLaminatedSubreplyUIWithShowMoreBtn(getActivity(),anItem,anItem.showMoreBtnIndex,showHideButtons,nestedData.index,nestedData.type);
                    }else{
                        currentSubReplyRoot = createLaminatedSubreplyUI(getActivity(),anItem,nestedData.index,nestedData.type);
                    }
                }

                // The reply block fills the row width and gets a 15dp bottom margin before it is
                // attached.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0,0,0,Utils.dip2px(15));
                currentSubReplyRoot.setLayoutParams(params);


                // The list is non-empty only when the show-more builder ran, because that method
                // adds exactly one row. Tapping the row shows its own progress bar and hands the
                // comment and that bar to the listener, which is expected to hide the bar when it
                // is done.
                if(showHideButtons.size() != 0) {
                    final LinearLayout showHideLyt = (LinearLayout) showHideButtons.get(0);

                    showHideLyt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 继续加载更多子评论
                            if (subreplyShowmoreListener != null) {
                                ProgressBar progressBar = (ProgressBar) showHideLyt.findViewById(R.id.progress);
                                progressBar.setVisibility(View.VISIBLE);
                                subreplyShowmoreListener.showMoreSubreply(anItem, progressBar);
                            }
                        }
                    });
                }
                subreplyHolder.addView(currentSubReplyRoot);
            }
            // The comment time goes through the same conversion as the reply times, with
            // createTime divided by 1000 first.
            time.setText(Utils.timeConversionForCommentEx(anItem.createTime/1000));

                    /*评论是自己的， 出现删除按钮*/
            if(userInfo.isLoginTag() && anItem.userId.equals(userInfo.getUserId())){
                delBtn.setVisibility(View.VISIBLE);
                delBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting always asks for confirmation first; the negative button only
                        // closes the dialog.
                        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(getActivity());
                        builder.setMessage(R.string.delete_comment_item_confirm);
                        builder.setPositiveButton(R.string.getaway, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Connectivity is checked before anything changes, so without
                                // internet no request is sent and no progress bar appears.
                                if(!Utils.hasInternet()) {
                                    Utils.showTips(R.string.none_network);
                                }else{
                                    mDelCommentBean.setCommentId(anItem.id);
                                    IBeanLoader iBeanLoader = new BeanLoaderImpl(mContext);
                                    progressBarDelete.setVisibility(View.VISIBLE);
                                    iBeanLoader.setCallback(new IBeanLoader.ILoadCallback<DeleteCommentResult>() {
                                        @Override
                                        public void onCacheComplete(IBeanLoader.LoadState loadState, DeleteCommentResult deleteCommentResult) {

                                        }

                                        @Override
                                        public void onHttpComplete(IBeanLoader.LoadState loadState, DeleteCommentResult deleteCommentResult) {
                                            // The progress bar is hidden for both outcomes. Only a
                                            // successful, non-null result notifies the delete
                                            // listener with this row's data, so the owner can
                                            // remove the row.
                                            progressBarDelete.setVisibility(View.INVISIBLE);
                                            if(loadState == IBeanLoader.LoadState.LOAD_SUCCESS && deleteCommentResult != null ){
                                                if(commentItemDeleteListener!=null){
                                                    commentItemDeleteListener.deleteCommentItem(nestedData);
                                                }
                                                Utils.showTips("成功啦！");
                                            }else{
                                                Utils.showTips(R.string.none_network);
                                            }
                                        }
                                        @Override
                                        public void onContentChange() {
                                        }
                                    });
                                    iBeanLoader.loadHttp(mDelCommentBean);
                                }
                            }
                        });
                        builder.setNegativeButton(R.string.giveup, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                });
            }
            // Tapping anywhere else on the row replies to the top-level comment with
            // REPLY_TYPE_ZL. Reply boxes have their own handlers and use REPLY_TYPE_NZL instead.
            itemRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!userInfo.isLoginTag()){
                        TorteLioApi.goLogin();
                        return;
                    }
                    if(commentReplyListener != null){
                        commentReplyListener.replyComment(nestedData,OnCommentReplyListener.ReplyType.REPLY_TYPE_ZL);
                    }
                }
            });
        }
    }

    /**
     * Maps each view type constant to its holder and layout, inflating with the parent but not
     * attaching, so XML layout params are kept. A view type not listed here returns null.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder baseHolder  = null;
        switch (viewType){
            case PostHeadInfo.POST_HEAD_INFO:
                baseHolder = new  PostHeadHolder(inflate.inflate(R.layout.post_header, parent, false));
                break;
            case ImgItemInfo.POST_IMG:
                baseHolder = new PostImgHolder(inflate.inflate(R.layout.content_img_holder_layout, parent, false));
                break;
            case TextItemInfo.POST_TEXT:
                // Text rows and related post rows use views created in code with no parent params;
                // their holders set LinearLayout params in onInitView.
                baseHolder = new PostTextHolder(new TextView(getActivity()));
                break;
            case VideoItemInfo.POST_VIDEO:
                baseHolder = new PostVideoHolder(inflate.inflate(R.layout.item_videoview, parent, false));
                break;
            case PlayListItemInfo.POST_PLAYLIST:
                // Both slider row types share one layout and differ only in the holder and the
                // data class they bind.
                baseHolder = new PostPlayListHolder(inflate.inflate(R.layout.doubo_slide_card, parent, false));
                break;
            case ModuleItemInfo.POST_MODULE:
                baseHolder = new VideoPlayListHolder(inflate.inflate(R.layout.doubo_slide_card, parent, false));
                break;
            case RelativePostItemInfo.POST_RELATE:
                baseHolder = new PostsListDisplayHolder(new LinearLayout(getActivity()));
                break;
            case CommentItemInfo.POST_COMMENT:
                baseHolder = new CommentListDisplayHolder(inflate.inflate(R.layout.comment_item, parent, false));
                break;
            case LoadMoreCompletedInfo.VIEW_TYPE_LOAD_MORE_COMPLETED:
                baseHolder = new LoadCommentCompleteHolder(inflate.inflate(R.layout.item_load_more_complete_comment, parent, false));
                break;
            case CommentInputItemInfo.POST_COMMENT_INPUT:
                baseHolder = new CommentInputHolder(inflate.inflate(R.layout.comment_inputarea_layout, parent, false));
                break;
            case LoadMoreLoadingInfo.VIEW_TYPE_LOAD_MORE_LOADING:
                baseHolder = new LoadMoreLoadingHolder(inflate.inflate(R.layout.item_load_more_loading, parent, false));
                break;

        }
        return baseHolder;
    }
    /**
     * Each setter only stores the listener. Handlers read the field when tapped, so a listener can
     * be set or replaced after rows are bound.
     */
    public void setOnCommentItemDeleteListener(OnCommentItemDeleteListener listener){
        commentItemDeleteListener = listener;
    }
    public void setOnCommentItemInputListener(OnCommentItemInputListener listener){
        commentItemInputListener = listener;
    }
    /**
     * The same listener receives both reply types, REPLY_TYPE_ZL from comment rows and
     * REPLY_TYPE_NZL from reply boxes.
     */
    public void setOnCommentItemReplyListener(OnCommentReplyListener listener){
        commentReplyListener = listener;
    }
    /**
     * The listener gets the comment and the visible progress bar of the show-more row it came
     * from.
     */
    public void setOnSubreplyShowmoreListener(OnSubreplyShowmoreListener listener){
        subreplyShowmoreListener = listener;
    }
}
