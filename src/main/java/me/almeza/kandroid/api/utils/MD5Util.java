package me.almeza.kandroid.api.utils;

import java.security.MessageDigest;

/**
 * MD5 digests.
 */
public class MD5Util {

	/**
	 * MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits. For example "abc" gives
	 * "900150983cd24fb0d6963f7d28e17f72".
	 */
	public static String string2MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 exist on every platform.
			throw new RuntimeException(e);
		}
	}
}
