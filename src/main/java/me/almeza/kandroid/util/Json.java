package me.almeza.kandroid.util;

/**
 * JSON text helpers.
 */
public class Json {

	/**
	 * Whether a value read from a reply holds data: false for null, blank text and "null"; true
	 * otherwise, e.g. for "2.5".
	 */
	public static boolean isJsonCorrect(String s) {
		if (s == null) {
			return false;
		}
		String t = s.trim();
		return !(t.length() == 0 || "null".equals(t));
	}
}
