/*
 * Lays out word tags in rows that wrap. setTextViews builds one styled TextView per word and wires
 * its tap to the listener with its index and word. onMeasure works out the rows to find the
 * height, and onLayout places the children by the same wrap rule. The two passes must keep an
 * identical rule, or children would be placed in rows the measured height did not allow for.
 */
package com.tortelio.android.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortelio.android.R;
import com.tortelio.android.Utils.Utils;

import java.util.ArrayList;

/**
 * Words shown as tags that flow left to right and wrap onto new rows; a tap reports the word.
 */
public class MultipleTextView extends ViewGroup {

    /**
     * Horizontal gap between tags in a row; vSpace is the gap between rows. Both are in pixels,
     * converted from 10 dp.
     */
    private final int hSpace = Utils.dip2px(10);
    private final int vSpace = Utils.dip2px(10);

    /**
     * Read at tap time, so it may be set before or after setTextViews.
     */
    private OnMultipleTVItemClickListener listener;

    public interface OnMultipleTVItemClickListener {
        void onMultipleTVItemClick(View item, int position, String text);
    }

    public MultipleTextView(Context context) {
        super(context);
    }

    public MultipleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the tags with one per word, in list order.
     */
    public void setTextViews(ArrayList<String> words) {
        // Old tags are always removed first, so a null list leaves the view empty.
        removeAllViews();
        if (words == null) {
            return;
        }
        for (int i = 0; i < words.size(); i++) {
            // The index and word are captured per tag for its click handler.
            final int position = i;
            final String word = words.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(word);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(getResources().getColor(R.color.multiple_text_color));
            tv.setBackgroundResource(R.color.multiple_text_bg);
            tv.setPadding(Utils.dip2px(12), Utils.dip2px(5), Utils.dip2px(12), Utils.dip2px(5));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMultipleTVItemClick(v, position, word);
                    }
                }
            });
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        // A child may be at most the inner width, so a single-line word wider than a row is cut to
        // fit rather than running past the edge.
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxRight - getPaddingLeft()), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // Wraps only when the row already holds a tag. An over-wide tag alone on a row stays
            // put instead of wrapping forever. Example: inner width 300 with hSpace 10 and tags
            // 120, 120 and 80. x goes 0 to 130 to 260, and 260 + 80 > 300 sends the third tag to a
            // new row.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + vSpace;
                rowHeight = 0;
            }
            x += w + hSpace;
            // Keeps the widest row, not counting the gap after its last tag.
            usedWidth = Math.max(usedWidth, x - hSpace);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Bottom of the last row plus bottom padding; with no visible children, only the padding.
        int height = y + rowHeight + getPaddingBottom();
        // With no width limit, the view takes its widest row plus right padding.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = usedWidth + getPaddingRight();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the laid-out width, so the rows match those onMeasure counted as long as the width
        // is unchanged.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + vSpace;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + hSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
