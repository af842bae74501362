/*
 * Tests registration against the test backend. fillForm opens the registration screen from a given
 * intent, requests an SMS code, reads that code back from the server's SMS record, and fills the
 * password and its confirmation. The tests then submit and check three outcomes. A new user gets
 * the password and the login screen opens, a referral code passed in the intent is shown hidden
 * and links the new user to the referrer, and a wrong code creates no user.
 */
package me.almeza.kandroid.activity.login;

import static me.almeza.kandroid.Backend.next;
import static me.almeza.kandroid.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import standin.User;

/** Registration with an SMS code, reached from the login screen or from a scanned referral QR. */
@RunWith(RobolectricTestRunner.class)
public class UserRegTest {

	static {
		Backend.server();
	}

	/** Types the phone, sends the SMS code and types it with the password twice. */
	private static UserRegActivity fillForm(Intent intent, String phone) {
		UserRegActivity reg = Backend.open(intent);
		type(reg, R.id.et_user_id, phone);
		reg.findViewById(R.id.tv_send_code).performClick();
		// The code is read only after the sent toast appears, so the server has recorded it by
		// then.
		Backend.waitFor(() -> "验证码已发送到您的手机，请查收".equals(ShadowToast.getTextOfLatestToast()));
		// lastCode returns the code the server sent to this phone, so the form carries exactly
		// what the user would receive.
		type(reg, R.id.et_verify_code, Backend.server().sms.lastCode(phone));
		type(reg, R.id.et_user_pwd, "secret7");
		type(reg, R.id.re_et_user_pwd, "secret7");
		return reg;
	}

	@Test
	public void registersWithTheSmsCodeThenOpensLogin() {
		UserLoginActivity login = Backend.open(UserLoginActivity.class);
		login.findViewById(R.id.tv_to_reg).performClick();
		// The intent started by the login screen's register link is used, so the test covers that
		// link as well.
		UserRegActivity reg = fillForm(shadowOf(login).getNextStartedActivity(), "13900005001");
		reg.findViewById(R.id.reg_btn).performClick();
		Backend.waitFor(() -> "恭喜您注册成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(UserLoginActivity.class.getName(), next(reg));
		assertTrue(reg.isFinishing());
		// The server stores the password as typed, secret7.
		assertEquals("secret7", Backend.server().users.get("13900005001").password);
	}

	@Test
	public void scannedReferralFillsTheFieldAndLinksTheReferrer() {
		User referrer = Backend.signIn("13900005002");
		// The recommended extra carries 005002, the last six digits of the referrer's phone, in
		// the same form a scanned referral code takes.
		Intent scanned = new Intent(RuntimeEnvironment.getApplication(), UserRegActivity.class).putExtra("recommended", "005002");
		UserRegActivity reg = fillForm(scanned, "13900005003");
		EditText recommended = reg.findViewById(R.id.re_et_user_recommended);
		assertEquals("005002", recommended.getText().toString());
		// The field is filled from the extra yet kept invisible.
		assertEquals(View.INVISIBLE, recommended.getVisibility());
		reg.findViewById(R.id.reg_btn).performClick();
		Backend.waitFor(() -> "恭喜您注册成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The server resolves the code to the referrer and records that user's id as the new
		// user's referrer.
		assertEquals(referrer.userId, Backend.server().users.get("13900005003").referrer);
	}

	@Test
	public void wrongSmsCodeShowsTheServerError() {
		UserRegActivity reg = fillForm(new Intent(RuntimeEnvironment.getApplication(), UserRegActivity.class), "13900005004");
		// Overwriting the correct code with x makes the server reject the registration.
		type(reg, R.id.et_verify_code, "x");
		reg.findViewById(R.id.reg_btn).performClick();
		Backend.waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the register button is usable again, and no user record exists for the
		// phone.
		assertTrue(reg.findViewById(R.id.reg_btn).isEnabled());
		assertNull(Backend.server().users.get("13900005004"));
	}
}
