package me.almeza.kandroid.activity.finance;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import me.almeza.kandroid.Backend;
import standin.User;

/** Signed-in users who may pay: pay password "123456", verified, one bound card. */
final class Payers {
	static final String PAY_PWD = "123456";

	private Payers() {
	}

	static User payer(String phone, String wallet) throws JSONException {
		User user = Backend.signIn(phone);
		user.payPwd = PAY_PWD;
		user.realName = "张三";
		user.idCard = "110101199001011234";
		user.cards.put(new JSONObject().put("bankName", "工商银行").put("bankCardId", "6222020200001234567"));
		user.bankbook = new BigDecimal(wallet);
		return user;
	}
}
