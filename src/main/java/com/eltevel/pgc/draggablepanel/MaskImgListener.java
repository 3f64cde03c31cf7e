/*
 * Listener contract for covering or uncovering a player by maximized state and offset, and for
 * reporting the dragged view's bounds.
 */
package com.eltevel.pgc.draggablepanel;

import android.view.View;

public interface MaskImgListener {
    void CoverPlayer(boolean isMaximized, float offset);
    void DisCoverPlayer(boolean isMaximized, float offset);

    void PositionChanging(View draggableView, int left, int top, int right, int bottom);
}
