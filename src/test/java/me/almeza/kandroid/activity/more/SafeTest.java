/*
 * Drives the pay-password and login-password screens under Robolectric against the server that
 * Backend.server() returns, and checks both the toast each screen shows and the user record the
 * server keeps. Each test signs a phone number in, opens a screen directly or through a row of
 * SafeActivity, fills the password fields through submit, then polls until the reply's toast
 * appears. Every test uses its own phone number, so the records in the shared server's users map
 * do not collide.
 */
package me.almeza.kandroid.activity.more;

import static me.almeza.kandroid.Backend.next;
import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import standin.User;

/** Setting the pay password, and changing the pay and login passwords from the safety page. */
@RunWith(RobolectricTestRunner.class)
public class SafeTest {

	static {
		// Calls Backend.server() once when the class loads, before any test opens a screen; the
		// returned value is discarded.
		Backend.server();
	}

	/**
	 * Field ids of UpdatePayPwdActivity in the order submit fills them: old password, new
	 * password, then confirmation.
	 */
	private static final int[] PAY = {R.id.old_pay_pwd_editText, R.id.pay_pwd_editText, R.id.confirm_pay_pwd_editText};

	/** Opens the safety page of a user whose pay password is 123456, then the row given. */
	private static Activity fromSafe(String phone, int row) {
		// signIn returns the user record, so setting payPwd here gives the change screens an
		// existing password to check the typed old one against.
		Backend.signIn(phone).payPwd = "123456";
		SafeActivity safe = Backend.open(SafeActivity.class);
		// The name is masked as the first three digits, " **** ", then everything from index 7,
		// e.g. 13900005402 shows as "139 **** 5402".
		assertEquals(phone.substring(0, 3) + " **** " + phone.substring(7), text(safe, R.id.tv_user_name));
		safe.findViewById(row).performClick();
		// Under Robolectric the row's click only records the intent it started; opening that
		// intent builds the next screen.
		return Backend.open(shadowOf(safe).getNextStartedActivity());
	}

	/** Types the fields given and submits. */
	private static void submit(Activity screen, int[] ids, String... texts) {
		// ids and texts pair by index, so texts must hold at least ids.length values or this
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < ids.length; i++) {
			((EditText) screen.findViewById(ids[i])).setText(texts[i]);
		}
		screen.findViewById(R.id.submit_btn).performClick();
	}

	@Test
	public void setsThePayPasswordThenOpensRealName() {
		User user = Backend.signIn("13900005401");
		SetPayPwdActivity set = Backend.open(SetPayPwdActivity.class);
		submit(set, new int[] {R.id.pay_pwd_editText, R.id.confirm_pay_pwd_editText}, "246810", "246810");
		// The reply arrives after the click returns, so the test polls for the success toast
		// instead of asserting at once.
		Backend.waitFor(() -> "交易密码设置成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("246810", user.payPwd);
		// After a successful set, the screen moves on to real-name verification; next(set) gives
		// the class name of the activity it started.
		assertEquals(AuthuserActivity2016_10.class.getName(), next(set));
	}

	@Test
	public void changesThePayPassword() {
		Activity update = fromSafe("13900005402", R.id.tr_pay_pwd);
		assertTrue(update instanceof UpdatePayPwdActivity);
		submit(update, PAY, "123456", "654321", "654321");
		Backend.waitFor(() -> "交易密码修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("654321", Backend.server().users.get("13900005402").payPwd);
		assertTrue(update.isFinishing());
	}

	@Test
	public void wrongOldPayPasswordShowsTheServerError() {
		Activity update = fromSafe("13900005403", R.id.tr_pay_pwd);
		submit(update, PAY, "111111", "654321", "654321");
		Backend.waitFor(() -> "原交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected change keeps the old password on the server and leaves the screen open for
		// another try.
		assertEquals("123456", Backend.server().users.get("13900005403").payPwd);
		assertFalse(update.isFinishing());
	}

	@Test
	public void changesTheLoginPassword() {
		Activity update = fromSafe("13900005404", R.id.tr_login_pwd);
		assertTrue(update instanceof UpdateLoginPwdActivity);
		submit(update, new int[] {R.id.old_pwd_editText, R.id.new_pwd_editText, R.id.confirm_pwd_editText}, "abc123", "newpass9", "newpass9");
		Backend.waitFor(() -> "登录密码修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("newpass9", Backend.server().users.get("13900005404").password);
		assertTrue(update.isFinishing());
	}
}
