package org.ixvatro.common.util;

import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static final String CLASS_TAG = "ViewUtils";

    /**
     * Returns the adjusted {width,height} such that the view at (offset_x,offset_y)
     * doesn't extend past the edges of the content area, or null if no adjustment is needed.
     */
    public static Pair<Integer, Integer> avoidClipping(View view, int offset_x, int offset_y, int width, int height) {
        boolean isClipped = false;
        // The view must sit under a root holding android.R.id.content; otherwise this returns null
        // and the comparisons below throw.
        Pair<Integer, Integer> maxPixes = getMaxSizePixes(view);

        // An offset already past the content edge leaves the size unchanged. Example: content
        // width 1080, offset_x 900, width 400 gives width 180.
        if (offset_x <= maxPixes.first){

            if (width < 0){
                // For some things like interstitial expanding, SDK passes in layout params' width and height.
                width = 0;
                isClipped = true;
            }else if (offset_x + width > maxPixes.first){
                width = maxPixes.first - offset_x;
                isClipped = true;
            }

        }

        if (offset_y <= maxPixes.second){

            if (height < 0){
                // Similar to width
                height = 0;
                isClipped = true;
            }else if (offset_y + height > maxPixes.second){
                height = maxPixes.second - offset_y;
                isClipped = true;
            }

        }

        if (isClipped) {
            return new Pair<Integer, Integer>(width, height);
        }
        return null;
    }

    /**
     * Returns -1 when there is no parent. The parent must be a ViewGroup, so a root view's parent
     * cannot be used.
     */
    public static int getChildIndex(View child) {

        int result = -1;

        ViewGroup parent = (ViewGroup) child.getParent();

        if (parent != null) {

            int count = parent.getChildCount();

            int index;
            for (index = 0; index < count; index++) {

                if (parent.getChildAt(index) == child) {
                    break;
                }

            }

            // Equals the child count when the child is not found
            result = index;

        }

        return result;
    }

    /**
     * Returns the maximum size for a view, as determined by the size in pixels of the rootview's content element
     */
    public static Pair<Integer, Integer> getMaxSizePixes(View view) {
        View appOuter = view.getRootView().findViewById(android.R.id.content);

        if (appOuter != null) {
            return new Pair<Integer, Integer>(appOuter.getWidth(), appOuter.getHeight());
        }
        return null;
    }

    /**
     * Returns the offset from the upper-left corner of parentView to the upper-left corner of childView, in pixels
     */
    public static Pair<Integer, Integer> getOffsetRelativeToView(View childView, View parentView) {
        // These are screen coordinates, so the result can be negative. Example: parent at (0,100)
        // and child at (20,150) give (20,50).
        int[] parentPos = new int[2];
        parentView.getLocationOnScreen(parentPos);

        int[] childPos = new int[2];
        childView.getLocationOnScreen(childPos);

        childPos[0] = childPos[0] - parentPos[0];
        childPos[1] = childPos[1] - parentPos[1];

        return new Pair<Integer, Integer>(childPos[0], childPos[1]);
    }

    public static void removeFromParent(View view) {
        if (view != null) {
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
	}

    /**
     * Called through reflection, so this compiles against older SDKs; any failure is silently
     * ignored.
     */
    public static void setLayerType(View view, int layerType, Paint paint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            try {
                View.class.getMethod("setLayerType", int.class, Paint.class).invoke(view,layerType, paint);
            } catch (Exception e) {
                // squelch
            }
        }
    }

    public static void swapViews(ViewGroup viewInLayout, ViewGroup viewToSwapIn) {
        ViewGroup parent = (ViewGroup) viewInLayout.getParent();
        if (parent == null) {
            Log.w(CLASS_TAG, "Failed to swapViews because viewInLayout has no parent");
            return;
        }
        final int childCount = parent.getChildCount();
        int indexInParent = 0;
        // The index must be found before removal; if the view is not found, the new view is
        // appended at the end.
        for (;indexInParent < childCount && !parent.getChildAt(indexInParent).equals(viewInLayout); indexInParent++);
        parent.removeView(viewInLayout);
        ViewGroup.LayoutParams layoutParams = viewInLayout.getLayoutParams();
        final ViewGroup parentOfViewToSwapIn = (ViewGroup) viewToSwapIn.getParent();
        // The new view is detached first, because addView rejects a view that already has a
        // parent.
        if (parentOfViewToSwapIn != null) {
            parentOfViewToSwapIn.removeView(viewToSwapIn);
        }
        parent.addView(viewToSwapIn, indexInParent, layoutParams);

        return;
    }

}
