/*
 * Stand-in for the app's backend server, which can't be had here. A small in-memory server on
 * 127.0.0.1 that answers each request the app sends (POSTed form fields to SERVER_URL + "method")
 * with the reply fields the app reads, doing the work on its own state: users, tokens, balances,
 * orders and journals. Pages the app's WebViews load are served as plain HTML.
 * Run alone: java -cp <test classpath> standin.BackendServer [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer {

	/** A request handler: the form fields in, the JSON reply out. */
	public interface Handler {
		JSONObject handle(Map<String, String> p) throws Exception;
	}

	/** A page handler: the query fields in, the HTML out. */
	public interface Page {
		String render(Map<String, String> p) throws Exception;
	}

	/** Thrown by user(p) when the userId and token don't match a session. */
	static class AuthFail extends Exception {
	}

	private final Map<String, Handler> handlers = new HashMap<>();
	private final Map<String, Page> pages = new HashMap<>();
	private HttpServer http;

	public final JSONObject seed;
	public final Map<String, User> users = new LinkedHashMap<>();
	public final Map<String, String> tokens = new HashMap<>();
	public final Sms sms = new Sms();
	public final PriceFeed price;
	/** The card-payment and recharge gateway (HF, Yeepay); a stand-in that never pays. */
	public PayGateway gateway = PayGateway.UNPAID;
	private long nextId = 1000;

	public BackendServer() throws Exception {
		try (InputStream in = BackendServer.class.getResourceAsStream("/standin-seed.json")) {
			seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		price = new PriceFeed(seed.getJSONArray("priceHistory"));
		HelpApi.register(this);
		AccountApi.register(this);
		WalletApi.register(this);
		OrderApi.register(this);
		DeliveryApi.register(this);
		CoinApi.register(this);
	}

	/** Starts listening on 127.0.0.1; port 0 takes any free port. */
	public BackendServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void on(String method, Handler h) {
		handlers.put(method, h);
	}

	public void page(String path, Page p) {
		pages.put(path, p);
	}

	/** A fresh id for orders, journals and the like. */
	public synchronized String newId() {
		return String.valueOf(++nextId);
	}

	/** The signed-in user the request's userId and token name. */
	public User user(Map<String, String> p) throws AuthFail {
		String userId = tokens.get(p.get("token"));
		if (userId == null || !userId.equals(p.get("userId"))) {
			throw new AuthFail();
		}
		return users.get(userId);
	}

	public static JSONObject ok() throws JSONException {
		return new JSONObject().put("state", "1");
	}

	public static JSONObject fail(String error) throws JSONException {
		return new JSONObject().put("state", "0").put("error", error);
	}

	/** Money and grams as the app shows them: plain text, no exponent. */
	public static String num(BigDecimal v) {
		return v.stripTrailingZeros().toPlainString();
	}

	/** One page of a list: the "begin" offset and "pageSize" count the app sends. */
	public static JSONArray page(JSONArray all, Map<String, String> p) throws JSONException {
		int begin = Integer.parseInt(p.getOrDefault("begin", "0"));
		int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
		JSONArray out = new JSONArray();
		for (int i = begin; i < all.length() && i < begin + size; i++) {
			out.put(all.get(i));
		}
		return out;
	}

	/** The first entry of the list whose key has that value, or null. */
	public static JSONObject find(JSONArray list, String key, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private void serve(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		String key = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		if (key.startsWith("/webpage/img/")) {
			image(ex, key.substring("/webpage/img/".length()));
			return;
		}
		if (query != null) {
			for (String part : query.split("&")) {
				if (part.isEmpty()) {
					continue;
				}
				if (!part.contains("=") && !key.contains("?")) {
					key += "?" + part;
				} else {
					field(p, part);
				}
			}
		}
		if ("POST".equals(ex.getRequestMethod())) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(body);
			for (String part : body.toString(StandardCharsets.UTF_8).split("&")) {
				if (!part.isEmpty()) {
					field(p, part);
				}
			}
		}
		String type = "application/json; charset=utf-8";
		String out;
		int code = 200;
		try {
			synchronized (this) {
				if (handlers.containsKey(key)) {
					JSONObject reply;
					try {
						reply = handlers.get(key).handle(p);
					} catch (AuthFail e) {
						reply = fail("请重新登录");
					}
					out = reply.toString();
				} else if (pages.containsKey(key)) {
					type = "text/html; charset=utf-8";
					out = pages.get(key).render(p);
				} else {
					code = 404;
					out = "{\"state\":\"0\",\"error\":\"no such method\"}";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = "{\"state\":\"0\",\"error\":\"" + e.getClass().getSimpleName() + "\"}";
		}
		send(ex, code, type, out.getBytes(StandardCharsets.UTF_8));
	}

	/** The images the seed's banners and styles name: plain one-colour placeholders in data/img. */
	private static void image(HttpExchange ex, String name) throws IOException {
		byte[] bytes;
		try (InputStream in = BackendServer.class.getResourceAsStream("/img/" + name)) {
			bytes = in == null ? null : in.readAllBytes();
		}
		if (bytes == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		send(ex, 200, "image/png", bytes);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static void field(Map<String, String> p, String part) {
		int eq = part.indexOf('=');
		String name = eq < 0 ? part : part.substring(0, eq);
		String value = eq < 0 ? "" : part.substring(eq + 1);
		p.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws Exception {
		BackendServer s = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in listening on " + s.url());
	}
}
