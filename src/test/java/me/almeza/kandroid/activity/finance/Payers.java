package me.almeza.kandroid.activity.finance;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import me.almeza.kandroid.Backend;
import standin.User;

/** Signed-in users who may pay (Backend.payer) with one bound card and yuan in the wallet. */
final class Payers {
	private Payers() {
	}

	static User payer(String phone, String wallet) throws JSONException {
		User user = Backend.payer(phone);
		user.cards.put(new JSONObject().put("bankName", "工商银行").put("bankCardId", "6222020200001234567"));
		user.bankbook = new BigDecimal(wallet);
		return user;
	}
}
