// Stand-in for the Youku player SDK's com.youku.uplayer.UEncrypt (not served by any registry):
// plain working behaviour. The native encryption library is not available, so no header is produced:
// the header buffer stays null (downloads are then written without an encryption header).
package com.youku.uplayer;

public class UEncrypt {

    /** Fills info.header_buf with the encryption header; returns 0 on success, -1 when there is none. */
    public static int getEncryptHeaderInfo(EncryptHeaderInfo info, int type, int version) {
        info.header_buf = null;
        return -1;
    }

    public static void freeHeader() {
    }
}
