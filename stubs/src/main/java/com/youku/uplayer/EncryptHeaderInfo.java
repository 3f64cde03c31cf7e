// Stand-in for the Youku player SDK's com.youku.uplayer.EncryptHeaderInfo (not served by any registry):
// plain working behaviour, holds the header that encrypted downloads start with.
package com.youku.uplayer;

public class EncryptHeaderInfo {

    public byte[] header_buf;

    public EncryptHeaderInfo() {
    }
}
