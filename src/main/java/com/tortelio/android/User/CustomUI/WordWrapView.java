/*
 * Lays out label chips (TextViews) in wrapped rows and tracks an edited label set in three modes:
 * display, edit and recommend. onMeasure and onLayout both walk the children, size each label from
 * its trimmed text width plus 21dp, and start a new row when the next label would pass the view's
 * width. Each child must carry an Integer type tag under R.id.view_type. In edit mode each label
 * is paired with a hidden delete icon, and an add button with an EditText sits under the last row.
 * connect joins an edit view to a recommend view by swapping handlers, so a recommend click adds a
 * label to the edit view and a delete there un-grays the recommend chip; the original and edited
 * label maps are then compared to give add and delete lists.
 */
package com.tortelio.android.User.CustomUI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baseproject.utils.Logger;
import com.baseproject.utils.Util;
import com.facebook.imagepipeline.memory.BasePool;
import com.tortelio.android.R;
import com.tortelio.android.User.DataInfo.Tags;
import com.tortelio.android.Utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ViewGroup holding the chips; mMode decides styling, click behaviour and whether rows beyond
 * mMaxLineCount are allowed.
 */
public class WordWrapView extends ViewGroup {
    private final static String Tag = WordWrapView.class.getSimpleName();
    private static final float TEXT_SIZE = 12;
    /**
     * Mode values; the constructors' XML attribute and setEditMode store one of these in mMode,
     * and connect requires edit mode on one side and recommend mode on the other.
     */
    private static final int MODE_DISPLAY = 1;// 显示模式，不可编辑
    private static final int MODE_EDIT = 2;// 可编辑模式
    private static final int MODE_RECOMMEND = 3;
    private static final int TYPE_KEY = 1001;
    private static final float mTextSize = 12f;
    private static final int SIDE_MARGIN = 0;
    private static final int DEFAULT_LINE_COUNT = 2;
    /**
     * Label cap: inflateView keeps at most this many tags, and the ADD_OPT handler refuses a new
     * label once the edited map holds this many.
     */
    private static final int LABEL_MAX_COUNT = 16;

    /**
     * Converted from dp to pixels once, when the class is initialized; TEXT_MARGIN is the
     * horizontal gap between neighbouring chips and MARGIN_TOP_OR_BOTTOM the vertical gap above
     * each row.
     */
    private final static int PADDING_LEFT = Util.dip2px(10);
    private final static int PADDING_RIGHT = Util.dip2px(10);
    private final static int TEXT_MARGIN = Util.dip2px(11);
    private static final int MARGIN_TOP_OR_BOTTOM = Util.dip2px(10);
    private static final int MARGIN_TOP_OR_BOTTOM_BELOW = Util.dip2px(21);
    /**
     * Values stored under R.id.view_type on each child; onMeasure and onLayout call equals on the
     * tag, so a child without such a tag throws a NullPointerException there.
     */
    private static final Integer TYPE_LABEL_TEXT = 1;
    private static final Integer TYPE_DEL_IMG = 2;
    private static final Integer TYPE_ADD_IMG = 4;
    private static final Integer TYPE_EDI_IMG = 8;


    private int mCurrentLineCount = DEFAULT_LINE_COUNT;// 当前行数
    /**
     * Row limit for display and recommend modes; edit mode ignores it and wraps without limit.
     */
    private int mMaxLineCount = DEFAULT_LINE_COUNT;// 最大显示行数

