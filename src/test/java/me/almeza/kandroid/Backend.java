package me.almeza.kandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;
import standin.User;

/** The backend stand-in the tests share (one per JVM sandbox), and waiting for replies. */
public final class Backend {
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
		RuntimeEnvironment.getApplication().getSharedPreferences("GJB", Context.MODE_PRIVATE).edit()
				.putString("userId", phone).putString("token", "t" + phone).commit();
		return user;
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
