package me.almeza.kandroid.util;

import java.util.regex.Pattern;

/**
 * Format checks for what the user types. They check the form only: callers reject zero and apply
 * their own minimum and maximum afterwards.
 */
public class InputCheckUtil {

	/** 金额: digits without a leading zero (a lone "0" is allowed), at most two decimals */
	private static final Pattern AMOUNT = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");
	/** 克重: as an amount, but with up to four decimals, the precision grams are kept at */
	private static final Pattern AMOUNT_K = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,4})?$");
	/** 手机号: 11 digits starting with 1 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	/** "12.34" passes; "12.345", "-1", "1e3" and "" fail. */
	public static boolean isAmount(String amount) {
		return amount != null && AMOUNT.matcher(amount).matches();
	}

	/** "1.2345" passes; "1.23456" fails. */
	public static boolean isAmountK(String amountk) {
		return amountk != null && AMOUNT_K.matcher(amountk).matches();
	}

	/** "13800138000" passes; "23800138000" and "1380013800" fail. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
