/*
 * Stand-in backend (see BackendServer): the delivery area. Taking demand gold out as bars, shipped
 * to a delivery address (online) or picked up at a store (offline), the seeded store list, and
 * bookings to deposit gold at a store; each with its journal.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

final class DeliveryApi {
	private static final String SPECS = ",10,20,50,100,";

	private final BackendServer s;
	/** Per userId, newest first: online extractions, store extractions, deposit bookings. */
	private final Map<String, JSONArray> online = new HashMap<>();
	private final Map<String, JSONArray> offline = new HashMap<>();
	private final Map<String, JSONArray> deposits = new HashMap<>();

	private DeliveryApi(BackendServer s) {
		this.s = s;
	}

	static void register(BackendServer s) {
		DeliveryApi d = new DeliveryApi(s);
		s.on("/appExtractGoldController.do?onLineExtractGold", d::onLine);
		s.on("/appExtractGoldController.do?getLineExtractGoldJournal", p -> BackendServer.ok()
				.put("lineExtractGoldList", BackendServer.page(list(d.online, s.user(p)), p)));
		s.on("/appExtractGoldController.do?offLineExtractGold", d::offLine);
		s.on("/appExtractGoldController.do?getStoreExtractGoldJournal", p -> BackendServer.ok()
				.put("storedrawList", BackendServer.page(list(d.offline, s.user(p)), p)));
		s.on("/appGoldstoreController.do?getStoreList", p -> BackendServer.ok().put("storeList", s.seed.getJSONArray("stores")));
		s.on("/appDepositGoldController.do?doDepositGold", d::deposit);
		s.on("/appDepositGoldController.do?getDepositGoldJournal", p -> BackendServer.ok()
				.put("depositGoldList", BackendServer.page(list(d.deposits, s.user(p)), p)));
	}

	private static JSONArray list(Map<String, JSONArray> lists, User u) {
		return lists.computeIfAbsent(u.userId, k -> new JSONArray());
	}

	private JSONObject store(String key, String value) throws JSONException {
		return BackendServer.find(s.seed.getJSONArray("stores"), key, value);
	}

	/** The grams of num bars of spec grams, or null when either is out of range. */
	private static BigDecimal bars(String spec, String num) {
		if (spec == null || !SPECS.contains("," + spec + ",") || num == null || !num.matches("[1-9]\\d{0,2}")) {
			return null;
		}
		return new BigDecimal(spec).multiply(new BigDecimal(num));
	}

	/** The gate, the pay password and the demand-gold balance; null when all pass. */
	private static JSONObject check(User u, String payPwd, BigDecimal grams) throws JSONException {
		JSONObject refused = WalletApi.gate(u, false);
		if (refused == null) {
			refused = WalletApi.checkPayPwd(u, payPwd);
		}
		if (refused == null && u.currentGrams.compareTo(grams) < 0) {
			refused = BackendServer.fail("您的活期金余额不足！");
		}
		return refused;
	}

	/** Bars shipped to one of the user's addresses: debits the grams and records the shipment. */
	private JSONObject onLine(Map<String, String> p) throws Exception {
		User u = s.user(p);
		BigDecimal grams = bars(p.get("spec"), p.get("extractNum"));
		if (grams == null || Integer.parseInt(p.get("extractNum")) > 20) {
			return BackendServer.fail("请填写正确的提金数量!");
		}
		JSONObject address = BackendServer.find(u.addresses, "id", p.get("addressId"));
		if (address == null) {
			return BackendServer.fail("请选择收货地址!");
		}
		JSONObject refused = check(u, p.get("pay_pwd"), grams);
		if (refused != null) {
			return refused;
		}
		WalletApi.gold(u, "线上提金", true, grams, s.price.current());
		WalletApi.front(list(online, u), new JSONObject().put("id", s.newId()).put("createDate", WalletApi.now())
				.put("spec", p.get("spec")).put("extractNum", p.get("extractNum")).put("store", p.get("store"))
				.put("amountk", BackendServer.num(grams)).put("addressId", address.getString("id"))
				.put("deliveStatus", "N").put("expressNo", "").put("expressCompany", ""));
		return BackendServer.ok();
	}

	/** Bars booked for pickup at a store on a day from today on: debits the grams. */
	private JSONObject offLine(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONObject store = store("gsNo", p.get("gsNo"));
		if (store == null) {
			return BackendServer.fail("请选择金店!");
		}
		BigDecimal grams = bars(p.get("spec"), p.get("num"));
		if (grams == null) {
			return BackendServer.fail("请填写正确的提金数量!");
		}
		Long day = day(p.get("extraDate"));
		if (day == null) {
			return BackendServer.fail("请填写正确的预约时间!");
		}
		JSONObject refused = check(u, p.get("pay_pwd"), grams);
		if (refused != null) {
			return refused;
		}
		WalletApi.gold(u, "门店提金", true, grams, s.price.current());
		WalletApi.front(list(offline, u), new JSONObject().put("id", s.newId()).put("status", "N")
				.put("gsName", store.getString("gsName")).put("gsNo", store.getString("gsNo"))
				.put("spec", p.get("spec")).put("num", p.get("num")).put("amountk", BackendServer.num(grams))
				.put("dealDate", String.valueOf(day)).put("auditDate", ""));
		return BackendServer.ok();
	}

	/** A booking to bring gold to a store on a day from today on. */
	private JSONObject deposit(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONObject refused = WalletApi.gate(u, false);
		if (refused != null) {
			return refused;
		}
		JSONObject store = store("id", p.get("storeId"));
		if (store == null) {
			return BackendServer.fail("请选择金店!");
		}
		Long day = day(p.get("depositDate"));
		if (day == null) {
			return BackendServer.fail("请选择预约时间!");
		}
		if (p.get("planAmountk") == null || p.get("planAmountk").isEmpty() || !p.getOrDefault("goldSource", "").matches("[0-3]")) {
			return BackendServer.fail("存金预约信息有误!");
		}
		WalletApi.front(list(deposits, u), new JSONObject().put("id", s.newId()).put("status", "N")
				.put("storeId", store.getString("id")).put("gsName", store.getString("gsName"))
				.put("address", store.getString("address")).put("planAmountk", p.get("planAmountk"))
				.put("goldSource", p.get("goldSource")).put("depositDate", String.valueOf(day))
				.put("createDate", WalletApi.now()));
		return BackendServer.ok();
	}

	/** The time of a "yyyy-MM-dd" day from today on, or null. */
	private static Long day(String text) {
		if (text == null) {
			return null;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			long day = f.parse(text).getTime();
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			return day >= today.getTimeInMillis() ? day : null;
		} catch (ParseException e) {
			return null;
		}
	}
}
