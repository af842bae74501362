/*
 * Tests the member centre: its status display, where its real-name and bank card rows lead
 * depending on the user's setup, and logging out. Each test opens the screen with open, which
 * waits for the real-name status text before reading or clicking anything. Fields such as payPwd
 * and realName are set directly on the user record between openings, so each reopened centre reads
 * the new state.
 */
package me.almeza.kandroid.activity.more;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.finance.YeePayBandingActivity;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import standin.User;

/** The member centre: account status, the setup chain, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {

	static {
		Backend.server();
	}

	/** Opens the member centre and waits until the status shows the real-name flag given. */
	private static MemberCenterActivity open(String authText) {
		MemberCenterActivity center = Backend.open(MemberCenterActivity.class);
		Backend.waitFor(() -> authText.equals(text(center, R.id.tv_is_authuser)));
		return center;
	}

	/**
	 * Clicks the row and returns the class name of the activity that click started, as
	 * Backend.next reads it.
	 */
	private static String next(MemberCenterActivity center, int row) {
		center.findViewById(row).performClick();
		return Backend.next(center);
	}

	@Test
	public void showsTheAccountStatus() throws Exception {
		User user = Backend.payer("13900005301");
		user.cards.put(new JSONObject().put("id", "1").put("bankName", "工商银行").put("bankCardId", "6222020000001234"));
		// activityType 3 makes the agent icon visible.
		user.activityType = "3";
		MemberCenterActivity center = open("已认证");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The name shows the phone masked, and the share code is its last six digits.
		assertEquals("139****5301", text(center, R.id.tv_user_name));
		assertEquals("005301", text(center, R.id.tv_myshare_code));
		assertEquals("安全中", text(center, R.id.tv_is_set_paypwd));
		assertEquals("已绑定", text(center, R.id.tv_is_bankcard));
		assertEquals(View.VISIBLE, center.findViewById(R.id.member_ico_agent).getVisibility());
	}

	@Test
	public void setupChainOpensTheNextMissingStep() {
		User user = Backend.signIn("13900005302");
		// Without a pay password, the real-name row opens SetPayPwdActivity. With one but no real
		// name, the bank card row opens the hosted real-name page. With both set, it opens Yeepay
		// binding.
		assertEquals(SetPayPwdActivity.class.getName(), next(open("未认证"), R.id.tr_authuser));
		user.payPwd = "123456";
		assertEquals(AuthuserActivity2016_10.class.getName(), next(open("未认证"), R.id.tr_bankcard));
		user.realName = "张三";
		assertEquals(YeePayBandingActivity.class.getName(), next(open("已认证"), R.id.tr_bankcard));
	}

	@Test
	public void logOutClearsTheSessionAndOpensLogin() {
		Backend.signIn("13900005303");
		MemberCenterActivity center = open("未认证");
		center.findViewById(R.id.btn_out_login).performClick();
		// Logging out first asks for confirmation.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出登录？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the confirm button queued before the toast and session are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("退出成功!", ShadowToast.getTextOfLatestToast());
		// Logout stores empty strings rather than removing the keys; a removed key would return
		// the null default and fail here.
		assertEquals("", Backend.session().getString("userId", null));
		assertEquals("", Backend.session().getString("token", null));
		assertEquals(UserLoginActivity.class.getName(), Backend.next(center));
		assertTrue(center.isFinishing());
	}

	@Test
	public void failedStatusRequestTakesTheLoadingDialogDown() {
		Backend.signIn("13900005304");
		// With a token the server rejects, the status request fails; the loading dialog must still
		// close after the network toast.
		Backend.session().edit().putString("token", "expired").commit();
		Backend.open(MemberCenterActivity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		Backend.waitFor(() -> "网络不给力!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loading.isShowing());
	}
}