    private View.OnClickListener mDisplayModeClickListener;
    private Context mContext;
    /**
     * Set only on the recommend view, by connect; its recommend click listener reads the edit
     * view's mCurLabelList through it.
     */
    private WordWrapView mEditWordWrapView = null;
    private WordWrapView mRecommendWrapView = null;
    private IEditLableData mEditLableData;
    /**
     * getDeleteList and getAddList clear and refill these lists on each call, so callers get the
     * same list object every time.
     */
    private List<String> mLabel2Delete = new ArrayList<String>();// 待删除的标签
    private List<String> mLabel2Add = new ArrayList<String>();// 待增加的标签
    /**
     * Reused by getCurLabelList in the same way.
     */
    private List<String> mCurrentLabelList = new ArrayList<String>();
    /**
     * Labels clicked in recommend mode; onLayout grays any recommend chip whose trimmed text is in
     * this list, and DELETE_TO_LIGHT removes entries from it.
     */
    public List<String> mSelectedLabels = new ArrayList<String>();//已经点亮的推荐词列表
    /**
     * The same list object passed to inflateView, not a copy; recommend chips matching it are
     * grayed too, and the handlers remove entries from it, which the caller sees.
     */
    private List<String> myLabelContainsHot = new ArrayList<String>();
    /**
     * Delete icon currently shown in edit mode, so that showing another icon can hide this one.
     */
    private View mLastDelImg = null;
    private int mMode = MODE_DISPLAY;
    /**
     * Label name to id as given to inflateView; the baseline for getDeleteList and getAddList.
     */
    private HashMap<String, Integer> mLabelList = new HashMap<String, Integer>();// 原始的标签列表
    /**
     * Labels after editing; labels added by the user get the id -1. Its keys are the duplicate
     * check for new labels.
     */
    private HashMap<String, Integer> mCurLabelList = new HashMap<String, Integer>();// 当前编辑后的标签列表
    /**
     * Static, so shared by every instance; onLayout resets it to 0 on each pass so each chip gets
     * the same color every time it is laid out.
     */
    private static int mColorIndex = 0;
    /**
     * Both arrays have seven entries and are indexed by the same value modulo drawableback.length,
     * so chip n gets background n % 7 and its matching text color.
     */
    private int[] drawableback = {R.drawable.suggest_1, R.drawable.suggest_2, R.drawable.suggest_3, R.drawable.suggest_4, R.drawable.suggest_5, R.drawable.suggest_6, R.drawable.suggest_7};
    private String[] textColor = {"#1094f4", "#ff8a00", "#ff7112", "#7363ac", "#768a62", "#59857d", "#c57070"};
    /**
     * Each instance starts with two handlers bound to itself. Click listeners read these fields
     * when they fire, so connect may run after the chips are created.
     */
    public MyHandler mMyHandler = new MyHandler(this);
    public MyHandler mRecommendHandler = new MyHandler(this);
    /**
     * Receives message 4 after each recommend click and each delete click; it is not null-checked,
     * so inflateView must set it before such a click.
     */
    public Handler mLightShowHandler;
    /**
     * Optional count display, set only by the four-argument connect; the handler checks both for
     * null before updating them.
     */
    private LinearLayout labelNumLayout;
    private TextView labelNumTextView;

    /**
     * Set by initAddButton; initWrapViewOnClickListener uses them without null checks, so
     * initAddButton must run first.
     */
    ImageView mAddView;
    EditText mEditText;


