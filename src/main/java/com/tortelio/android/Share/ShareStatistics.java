/*
 * Keeps one process-wide record of a share's kind and item code, created on first use. After a
 * successful share, ShareManager reads the kind and reports statistics with the item code when the
 * kind is ShareVide.
 */
package com.tortelio.android.Share;

public class ShareStatistics {

    private static ShareStatistics mShareStatistics;
    /**
     * Holds a ShareConstants kind code. It stays 0 until setType is called.
     */
    private int type;
    private String itemCode;

    public static ShareStatistics getInstance() {
        if (mShareStatistics == null) {
            mShareStatistics = new ShareStatistics();
        }
        return mShareStatistics;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {

        return type;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;

    }

    public String getItemCode() {
        return itemCode;
    }

}
