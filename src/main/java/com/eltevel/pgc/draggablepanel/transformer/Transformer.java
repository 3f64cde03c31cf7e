/*
 * Holds the settings and state shared by the strategies that scale and place the dragged view for
 * a drag offset. The scale factors, margins and the view's full size are set by its owner, and
 * subclasses implement the abstract updateScale, updatePosition and bound checks. The owner must
 * call setOriginalSize before scaling has anything to work from, since the original size stays 0
 * until it does.
 */
package com.eltevel.pgc.draggablepanel.transformer;

import android.view.View;

/**
 * Changes the size and position of the dragged (top) view as the drag offset goes from 0 (maximized) to 1
 * (minimized): the view ends 1/xScaleFactor wide and 1/yScaleFactor high, marginRight and marginBottom away
 * from its parent's right and bottom edges.
 */
public abstract class Transformer {

    private final View view;
    private final View parentView;

    /**
     * The default factor of 2 ends the view at half its width and height.
     */
    private float xScaleFactor = 2f;
    private float yScaleFactor = 2f;
    private int marginRight;
    private int marginBottom;
    /**
     * 0 until setOriginalSize is called; DraggableView treats 0 as not laid out yet.
     */
    private int originalWidth;
    private int originalHeight;

    public Transformer(View view, View parentView) {
        this.view = view;
        this.parentView = parentView;
    }

    public View getView() {
        return view;
    }

    public View getParentView() {
        return parentView;
    }

    public float getXScaleFactor() {
        return xScaleFactor;
    }

    public void setXScaleFactor(float xScaleFactor) {
        this.xScaleFactor = xScaleFactor;
    }

    public float getYScaleFactor() {
        return yScaleFactor;
    }

    public void setYScaleFactor(float yScaleFactor) {
        this.yScaleFactor = yScaleFactor;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    /** Size of the view when maximized. */
    public int getOriginalWidth() {
        return originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    /**
     * Takes any values, including zero or negative ones, without checking.
     */
    public void setOriginalSize(int width, int height) {
        originalWidth = width;
        originalHeight = height;
    }

    /**
     * Takes an offset from 0 (maximized) to 1 (minimized), the same value DraggableView passes
     * while dragging.
     */
    public abstract void updateScale(float verticalDragOffset);

    public abstract void updatePosition(float verticalDragOffset);

    public abstract boolean isViewAtRight();

    public abstract boolean isViewAtBottom();

    public abstract boolean isNextToRightBound();

    public abstract boolean isNextToLeftBound();

    /**
     * DraggableView subtracts this from the parent height to get how far the view's top travels
     * while minimizing.
     */
    public abstract int getMinHeightPlusMargin();

    public abstract int getMinWidthPlusMarginRight();
}
