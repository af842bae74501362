package me.almeza.kandroid.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats epoch milliseconds as text in the device's default time zone.
 */
public class Dateutils {

	/** "yyyy-MM-dd HH:mm:ss" */
	public static String dateLongToString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/** "yyyy-MM-dd" */
	public static String dateLongToStringYMD(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** "yyyy-MM-dd HH:mm" */
	public static String dateLongToStringYMDHm(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
