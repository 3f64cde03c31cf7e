package com.eltevel.pgc.draggablepanel;

/**
 * Every callback must be implemented, including onClickToMaximized, which has no default.
 */
public interface DraggableListener {

    /** Called when view is maximized */
    void onMaximized();

    /** Called when view is minimized */
    void onMinimized();

    /** Called when the view is closed to the left. */
    void onClosedToLeft();

    /** Called when the view is closed to the right. */
    void onClosedToRight();

    /** Called when the view changed its position. */
    void onViewPostionChanged();

    void onClickToMaximized();


}
