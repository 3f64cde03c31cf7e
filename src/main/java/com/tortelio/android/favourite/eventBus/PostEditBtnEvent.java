/*
 * Event carrying a favourite row count, read back through getDataSize.
 */
package com.tortelio.android.favourite.eventBus;

public class PostEditBtnEvent {
    private int dataSize;
    public PostEditBtnEvent(int dataSize) {
        this.dataSize = dataSize;
    }
    public int getDataSize() {
        return dataSize;
    }
}
