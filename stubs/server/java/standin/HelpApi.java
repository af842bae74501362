/*
 * Stand-in backend (see BackendServer): the public area. App params, banners and share cards, the
 * live price, the version check, home data, products and the user's assets, and the plain HTML
 * pages the app's WebViews load (help texts, price chart, campaign pages).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.Map;

final class HelpApi {
	/** The reply field of the treasure (财富金) product list in /appMainController.do?products. */
	static final String TREASURE_LIST = "treasureOjbList";

	private HelpApi() {
	}

	static void register(BackendServer s) throws JSONException {
		s.on("/appHelpController.do?gjbParam", p -> {
			if (!"androidVersion".equals(p.get("type"))) {
				return BackendServer.fail("参数类型不存在");
			}
			JSONObject a = s.seed.getJSONObject("appParams");
			return BackendServer.ok().put("phone", a.getString("phone")).put("email", a.getString("email"))
					.put("wechart", a.getString("wechart")).put("indexInvTxt", a.getString("indexInvTxt"))
					.put("indexRegTxt", a.getString("indexRegTxt"))
					.put("paramValue", s.seed.getJSONObject("appUpdate").getString("version"));
		});
		s.on("/appHelpController.do?getImgs", p -> imgs(s, p));
		s.on("/appHelpController.do?price", p -> BackendServer.ok().put("price", s.price.today().getString("price")));
		s.on("/appHelpController.do?versionUpdate", p -> {
			JSONObject u = s.seed.getJSONObject("appUpdate");
			if (compare(u.getString("version"), p.getOrDefault("appVersion", "")) <= 0) {
				return BackendServer.fail("已经是最新版本");
			}
			return BackendServer.ok().put("version", u.getString("version")).put("content", u.getString("content"))
					.put("url", u.getString("url")).put("force", u.getString("force"));
		});
		s.on("/appMainController.do?index", p -> {
			JSONObject a = s.seed.getJSONObject("appParams");
			JSONObject pr = s.seed.getJSONObject("products");
			// The platform's gold: what it held before these users, plus their demand and fixed gold.
			BigDecimal grams = new BigDecimal(a.getString("platformGrams"));
			for (User u : s.users.values()) {
				grams = grams.add(u.currentGrams).add(u.regularGrams);
			}
			long g = grams.longValue();
			JSONObject count = new JSONObject().put("ton", String.valueOf(g / 1000000))
					.put("kg", String.format("%03d", g / 1000 % 1000)).put("g", String.format("%03d", g % 1000));
			// Featured: the demand product, the first fixed one and the first treasure one.
			JSONArray list = new JSONArray().put(pr.getJSONObject("current"))
					.put(pr.getJSONArray("regular").getJSONObject(0)).put(treasure(pr.getJSONArray("treasure").getJSONObject(0)));
			return BackendServer.ok().put("notice", a.getString("notice")).put("amountkCount", count).put("list", list);
		});
		s.on("/appMainController.do?products", p -> {
			JSONObject pr = s.seed.getJSONObject("products");
			JSONArray treasure = new JSONArray();
			for (int i = 0; i < pr.getJSONArray("treasure").length(); i++) {
				treasure.put(treasure(pr.getJSONArray("treasure").getJSONObject(i)));
			}
			return BackendServer.ok().put("currentObj", pr.getJSONObject("current"))
					.put("regularOjbList", pr.getJSONArray("regular")).put(TREASURE_LIST, treasure);
		});
		s.on("/appMainController.do?personalAssets", p -> {
			User u = s.user(p);
			BigDecimal price = s.price.current();
			BigDecimal total = u.currentGrams.add(u.regularGrams);
			// The two gram totals go out as JSON numbers, as the app formats them.
			return BackendServer.ok().put("totalGoldAmountk", total.doubleValue())
					.put("totalGoldPreVal", WalletApi.money(total.multiply(price)))
					.put("floatProfit", WalletApi.money(floatProfit(u, price)))
					.put("bankbookBalanceMoney", BackendServer.num(u.bankbook))
					.put("yesterdayProfit", BackendServer.num(u.yesterdayProfit))
					.put("totalProfit", BackendServer.num(u.totalProfit))
					.put("currentAmountk", BackendServer.num(u.currentGrams))
					.put("regularAmountk", u.regularGrams.doubleValue()).put("activityType", u.activityType);
		});
		text(s, "/appMainController.do?askAnswer", "常见问题", "askAnswer");
		text(s, "/wxMoreCenterController.do?introduction", "平台介绍", "introduction");
		text(s, "/appMainController.do?agreement", "服务协议", "agreement");
		text(s, "/appMainController.do?safebill", "安全保障", "safebill");
		text(s, "/webpage/weixin/main/errorExplain.jsp", "错误码说明", "errorExplain");
		s.page("/appMainController.do?priceChart", p -> priceChart(s));
		s.page("/webpage/campaign.jsp", p -> campaign(s, p));
		// The update package the version check names; its bytes stand in for the package.
		s.page(s.seed.getJSONObject("appUpdate").getString("url"),
				p -> "update package " + s.seed.getJSONObject("appUpdate").getString("version"));
	}

	/** Serves one of the seeded page texts. */
	private static void text(BackendServer s, String path, String title, String key) {
		s.page(path, p -> html(title, s.seed.getJSONObject("pages").getString(key)));
	}

	/** Banners (type 2), a campaign's share card (type 3) and the user's referral link for the QR (type 4). */
	private static JSONObject imgs(BackendServer s, Map<String, String> p) throws JSONException {
		String type = p.getOrDefault("type", "");
		User u = s.users.get(p.getOrDefault("userId", ""));
		JSONArray list = new JSONArray();
		if ("2".equals(type)) {
			JSONArray banners = s.seed.getJSONArray("banners");
			for (int i = 0; i < banners.length(); i++) {
				list.put(bannerEntry(s, banners.getJSONObject(i)));
			}
		} else if ("3".equals(type)) {
			JSONObject b = banner(s, p.get("activityType"));
			if (b == null) {
				return BackendServer.fail("活动不存在");
			}
			list.put(new JSONObject().put("title", b.getString("title")).put("imgUrl", s.url() + b.getString("img"))
					.put("jumpPath", regLink(s, u)).put("desc", b.getString("desc")));
		} else if ("4".equals(type)) {
			if (u == null) {
				return BackendServer.fail("用户不存在");
			}
			list.put(new JSONObject().put("jumpPath", regLink(s, u)));
		} else {
			return BackendServer.fail("图片类型不存在");
		}
		return BackendServer.ok().put("list", list);
	}

	/** The seeded banner of a campaign, or null. */
	static JSONObject banner(BackendServer s, String activityType) throws JSONException {
		return BackendServer.find(s.seed.getJSONArray("banners"), "activityType", activityType);
	}

	/** A banner as the app reads it: absolute image and campaign page URLs on this server. */
	static JSONObject bannerEntry(BackendServer s, JSONObject b) throws JSONException {
		return new JSONObject().put("imgUrl", s.url() + b.getString("img")).put("activityType", b.getString("activityType"))
				.put("title", b.getString("title")).put("jumpPath", s.url() + b.getString("path"))
				.put("isShare", b.getString("isShare"));
	}

	/** The public registration link a user shares (and the QR holds): it carries the referral code. */
	static String regLink(BackendServer s, User u) throws JSONException {
		return s.seed.getJSONObject("appParams").getString("webHost") + "/webpage/weixin/reg.jsp?recommended="
				+ (u == null ? "" : AccountApi.code(u));
	}

	/** A treasure product as the lists show it: its fields plus proId, proName, proFit and proType "3". */
	static JSONObject treasure(JSONObject t) throws JSONException {
		return new JSONObject(t.toString()).put("proId", t.getString("id")).put("proName", t.getString("productName"))
				.put("proFit", t.getString("productEarnings")).put("proType", "3");
	}

	/** Value less cost of the demand gold held, at average cost over its journal (oldest first). */
	static BigDecimal floatProfit(User u, BigDecimal price) throws JSONException {
		BigDecimal grams = BigDecimal.ZERO;
		BigDecimal cost = BigDecimal.ZERO;
		for (int i = u.currentJournal.length() - 1; i >= 0; i--) {
			JSONObject j = u.currentJournal.getJSONObject(i);
			BigDecimal g = new BigDecimal(j.getString("money"));
			if ("D".equals(j.getString("dealType"))) {
				if (grams.signum() > 0) {
					cost = cost.subtract(cost.multiply(g).divide(grams, 10, RoundingMode.HALF_EVEN));
				}
				grams = grams.subtract(g);
			} else {
				cost = cost.add(g.multiply(new BigDecimal(j.getString("goldprice"))));
				grams = grams.add(g);
			}
		}
		return grams.multiply(price).subtract(cost);
	}

	/** Compares versions such as "V1.2" and "V1.10" number by number. */
	static int compare(String a, String b) {
		String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
		String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] v, int i) {
		return i < v.length && !v[i].isEmpty() ? Integer.parseInt(v[i]) : 0;
	}

	/** The price history as an inline SVG line and a table, newest first. */
	private static String priceChart(BackendServer s) throws JSONException {
		JSONArray h = s.price.history;
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (int i = 0; i < h.length(); i++) {
			min = Math.min(min, h.getJSONObject(i).getDouble("price"));
			max = Math.max(max, h.getJSONObject(i).getDouble("price"));
		}
		StringBuilder points = new StringBuilder();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < h.length(); i++) {
			JSONObject e = h.getJSONObject(i);
			double x = h.length() > 1 ? 300.0 * i / (h.length() - 1) : 0;
			double y = max > min ? 110 - 100 * (e.getDouble("price") - min) / (max - min) : 60;
			points.append(String.format(Locale.ROOT, "%.1f,%.1f ", x, y));
			rows.insert(0, "<tr><td>" + e.getString("date") + "</td><td>" + e.getString("price") + "</td></tr>");
		}
		return html("金价走势", "<h3>金价走势（元/克）</h3><p>最新金价：" + s.price.today().getString("price") + "</p>"
				+ "<svg width=\"300\" height=\"120\"><polyline fill=\"none\" stroke=\"#fdbd40\" stroke-width=\"2\" points=\""
				+ points.toString().trim() + "\"/></svg><p>" + String.format(Locale.ROOT, "最高 %.2f　最低 %.2f", max, min) + "</p><table>"
				+ rows + "</table>");
	}

	/** A campaign page (a banner's jumpPath); its buttons call the app's javaInterface bridge. */
	private static String campaign(BackendServer s, Map<String, String> p) throws JSONException {
		JSONObject b = banner(s, p.get("activityType"));
		if (b == null) {
			return html("活动", "<p>活动不存在</p>");
		}
		String body = "<h3>" + b.getString("title") + "</h3><p>" + b.getString("desc") + "</p>";
		if ("1".equals(b.getString("activityType"))) {
			body += button("立即成为大掌柜", "clickBigOwnerUrl()");
		}
		return html(b.getString("title"), body + button("注册", "toRegister()") + button("去买金", "toProduct()")
				+ button("邀请好友", "toShare()"));
	}

	static String button(String label, String call) {
		return "<p><button onclick=\"window.javaInterface." + call + "\">" + label + "</button></p>";
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body>" + body + "</body></html>";
	}
}
