/*
 * Stand-in for the billing SDK's AES helper (the carrier's scheme is not known). Plain working
 * behaviour: real AES (AES/ECB/PKCS5Padding) with the UTF-8 bytes of the key the caller passes
 * (16, 24 or 32 bytes), Base64 text in and out.
 */
package com.unicom.iap.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * Throws when the text or key is missing or the key is not a valid AES key length.
	 */
	public static String encrypt(String content, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/**
	 * Null when the text cannot be decrypted with this key (or either is missing).
	 */
	public static String decrypt(String content, String key) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
