package me.almeza.kandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.BackendServer;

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
