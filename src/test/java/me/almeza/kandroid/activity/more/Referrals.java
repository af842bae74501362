package me.almeza.kandroid.activity.more;

import java.util.HashMap;
import java.util.Map;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.api.utils.MD5Util;
import me.almeza.kandroid.util.HttpRequestUtil;

/** Users signed up through the stand-in as the registration screen does, with a referrer. */
public final class Referrals {

	private Referrals() {
	}

	/** Registers phones first, first + 1, ... (count of them), each naming referrerId as recommended. */
	public static void register(String referrerId, long first, int count) {
		for (long phone = first; phone < first + count; phone++) {
			String userId = String.valueOf(phone);
			Map<String, String> p = new HashMap<String, String>();
			p.put("method", "/appLoginController.do?sendVerifyCode");
			p.put("userId", userId);
			p.put("type", "1");
			p.put("appSecret", MD5Util.string2MD5(userId + "YOUR_APP_SALT"));
			HttpRequestUtil.postHandle(p);
			p.put("method", "/appLoginController.do?reg");
			p.put("password", "abc123");
			p.put("verifyCode", Backend.server().sms.lastCode(userId));
			p.put("recommended", referrerId);
			if (!"1".equals(HttpRequestUtil.postHandle(p).optString("state"))) {
				throw new IllegalStateException("sign-up of " + userId + " failed");
			}
		}
	}
}
