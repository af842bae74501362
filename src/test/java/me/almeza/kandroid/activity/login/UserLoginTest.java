/*
 * Tests the login screen against the test backend. logIn registers a user, clears the stored
 * session so that user is logged out, opens the login screen with an optional extra set to "true",
 * and submits phone and password. After a success, waitForSession checks the toast, checks that
 * the session holds the user id, and checks that the stored token maps back to that user on the
 * server. The extra decides what follows: none returns to Main on tab 1, loginedFinish only
 * finishes, bigOwner opens the big-owner page, and a wrong password leaves the screen open.
 */
package me.almeza.kandroid.activity.login;

import static me.almeza.kandroid.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.more.BigOwnerActivity;

/** Logging in: the session kept in "GJB", then Main, the calling screen, or the big-owner page. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

	static {
		Backend.server();
	}

	/** A registered, logged-out user logs in on a login screen opened with the given extra. */
	private static UserLoginActivity logIn(String phone, String extra, String password) {
		Backend.signIn(phone);
		// signIn leaves a session behind; clearing it makes the login screen's own request the one
		// under test.
		Backend.session().edit().clear().commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class);
		// A null extra opens the screen with no flag at all, the case that returns to Main.
		if (extra != null) {
			intent.putExtra(extra, "true");
		}
		UserLoginActivity login = Backend.open(intent);
		((EditText) login.findViewById(R.id.et_user_id)).setText(phone);
		((EditText) login.findViewById(R.id.et_user_pwd)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	private static void waitForSession(String phone) {
		Backend.waitFor(() -> "恭喜您登录成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(phone, Backend.session().getString("userId", ""));
		// The server's token map must resolve the token the app stored to the same phone, which
		// shows that the app kept the token the server issued.
		assertEquals(phone, Backend.server().tokens.get(Backend.session().getString("token", "")));
	}

	@Test
	public void logsInKeepsTheSessionAndReturnsToMain() {
		// Main is started first, as the screen the login returns to.
		Robolectric.buildActivity(Main.class).setup();
		UserLoginActivity login = logIn("13900005101", null, "abc123");
		waitForSession("13900005101");
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		// A plain login sends Main to fragIndex 1.
		assertEquals("1", main.getStringExtra("fragIndex"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void logsInAndFinishesWhenOpenedWithLoginedFinish() {
		UserLoginActivity login = logIn("13900005102", "loginedFinish", "abc123");
		waitForSession("13900005102");
		assertTrue(login.isFinishing());
		// With loginedFinish the screen finishes without starting anything.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void logsInAsBigOwnerAndOpensTheBigOwnerPage() {
		UserLoginActivity login = logIn("13900005103", "bigOwner", "abc123");
		waitForSession("13900005103");
		// Unlike loginedFinish, the bigOwner finish is awaited, since it follows the start of the
		// big-owner page.
		Backend.waitFor(login::isFinishing);
		assertEquals(BigOwnerActivity.class.getName(), next(login));
	}

	@Test
	public void wrongPasswordShowsTheServerError() {
		// loginedFinish is used so that a wrong finish would show: the screen must stay open and
		// the session must stay empty.
		UserLoginActivity login = logIn("13900005104", "loginedFinish", "wrong1");
		Backend.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", Backend.session().getString("userId", ""));
		assertFalse(login.isFinishing());
	}
}
