/*
 * Tests topping up the wallet. recharge fills in the amount, confirms, types the pay password and
 * enters the SMS code, and each test then waits on the outcome. Whether the payment goes through
 * depends on Backend.server().gateway. The @After method sets it back to PayGateway.UNPAID, so a
 * paying gateway from one test does not carry into the next. The last test checks that the Yeepay
 * binding screen closes its loading dialog when the server refuses the session.
 */
package me.almeza.kandroid.activity.finance;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.order.PayResultActivity;
import me.almeza.kandroid.util.PasswordDialog;
import standin.PayGateway;
import standin.User;

/** Topping up the wallet by card through the HF gateway (amount, pay password, SMS code), and Yeepay binding. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	static {
		Backend.server();
	}

	@After
	public void unpaidGateway() {
		Backend.server().gateway = PayGateway.UNPAID;
	}

	/** Types the amount and the pay password, then the SMS code the gateway sent. */
	private static RechargeActivity recharge(User user, String amount) {
		RechargeActivity recharge = Backend.open(RechargeActivity.class);
		((EditText) recharge.findViewById(R.id.recharge_amount)).setText(amount);
		// The click must leave a PasswordDialog as the latest dialog, or the cast below fails.
		recharge.findViewById(R.id.pro_btn).performClick();
		((PasswordDialog) ShadowDialog.getLatestDialog()).mPetPwd.setText(Backend.PAY_PWD);
		Backend.enterCode(user);
		return recharge;
	}

	@Test
	public void aPaidRechargeTopsUpTheWalletAndShowsTheResult() throws Exception {
		User user = Payers.payer("13900007201", "10");
		// A gateway that returns null counts as paid. The default UNPAID gives the refusal seen in
		// the next test.
		Backend.server().gateway = (payer, orderId, amount) -> null;
		RechargeActivity recharge = recharge(user, "200");
		Backend.waitFor(recharge::isFinishing);
		Intent result = shadowOf(recharge).getNextStartedActivity();
		assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
		// 10 already in the wallet plus 200 recharged gives 210.
		assertEquals(0, new BigDecimal("210").compareTo(user.bankbook));
		// The recharge must be recorded as the first journal entry.
		assertEquals("充值", user.bankbookJournal.getJSONObject(0).getString("notes"));
		PayResultActivity shown = Backend.open(result);
		assertEquals("充值成功！", text(shown, R.id.tv_operate_result));
		assertEquals("充值金额200元", text(shown, R.id.tv_amountk));
	}

	@Test
	public void anUnpaidRechargeShowsTheGatewaysAnswer() throws Exception {
		User user = Payers.payer("13900007202", "10");
		RechargeActivity recharge = recharge(user, "200");
		// The toast carries the gateway's answer. The wallet stays at 10, and no result screen
		// starts.
		Backend.waitFor(() -> "支付未完成：支付网关未扣款".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(recharge.isFinishing());
		assertNull(shadowOf(recharge).getNextStartedActivity());
		assertEquals(0, new BigDecimal("10").compareTo(user.bankbook));
	}

	@Test
	public void anAmountUnderOneYuanIsRefused() throws Exception {
		Payers.payer("13900007203", "10");
		RechargeActivity recharge = Backend.open(RechargeActivity.class);
		((EditText) recharge.findViewById(R.id.recharge_amount)).setText("0.5");
		recharge.findViewById(R.id.pro_btn).performClick();
		assertEquals("充值金额不能小于1元!", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRefusedYeepayBindingClosesTheLoadingDialog() {
		Backend.signIn("13900007204");
		// Removing the session token makes the server refuse the submission. The token is put back
		// at the end so the shared server's token map holds it again.
		Backend.server().tokens.remove("t13900007204");
		YeePayBandingActivity banding = Backend.open(YeePayBandingActivity.class);
		((EditText) banding.findViewById(R.id.recharge_amount)).setText("100");
		banding.findViewById(R.id.pro_btn).performClick();
		// Taken right after the click, this is the loading dialog that must be closed once the
		// refusal arrives.
		Dialog loading = ShadowDialog.getLatestDialog();
		Backend.waitFor(() -> "实名认证信息提交失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loading.isShowing());
		Backend.server().tokens.put("t13900007204", "13900007204");
	}
}
