package com.syrebex.security;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request for the top-up server: 3DES (DESede/ECB/PKCS5Padding) keyed with the first
 * 24 characters of the caller's key, written as upper-case hex so that it can stand in a URL.
 */
public class TripleDES {

	public String get3DESEncryptedMessage1(String message, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.substring(0, 24).getBytes("UTF-8"), "DESede"));
			StringBuilder hex = new StringBuilder();
			for (byte b : cipher.doFinal(message.getBytes("UTF-8"))) {
				hex.append(String.format(Locale.ENGLISH, "%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
