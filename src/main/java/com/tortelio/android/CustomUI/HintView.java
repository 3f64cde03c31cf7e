/*
 * A placeholder panel for failed loads and empty lists, built from one inflated layout holding an
 * image, a message and a reload prompt. Callers pick a Type through showView, which goes through
 * setDataState to look up that type's image and default message, set the reload prompt's
 * visibility, make the panel visible and record the type for getHintType. A caller-supplied text
 * replaces the default unless it is null or empty. isClick answers from the type alone,
 * independent of what is on screen.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortelio.android.R;

public class HintView extends RelativeLayout {
    /**
     * Each constant has one case in getShowImageId and one in getShowText; a constant missing from
     * those switches gets no image (the image view is hidden) and a null default text, so the
     * previous message stays unless a text is passed.
     */
    public enum Type {LOAD_FAILED, NO_INTERNET, MESSAGE_EMPTY_PAGE, HISTORY_EMPTY_PAGE, CACHE_EMPTY_PAGE, FAVORITE_VIDEO_EMPTY_PAGE, FAVORITE_TIEZI_EMPTY_PAGE, FAVORITE_DELETE_EMPTY_PAGE, SCHEDULE_EMPTY_PAGE, SEARCH_NAV_LOAD_FAILED, SEARCH_HOT_EMPTY_PAGE, SEARCH_VIDEO_EMPTY_PAGE, SEARCH_POST_EMPTY_PAGE, CLASSIFY_EMPTY_PAGE, COMMENT_EMPTY_PAGE, DEFAULT_CHANNEL_DESC_EMPTY_PAGE, DEFAULT_CHANNEL_VIDEO_EMPTY_PAGE, DEFAULT_CHANNEL_PLAYLIST_EMPTY_PAGE, }


    private ImageView mHintImage;
    private TextView mHintText;
    private TextView mClickText;

    /**
     * Reported by getHintType; it reads LOAD_FAILED until the first showView call, even before
     * anything has been shown.
     */
    private Type currentType = Type.LOAD_FAILED;//默认请求失败

    public static final String LOAD_FAILED_TEXT = "呜呜，刚才走神啦";
    public static final String NO_INTERNET_TEXT = "啊咧？网络飞到外太空去了，检查一下吧~";
    public static final String MESSAGE_EMPTY_PAGE_TEXT = "木有发现消息";
    public static final String HISTORY_EMPTY_PAGE_TEXT = "你还没有在这里留下爪印";
    public static final String CACHE_EMPTY_PAGE_TEXT = "快去缓存你喜欢的节目吧";
    /**
     * Shared by FAVORITE_VIDEO_EMPTY_PAGE and FAVORITE_TIEZI_EMPTY_PAGE, which differ only in
     * their image.
     */
    public static final String FAVORITE_EMPTY_PAGE_TEXT = "你还没有收藏有趣的内容";
    public static final String FAVORITE_DELETE_EMPTY_PAGE_TEXT = "管理员已清除了羞羞的内容";
    public static final String SCHEDULE_EMPTY_PAGE_TEXT = "今天木有番剧更新嗷";
    public static final String SEARCH_VIDEO_EMPTY_PAGE_TEXT = "抱歉，未找到相关视频";
    public static final String SEARCH_HOT_EMPTY_PAGE_TEXT = "哎呀，你还没有来过这里哟~";
    public static final String SEARCH_POST_EMPTY_PAGE_TEXT = "抱歉，未找到相关帖子";
    public static final String SEARCH_NAV_LOAD_FAILED_TEXT = "迷之失败，请重来一遍~";
    public static final String CLASSIFY_EMPTY_PAGE_TEXT = "这里什么都没有，去别的地方看看吧";
    public static final String COMMENT_EMPTY_PAGE_TEXT = "抱歉暂无评论";
    public static final String DEFAULT_CHANNEL_DESC_EMPTY_PAGE_TEXT = "频道主去喝茶了没空填写简介";
    public static final String DEFAULT_CHANNEL_VIDEO_EMPTY_PAGE_TEXT = "频道主去玩耍了没空创建视频";
    public static final String DEFAULT_CHANNEL_PLAYLIST_EMPTY_PAGE_TEXT = "频道主去玩耍了没空创建专辑";


    public HintView(Context context) {
        super(context);
        init(context);
    }

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with a null root means the root element's layout_ attributes in hint_layout
        // are not applied; addView then attaches it with default params as child 0, which
        // setBackgroundColor relies on.
        View view = mInflater.inflate(R.layout.hint_layout, null);
        mHintImage = (ImageView) view.findViewById(R.id.hint_image);
        mHintText = (TextView) view.findViewById(R.id.hint_text);
        mClickText = (TextView) view.findViewById(R.id.click_reload_text);
        addView(view);
    }


    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    public void showView(Type type) {
        String showText = getShowText(type);
        showView(type, showText);
    }

    public void showView(Type type, String text) {
        setDataState(type, text);
    }

    /**
     * Order matters: the image lookup re-shows a hidden image view before setHintImage runs, and
     * currentType changes only after the panel is visible. Example: showView(COMMENT_EMPTY_PAGE,
     * null) falls back to COMMENT_EMPTY_PAGE_TEXT, shows load_failed_hint_image and hides the
     * reload text.
     */
    private void setDataState(Type type, String text) {
        setHintImage(getShowImageId(type));
        setHintText(TextUtils.isEmpty(text) ? getShowText(type) : text);
        reloadTextShow(type);
        show();
        currentType = type;
    }

    /**
     * Returns null only for a constant with no case; a null type throws NullPointerException at
     * the switch, as in the other two switches.
     */
    private String getShowText(Type type) {
        String showText = null;
        switch (type) {
            case LOAD_FAILED:
                showText = LOAD_FAILED_TEXT;
                break;
            case NO_INTERNET:
                showText = NO_INTERNET_TEXT;
                break;
            case MESSAGE_EMPTY_PAGE:
                showText = MESSAGE_EMPTY_PAGE_TEXT;
                break;
            case HISTORY_EMPTY_PAGE:
                showText = HISTORY_EMPTY_PAGE_TEXT;
                break;
            case CACHE_EMPTY_PAGE:
                showText = CACHE_EMPTY_PAGE_TEXT;
                break;
            case FAVORITE_VIDEO_EMPTY_PAGE:
            case FAVORITE_TIEZI_EMPTY_PAGE:
                showText = FAVORITE_EMPTY_PAGE_TEXT;
                break;
            case FAVORITE_DELETE_EMPTY_PAGE:
                showText = FAVORITE_DELETE_EMPTY_PAGE_TEXT;
                break;
            case SCHEDULE_EMPTY_PAGE:
                showText = SCHEDULE_EMPTY_PAGE_TEXT;
                break;
            case SEARCH_NAV_LOAD_FAILED:
                showText = SEARCH_NAV_LOAD_FAILED_TEXT;
                break;
            case SEARCH_HOT_EMPTY_PAGE:
                showText = SEARCH_HOT_EMPTY_PAGE_TEXT;
                break;
            case SEARCH_VIDEO_EMPTY_PAGE:
                showText = SEARCH_VIDEO_EMPTY_PAGE_TEXT;
                break;
            case SEARCH_POST_EMPTY_PAGE:
                showText = SEARCH_POST_EMPTY_PAGE_TEXT;
                break;
            case CLASSIFY_EMPTY_PAGE:
                showText = CLASSIFY_EMPTY_PAGE_TEXT;
                break;
            case COMMENT_EMPTY_PAGE:
                showText = COMMENT_EMPTY_PAGE_TEXT;
                break;
            case DEFAULT_CHANNEL_DESC_EMPTY_PAGE:
                showText = DEFAULT_CHANNEL_DESC_EMPTY_PAGE_TEXT;
                break;
            case DEFAULT_CHANNEL_VIDEO_EMPTY_PAGE:
                showText = DEFAULT_CHANNEL_VIDEO_EMPTY_PAGE_TEXT;
                break;
            case DEFAULT_CHANNEL_PLAYLIST_EMPTY_PAGE:
                showText = DEFAULT_CHANNEL_PLAYLIST_EMPTY_PAGE_TEXT;
                break;
        }
        return showText;
    }

    /**
     * Besides returning the drawable, this undoes a GONE left by an earlier -1 result, so the
     * image reappears when switching types. Several types share a drawable, e.g. NO_INTERNET and
     * SEARCH_NAV_LOAD_FAILED both use no_internet.
     */
    private int getShowImageId(Type type) {
        if (mHintImage.getVisibility() == View.GONE) {
            mHintImage.setVisibility(View.VISIBLE);
        }
        // -1 is the value setHintImage treats as no image; with the cases below it comes back only
        // for a constant not listed.
        int imageId = -1;
        switch (type) {
            case LOAD_FAILED:
            case SCHEDULE_EMPTY_PAGE:
            case SEARCH_HOT_EMPTY_PAGE:
            case SEARCH_VIDEO_EMPTY_PAGE:
            case SEARCH_POST_EMPTY_PAGE:
            case CLASSIFY_EMPTY_PAGE:
            case COMMENT_EMPTY_PAGE:
            case DEFAULT_CHANNEL_DESC_EMPTY_PAGE:
            case DEFAULT_CHANNEL_VIDEO_EMPTY_PAGE:
            case DEFAULT_CHANNEL_PLAYLIST_EMPTY_PAGE:
                imageId = R.drawable.load_failed_hint_image;
                break;
            case NO_INTERNET:
            case SEARCH_NAV_LOAD_FAILED:
                imageId = R.drawable.no_internet;
                break;
            case MESSAGE_EMPTY_PAGE:
                imageId = R.drawable.message_empty_page;
                break;
            case HISTORY_EMPTY_PAGE:
                imageId = R.drawable.history_empty_page;
                break;
            case CACHE_EMPTY_PAGE:
                imageId = R.drawable.cache_empty_page;
                break;
            case FAVORITE_VIDEO_EMPTY_PAGE:
                imageId = R.drawable.favorite_video_empty_page;
                break;
            case FAVORITE_TIEZI_EMPTY_PAGE:
                imageId = R.drawable.favorite_tiezi_empty_page;
                break;
            case FAVORITE_DELETE_EMPTY_PAGE:
                imageId = R.drawable.load_failed_hint_image;
                break;
        }
        return imageId;
    }

    /**
     * Only LOAD_FAILED and NO_INTERNET show the reload prompt; SEARCH_NAV_LOAD_FAILED,
     * SEARCH_HOT_EMPTY_PAGE and SEARCH_POST_EMPTY_PAGE have no case, so the prompt keeps whatever
     * visibility the previous type left.
     */
    private void reloadTextShow(Type type) {

        switch (type) {
            case LOAD_FAILED:
            case NO_INTERNET:
                mClickText.setVisibility(VISIBLE);
                break;
            case MESSAGE_EMPTY_PAGE:
            case HISTORY_EMPTY_PAGE:
            case CACHE_EMPTY_PAGE:
            case FAVORITE_VIDEO_EMPTY_PAGE:
            case FAVORITE_TIEZI_EMPTY_PAGE:
            case FAVORITE_DELETE_EMPTY_PAGE:
            case SCHEDULE_EMPTY_PAGE:
            case SEARCH_VIDEO_EMPTY_PAGE:
            case CLASSIFY_EMPTY_PAGE:
            case COMMENT_EMPTY_PAGE:
            case DEFAULT_CHANNEL_DESC_EMPTY_PAGE:
            case DEFAULT_CHANNEL_VIDEO_EMPTY_PAGE:
            case DEFAULT_CHANNEL_PLAYLIST_EMPTY_PAGE:
                mClickText.setVisibility(GONE);
                break;
        }
    }

    /**
     * Colors the inflated child rather than this layout, so the color sits behind the image and
     * text; getChildAt(0) is that child only once init has added it.
     */
    @Override
    public void setBackgroundColor(int color) {
        View view = getChildAt(0);
        view.setBackgroundColor(color);
    }

    /**
     * The drawable is set as the view's background, not its image source, which is why
     * getHintImage reads getBackground.
     */
    private void setHintImage(int resId) {
        if (null != mHintImage) {
            if (resId == -1)
                mHintImage.setVisibility(GONE);
            else
                mHintImage.setBackgroundResource(resId);
        }
    }

    /**
     * Null or empty input is ignored and the current message stays; text that equals the current
     * one is not set again.
     */
    public void setHintText(String str) {
        if (!TextUtils.isEmpty(str) && !str.equals(mHintText.getText())) {
            mHintText.setText(str);
        }
    }

    public Type getHintType() {
        return currentType;
    }


    public Drawable getHintImage() {
        return mHintImage.getBackground();
    }

    public String getHintText() {
        return mHintText.getText().toString();
    }

    /**
     * Depends only on the argument, not on currentType; it is true for the two types that show the
     * reload prompt plus SEARCH_NAV_LOAD_FAILED.
     */
    public boolean isClick(Type type) {
        if (type == Type.LOAD_FAILED || type == Type.NO_INTERNET
                || type == Type.SEARCH_NAV_LOAD_FAILED) {
            return true;
        }
        return false;
    }

}
