/*
 * Tests password recovery from the login screen: asking for an SMS code by phone number, resetting
 * the password on the next screen, then logging in with the new one. askCode opens login, follows
 * its forgot link and submits the number, leaving the caller to wait for the outcome. Sent codes
 * are read from the server's sms record, so the test can type the real code and check that a
 * resend issues a different one.
 */
package me.almeza.kandroid.activity.more;

import static me.almeza.kandroid.Backend.text;
import static me.almeza.kandroid.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.login.UserLoginActivity;

/** Forgot password: a reset code by SMS, a new password, then logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

	static {
		Backend.server();
	}

	/**
	 * Returns right after the click; the request's result arrives later.
	 */
	private static ForgetPwdActivityActivity askCode(String phone) {
		UserLoginActivity login = Backend.open(UserLoginActivity.class);
		login.findViewById(R.id.tv_to_fotget).performClick();
		ForgetPwdActivityActivity forget = Backend.open(shadowOf(login).getNextStartedActivity());
		((EditText) forget.findViewById(R.id.et_user_name)).setText(phone);
		forget.findViewById(R.id.submit_btn).performClick();
		return forget;
	}

	@Test
	public void resetsThePasswordWithAResentCodeAndLogsInWithIt() {
		String phone = "13900005201";
		// The phone must belong to an existing user; unknownPhoneGetsNoCode skips this step and
		// gets 手机号码不存在! instead.
		Backend.signIn(phone);
		ForgetPwdActivityActivity forget = askCode(phone);
		Backend.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		Intent next = shadowOf(forget).getNextStartedActivity();
		// The reset screen receives the phone in the userId extra.
		assertEquals(phone, next.getStringExtra("userId"));
		ResetLoginPwdActivity reset = Backend.open(next);
		// The number is masked with spaces around the stars.
		assertEquals("139 **** 5201", text(reset, R.id.tv_user_name));
		String first = Backend.server().sms.lastCode(phone);

		// the resend link comes back when the two-minute countdown ends
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		// Clearing toasts means the wait below can only pass on this resend's toast, not one left
		// from the first send.
		ShadowToast.reset();
		reset.findViewById(R.id.tv_send_code).performClick();
		Backend.waitFor(() -> "验证码已发送到您的手机，请查收".equals(ShadowToast.getTextOfLatestToast()));
		String code = Backend.server().sms.lastCode(phone);
		// A resend must issue a new code, not repeat the first.
		assertNotEquals(first, code);

		type(reset, R.id.validate_code_editText, code);
		type(reset, R.id.new_pwd_editText, "newpass9");
		type(reset, R.id.confirm_pwd_editText, "newpass9");
		reset.findViewById(R.id.submit_btn).performClick();
		// The done dialog is the support-library AlertDialog, so waiting on that type passes only
		// once it is the latest dialog.
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("密码重置成功，请重新登录！", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
		((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work queued by the button, so the login screen's start is recorded.
		shadowOf(Looper.getMainLooper()).idle();

		UserLoginActivity login = Backend.open(shadowOf(reset).getNextStartedActivity());
		((EditText) login.findViewById(R.id.et_user_id)).setText(phone);
		((EditText) login.findViewById(R.id.et_user_pwd)).setText("newpass9");
		login.findViewById(R.id.login_btn).performClick();
		Backend.waitFor(() -> "恭喜您登录成功!".equals(ShadowToast.getTextOfLatestToast()));
		// A successful login stores the phone as userId in the session.
		assertEquals(phone, Backend.session().getString("userId", ""));
	}

	@Test
	public void unknownPhoneGetsNoCode() {
		ForgetPwdActivityActivity forget = askCode("13900005202");
		Backend.waitFor(() -> "手机号码不存在!".equals(ShadowToast.getTextOfLatestToast()));
		// null means no screen was started.
		assertNull(shadowOf(forget).getNextStartedActivity());
	}
}