    /**
     * Reads the mode from the first attribute of the WordWrapView styleable and falls back to
     * display mode; the TypedArray is recycled right after. The one-argument constructor keeps
     * display mode.
     */
    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WordWrapView);
            mMode = a.getInt(0, MODE_DISPLAY);// 默认是不可编辑的
            a.recycle();
        }
        mContext = context;
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WordWrapView);
            mMode = a.getInt(0, MODE_DISPLAY);// 默认是不可编辑的
            a.recycle();
        }
        mContext = context;
    }

    public WordWrapView(Context context) {
        super(context);
        mContext = context;
    }


    /**
     * 当前的模式必须是编辑模式
     *
     * @param editView
     * @param recommandView
     */
    public static void connect(WordWrapView editView, WordWrapView recommandView) {
        // Both modes must already be set, from XML or setEditMode, before this runs; otherwise it
        // throws.
        if (editView.mMode == MODE_EDIT && recommandView.mMode == MODE_RECOMMEND) {
            recommandView.mEditWordWrapView = editView;
            // Routes ADD_OPT from recommend clicks to the edit view, and DELETE_TO_LIGHT from
            // edit-view deletes to the recommend view, which owns mSelectedLabels.
            recommandView.mMyHandler = editView.mMyHandler;
            editView.mRecommendHandler = recommandView.mRecommendHandler;
        } else {
            throw new BasePool.InvalidValueException("编辑标签和推荐标签的模式不对");
        }
    }

    public static void connect(WordWrapView editView, WordWrapView recommandView,TextView myLabelNum,LinearLayout myLabelLayout) {
        if (editView.mMode == MODE_EDIT && recommandView.mMode == MODE_RECOMMEND) {
            recommandView.mEditWordWrapView = editView;
            recommandView.mMyHandler = editView.mMyHandler;
            editView.mRecommendHandler = recommandView.mRecommendHandler;
            // Also gives the edit view the count text and its layout, which its handler updates
            // after each add and delete.
            editView.labelNumTextView = myLabelNum;
            editView.labelNumLayout = myLabelLayout;
        } else {
            throw new BasePool.InvalidValueException("编辑标签和推荐标签的模式不对");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mColorIndex = 0;
        int childCount = getChildCount();
        // x is the right edge of the last chip placed in the current row, and y is the bottom of
        // the current row.
        int actualWidth = r - l;
        int x = 0;
        int y = 0;
        int rows = 1;
        View newLabview = null;
        View addButton = null;

        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            Integer tag_type = (Integer) child.getTag(R.id.view_type);
            if (tag_type.equals(TYPE_DEL_IMG)) {
                // 删除按钮随所属标签一起布局
            } else if (tag_type.equals(TYPE_ADD_IMG) && mMode == MODE_EDIT) {
                // The add button and EditText are only remembered here; they are placed after the
                // loop, below the last row.
                addButton = child;
            } else if (tag_type.equals(TYPE_EDI_IMG) && mMode == MODE_EDIT) {
                newLabview = child;
            } else {

                TextPaint FontPaint = ((TextView) child).getPaint();
                // Chip size is computed here rather than taken from measure: trimmed text width
                // plus 21dp, and a fixed 29dp height. onMeasure repeats this formula.
                int LabelWidth = (int) FontPaint.measureText(((TextView) child).getText().toString().trim()) + Utils.dip2px(21);
                int LabelHight = Utils.dip2px(29);

                // Only the very first chip sees x == 0; if that chip alone is wider than the view,
                // the loop stops and no chip is placed.
                if (x == 0) {
                    if (x + LabelWidth + SIDE_MARGIN > actualWidth) break;
                    x += LabelWidth;
                } else {
                    // Example with width 300, chips 100px wide and an 11px gap: the first gives
                    // x=100, the second gives 100+11+100=211 and fits, and the third would reach
                    // 322, so it starts row 2 with x=100.
                    if (x + TEXT_MARGIN + LabelWidth + SIDE_MARGIN > actualWidth) {
                        // Display and recommend modes stop at mMaxLineCount rows and leave later
                        // chips unplaced; edit mode always wraps.
                        if (rows < mMaxLineCount || mMode == MODE_EDIT) {
                            rows++;
                            x = LabelWidth + SIDE_MARGIN;
                        } else {
                            break;
                        }
                    } else {
                        x += TEXT_MARGIN + LabelWidth;
                    }
                }

                // Row n ends at n*(10dp+29dp), so at density 1 row 1 spans 10 to 39 and row 2
                // spans 49 to 78.
                y = rows * (MARGIN_TOP_OR_BOTTOM + LabelHight);
                child.layout(x - LabelWidth, y - LabelHight, x, y);
                Logger.d(Tag, "location--" + (x - LabelWidth) + "," + (y - LabelHight) + "," + x + "," + y);
                // 如果是推荐标签
                if (mMode == MODE_RECOMMEND) {
                    ((TextView) child).setBackgroundResource(R.drawable.suggest_label);
                    ((TextView) child).setTextColor(Color.parseColor("#333333"));
                    // setSingleLine asks for a new layout every time, so it runs only once: asked from
                    // each layout, the layout never settled.
                    if (!(((TextView) child).getTransformationMethod() instanceof SingleLineTransformationMethod)) {
                        ((TextView) child).setSingleLine();
                    }
                    // Recommend chips whose text is in the hot list or the selected list are drawn
                    // gray instead of the default color.
                    if (myLabelContainsHot.size() != 0) {
                        for (int i = 0; i < myLabelContainsHot.size(); i++) {
                            if (((TextView) child).getText().toString().trim().equals(myLabelContainsHot.get(i))) {
                                ((TextView) child).setTextColor(Color.parseColor("#A4A4A4"));
                            }
                        }
                    }
                    if (mSelectedLabels.size() != 0) {
                        for (int i = 0; i < mSelectedLabels.size(); i++) {
                            if (mSelectedLabels.get(i).equals(((TextView) child).getText().toString().trim())) {
                                ((TextView) child).setTextColor(Color.parseColor("#A4A4A4"));
                            }
                        }
                    }
                } else {
                    ((TextView) child).setBackgroundResource(drawableback[mColorIndex % drawableback.length]);
                    ((TextView) child).setTextColor(Color.parseColor(textColor[mColorIndex++ % drawableback.length]));
                }
                ((TextView) child).setTextSize(TEXT_SIZE);
                // The plain tag of an edit-mode label holds its delete icon, set in
                // getLabTextView. The icon is centred 15px left of the chip's right edge and 9px
                // below its top, and extends half its measured height to each side.
                if (mMode == MODE_EDIT) {
                    View v = ((View) child.getTag());
                    int delwidth = v.getMeasuredHeight() / 2;
                    v.layout(x - delwidth - 15, y - LabelHight - delwidth + 9, x + delwidth - 15, y - LabelHight + delwidth + 9);

                }

            }
        }

        Logger.d(Tag, " onLayout rows: " + rows + "      actualWidth :" + actualWidth);
        //最后添加编辑标签的位置计算，画到一行新的标签的下面

        if (mMode == MODE_EDIT && addButton != null && newLabview != null) {
            EditText ed = (EditText) newLabview;
            String s = ed.getText().toString();
            // The EditText and the add button share the same left edge and top, 10dp under the
            // last row's bottom, or 10dp from the top when no chip was placed; initAddButton keeps
            // only one of them visible. The EditText grows with its text, measured at a raw 14px
            // paint size.
            newLabview.layout(0, y + MARGIN_TOP_OR_BOTTOM, 0 + addButton.getMeasuredWidth() + (int) (getTextWidth(s, 14) + 0.5), y + MARGIN_TOP_OR_BOTTOM + addButton.getMeasuredHeight());
            addButton.layout(0, y + MARGIN_TOP_OR_BOTTOM, 0 + addButton.getMeasuredWidth(), y + MARGIN_TOP_OR_BOTTOM + addButton.getMeasuredHeight());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int x = 0;
        int y = 0;
        int rows = 1;
        // Width is always the full spec size; the height is whatever y the last handled child
        // left.
        int actualWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        int childCount = getChildCount();
        x = SIDE_MARGIN;

        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            Integer tag_type = (Integer) child.getTag(R.id.view_type);
            if (tag_type.equals(TYPE_DEL_IMG) && mMode == MODE_EDIT) {
                // Delete icons and the add button are measured unconstrained; the EditText only
                // gets padding.
                child.measure(0, 0);
            } else if (tag_type.equals(TYPE_ADD_IMG) && mMode == MODE_EDIT) {
                child.measure(0, 0);
                // The add button sets y below the current rows and counts as a row of its own, so
                // chips after it in child order compute their height with one more row.
                y = (child.getMeasuredHeight() + MARGIN_TOP_OR_BOTTOM) * rows + MARGIN_TOP_OR_BOTTOM;
                rows++;
            } else if (tag_type.equals(TYPE_EDI_IMG) && mMode == MODE_EDIT) {
                child.setPadding(PADDING_LEFT, 0, PADDING_RIGHT, 0);
            } else {
                TextPaint FontPaint = ((TextView) child).getPaint();
                int LabelWidth = (int) FontPaint.measureText(((TextView) child).getText().toString().trim()) + Utils.dip2px(21);
                int LabelHight = Utils.dip2px(29);
                child.setPadding(PADDING_LEFT, 0, PADDING_RIGHT, 0);
                child.measure(0, 0);
                // x starts at SIDE_MARGIN, so this branch only handles the first chip; if it is
                // too wide, the loop stops and y keeps its earlier value.
                if (x == SIDE_MARGIN) {
                    if (x + LabelWidth + SIDE_MARGIN > actualWidth) break;
                    x += LabelWidth;
                } else {
                    if (x + TEXT_MARGIN + LabelWidth + SIDE_MARGIN > actualWidth) {
                        // Unlike onLayout, the loop continues past the row limit: x still wraps,
                        // but rows stops growing, so the height stays at mMaxLineCount rows.
                        x = LabelWidth + SIDE_MARGIN;
                        if (rows < mMaxLineCount || mMode == MODE_EDIT) {
                            rows++;
                        }
                    } else {
                        x += TEXT_MARGIN + LabelWidth;
                    }
                }
                // Example at density 1 with two rows: 2*(29+10)+21 = 99px.
                y = rows * (LabelHight + MARGIN_TOP_OR_BOTTOM) + MARGIN_TOP_OR_BOTTOM_BELOW;
                Logger.d(Tag, " onMeasure rows: " + rows + "      actualWidth :" + actualWidth + "   LabelHeight:" + LabelHight);
            }
        }

        Logger.d(Tag, " onMeasure rows: " + rows + "      actualWidth :" + actualWidth);
        setMeasuredDimension(actualWidth, y);
    }

    private void showLinesOfN() {

    }

    /***
     * 当有该view是在代码中返回时，应该用这个方法传递标签信息
     *
     * @param context
     * @param tags
     */
    public void inflateView(Context context, final List<Tags> tags, Handler mLightShowHandler, List<String> myLabelContainsHost) {
        // Keeps the current mode.
        inflateView(context, tags, mMode, mLightShowHandler, myLabelContainsHost);
    }

    /***
     * 当有该view是在代码中返回时，应该用这个方法传递标签信息
     *
     * @param context
     * @param tags
     */
    public void inflateView(Context context, final List<Tags> tags, int mode, Handler mLightShowHandler, List<String> myLabelContainsHost) {

        this.mLightShowHandler = mLightShowHandler;
        myLabelContainsHot = myLabelContainsHost;
        this.setEditMode(mode);
        // Removes every child, including an add button or EditText added earlier, before the new
        // chips go in.
        super.removeAllViews();
        if (mode == MODE_EDIT) {

        }
        // With no tags the view is left empty, and the two label maps keep whatever they held.
        if (tags == null || tags.size() == 0) {
            return;
        }
        // Only the first 16 tags are shown. Two tags with the same name become one map entry but
        // still two chips.
        int size_cur = Math.min(tags.size(), LABEL_MAX_COUNT);
        for (int i = 0; i < size_cur; i++) {
            mLabelList.put(tags.get(i).name, tags.get(i).id);
            mCurLabelList.put(tags.get(i).name, tags.get(i).id);
            TextView textview = getLabTextView(tags.get(i).name, tags.get(i).id, mode);
            super.addView(textview);
            // In edit mode each label is followed directly by its delete icon in child order.
            if (mode == MODE_EDIT) {
                ImageView delIcon = (ImageView) textview.getTag();
                super.addView(delIcon);
            }
        }

    }

    public void initAddButton(final ImageView addView, EditText editText) {
        mAddView = addView;
        mEditText = editText;
        // Tags the button and the EditText with each other so each listener can reach the other
        // view.
        addView.setTag(editText);

        addView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps the button for the EditText, focuses it and opens the soft keyboard.
                EditText editView = (EditText) v.getTag();
                editView.setVisibility(View.VISIBLE);
                editView.requestFocus();
                v.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // 显示软键盘
                imm.showSoftInput(editView, 0);
            }
        });
        editText.setTag(addView);
        editText.setVisibility(View.GONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v,
                                          int actionId, KeyEvent event) {
                Logger.d(Tag, "TextView text :" + v.getText().toString());
                // Empty input gets the same already-added toast as a duplicate; both reset the
                // field and show the button again.
                if (v.getText().toString().trim().equals("") || mCurLabelList.containsKey(v.getText().toString().trim())) {
                    Toast.makeText(mContext, "亲，这个标签你都添加过了~", Toast.LENGTH_SHORT).show();
                    v.setText("");
                    addView.setVisibility(View.VISIBLE);
                    v.setVisibility(View.GONE);
                } else if (v.getText().toString().trim().length() > 17) {
                    Toast.makeText(mContext, "亲，这个标签太长了~", Toast.LENGTH_SHORT).show();
                    v.setText("");
                    addView.setVisibility(View.VISIBLE);
                    v.setVisibility(View.GONE);
                } else {
                    // The label is added through the handler, so the ADD_OPT handler's 16-label
                    // cap still applies.
                    Message msg = mMyHandler.obtainMessage();
                    msg.what = MyHandler.ADD_OPT;
                    msg.obj = v.getText().toString().trim();
                    mMyHandler.sendMessage(msg);

                    v.setText("");
                    v.setVisibility(View.GONE);
                    addView.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }
                // Returning false leaves the editor action unconsumed, so its default handling
                // still runs.
                return false;
            }
        });
        // The background is picked from the shared color index as it stands when this is called.
        editText.setBackgroundResource(drawableback[mColorIndex % drawableback.length]);
        editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setTextSize(TEXT_SIZE);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setSingleLine();
    }

    /**
     * In edit mode this reads the delete icon from the label's plain tag, which getLabTextView
     * sets before calling it.
     */
    public void initItemView(final View Labview) {
        switch (mMode) {
            case MODE_DISPLAY:   //显示模式，可点击查细节
                // The listener is copied onto each chip when the chip is created, so
                // setItemClickListener must be called before inflateView to take effect.
                if (mDisplayModeClickListener != null) Labview.setOnClickListener(mDisplayModeClickListener);
                break;
            case MODE_RECOMMEND:   //推荐模式，点击后加入编辑标签
                Labview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mEditWordWrapView is set only by connect, so recommend chips must not be
                        // clicked before connect has run.
                        if (((TextView) v).getText().toString().trim().equals("") || mEditWordWrapView.mCurLabelList.containsKey(((TextView) v).getText().toString().trim())) {
                            // The toasts are gated by Utils.isGoOn with a key for each message.
                            if (Utils.isGoOn("click_this_already", 2500)) {
                                Toast.makeText(mContext, "已经选过了,再点也不会有彩蛋哟", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Exactly seven labels in the edit view blocks the add here; the
                            // handler's own cap is 16.
                            if (mEditWordWrapView.mCurLabelList.size() == 7) {
                                if (Utils.isGoOn("click_7_num", 2500)) {
                                    Toast.makeText(mContext, "亲,标签个数已达上线", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ((TextView) v).setTextColor(getResources().getColor(R.color.user_recommend_seclected));
                                // Marks the clicked chip and every hot label as selected, which
                                // keeps them gray on the next layout; the ADD_OPT message then
                                // adds the label to the edit view.
                                mSelectedLabels.add(((TextView) v).getText().toString().trim());
                                for (int i = 0; i < myLabelContainsHot.size(); i++) {
                                    mSelectedLabels.add(myLabelContainsHot.get(i).trim());
                                }
                                Message msg = mMyHandler.obtainMessage();
                                msg.what = MyHandler.ADD_OPT;
                                msg.obj = ((TextView) v).getText().toString().trim();
                                mMyHandler.sendMessage(msg);
                                // Message 4 goes to the handler passed to inflateView, which
                                // decides what it means.
                                mLightShowHandler.sendEmptyMessage(4);
                            }

                        }

                    }
                });
                break;
            case MODE_EDIT:
                // Clicking a label toggles its delete icon; mLastDelImg lets a newly shown icon
                // hide the one shown before.
                final View delImgView = (View) Labview.getTag();
                Labview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delImgView.getVisibility() == View.INVISIBLE || delImgView.getVisibility() == View.GONE) {
                            delImgView.setVisibility(View.VISIBLE);

                            if (mLastDelImg != null) mLastDelImg.setVisibility(View.INVISIBLE);
                            mLastDelImg = delImgView;
                        } else {
                            delImgView.setVisibility(View.INVISIBLE);
                            mLastDelImg = null;
                        }

                    }
                });
                delImgView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Sends three messages: DELETE_OPT removes the chip from this view,
                        // DELETE_TO_LIGHT goes to the recommend view after connect so its chip is
                        // un-grayed, and 4 goes to mLightShowHandler.
                        Message msg = mMyHandler.obtainMessage();
                        msg.what = MyHandler.DELETE_OPT;
                        msg.obj = v;
                        mMyHandler.sendMessage(msg);

                        Message msg_recommend = mRecommendHandler.obtainMessage();
                        msg_recommend.what = MyHandler.DELETE_TO_LIGHT;
                        msg_recommend.obj = v;
                        mRecommendHandler.sendMessage(msg_recommend);

                        mLightShowHandler.sendEmptyMessage(4);
                    }
                });

                break;
        }
    }

    /**
     * Builds one chip. The view_type tag marks it as a label for measure and layout; in edit mode
     * a hidden delete icon is made, and the two views point at each other through their plain
     * tags. User-added labels pass -1 as the id.
     */
    public TextView getLabTextView(String LebString, int ID, int mode) {
        TextView textview = new TextView(mContext);
        textview.setText(LebString);
        textview.setGravity(Gravity.CENTER_VERTICAL);// 垂直居中
        textview.setId(ID);
        textview.setTag(R.id.view_type, TYPE_LABEL_TEXT);
        if (mode == MODE_EDIT) {
            ImageView deleteView = new ImageView(mContext);
            deleteView.setImageResource(R.drawable.editable_delete);
            deleteView.setVisibility(View.GONE);
            textview.setTag(deleteView);
            deleteView.setTag(textview);
            deleteView.setTag(R.id.view_type, TYPE_DEL_IMG);
        }
        initItemView(textview);
        return textview;
    }

    /******
     * 在展示模式下 设置显示几行
     *
     * @param maxLine
     */
    public void maxLine2Show(int maxLine) {
        // Read on the next measure and layout pass; this method does not request a new layout.
        mMaxLineCount = maxLine;
    }

    public int getMaxLineCount() {
        return mMaxLineCount;
    }

    public int getCurrentLineCount() {
        return mCurrentLineCount;
    }

    /**
     * Only stores the mode; chips already created keep the listeners and delete icons of their old
     * mode.
     */
    public void setEditMode(int type) {
        mMode = type;
    }

    /*****
     * 设置响应接口
     *
     * @param editLableData
     */
    public void setCallBack(IEditLableData editLableData) {
        mEditLableData = editLableData;
    }

    /**
     * Returns the live map, not a copy, so changes by the caller affect the duplicate checks.
     */
    public HashMap<String, Integer> getCurLabelHashMap() {
        return mCurLabelList;
    }

    public List<String> getCurLabelList() {
        // Empties the reused list in place; keys come back in HashMap iteration order, not in the
        // order the labels were added.
        mCurrentLabelList.removeAll(mCurrentLabelList);
        Iterator<Map.Entry<String, Integer>> iter = mCurLabelList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            String key = entry.getKey();
            Integer value = entry.getValue();
            if (mCurLabelList.get(key) != null) {
                mCurrentLabelList.add(key);
            }
        }
        return mCurrentLabelList;
    }

    public List<String> getDeleteList() {
        mLabel2Delete.removeAll(mLabel2Delete);
        Iterator<Map.Entry<String, Integer>> iter = mLabelList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            String key = entry.getKey();
            Integer value = entry.getValue();
            // Example: original {a, b} and current {b, c} give a delete list of [a] here and an
            // add list of [c] in getAddList.
            if (mCurLabelList.get(key) == null && !mLabel2Delete.contains(key)) {
                mLabel2Delete.add(key);
            }
        }
        return mLabel2Delete;
    }

    public List<String> getAddList() {
        mLabel2Add.removeAll(mLabel2Add);
        Iterator<Map.Entry<String, Integer>> iter = mCurLabelList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            String key = entry.getKey();
            Integer value = entry.getValue();
            if (mLabelList.get(key) == null && !mLabel2Add.contains(key)) {
                mLabel2Add.add(key);
            }
        }

        return mLabel2Add;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        mDisplayModeClickListener = listener;
    }

    /**
     * Handler created with the no-argument constructor, so it runs on the looper of the thread
     * that built the view. It holds the view weakly, and messages that arrive after the view is
     * collected are dropped.
     */
    static public class MyHandler extends Handler {

        public static final int DELETE_OPT = 1;
        public static final int ADD_OPT = 2;
        public static final int DELETE_TO_LIGHT = 3;
        private final WeakReference<WordWrapView> mOuterView;

        public MyHandler(WordWrapView outer) {
            mOuterView = new WeakReference<WordWrapView>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            WordWrapView mOuter = mOuterView.get();
            if (mOuter != null) {
                switch (msg.what) {
                    case DELETE_OPT:
                        //处理删除tag的响应
                        View view_del = (View) msg.obj;
                        // msg.obj is a delete icon whose plain tag is its label.
                        TextView labView = (TextView) view_del.getTag();
                        mOuter.mCurLabelList.remove(labView.getText().toString());
                        for (int i = 0; i < mOuter.myLabelContainsHot.size(); i++) {
                            if (mOuter.myLabelContainsHot.get(i).equals(labView.getText().toString())) {
                                mOuter.myLabelContainsHot.remove(labView.getText().toString());
                            }
                        }
                        // Both the icon and its label are removed, then a new layout is requested
                        // so the remaining chips reflow.
                        mOuter.removeView(view_del);
                        mOuter.removeView(labView);
                        mOuter.requestLayout();
                        mOuter.invalidate();
                        if (mOuter.labelNumTextView != null) {
                            mOuter.labelNumTextView.setText(mOuter.mCurLabelList.size() + "");
                        }
                        if (mOuter.labelNumLayout != null) {
                            // The count layout is hidden once no labels remain.
                            if (mOuter.mCurLabelList.size() == 0) {
                                mOuter.labelNumLayout.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case ADD_OPT:
                        //处理添加操作
                        if (mOuter.mCurLabelList.size() >= LABEL_MAX_COUNT) {
                            Utils.showTips("亲，最多只能有" + LABEL_MAX_COUNT + "个标签哦~");
                        } else {
                            String lab = (String) msg.obj;
                            // Stored trimmed with id -1; because the original map lacks the key,
                            // getAddList reports the label as new.
                            mOuter.mCurLabelList.put(lab.trim(), -1);
                            // Uses this view's mode; in edit mode the new chip comes with its
                            // delete icon, and both are appended after the existing children.
                            TextView labView1 = mOuter.getLabTextView(lab, -1, mOuter.mMode);
                            View view_del1 = (View) labView1.getTag();
                            mOuter.addView(labView1);
                            mOuter.addView(view_del1);
                            mOuter.requestLayout();
                            mOuter.invalidate();
                            if (mOuter.labelNumTextView != null) {
                                mOuter.labelNumTextView.setText(mOuter.mCurLabelList.size() + "");
                            }
                            if (mOuter.labelNumLayout != null) {
                                if (mOuter.mCurLabelList.size() >= 0) {
                                    mOuter.labelNumLayout.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                        break;
                    case DELETE_TO_LIGHT:
                        // Runs on the recommend view after connect; msg.obj is the edit view's
                        // delete icon. Removing the label's text from the selected and hot lists
                        // lets the next layout draw that recommend chip in its normal color, but
                        // List.remove drops only the first matching entry.
                        View recommend_del = (View) msg.obj;
                        TextView recommend_labView = (TextView) recommend_del.getTag();
                        mOuter.mSelectedLabels.remove(recommend_labView.getText().toString().trim());
                        mOuter.myLabelContainsHot.remove(recommend_labView.getText().toString().trim());

                        if (mOuter.mCurLabelList.containsKey(recommend_labView.getText().toString().trim())) {
                            for (int j = 0; j < mOuter.mSelectedLabels.size(); j++) {
                                TextView lightView = mOuter.getLabTextView(mOuter.mSelectedLabels.get(j), -1, mOuter.mMode);
                                lightView.setTextColor(Color.parseColor("#333333"));
                            }
                        }
                        // The relayout is what recolors the chips, since onLayout reapplies the
                        // colors on every pass.
                        mOuter.requestLayout();
                        mOuter.invalidate();
                        break;
                }
            }

        }
    }

    public interface IEditLableData {
        public boolean Delete(String label);

        public boolean Add(String label);
    }

    class myExcepton extends Exception {

    }

    /**
     * Tapping the view itself commits or dismisses the pending EditText with the same checks as
     * the editor action, except that empty input just closes the field without a toast.
     */
    public void initWrapViewOnClickListener() {
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mEditText.getText().toString().trim().equals("")) {
                    mEditText.setVisibility(View.GONE);
                    mAddView.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                } else if (mCurLabelList.containsKey(mEditText.getText().toString().trim())) {
                    Toast.makeText(mContext, "亲，这个标签你都添加过了~", Toast.LENGTH_SHORT).show();
                    mEditText.setText("");
                    mAddView.setVisibility(View.VISIBLE);
                    mEditText.setVisibility(View.GONE);
                } else if (mEditText.getText().toString().trim().length() > 17) {
                    Toast.makeText(mContext, "亲，这个标签太长了~", Toast.LENGTH_SHORT).show();
                    mEditText.setText("");
                    mAddView.setVisibility(View.VISIBLE);
                    mEditText.setVisibility(View.GONE);
                } else {
                    Message msg = mMyHandler.obtainMessage();
                    msg.what = MyHandler.ADD_OPT;
                    msg.obj = mEditText.getText().toString().trim();
                    mMyHandler.sendMessage(msg);

                    mEditText.setText("");
                    mEditText.setVisibility(View.GONE);
                    mAddView.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
                }

            }
        });
    }

    /**
     * Uses a fresh TextPaint, so textSize is in raw pixels and no typeface or density from the
     * view applies.
     */
    public static float getTextWidth(String s, float textSize) {
        TextPaint FontPaint = new TextPaint();
        FontPaint.setTextSize(textSize);
        return FontPaint.measureText(s);

    }

    /**
     * Refreshes mLabel2Add through getAddList and logs each entry.
     */
    public void forTestADD() {
        getAddList();
        Logger.d(Tag, "add edititem :================================================");
        for (String lab : mLabel2Add) {
            Logger.d(Tag, "add edititem :" + lab);
        }
    }
}
