/*
 * Event carrying a favourite row count, read back through getDataSize.
 */
package com.tortelio.android.favourite.eventBus;

public class VideoEditBtnEvent {
    private int dataSize;
    public VideoEditBtnEvent(int dataSize) {
        this.dataSize = dataSize;
    }
    public int getDataSize() {
        return dataSize;
    }
}
