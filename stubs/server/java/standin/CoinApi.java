/*
 * Stand-in backend (see BackendServer): the gold-coin area. Coins earned by referring users,
 * the coin journal, exchanging coins into the wallet (100 coins = 1 yuan), the big-owner campaign,
 * and the agent's team: subordinates, their orders and the agent rewards on them.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CoinApi {
	/** Coins per yuan. */
	static final BigDecimal RATE = new BigDecimal(100);
	/** Coin journal moneyTypes: referral reward, exchange into the wallet, agent reward. */
	static final String REFERRAL = "60", EXCHANGE = "61", AGENT = "62";

	/** Users who joined the big-owner campaign. */
	private final Set<String> bigOwners = new HashSet<>();
	/** Agent reward months already paid out, as "userId month". */
	private final Set<String> issued = new HashSet<>();

	private CoinApi() {
	}

	static void register(BackendServer s) {
		CoinApi c = new CoinApi();
		s.on("/appGoldCoinController.do?bigOwnerInfo", p -> {
			User u = s.user(p);
			c.agentRewards(s, u);
			return BackendServer.ok().put("goldBalanceMoney", BackendServer.num(u.coins))
					.put("recommendUser", u.referrer == null ? "无" : u.referrer)
					.put("count", String.valueOf(children(s, u).size())).put("shareUrl", HelpApi.regLink(s, u))
					.put("map", HelpApi.bannerEntry(s, HelpApi.banner(s, "1")));
		});
		s.on("/appGoldCoinController.do?bigOwnerInvestDetail", p -> {
			User u = s.user(p);
			JSONArray rows = new JSONArray();
			for (User child : children(s, u)) {
				rows.put(new JSONObject().put("createDate", String.valueOf(child.createDate))
						.put("mount", BackendServer.num(earned(u, child.userId))).put("recommUserId", child.userId));
			}
			return BackendServer.ok().put("list", BackendServer.page(rows, p));
		});
		s.on("/appGoldCoinController.do?goldJournalDetail", p -> {
			User u = s.user(p);
			c.agentRewards(s, u);
			return BackendServer.ok().put("list", BackendServer.page(WalletApi.ofType(u.coinJournal, p.get("moneyType")), p));
		});
		s.on("/appGoldCoinController.do?goldExchangeMoney", p -> {
			User u = s.user(p);
			BigDecimal coins = WalletApi.amount(p.get("goldAmount"));
			if (coins == null) {
				return BackendServer.fail("请输入大于0的兑换个数");
			}
			if (coins.stripTrailingZeros().scale() > 0) {
				return BackendServer.fail("兑换个数须为整数");
			}
			if (coins.compareTo(u.coins) > 0) {
				return BackendServer.fail("您的金币不足");
			}
			BigDecimal yuan = coins.divide(RATE, 2, RoundingMode.DOWN);
			u.coins = u.coins.subtract(coins);
			coin(u, "金币兑换现金" + WalletApi.money(yuan) + "元", false, coins, EXCHANGE, null);
			WalletApi.book(u, "金币兑换", false, yuan);
			return BackendServer.ok();
		});
		s.page("/appGoldCoinController.do?goldExchangeRude", p -> HelpApi.html("金币规则", s.seed.getJSONObject("pages")
				.getString("goldExchangeRude") + "<p>兑换比例：" + RATE + "金币 = 1元；每推荐一位好友注册奖励"
				+ s.seed.getJSONObject("appParams").getString("regRewardCoins") + "金币。</p>"));
		s.on("/appGoldCoinController.do?clickBigOwnerUrl", p -> {
			User u = s.user(p);
			// The click itself (no activityType) joins the campaign; opening a campaign page only asks.
			if (!p.containsKey("activityType")) {
				c.bigOwners.add(u.userId);
			}
			return BackendServer.ok().put("authStatus", c.bigOwners.contains(u.userId) ? "isBigOwn" : "notBigOwn");
		});
		s.on("/appGoldCoinController.do?isBigOwner", p -> BackendServer.ok()
				.put("isBigOwn", String.valueOf(c.bigOwners.contains(s.user(p).userId))));
		s.on("/appGoldCoinController.do?myChild", p -> {
			User u = s.user(p);
			JSONArray rows = new JSONArray();
			for (User child : children(s, u)) {
				rows.put(new JSONObject().put("id", child.userId).put("tsum", BackendServer.num(child.currentGrams.add(child.regularGrams)))
						.put("activity_type", child.activityType));
			}
			return BackendServer.ok().put("list", BackendServer.page(rows, byPage(p)));
		});
		s.on("/appGoldCoinController.do?myChildOrder", p -> {
			User u = s.user(p);
			JSONArray rows = new JSONArray();
			for (JSONObject o : teamOrders(s, u)) {
				// The profit due over the term at the product's yearly rate.
				String unit = o.getString("proTimeunit");
				BigDecimal profit = new BigDecimal(o.getString("amount")).multiply(OrderApi.years(unit, o.getString("proTime")))
						.multiply(new BigDecimal(proFit(s, o.getString("proId")))).movePointLeft(2);
				rows.put(new JSONObject().put("pro_timeunit", unit).put("pro_time", o.getString("proTime"))
						.put("amount", o.getString("amount")).put("profi_amount", WalletApi.money(profit))
						.put("user_id", o.getString("userId")));
			}
			return BackendServer.ok().put("list", BackendServer.page(rows, byPage(p)));
		});
		s.on("/appGoldCoinController.do?bigOwnerAgentBenefit", p -> BackendServer.ok()
				.put("list", BackendServer.page(c.agentRewards(s, s.user(p)), p)));
		s.on("/appGoldCoinController.do?bigOwnerAgentBenefitList", p -> {
			User u = s.user(p);
			JSONArray rows = new JSONArray();
			for (JSONObject o : teamOrders(s, u)) {
				long start = Long.parseLong(o.getString("startTime"));
				rows.put(new JSONObject().put("uniqueCode", o.getString("id")).put("cycle", month(start))
						.put("goldNun", BackendServer.num(reward(s, o))).put("createDate", start));
			}
			return BackendServer.ok().put("list", BackendServer.page(rows, p));
		});
		s.on("/wxBigOwnerController.do?toChangeBuz", p -> {
			User u = s.user(p);
			User child = s.users.get(p.getOrDefault("childUserId", ""));
			if (!"3".equals(u.activityType)) {
				return BackendServer.fail("您还不是代理");
			}
			if (child == null || !u.userId.equals(child.referrer)) {
				return BackendServer.fail("该用户不是您的下级");
			}
			if ("3".equals(child.activityType)) {
				return BackendServer.fail("该账号已是业务员");
			}
			child.activityType = "3";
			return BackendServer.ok();
		});
		s.on("/appSpreadBonusController.do?getSpreadBonus", p -> {
			User u = s.user(p);
			JSONArray rows = new JSONArray();
			for (int i = 0; i < u.coinJournal.length(); i++) {
				JSONObject j = u.coinJournal.getJSONObject(i);
				if (REFERRAL.equals(j.getString("moneyType"))) {
					rows.put(new JSONObject().put("amount", WalletApi.money(new BigDecimal(j.getString("amount")).divide(RATE)))
							.put("createDate", Long.parseLong(j.getString("dealDate"))));
				}
			}
			return BackendServer.ok().put("spreadBonusList", BackendServer.page(rows, p));
		});
	}

	/** Sign-up with a referral code: links the new user and rewards the referrer. */
	static void referred(BackendServer s, User referrer, User u) throws JSONException {
		BigDecimal coins = new BigDecimal(s.seed.getJSONObject("appParams").getString("regRewardCoins"));
		referrer.coins = referrer.coins.add(coins);
		coin(referrer, "推荐好友注册 " + u.userId.substring(0, 3) + "****" + u.userId.substring(7), true, coins, REFERRAL, u.userId);
	}

	/** Journals coins in ("A") or out ("D"); fromUserId names the user a reward came from. */
	static void coin(User u, String notes, boolean in, BigDecimal coins, String moneyType, String fromUserId) throws JSONException {
		WalletApi.front(u.coinJournal, new JSONObject().put("dealDate", WalletApi.now()).put("amount", BackendServer.num(coins))
				.put("notes", notes).put("dealType", in ? "A" : "D").put("moneyType", moneyType)
				.put("fromUserId", fromUserId == null ? "" : fromUserId));
	}

	/** The users the user referred, newest first. */
	static List<User> children(BackendServer s, User u) {
		List<User> out = new ArrayList<>();
		for (User child : s.users.values()) {
			if (u.userId.equals(child.referrer)) {
				out.add(0, child);
			}
		}
		return out;
	}

	/** An agent's subordinates' paid fixed-term orders, newest first; none for a user who is no agent. */
	static List<JSONObject> teamOrders(BackendServer s, User u) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		if ("3".equals(u.activityType)) {
			for (User child : children(s, u)) {
				for (int i = 0; i < child.regularOrders.length(); i++) {
					out.add(child.regularOrders.getJSONObject(i));
				}
			}
		}
		out.sort((a, b) -> Long.compare(Long.parseLong(b.optString("startTime")), Long.parseLong(a.optString("startTime"))));
		return out;
	}

	/** The agent's reward on one order, in coins: the rate of the amount in yuan, rounded down. */
	static BigDecimal reward(BackendServer s, JSONObject order) throws JSONException {
		BigDecimal rate = new BigDecimal(s.seed.getJSONObject("appParams").getString("agentRewardRate"));
		return new BigDecimal(order.getString("amount")).multiply(rate).multiply(RATE).setScale(0, RoundingMode.DOWN);
	}

	/**
	 * The agent's rewards by month, newest first: {grade (the month), remark, preMoney (yuan), state}.
	 * A finished month's coins are paid out once ("Y"); the running month is "N".
	 */
	private JSONArray agentRewards(BackendServer s, User u) throws JSONException {
		Map<String, BigDecimal> months = new LinkedHashMap<>();
		for (JSONObject o : teamOrders(s, u)) {
			months.merge(month(Long.parseLong(o.getString("startTime"))), reward(s, o), BigDecimal::add);
		}
		String now = month(System.currentTimeMillis());
		JSONArray out = new JSONArray();
		for (Map.Entry<String, BigDecimal> m : months.entrySet()) {
			boolean done = m.getKey().compareTo(now) < 0;
			if (done && issued.add(u.userId + " " + m.getKey())) {
				u.coins = u.coins.add(m.getValue());
				coin(u, "代理奖励 " + m.getKey(), true, m.getValue(), AGENT, null);
			}
			out.put(new JSONObject().put("grade", m.getKey()).put("remark", "")
					.put("preMoney", m.getValue().divide(RATE).doubleValue()).put("state", done ? "Y" : "N"));
		}
		return out;
	}

	static String month(long ms) {
		return new SimpleDateFormat("yyyy-MM").format(new Date(ms));
	}

	/** The yearly profit rate (per cent) of a fixed-term product. */
	static String proFit(BackendServer s, String proId) throws JSONException {
		return BackendServer.find(s.seed.getJSONObject("products").getJSONArray("regular"), "id", proId).getString("proFit");
	}

	/** The coins the user earned from one referred user. */
	static BigDecimal earned(User u, String fromUserId) throws JSONException {
		BigDecimal sum = BigDecimal.ZERO;
		for (int i = 0; i < u.coinJournal.length(); i++) {
			JSONObject j = u.coinJournal.getJSONObject(i);
			if (fromUserId.equals(j.getString("fromUserId")) && "A".equals(j.getString("dealType"))) {
				sum = sum.add(new BigDecimal(j.getString("amount")));
			}
		}
		return sum;
	}

	/** The request with "begin" as a page index (as the team lists send it) turned into a row offset. */
	static Map<String, String> byPage(Map<String, String> p) {
		Map<String, String> q = new HashMap<>(p);
		int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
		q.put("begin", String.valueOf(Integer.parseInt(p.getOrDefault("begin", "0")) * size));
		return q;
	}
}
