/*
 * Resizes and repositions a dragged view as a vertical drag offset changes, shrinking it toward
 * the right margin. updateScale records the drag direction and, above the 0.94 offset, resets view
 * scale and sets the real layout width and height instead. updatePosition then reads that shared
 * direction and lays the view out from a right edge that slides with the offset. updateScale must
 * run before updatePosition for each offset, or the position step uses a stale direction.
 */
package com.eltevel.pgc.draggablepanel.transformer;

import android.view.View;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;

public class MixedTransformer extends Transformer {

    /**
     * Starts at 0, so a first offset of 0 or more counts as moving forward.
     */
    private float previousVerticalDragOffset = 0.0f;
    private boolean isDownForward = true;
    private boolean shouldLayout = true;

    /**
     * Cast in the constructor, so the view must carry RelativeLayout parameters or construction
     * throws ClassCastException; this one object is edited and reapplied on every resize.
     */
    private final RelativeLayout.LayoutParams layoutParams;

    MixedTransformer(View view, View parentView) {
        super(view, parentView);

        layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    /**
     * Equal offsets count as forward, so a repeated offset keeps the view on the forward path.
     */
    private void getDragDirection(float currentVDragOffset){
       if(currentVDragOffset>=previousVerticalDragOffset){
           isDownForward = true;
       }else{
           isDownForward = false;
       }
    }

    @Override
    public void updateScale(float verticalDragOffset) {

        getDragDirection(verticalDragOffset);

        previousVerticalDragOffset = verticalDragOffset;

        if(isDownForward){
            if(verticalDragOffset>0.94f){

                ViewHelper.setScaleX(getView(), 1.0f);
                ViewHelper.setScaleY(getView(), 1.0f);

                // Size shrinks linearly with the offset and is truncated to int: e.g. original
                // width 1000, x factor 2, offset 0.96 gives 1000 * (1 - 0.48) = 520.
                layoutParams.width = (int)(getOriginalWidth() * (1-verticalDragOffset / getXScaleFactor())) ;
                layoutParams.height = (int)(getOriginalHeight() * (1-verticalDragOffset / getYScaleFactor()));

                getView().setLayoutParams(layoutParams);

            }
        }else{
            // Moving back at or below the threshold restores the full original size in the shared
            // params.
            if(verticalDragOffset<=0.94f){
                layoutParams.width = getOriginalWidth() ;
                layoutParams.height = getOriginalHeight() ;

                getView().setLayoutParams(layoutParams);

                shouldLayout = true;
            }else{
                shouldLayout = true;
            }
        }
    }


    @Override
    public void updatePosition(float verticalDragOffset) {

        if(isDownForward){
            // Below the threshold the size comes from the offset; at or above it the size that
            // updateScale stored in layoutParams is reused, which at exactly 0.94 is whatever was
            // stored last.
            if(verticalDragOffset<0.94f){
                // UPDATE THE POSITION
                int currWidth = (int)(getOriginalWidth() * (1-verticalDragOffset / getXScaleFactor())) ;
                int currHeight = (int)(getOriginalHeight() * (1-verticalDragOffset / getYScaleFactor()));
                int viewRightPosition = getViewRightPosition(verticalDragOffset);
                // Left and bottom derive from the right edge and the current top, so the view
                // keeps its top and shrinks toward its right edge.
                int viewLeftPosition  = viewRightPosition - currWidth ;
                int viewTopPosition = getView().getTop();
                int viewBottomPosition =  viewTopPosition + currHeight;

                getView().layout(viewLeftPosition, viewTopPosition, viewRightPosition, viewBottomPosition);
            }else{

                // LEFT and RIGHT update

                int viewRightPosition = getViewRightPosition(verticalDragOffset);
                int viewLeftPosition  = viewRightPosition - layoutParams.width ;
                int viewTopPosition = getView().getTop();
                int viewBottomPosition =  viewTopPosition + layoutParams.height;

                getView().layout(viewLeftPosition, viewTopPosition, viewRightPosition, viewBottomPosition);
            }
        }else{
            // UPDATE the POSITION
            if(shouldLayout){
                int currWidth = (int)(getOriginalWidth() * (1-verticalDragOffset / getXScaleFactor())) ;
                int currHeight = (int)(getOriginalHeight() * (1-verticalDragOffset / getYScaleFactor()));
                int viewRightPosition = getViewRightPosition(verticalDragOffset);
                int viewLeftPosition  = viewRightPosition - currWidth ;
                int viewTopPosition = getView().getTop();
                int viewBottomPosition =  viewTopPosition + currHeight;

                getView().layout(viewLeftPosition, viewTopPosition, viewRightPosition, viewBottomPosition);
            }
        }
    }

    @Override
    public boolean isViewAtRight() {
        // Exact pixel equality, so a one-pixel difference reports false.
        return getView().getRight() + getMarginRight() == getParentView().getWidth();
    }

    @Override
    public boolean isViewAtBottom() {
        return getView().getBottom() + getMarginBottom() == getParentView().getHeight();
    }

    @Override
    public boolean isNextToRightBound() {
        // Both bound checks subtract the right margin from the left edge; past 75% of the parent
        // width counts as near the right, under 5% as near the left.
        return getView().getLeft() - getMarginRight() > getParentView().getWidth() * 0.75;
    }

    @Override
    public boolean isNextToLeftBound() {
        return getView().getLeft() - getMarginRight() < getParentView().getWidth() * 0.05 ;
    }

    @Override
    public int getMinHeightPlusMargin() {
        // Matches the size formula at offset 1: e.g. height 600, y factor 3 gives 600 * (2/3) =
        // 400, plus the bottom margin.
        return (int)(getOriginalHeight() * (1 - 1.0f / getYScaleFactor()) + getMarginBottom());
    }

    @Override
    public int getMinWidthPlusMarginRight() {
        return (int)(getOriginalWidth() * (1 - 1.0f / getXScaleFactor()) + getMarginRight());
    }

    /**
     * Right edge moves from the original width at offset 0 to the original width minus the right
     * margin at offset 1; e.g. width 1000, margin 40, offset 0.5 gives 980.
     */
    private int getViewRightPosition(float verticalDragOffset) {
        return (int)(getOriginalWidth() - getMarginRight() * verticalDragOffset);
    }

}
