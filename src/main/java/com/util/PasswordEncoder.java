package com.util;

import java.security.MessageDigest;

/**
 * Encodes a trade password before it is sent: the lower-case hex MD5 digest of its UTF-8 bytes.
 * The trade stand-in server stores and compares passwords in the same form.
 */
public final class PasswordEncoder {

	public static String encode(String password) {
		if (password == null) {
			password = "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0x0f, 16));
				hex.append(Character.forDigit(b & 0x0f, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
