package com.util;

import java.util.Base64;

/**
 * Text form of binary data (Base64), used for the own-selection records that travel in the
 * auth reply and in the upload request (type 400).
 */
public final class DataCodec {

	private DataCodec() {
	}

	/** The bytes a text made by encodeBytes stands for; an empty array for null or bad text. */
	public static byte[] decodeBytes(String text) {
		if (text == null) {
			return new byte[0];
		}
		try {
			return Base64.getDecoder().decode(text.trim());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return new byte[0];
		}
	}

	public static String encodeBytes(byte[] data) {
		return Base64.getEncoder().encodeToString(data == null ? new byte[0] : data);
	}
}
