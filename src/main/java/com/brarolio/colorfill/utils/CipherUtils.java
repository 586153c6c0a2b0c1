/*
 * Encrypts and decrypts UTF-8 text with AES. cipher builds a fresh Cipher on every call from a
 * SHA-256 digest of the caller's key followed by the shared secret, so both sides need the same
 * key and secret. Any exception, such as malformed Base64 or a padding error, is wrapped in an
 * IllegalStateException.
 */
package com.brarolio.colorfill.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the key made of the first 16 bytes of SHA-256(key + secret);
 * text in and out as Base64 without line breaks.
 */
public class CipherUtils {

	public static String encrypt(String data, String key) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8"));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decrypt(String data, String key) {
		try {
			byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
			return new String(out, "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256")
				.digest((key + MomiFloodFill.getSecret()).getBytes("UTF-8"));
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// Taking the first 16 of SHA-256's 32 bytes gives a 128-bit AES key.
		c.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
		return c;
	}
}
