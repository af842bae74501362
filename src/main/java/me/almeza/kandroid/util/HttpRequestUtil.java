package me.almeza.kandroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.almeza.kandroid.api.HttpUrlUtils;

import org.json.JSONObject;

/**
 * Every request to the server goes through postHandle. The "method" parameter is the path, with
 * its query, appended to SERVER_URL; all other parameters are sent as the form body.
 */
public class HttpRequestUtil {

	/**
	 * Base URL without a trailing "/", because every path appended to it starts with "/". Read
	 * from the system property "kandroid.server" so tests and runs can point it elsewhere.
	 */
	public static String SERVER_URL = System.getProperty("kandroid.server", "http://app-host.example");

	/** 连接与读取超时(毫秒), also used by AsyncImageLoader and UpdateAppManager */
	static final int TIMEOUT = 15000;

	/**
	 * POSTs params (form-urlencoded, UTF-8) to SERVER_URL + params.get("method") and returns the
	 * reply body parsed as a JSONObject. Returns null on any failure: no network, a non-2xx reply,
	 * or a body that is not a JSON object.
	 */
	public static JSONObject postHandle(Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if ("method".equals(entry.getKey())) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
				if (entry.getValue() != null) {
					body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
			byte[] data = body.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(SERVER_URL + params.get("method")).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				reply.write(buffer, 0, len);
			}
			in.close();
			return new JSONObject(reply.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 获取实时金价. The reply {"state":"1","price":"280.50"} gives "280.50" (元/克); anything
	 * else gives null.
	 */
	public static String getRealGoldPrice() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", HttpUrlUtils.GET_GOLD_PRICE);
		return stateOneValue(postHandle(paramMap), "price");
	}

	/**
	 * 获取活期金余额(克). The reply {"state":"1","currentAmountk":"1.2345"} gives "1.2345";
	 * anything else gives null.
	 */
	public static String getCurrentBalance(String userId, String token) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("method", HttpUrlUtils.TO_CURRENT_BALANCE);
		paramMap.put("userId", userId);
		paramMap.put("token", token);
		return stateOneValue(postHandle(paramMap), "currentAmountk");
	}

	/** The named field of a reply whose state is "1", or null. */
	private static String stateOneValue(JSONObject reply, String name) {
		if (reply == null || !"1".equals(reply.optString("state")) || reply.isNull(name)) {
			return null;
		}
		return reply.optString(name, null);
	}

	/**
	 * 设备ID: Settings.Secure.ANDROID_ID, or, when the platform gives none, a UUID generated once
	 * and kept in the "device" preferences, so the id stays the same across runs.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null && !"".equals(id)) {
			return id;
		}
		SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		id = sp.getString("deviceId", "");
		if ("".equals(id)) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("deviceId", id).commit();
		}
		return id;
	}

	/**
	 * The value of query parameter name in url, or null when url has no such parameter. For
	 * example "http://app-host.example/reg?recommended=123" with "recommended" gives "123".
	 */
	public static String getValueByName(String url, String name) {
		if (url == null || url.indexOf('?') < 0) {
			return null;
		}
		String query = url.substring(url.indexOf('?') + 1);
		if (query.indexOf('#') >= 0) {
			query = query.substring(0, query.indexOf('#'));
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			if (key.equals(name)) {
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				try {
					return URLDecoder.decode(value, "UTF-8");
				} catch (Exception e) {
					return value;
				}
			}
		}
		return null;
	}
}
