/*
 * Stand-in backend (see BackendServer): the wallet area. Wallet (bankbook) balance, profit and
 * journals, demand-gold balance and journal (also as the gold journal), experience gold,
 * withdrawals to the bound card, and the Yeepay card-binding payment with its stand-in pay page.
 * Also the helpers the order and delivery areas share: the pay-password and verification gate, and
 * booking money and grams with a journal.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

final class WalletApi {
	private final BackendServer s;
	/** Withdrawals per userId, newest first. */
	private final Map<String, JSONArray> withdrawals = new HashMap<>();
	/** Yeepay binding payments by order id: {userId, amount, paid}. */
	private final Map<String, JSONObject> bandingOrders = new HashMap<>();

	private WalletApi(BackendServer s) {
		this.s = s;
	}

	static void register(BackendServer s) {
		WalletApi w = new WalletApi(s);
		s.on("/appBankbookController.do?getZZBankbookBalanceAndProfit", p -> {
			User u = s.user(p);
			return BackendServer.ok().put("bankbookBalanceMoney", BackendServer.num(u.bankbook))
					.put("totalProfit", BackendServer.num(u.totalProfit));
		});
		s.on("/appBankbookController.do?getBankbookDateilList", p -> BackendServer.ok()
				.put("bankbookDateilList", BackendServer.page(s.user(p).bankbookJournal, p)));
		s.on("/appBankbookController.do?getBankbookProfitDateilList", p -> BackendServer.ok()
				.put("bankbookProfitDateilList", BackendServer.page(ofType(s.user(p).profitJournal, p.get("moneyType")), p)));
		s.on("/appBankbookController.do?getZZBankbookProfitDateil", p -> BackendServer.ok()
				.put("bankbookProfitDateilList", BackendServer.page(s.user(p).profitJournal, p)));
		s.on("/appCurrentController.do?getCurrentBalance", p -> BackendServer.ok()
				.put("currentAmountk", BackendServer.num(s.user(p).currentGrams)));
		s.on("/appCurrentController.do?getCurrentBalanceDateilList", p -> BackendServer.ok()
				.put("currentBalanceDateilList", BackendServer.page(s.user(p).currentJournal, p)));
		s.on("/appCurrentController.do?getGoldDateilList", p -> {
			// The same gold journal, with each dealDate as a date object {time: ms}.
			JSONArray rows = BackendServer.page(s.user(p).currentJournal, p);
			JSONArray gold = new JSONArray();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = new JSONObject(rows.getJSONObject(i).toString());
				gold.put(row.put("dealDate", new JSONObject().put("time", Long.parseLong(row.getString("dealDate")))));
			}
			return BackendServer.ok().put("goldDateilList", gold);
		});
		s.on("/appExperController.do?getExperBalance", p -> {
			BigDecimal total = BigDecimal.ZERO;
			JSONArray exper = ofType(s.user(p).profitJournal, "56");
			for (int i = 0; i < exper.length(); i++) {
				total = total.add(new BigDecimal(exper.getJSONObject(i).getString("money")));
			}
			return BackendServer.ok().put("totalExperFit", BackendServer.num(total));
		});
		s.on("/appBankbookController.do?toWallertWithdrawal", w::toWithdrawal);
		s.on("/appBankbookController.do?doWallertWithdrawal", w::doWithdrawal);
		s.on("/appBankbookController.do?wallertWithdrawalDetail", p -> BackendServer.ok()
				.put("withdrawList", BackendServer.page(w.withdrawals(s.user(p)), p)));
		s.on("/yeepayAppBandingReceive.do?doBandingPay", w::bandingPay);
		s.page("/yeepayAppBandingReceive.do?payPage", w::payPage);
	}

	/** A journal's entries of one moneyType, or all of them when none is given. */
	static JSONArray ofType(JSONArray journal, String moneyType) throws JSONException {
		if (moneyType == null || moneyType.isEmpty()) {
			return journal;
		}
		JSONArray out = new JSONArray();
		for (int i = 0; i < journal.length(); i++) {
			if (moneyType.equals(journal.getJSONObject(i).getString("moneyType"))) {
				out.put(journal.get(i));
			}
		}
		return out;
	}

	private JSONArray withdrawals(User u) {
		return withdrawals.computeIfAbsent(u.userId, k -> new JSONArray());
	}

	private JSONObject toWithdrawal(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONObject refused = gate(u, true);
		if (refused != null) {
			return refused;
		}
		JSONObject card = u.cards.getJSONObject(0);
		return BackendServer.ok().put("bankbookBalanceMoney", BackendServer.num(u.bankbook))
				.put("gjbRegion", s.seed.getJSONObject("withdrawRegion"))
				.put("bankCardId", card.getString("bankCardId")).put("bankName", card.getString("bankName"));
	}

	private JSONObject doWithdrawal(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONObject refused = gate(u, true);
		if (refused == null) {
			refused = checkPayPwd(u, p.get("pay_pwd"));
		}
		if (refused != null) {
			return refused;
		}
		BigDecimal amount = amount(p.get("amount"));
		JSONObject region = s.seed.getJSONObject("withdrawRegion");
		if (amount == null || amount.compareTo(new BigDecimal(region.getString("minNum"))) < 0
				|| amount.compareTo(new BigDecimal(region.getString("maxNum"))) > 0) {
			return BackendServer.fail("提现金额超出单笔限额");
		}
		if (u.bankbook.compareTo(amount) < 0) {
			return BackendServer.fail("您的钱包余额不足!");
		}
		book(u, "提现", true, amount);
		JSONObject card = u.cards.getJSONObject(0);
		front(withdrawals(u), new JSONObject().put("id", s.newId()).put("status", "N")
				.put("bankName", card.getString("bankName")).put("bankCardId", card.getString("bankCardId"))
				.put("createDate", now()).put("amount", money(amount)));
		return BackendServer.ok();
	}

	/** Starts a Yeepay binding payment; its page is the stand-in pay page below. */
	private JSONObject bandingPay(Map<String, String> p) throws Exception {
		User u = s.user(p);
		BigDecimal amount = amount(p.get("amount"));
		if (amount == null) {
			return BackendServer.fail("充值金额有误");
		}
		String orderId = s.newId();
		bandingOrders.put(orderId, new JSONObject().put("userId", u.userId).put("amount", money(amount)).put("paid", false));
		return BackendServer.ok().put("payurl", s.url() + "/yeepayAppBandingReceive.do?payPage&orderId=" + orderId);
	}

	/** The gateway's pay page: asks the gateway once; a paid binding payment tops up the wallet. */
	private String payPage(Map<String, String> p) throws Exception {
		JSONObject order = bandingOrders.get(p.get("orderId"));
		if (order == null) {
			return html("订单不存在");
		}
		User u = s.users.get(order.getString("userId"));
		BigDecimal amount = new BigDecimal(order.getString("amount"));
		if (!order.getBoolean("paid")) {
			String error = s.gateway.pay(u, p.get("orderId"), amount);
			if (error != null) {
				return html("易宝支付 " + money(amount) + "元：" + error);
			}
			order.put("paid", true);
			book(u, "绑卡充值", false, amount);
		}
		return html("易宝支付 " + money(amount) + "元：支付成功");
	}

	private static String html(String text) {
		return HelpApi.html("易宝支付", "<p>" + text + "</p>");
	}

	// Helpers shared by the order and delivery areas.

	/** The reply for a user who may not trade yet: "302" no pay password, "3" not verified, "4" no card. */
	static JSONObject gate(User u, boolean needsCard) throws JSONException {
		if (u.payPwd == null) {
			return state("302", "您还没有设置交易密码");
		}
		if (u.realName == null) {
			return state("3", "您还没有完成实名认证");
		}
		if (needsCard && u.cards.length() == 0) {
			return state("4", "您还没有绑定银行卡");
		}
		return null;
	}

	/** Null when the pay password is right, else the "6" reply. */
	static JSONObject checkPayPwd(User u, String payPwd) throws JSONException {
		if (u.payPwd == null) {
			return state("302", "您还没有设置交易密码");
		}
		return u.payPwd.equals(payPwd) ? null : state("6", "交易密码错误");
	}

	static JSONObject state(String state, String error) throws JSONException {
		return new JSONObject().put("state", state).put("error", error);
	}

	/** A positive amount, or null when the text is no number or not above zero. */
	static BigDecimal amount(String text) {
		try {
			BigDecimal v = new BigDecimal(text);
			return v.signum() > 0 ? v : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Money as the app shows it, two decimals. */
	static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_EVEN).toPlainString();
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** Puts the entry at the front of a newest-first list. */
	static void front(JSONArray list, JSONObject entry) throws JSONException {
		for (int i = list.length(); i > 0; i--) {
			list.put(i, list.get(i - 1));
		}
		list.put(0, entry);
	}

	/** Moves money in or out of the wallet and journals it ("D" debit, "C" credit). */
	static void book(User u, String notes, boolean debit, BigDecimal money) throws JSONException {
		u.bankbook = debit ? u.bankbook.subtract(money) : u.bankbook.add(money);
		front(u.bankbookJournal, new JSONObject().put("notes", notes).put("dealDate", now())
				.put("dealType", debit ? "D" : "C").put("money", money(money)));
	}

	/** Moves demand-gold grams in or out at a price and journals it. */
	static void gold(User u, String notes, boolean debit, BigDecimal grams, BigDecimal price) throws JSONException {
		u.currentGrams = debit ? u.currentGrams.subtract(grams) : u.currentGrams.add(grams);
		front(u.currentJournal, new JSONObject().put("notes", notes).put("goldprice", money(price))
				.put("dealDate", now()).put("dealType", debit ? "D" : "C").put("money", BackendServer.num(grams)));
	}
}
