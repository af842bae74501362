package me.almeza.kandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.almeza.kandroid.util.HttpRequestUtil;
import standin.BackendServer;
import standin.User;

/**
 * The backend stand-in the tests share (one per JVM sandbox), its users and sessions, waiting for
 * replies, and reading the screens.
 */
public final class Backend {
	/** The pay password of payer(). */
	public static final String PAY_PWD = "123456";

	private static BackendServer server;

	private Backend() {
	}

	/** Starts the stand-in on a free loopback port once and points the app's kandroid.server at it. */
	public static synchronized BackendServer server() {
		if (server == null) {
			try {
				server = new BackendServer().start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("kandroid.server", server.url());
		}
		return server;
	}

	/** Holds the stand-in's live price (yuan a gram) at value while each test runs. */
	public static TestRule price(String value) {
		return new ExternalResource() {
			private String before;

			@Override
			protected void before() throws JSONException {
				before = server().price.today().getString("price");
				server().price.set(value);
			}

			@Override
			protected void after() {
				try {
					server().price.set(before);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}

	/**
	 * A registered user with an open session (password "abc123"), whose userId and token the app
	 * keeps in "GJB" as after a log-in. Each test takes its own phone number: the server is shared.
	 */
	public static User signIn(String phone) {
		User user = new User(phone, "abc123");
		synchronized (server()) {
			server().users.put(phone, user);
			server().tokens.put("t" + phone, phone);
		}
		session().edit().putString("userId", phone).putString("token", "t" + phone).commit();
		return user;
	}

	/** A signed-in user who may pay: pay password PAY_PWD, real name and id card verified. */
	public static User payer(String phone) {
		User user = signIn(phone);
		user.payPwd = PAY_PWD;
		user.realName = "张三";
		user.idCard = "110101199001011234";
		return user;
	}

	/** Where the app keeps the session: "GJB" with userId and token. */
	public static SharedPreferences session() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GJB", Context.MODE_PRIVATE);
	}

	/**
	 * Sends a request as the app does for the signed-in user phone (method, then field and value
	 * pairs) and returns the reply, which must be done (state "1").
	 */
	public static JSONObject post(String phone, String method, String... fields) {
		Map<String, String> params = new HashMap<>();
		params.put("method", method);
		params.put("userId", phone);
		params.put("token", "t" + phone);
		for (int i = 0; i < fields.length; i += 2) {
			params.put(fields[i], fields[i + 1]);
		}
		JSONObject reply = HttpRequestUtil.postHandle(params);
		assertEquals(reply.toString(), "1", reply.optString("state"));
		return reply;
	}

	/** Starts the activity an intent names, as the platform would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the screen given with a plain intent, as the platform would. */
	public static <T extends Activity> T open(Class<T> screen) {
		return open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** The class name of the screen the activity started last. */
	public static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** The text the view id shows on the screen. */
	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The text the view id shows inside the view given (a row, a card). */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Fills the field id on the screen with the text. */
	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The text the view id shows in the row given of a list, as its adapter makes the row. */
	public static String cell(AdapterView<?> list, int row, int id) {
		return text(list.getAdapter().getView(row, null, list), id);
	}

	/** Waits for the dialog that asks for the texted code and enters the code sent to the user. */
	public static void enterCode(User user) {
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.edt_check_code) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_check_code)).setText(server().sms.lastCode(user.userId));
		dialog.findViewById(R.id.tv_sure).performClick();
	}

	/** Runs the steps with the server out of reach, as with no network, then points the app back at it. */
	public static void offline(Runnable steps) {
		String server = HttpRequestUtil.SERVER_URL;
		HttpRequestUtil.SERVER_URL = "http://127.0.0.1:1";
		try {
			steps.run();
		} finally {
			HttpRequestUtil.SERVER_URL = server;
		}
	}

	/** Runs the main looper until the condition holds: AsyncTasks run on real threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the screen");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
