/*
 * Stand-in backend (see BackendServer): the account area. Sign-up with an SMS code and a referral
 * code, login sessions, login and pay passwords, the account status, delivery addresses, and the
 * stand-in for real-name and bank-card verification, which records what is submitted (by the
 * native form or by its hosted page) and marks the user verified and bound.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

final class AccountApi {
	/** The two salts the app signs appSecret = MD5(userId + salt) with (sign-up uses the second). */
	private static final String[] SALTS = {"YOUR_APP_SECRET_SALT", "YOUR_APP_SALT"};

	private AccountApi() {
	}

	static void register(BackendServer s) {
		s.on("/appLoginController.do?sendVerifyCode", p -> {
			String id = p.getOrDefault("userId", "");
			boolean signUp = "1".equals(p.get("type"));
			if (!signed(p)) {
				return BackendServer.fail("签名错误");
			}
			if (!id.matches("1\\d{10}")) {
				return BackendServer.fail("请输入正确格式的手机号码");
			}
			if (signUp == s.users.containsKey(id)) {
				return BackendServer.fail(signUp ? "该手机号已注册" : "手机号码不存在");
			}
			s.sms.send(id);
			return BackendServer.ok();
		});
		s.on("/appLoginController.do?reg", p -> {
			String id = p.getOrDefault("userId", "");
			String pwd = p.getOrDefault("password", "");
			String code = p.getOrDefault("recommended", "");
			User referrer = byCode(s, code);
			if (!signed(p)) {
				return BackendServer.fail("签名错误");
			}
			if (s.users.containsKey(id)) {
				return BackendServer.fail("该手机号已注册");
			}
			if (pwd.length() < 6 || pwd.length() > 16) {
				return BackendServer.fail("请输入6至16位的登录密码");
			}
			if (!code.isEmpty() && referrer == null) {
				return BackendServer.fail("推荐人不存在");
			}
			if (!s.sms.check(id, p.get("verifyCode"))) {
				return BackendServer.fail("短信验证码错误");
			}
			User u = new User(id, pwd);
			s.users.put(id, u);
			if (referrer != null) {
				u.referrer = referrer.userId;
				CoinApi.referred(s, referrer, u);
			}
			return BackendServer.ok();
		});
		s.on("/appLoginController.do?login", p -> {
			User u = s.users.get(p.getOrDefault("userId", ""));
			if (!signed(p)) {
				return BackendServer.fail("签名错误");
			}
			if (u == null || !u.password.equals(p.get("password"))) {
				return BackendServer.fail("账号或密码错误");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			s.tokens.put(token, u.userId);
			return BackendServer.ok().put("userId", u.userId).put("token", token);
		});
		s.on("/appLoginController.do?forgetPwd", p -> {
			User u = s.users.get(p.getOrDefault("userId", ""));
			String pwd = p.getOrDefault("password", "");
			if (!signed(p)) {
				return BackendServer.fail("签名错误");
			}
			if (u == null) {
				return BackendServer.fail("手机号码不存在");
			}
			if (pwd.length() < 6 || pwd.length() > 16) {
				return BackendServer.fail("请填写6位以上，16位以下的新密码");
			}
			if (!s.sms.check(u.userId, p.get("verifyCode"))) {
				return BackendServer.fail("短信验证码错误");
			}
			u.password = pwd;
			return BackendServer.ok();
		});
		s.on("/appLoginController.do?resetPwd", p -> {
			User u = s.user(p);
			String pwd = p.getOrDefault("password", "");
			if (!u.password.equals(p.get("oldPassword"))) {
				return BackendServer.fail("原登录密码错误");
			}
			if (pwd.length() < 6 || pwd.length() > 16) {
				return BackendServer.fail("请填写6位以上，16位以下的新密码");
			}
			u.password = pwd;
			return BackendServer.ok();
		});
		s.on("/appLoginController.do?resetPayPwd", p -> {
			User u = s.user(p);
			if (u.payPwd == null || !u.payPwd.equals(p.get("oldPayPwd"))) {
				return BackendServer.fail("原交易密码错误");
			}
			if (!p.getOrDefault("payPwd", "").matches("\\d{6}")) {
				return BackendServer.fail("请填写6位数字作为交易密码");
			}
			u.payPwd = p.get("payPwd");
			return BackendServer.ok();
		});
		s.on("/appAuthuserController.do?doPaypwd", p -> {
			User u = s.user(p);
			if (u.payPwd != null) {
				return BackendServer.fail("交易密码已设置");
			}
			if (!p.getOrDefault("payPwd", "").matches("\\d{6}")) {
				return BackendServer.fail("请填写6位数字作为交易密码");
			}
			u.payPwd = p.get("payPwd");
			return BackendServer.ok();
		});
		s.on("/appAuthuserController.do?getAuthuserStatus", p -> {
			User u = s.user(p);
			return BackendServer.ok().put("userRecomcode", code(u)).put("isSetPayPwd", yn(u.payPwd != null))
					.put("isAuthuser", yn(u.realName != null)).put("isBanding", yn(u.cards.length() > 0))
					.put("activityType", u.activityType);
		});
		s.on("/appAuthuserController.do?getAuthuserInfo", p -> {
			User u = s.user(p);
			if (u.realName == null) {
				return BackendServer.fail("您还没有完成实名认证");
			}
			return BackendServer.ok().put("list", new JSONArray().put(new JSONObject().put("mobile", u.userId)
					.put("authName", u.realName).put("authNumber", u.idCard)));
		});
		s.on("/appAuthuserController.do?setAuthuser", p -> {
			String error = verify(s, s.user(p), p);
			return error == null ? BackendServer.ok() : BackendServer.fail(error);
		});
		s.on("/appAuthuserController.do?toBanding", p -> BackendServer.ok().put("url", s.url()
				+ "/appAuthuserController.do?bandingPage&userId=" + s.user(p).userId + "&token=" + p.get("token")));
		s.page("/appAuthuserController.do?bandingPage", p -> bandingPage(s, p));
		s.on("/appBankCardController.do?getBindBankCards", p -> BackendServer.ok().put("authUserList", s.user(p).cards));
		s.on("/appAddressController.do?addressList", p -> BackendServer.ok().put("list", s.user(p).addresses));
		s.on("/appAddressController.do?addOrEditAddress", p -> {
			User u = s.user(p);
			String id = p.getOrDefault("addressId", "");
			int i = id.isEmpty() ? u.addresses.length() : address(u, id);
			if (i < 0) {
				return BackendServer.fail("地址不存在");
			}
			JSONObject a = new JSONObject().put("id", id.isEmpty() ? s.newId() : id);
			for (String field : new String[] {"deliveryName", "deliveryPhone", "province", "city", "district", "address"}) {
				if (p.getOrDefault(field, "").trim().isEmpty()) {
					return BackendServer.fail("请填写完整的收货信息");
				}
				a.put(field, p.get(field).trim());
			}
			if (!a.getString("deliveryPhone").matches("1\\d{10}")) {
				return BackendServer.fail("请填写正确的手机号码");
			}
			// The only address is the default; a new default replaces the old one.
			boolean isDefault = "Y".equals(p.get("isDefault")) || u.addresses.length() == (id.isEmpty() ? 0 : 1);
			if (isDefault) {
				for (int j = 0; j < u.addresses.length(); j++) {
					u.addresses.getJSONObject(j).put("isDefault", "N");
				}
			}
			u.addresses.put(i, a.put("isDefault", yn(isDefault)));
			return BackendServer.ok();
		});
		s.on("/appAddressController.do?delAddress", p -> {
			User u = s.user(p);
			int i = address(u, p.get("addressId"));
			if (i < 0) {
				return BackendServer.fail("地址不存在");
			}
			u.addresses.remove(i);
			return BackendServer.ok();
		});
		s.on("/appAddressController.do?getDefaultAddress", p -> {
			JSONObject a = BackendServer.find(s.user(p).addresses, "isDefault", "Y");
			return a != null ? BackendServer.ok().put("expressAddressObj", a) : WalletApi.state("101", "您还没有设置收货地址");
		});
	}

	/** The referral code a user hands out: the last six digits of the mobile number. */
	static String code(User u) {
		return u.userId.substring(Math.max(0, u.userId.length() - 6));
	}

	/** The user a referral code (or a whole mobile number) names, or null. */
	static User byCode(BackendServer s, String code) {
		if (s.users.containsKey(code)) {
			return s.users.get(code);
		}
		for (User u : s.users.values()) {
			if (code.length() == 6 && code(u).equals(code)) {
				return u;
			}
		}
		return null;
	}

	/** Whether appSecret is MD5(userId + salt), lower-case hex, with either salt. */
	static boolean signed(Map<String, String> p) throws Exception {
		for (String salt : SALTS) {
			String text = p.getOrDefault("userId", "") + salt;
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			if (String.format("%032x", new BigInteger(1, md5)).equals(p.get("appSecret"))) {
				return true;
			}
		}
		return false;
	}

	static String yn(boolean b) {
		return b ? "Y" : "N";
	}

	/** The index of the user's address with that id, or -1. */
	static int address(User u, String id) throws JSONException {
		for (int i = 0; i < u.addresses.length(); i++) {
			if (u.addresses.getJSONObject(i).getString("id").equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Real-name and card verification stand-in: checks the submitted name, id card, card number and
	 * reserved mobile, then records them. Null when done, else the error to show.
	 */
	static String verify(BackendServer s, User u, Map<String, String> p) throws JSONException {
		String name = p.getOrDefault("authName", "").trim();
		String idCard = p.getOrDefault("authNumber", "").trim().toUpperCase();
		String card = p.getOrDefault("bankCardId", "").replace(" ", "");
		String mobile = p.getOrDefault("mobile", "").trim();
		if (u.realName != null) {
			return "您已认证通过!";
		}
		if (name.isEmpty()) {
			return "姓名不能为空!";
		}
		if (!idCard.matches("\\d{17}[\\dX]|\\d{15}")) {
			return "身份证号格式不正确";
		}
		if (!card.matches("\\d{12,19}")) {
			return "银行卡号格式不正确";
		}
		if (!mobile.matches("1\\d{10}")) {
			return "预留手机号格式不正确";
		}
		String bank = "银行卡";
		JSONObject bins = s.seed.getJSONObject("cardBins");
		for (Iterator<String> it = bins.keys(); it.hasNext();) {
			String bin = it.next();
			if (card.startsWith(bin)) {
				bank = bins.getString(bin);
			}
		}
		u.realName = name;
		u.idCard = idCard;
		u.cards.put(new JSONObject().put("id", s.newId()).put("bankName", bank).put("bankCardId", card).put("mobile", mobile));
		return null;
	}

	/** The hosted real-name and card-binding page: a form posting to itself; when done it calls bandSu(). */
	private static String bandingPage(BackendServer s, Map<String, String> p) throws JSONException {
		User u;
		try {
			u = s.user(p);
		} catch (BackendServer.AuthFail e) {
			return HelpApi.html("实名认证", "<p>请重新登录</p>" + HelpApi.button("去登录", "toLogin()"));
		}
		String error = u.realName == null && p.containsKey("authName") ? verify(s, u, p) : null;
		if (u.realName != null) {
			return HelpApi.html("实名认证", "<p>实名认证与绑卡已完成</p>" + HelpApi.button("完成", "bandSu()")
					+ "<script>window.javaInterface.bandSu();</script>");
		}
		String action = "/appAuthuserController.do?bandingPage&userId=" + u.userId + "&token=" + p.get("token");
		return HelpApi.html("实名认证", "<h3>实名认证与绑卡</h3>" + (error == null ? "" : "<p style=\"color:#d00\">" + error + "</p>")
				+ "<form method=\"post\" action=\"" + action + "\">"
				+ "<p>姓名 <input name=\"authName\"></p><p>身份证号 <input name=\"authNumber\"></p>"
				+ "<p>银行卡号 <input name=\"bankCardId\"></p><p>预留手机 <input name=\"mobile\" value=\"" + u.userId + "\"></p>"
				+ "<p><button type=\"submit\">提交</button></p></form>");
	}
}
