/*
 * Stand-in backend (see BackendServer): the order area. Orders for demand (活期), fixed-term (定期)
 * and treasure (财富金) gold and wallet top-ups, priced at the live gold price; paying them from the
 * wallet or by card through the HF gateway stand-in (SMS code, then BackendServer.gateway); selling
 * demand gold back into the wallet; the order lists; coupons and the pay-password check.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class OrderApi {
	/** Order kinds, as the HF pay requests name them in "type". */
	private static final String RECHARGE = "0", CURRENT = "1", REGULAR = "2", TREASURE = "3";
	private static final BigDecimal MAX_BUY = new BigDecimal("50000");

	private final BackendServer s;
	/** Every order by id, oldest first: the reply fields plus userId, kind and paid. */
	private final Map<String, JSONObject> orders = new LinkedHashMap<>();
	/** HF SMS orders: sms order id -> order id. */
	private final Map<String, String> smsOrders = new HashMap<>();
	/** Coupons per userId: the seeded welcome coupons, given on first look. */
	private final Map<String, JSONArray> coupons = new HashMap<>();

	private OrderApi(BackendServer s) {
		this.s = s;
	}

	static void register(BackendServer s) {
		OrderApi o = new OrderApi(s);
		s.on("/appValidateController.do?checkPayPwd", p -> {
			JSONObject refused = WalletApi.checkPayPwd(s.user(p), p.get("payPwd"));
			return refused != null ? refused : BackendServer.ok();
		});
		s.on("/appCurrentController.do?doBuyCurrent", o::buyCurrent);
		s.on("/appCurrentController.do?toSellCurrent", p -> BackendServer.ok()
				.put("currentBalance", BackendServer.num(s.user(p).currentGrams)).put("goldprice", WalletApi.money(s.price.current())));
		s.on("/appCurrentController.do?doSellCurrent", o::sellCurrent);
		s.on("/appRegularController.do?toBuyRegular", p -> o.product("regular", p.get("proId")) == null ? BackendServer.fail("产品不存在")
				: BackendServer.ok().put("goldprice", WalletApi.money(s.price.current())));
		s.on("/appRegularController.do?doBuyRegular", o::buyRegular);
		s.on("/appRegularController.do?doCurrentToRegular", o::currentToRegular);
		s.on("/appRegularController.do?getRegularOrderList", o::regularList);
		s.on("/appCouponController.do?getCouponListByUserId", p -> BackendServer.ok()
				.put("couponList", BackendServer.page(o.coupons(s.user(p), null), p)));
		s.on("/appCouponController.do?queryCouponByProId", p -> BackendServer.ok().put("couponList", o.coupons(s.user(p), p.get("proType"))));
		s.on("/appCurrentController.do?doPayCurrent", p -> o.payFromWallet(p, CURRENT, p.get("orderId")));
		s.on("/appRegularController.do?doPayRegular", p -> o.payFromWallet(p, REGULAR, p.get("orderId")));
		s.on("/webTreasureGoldController.do?doPayCaiFuJin", p -> o.payFromWallet(p, TREASURE, p.get("order_id")));
		s.on("/webTreasureGoldController.do?toAjaxyyzbGlod", o::treasureDetail);
		s.on("/webTreasureGoldController.do?doyyzbGlod", o::buyTreasure);
		s.on("/webTreasureGoldController.do?toAjaxyyzbGlodPay", o::treasurePayDetail);
		s.on("/webTreasureGoldController.do?caiFuJinOrderList", o::treasureList);
		s.on("/webBankbookController.do?createRechargeOrder", o::createRecharge);
		s.on("/webHFPayController.do?hfSendMsg", o::hfSendMsg);
		s.on("/webHFPayController.do?hfPayOrder", o::hfPayOrder);
	}

	/** The user's order of a kind, or null. */
	private JSONObject order(User u, String kind, String id) throws JSONException {
		JSONObject order = orders.get(id);
		return order != null && order.getString("userId").equals(u.userId) && order.getString("kind").equals(kind) ? order : null;
	}

	private JSONObject newOrder(User u, String kind) throws JSONException {
		String id = s.newId();
		JSONObject order = new JSONObject().put("id", id).put("userId", u.userId).put("kind", kind).put("paid", false);
		orders.put(id, order);
		return order;
	}

	/** What the order costs in yuan. */
	private static BigDecimal cost(JSONObject order) throws JSONException {
		switch (order.getString("kind")) {
		case REGULAR:
			return new BigDecimal(order.getString("payAmount"));
		case TREASURE:
			return new BigDecimal(order.getString("actualPayment"));
		default:
			return new BigDecimal(order.getString("amount"));
		}
	}

	private static BigDecimal grams(BigDecimal amount, BigDecimal price) {
		return amount.divide(price, 4, RoundingMode.HALF_EVEN);
	}

	private static BigDecimal yuan(BigDecimal grams, BigDecimal price) {
		return grams.multiply(price).setScale(2, RoundingMode.HALF_EVEN);
	}

	/** A demand-gold order at the live price: buyType "1" by amount, "2" by grams. */
	private JSONObject buyCurrent(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONObject refused = WalletApi.gate(u, false);
		if (refused != null) {
			return refused;
		}
		BigDecimal price = s.price.current();
		boolean byGrams = "2".equals(p.get("buyType"));
		BigDecimal given = WalletApi.amount(byGrams ? p.get("amountk") : p.get("amount"));
		if (given == null) {
			return BackendServer.fail(byGrams ? "请填写正确的克重!" : "请填写正确的金额!");
		}
		BigDecimal amount = byGrams ? yuan(given, price) : given.setScale(2, RoundingMode.HALF_EVEN);
		BigDecimal amountk = byGrams ? given : grams(given, price);
		if (amount.compareTo(BigDecimal.ONE) < 0) {
			return BackendServer.fail("购买金额不能小于1元!");
		}
		if (amount.compareTo(MAX_BUY) > 0) {
			return BackendServer.fail("单笔购买金额不能超过50000");
		}
		JSONObject order = newOrder(u, CURRENT).put("goldprice", WalletApi.money(price))
				.put("amountk", BackendServer.num(amountk)).put("amount", WalletApi.money(amount));
		return BackendServer.ok().put("gjbOrderCurrent", order).put("bankbookBalanceMoney", BackendServer.num(u.bankbook));
	}

	/** Pays an unpaid order wholly from the wallet. */
	private JSONObject payFromWallet(Map<String, String> p, String kind, String orderId) throws Exception {
		User u = s.user(p);
		JSONObject order = order(u, kind, orderId);
		if (order == null || order.getBoolean("paid")) {
			return BackendServer.fail("订单不存在或已支付");
		}
		String error = settle(u, order, BigDecimal.ZERO);
		if (error != null) {
			return BackendServer.fail(error);
		}
		JSONObject reply = BackendServer.ok();
		if (kind.equals(CURRENT)) {
			reply.put("gjbOrderCurrent", order);
		} else if (kind.equals(REGULAR)) {
			reply.put("gjbOrderRegularEntity", order);
		}
		return reply;
	}

	/**
	 * Pays the order: byCard yuan through the gateway, the rest from the wallet; then delivers what
	 * was bought. Null when done, else the error text.
	 */
	private String settle(User u, JSONObject order, BigDecimal byCard) throws JSONException {
		String kind = order.getString("kind");
		BigDecimal cost = cost(order);
		BigDecimal fromWallet = cost.subtract(byCard);
		// A top-up is paid wholly by card.
		if (fromWallet.signum() < 0 || kind.equals(RECHARGE) && fromWallet.signum() != 0) {
			return "支付金额有误";
		}
		if (u.bankbook.compareTo(fromWallet) < 0) {
			return "您的钱包余额不足";
		}
		JSONObject coupon = kind.equals(REGULAR) ? coupon(u, order.optString("couponId")) : null;
		if (kind.equals(REGULAR) && !order.optString("couponId").isEmpty() && coupon == null) {
			return "优惠券已失效";
		}
		if (byCard.signum() > 0) {
			String error = s.gateway.pay(u, order.getString("id"), byCard);
			if (error != null) {
				return error;
			}
		}
		if (kind.equals(RECHARGE)) {
			WalletApi.book(u, "充值", false, cost);
		} else if (fromWallet.signum() > 0) {
			WalletApi.book(u, kind.equals(CURRENT) ? "买入活期金" : kind.equals(REGULAR) ? "买入定期金" : "买入财富金", true, fromWallet);
		}
		if (kind.equals(CURRENT)) {
			WalletApi.gold(u, "买入活期金", false, new BigDecimal(order.getString("amountk")), new BigDecimal(order.getString("goldprice")));
		} else if (kind.equals(REGULAR)) {
			if (coupon != null) {
				coupon.put("status", "Y");
			}
			u.regularGrams = u.regularGrams.add(new BigDecimal(order.getString("amountk")));
			term(order, order.getString("proTimeunit"), order.getString("proTime"));
			order.put("orderStart", "Y");
			WalletApi.front(u.regularOrders, order);
		} else if (kind.equals(TREASURE)) {
			term(order, order.getString("timeUnits"), order.getString("productTime"));
			order.put("orderStart", "Y");
		}
		order.put("paid", true);
		return null;
	}

	/** Sells demand gold at the live price into the wallet. */
	private JSONObject sellCurrent(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONObject refused = WalletApi.gate(u, false);
		if (refused == null) {
			refused = WalletApi.checkPayPwd(u, p.get("pay_pwd"));
		}
		if (refused != null) {
			return refused;
		}
		BigDecimal grams = WalletApi.amount(p.get("amountk"));
		if (grams == null) {
			return BackendServer.fail("请填写正确的克重!");
		}
		if (u.currentGrams.compareTo(grams) < 0) {
			return BackendServer.fail("您的活期金余额不足!");
		}
		BigDecimal price = s.price.current();
		WalletApi.gold(u, "卖出活期金", true, grams, price);
		WalletApi.book(u, "卖出活期金", false, yuan(grams, price));
		return BackendServer.ok();
	}

	/** A new fixed-term order of grams of the product at the live price, not yet running. */
	private JSONObject regularOrder(User u, JSONObject product, BigDecimal grams) throws JSONException {
		BigDecimal price = s.price.current();
		return newOrder(u, REGULAR).put("proId", product.getString("id")).put("proName", product.getString("proName"))
				.put("proTime", product.getString("proTime")).put("proTimeunit", product.getString("proTimeunit"))
				.put("riskType", product.getString("riskType")).put("goldprice", WalletApi.money(price))
				.put("amountk", BackendServer.num(grams)).put("amount", WalletApi.money(yuan(grams, price)))
				.put("orderStart", "N");
	}

	/** The refusal of a fixed-term request of grams of the product, or null. */
	private static JSONObject regularRefused(User u, JSONObject product, BigDecimal grams) throws JSONException {
		if (product == null) {
			return BackendServer.fail("产品不存在");
		}
		JSONObject refused = WalletApi.gate(u, false);
		if (refused != null) {
			return refused;
		}
		if (grams == null) {
			return BackendServer.fail("请填写正确的克重!");
		}
		if (grams.compareTo(new BigDecimal(product.getString("minimum"))) < 0) {
			return BackendServer.fail("购买克重不能小于" + product.getString("minimum") + "克!");
		}
		return null;
	}

	/** A fixed-term order to pay, less the chosen coupon. */
	private JSONObject buyRegular(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONObject product = product("regular", p.get("proId"));
		BigDecimal grams = WalletApi.amount(p.get("amountk"));
		JSONObject refused = regularRefused(u, product, grams);
		if (refused != null) {
			return refused;
		}
		BigDecimal amount = yuan(grams, s.price.current());
		if (amount.compareTo(MAX_BUY) > 0) {
			return BackendServer.fail("单笔购买金额不能超过50000");
		}
		String couponId = p.getOrDefault("couponId", "");
		JSONObject coupon = coupon(u, couponId);
		if (!couponId.isEmpty() && (coupon == null || !"R".equals(coupon.getString("proType"))
				|| amount.compareTo(new BigDecimal(coupon.getString("minAmount"))) < 0)) {
			return BackendServer.fail("该优惠券不可用");
		}
		JSONObject order = regularOrder(u, product, grams);
		BigDecimal off = coupon == null ? BigDecimal.ZERO : new BigDecimal(coupon.getString("couponsAmount"));
		order.put("couponId", couponId).put("couponsAmount", coupon == null ? JSONObject.NULL : WalletApi.money(off))
				.put("payAmount", WalletApi.money(amount.subtract(off).max(BigDecimal.ZERO)));
		return BackendServer.ok().put("gjbOrderRegularEntity", order).put("bankbookBalanceMoney", BackendServer.num(u.bankbook));
	}

	/** Moves demand grams into a running fixed-term order. */
	private JSONObject currentToRegular(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONObject product = product("regular", p.get("proId"));
		BigDecimal grams = WalletApi.amount(p.get("amountk"));
		JSONObject refused = regularRefused(u, product, grams);
		if (refused != null) {
			return refused;
		}
		if (u.currentGrams.compareTo(grams) < 0) {
			return BackendServer.fail("您的活期金余额不足!");
		}
		WalletApi.gold(u, "转入" + product.getString("proName"), true, grams, s.price.current());
		JSONObject order = regularOrder(u, product, grams).put("payAmount", "0.00").put("couponsAmount", JSONObject.NULL);
		settle(u, order, BigDecimal.ZERO);
		return BackendServer.ok();
	}

	/**
	 * The user's running and ended fixed-term orders, newest first. An order past its end pays
	 * out once: into demand gold when riskType is "Y", else into the wallet at the live price.
	 */
	private JSONObject regularList(Map<String, String> p) throws Exception {
		User u = s.user(p);
		BigDecimal grams = BigDecimal.ZERO;
		int ended = 0;
		for (int i = 0; i < u.regularOrders.length(); i++) {
			JSONObject order = u.regularOrders.getJSONObject(i);
			BigDecimal amountk = new BigDecimal(order.getString("amountk"));
			if ("Y".equals(order.getString("orderStart")) && Long.parseLong(order.getString("endTime")) <= System.currentTimeMillis()) {
				order.put("orderStart", "E");
				u.regularGrams = u.regularGrams.subtract(amountk);
				if ("Y".equals(order.getString("riskType"))) {
					WalletApi.gold(u, order.getString("proName") + "到期", false, amountk, s.price.current());
				} else {
					WalletApi.book(u, order.getString("proName") + "到期", false, yuan(amountk, s.price.current()));
				}
			}
			if ("E".equals(order.getString("orderStart"))) {
				ended++;
			} else {
				grams = grams.add(amountk);
			}
		}
		return BackendServer.ok().put("regularOrderList", BackendServer.page(u.regularOrders, p))
				.put("regularAmountk", BackendServer.num(grams)).put("countRegularEnd", String.valueOf(ended));
	}

	/** The user's unused, unexpired coupons, of one proType or all. */
	private JSONArray coupons(User u, String proType) throws JSONException {
		JSONArray mine = coupons.get(u.userId);
		if (mine == null) {
			mine = new JSONArray();
			JSONArray seeded = s.seed.getJSONArray("coupons");
			for (int i = 0; i < seeded.length(); i++) {
				JSONObject c = seeded.getJSONObject(i);
				Calendar end = Calendar.getInstance();
				end.add(Calendar.DAY_OF_YEAR, c.getInt("validDays"));
				mine.put(new JSONObject().put("id", s.newId()).put("couponsAmount", c.getString("couponsAmount"))
						.put("minAmount", c.getString("minAmount")).put("proType", c.getString("proType"))
						.put("endTime", String.valueOf(end.getTimeInMillis())).put("status", "N"));
			}
			coupons.put(u.userId, mine);
		}
		JSONArray out = new JSONArray();
		for (int i = 0; i < mine.length(); i++) {
			JSONObject c = mine.getJSONObject(i);
			if ("N".equals(c.getString("status")) && Long.parseLong(c.getString("endTime")) > System.currentTimeMillis()
					&& (proType == null || proType.equals(c.getString("proType")))) {
				out.put(c);
			}
		}
		return out;
	}

	/** One of the user's usable coupons, or null. */
	private JSONObject coupon(User u, String id) throws JSONException {
		return BackendServer.find(coupons(u, null), "id", id);
	}

	/** Sets startTime to now and endTime to now plus the term ("D", "M" or "Y" units). */
	private static void term(JSONObject order, String unit, String time) throws JSONException {
		Calendar c = Calendar.getInstance();
		order.put("startTime", String.valueOf(c.getTimeInMillis()));
		c.add("D".equals(unit) ? Calendar.DAY_OF_YEAR : "M".equals(unit) ? Calendar.MONTH : Calendar.YEAR, Integer.parseInt(time));
		order.put("endTime", String.valueOf(c.getTimeInMillis()));
	}

	/** The term in years, for yields quoted per year. */
	static BigDecimal years(String unit, String time) {
		BigDecimal t = new BigDecimal(time);
		return "D".equals(unit) ? t.divide(new BigDecimal(365), 6, RoundingMode.HALF_EVEN)
				: "M".equals(unit) ? t.divide(new BigDecimal(12), 6, RoundingMode.HALF_EVEN) : t;
	}

	private JSONObject product(String group, String id) throws JSONException {
		return BackendServer.find(s.seed.getJSONObject("products").getJSONArray(group), "id", id);
	}

	/** A treasure product, its purchase options and the live price; open to visitors. */
	private JSONObject treasureDetail(Map<String, String> p) throws Exception {
		JSONObject product = product("treasure", p.get("proId"));
		if (product == null) {
			return BackendServer.fail("产品不存在");
		}
		return BackendServer.ok().put("treasuregold", product).put("goldprice", WalletApi.money(s.price.current()))
				.put("treasuregoldtypeList", product.has("treasuregoldtypeList") ? product.getJSONArray("treasuregoldtypeList") : new JSONArray());
	}

	/** A treasure order: by amount or grams ("HJ"), or by denomination, style and colour ("ZS"). */
	private JSONObject buyTreasure(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONObject product = product("treasure", p.get("proId"));
		if (product == null) {
			return BackendServer.fail("产品不存在");
		}
		JSONObject refused = WalletApi.gate(u, false);
		if (refused != null) {
			return refused;
		}
		BigDecimal price = s.price.current();
		BigDecimal amount;
		BigDecimal amountk;
		Object type = JSONObject.NULL;
		Object color = JSONObject.NULL;
		if ("ZS".equals(product.getString("goodsType"))) {
			JSONObject option = null;
			JSONArray options = product.getJSONArray("treasuregoldtypeList");
			for (int i = 0; i < options.length(); i++) {
				if (options.getJSONObject(i).getString("linesMoney").equals(p.get("amount"))) {
					option = options.getJSONObject(i);
				}
			}
			if (option == null) {
				return BackendServer.fail("请选择购买金额");
			}
			if (!("," + option.getString("productsStyle")).contains("," + p.get("productType") + "-")) {
				return BackendServer.fail("请选择购买款式");
			}
			if (!("," + option.getString("productsColor") + ",").contains("," + p.get("productColor") + ",")) {
				return BackendServer.fail("请选择购买颜色");
			}
			amount = new BigDecimal(p.get("amount")).multiply(new BigDecimal(10000)).setScale(2);
			amountk = grams(amount, price);
			type = p.get("productType");
			color = p.get("productColor");
		} else {
			boolean byGrams = "2".equals(p.get("buy_type"));
			BigDecimal given = WalletApi.amount(byGrams ? p.get("amountk") : p.get("amount"));
			if (given == null) {
				return BackendServer.fail(byGrams ? "请填写正确的克重!" : "请填写正确的金额!");
			}
			amount = byGrams ? yuan(given, price) : given.setScale(2, RoundingMode.HALF_EVEN);
			amountk = byGrams ? given : grams(given, price);
			if (amountk.compareTo(new BigDecimal(product.getString("minimum"))) < 0) {
				return BackendServer.fail("购买克重不能小于" + product.getString("minimum") + "克!");
			}
		}
		String unit = product.getString("timeUnit");
		String time = product.getString("productValidity");
		BigDecimal yield = amount.multiply(new BigDecimal(product.getString("productEarnings"))).movePointLeft(2)
				.multiply(years(unit, time));
		JSONObject order = newOrder(u, TREASURE).put("orderNumber", "CFJ" + System.currentTimeMillis())
				.put("proId", product.getString("id")).put("productName", product.getString("productName"))
				.put("productType", type).put("productColor", color).put("unitPrice", WalletApi.money(price))
				.put("quantityOrdered", BackendServer.num(amountk)).put("orderMoney", WalletApi.money(amount))
				.put("actualPayment", WalletApi.money(amount)).put("timeUnits", unit).put("productTime", time)
				.put("forecastYield", WalletApi.money(yield)).put("orderStart", "N");
		term(order, unit, time);
		return BackendServer.ok().put("orderId", order.getString("id"));
	}

	private JSONObject treasurePayDetail(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONObject order = order(u, TREASURE, p.get("orderId"));
		if (order == null || order.getBoolean("paid")) {
			return BackendServer.fail("订单不存在或已支付");
		}
		return BackendServer.ok().put("treasuregoldorder", order)
				.put("gjbBankbookBalance", new JSONObject().put("balance", BackendServer.num(u.bankbook)));
	}

	/** The user's paid treasure orders, newest first, with the grams in force and the count ended. */
	private JSONObject treasureList(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONArray list = new JSONArray();
		BigDecimal grams = BigDecimal.ZERO;
		int ended = 0;
		long now = System.currentTimeMillis();
		for (JSONObject order : orders.values()) {
			if (!order.getString("userId").equals(u.userId) || !order.getString("kind").equals(TREASURE) || !order.getBoolean("paid")) {
				continue;
			}
			if ("Y".equals(order.getString("orderStart")) && Long.parseLong(order.getString("endTime")) <= now) {
				order.put("orderStart", "E");
			}
			if ("E".equals(order.getString("orderStart"))) {
				ended++;
			} else {
				grams = grams.add(new BigDecimal(order.getString("quantityOrdered")));
			}
			WalletApi.front(list, order);
		}
		return BackendServer.ok().put("treasuregoldorderList", BackendServer.page(list, p))
				.put("caifujinAmount", BackendServer.num(grams)).put("countCaifujinEnd", String.valueOf(ended));
	}

	/** A wallet top-up order, paid by card through hfSendMsg and hfPayOrder. */
	private JSONObject createRecharge(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONObject refused = WalletApi.checkPayPwd(u, p.get("payPwd"));
		if (refused != null) {
			return refused;
		}
		BigDecimal amount = WalletApi.amount(p.get("amount"));
		if (amount == null || amount.compareTo(BigDecimal.ONE) < 0 || amount.compareTo(new BigDecimal(5000)) > 0) {
			return BackendServer.fail("请填写正确的充值金额!");
		}
		JSONObject order = newOrder(u, RECHARGE).put("amount", WalletApi.money(amount));
		return BackendServer.ok().put("order_id", order.getString("id"));
	}

	/** HF: texts a code to the user's phone for paying the order by the bound card. */
	private JSONObject hfSendMsg(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONObject order = orders.get(p.get("order_id"));
		if (order == null || !order.getString("userId").equals(u.userId) || order.getBoolean("paid")) {
			return BackendServer.fail("订单不存在或已支付");
		}
		JSONObject refused = WalletApi.gate(u, true);
		if (refused != null) {
			return refused;
		}
		String smsOrderId = s.newId();
		smsOrders.put(smsOrderId, order.getString("id"));
		s.sms.send(u.userId);
		return BackendServer.ok().put("order_id", smsOrderId).put("order_date", new SimpleDateFormat("yyyyMMdd").format(new Date()));
	}

	/** HF: pays "amount" of the order by card with the texted code, the rest from the wallet. */
	private JSONObject hfPayOrder(Map<String, String> p) throws Exception {
		User u = s.user(p);
		JSONObject order = order(u, p.get("type"), p.get("order_id"));
		if (order == null || order.getBoolean("paid")) {
			return BackendServer.fail("订单不存在或已支付");
		}
		JSONObject refused = WalletApi.checkPayPwd(u, p.get("payPwd"));
		if (refused != null) {
			return refused;
		}
		if (!order.getString("id").equals(smsOrders.get(p.get("sms_order_id"))) || !s.sms.check(u.userId, p.get("sms_code"))) {
			return BackendServer.fail("短信验证码错误");
		}
		BigDecimal byCard = WalletApi.amount(p.get("amount"));
		if (byCard == null) {
			return BackendServer.fail("支付金额有误");
		}
		String error = settle(u, order, byCard);
		return error == null ? BackendServer.ok() : BackendServer.fail(error);
	}
}
