// Stand-in for the app maker's com.baseproject.utils.AesUtils (not served by any registry):
// plain working behaviour, AES/ECB/PKCS5Padding with the key the caller gives (its UTF-8 bytes,
// zero-padded or cut to 16 bytes).
package com.baseproject.utils;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static final String TAG = "AesUtils";

    public static byte[] decrypt(byte[] data, String key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    public static byte[] encrypt(byte[] data, String key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    /** Returns null when the data or key is missing or the cipher fails. */
    private static byte[] run(int mode, byte[] data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            byte[] k = Arrays.copyOf(key.getBytes(Charset.forName("UTF-8")), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.e(TAG, "aes failed", e);
            return null;
        }
    }
}
