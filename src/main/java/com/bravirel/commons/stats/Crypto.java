package com.bravirel.commons.stats;

import java.security.MessageDigest;

/**
 * Hashing for the device id.
 */
class Crypto {

	/** UTF-8 bytes of the text, MD5, as 32 lower-case hex digits */
	static String md5Hex(final String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] hash = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < hash.length; i++) {
				sb.append(Integer.toHexString((hash[i] & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			Logger.logException(e);
			return null;
		}
	}
}
