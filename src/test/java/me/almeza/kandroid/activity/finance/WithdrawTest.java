/*
 * Exercises the wallet withdrawal flow against the test backend. Each test creates a payer with a
 * wallet balance and opens the withdraw screen through a helper that waits until that balance is
 * displayed. The cases are: a successful withdrawal that leads to the result screen and back to
 * the Mine tab, the balance format under a comma-decimal locale, an over-balance refusal, a
 * request with no reply that must close the loading dialog, and the withdrawal journal, including
 * a load-more that failed and is retried.
 */
package me.almeza.kandroid.activity.finance;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.PasswordDialog;
import standin.User;

/** Withdrawing from the wallet to the bound card, the result screen and the withdrawal journal. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

	static {
		Backend.server();
	}

	/** The withdraw screen once the wallet balance has arrived. */
	private static WithdrawActivity withdraw(String balance) {
		WithdrawActivity withdraw = Backend.open(WithdrawActivity.class);
		// Callers pass the balance as the screen prints it, without trailing zeros: a payer
		// created with 100.50 is awaited as 100.5.
		Backend.waitFor(() -> balance.equals(text(withdraw, R.id.tv_bankbook_balance)));
		return withdraw;
	}

	@Test
	public void withdrawsToTheBoundCardAndGoesBackToMine() throws Exception {
		User user = Payers.payer("13900007301", "100.50");
		// the user came from the Mine tab
		Backend.open(new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("fragIndex", "3"));
		WithdrawActivity withdraw = withdraw("100.5");
		assertEquals("工商银行 **** **** **** **** 567", text(withdraw, R.id.tv_bankcard));
		assertEquals("1、单笔提现金额不能小于10元，不能大于5000元", text(withdraw, R.id.withdraw_region));
		((EditText) withdraw.findViewById(R.id.et_amount)).setText("20");
		// 20 lies inside the 10 to 5000 limit the screen states and below the 100.50 balance, so
		// submit leads to the password dialog.
		withdraw.findViewById(R.id.submit_btn).performClick();
		((PasswordDialog) ShadowDialog.getLatestDialog()).mPetPwd.setText(Backend.PAY_PWD);
		Backend.waitFor(withdraw::isFinishing);
		// 100.50 − 20 = 80.50; compareTo ignores scale, so a stored 80.5 passes too.
		assertEquals(0, new BigDecimal("80.50").compareTo(user.bankbook));
		Intent result = shadowOf(withdraw).getNextStartedActivity();
		assertEquals(WithdrawResultActivity.class.getName(), result.getComponent().getClassName());
		// The intent the withdraw screen started is opened for real, so the result screen's own
		// loading is exercised.
		WithdrawResultActivity shown = Backend.open(result);
		assertEquals("20元", text(shown, R.id.withdraw_amount));
		// The result screen fetches the new balance itself, which is why its text is awaited
		// rather than read at once.
		Backend.waitFor(() -> "目前我的钱包金额80.5元".equals(text(shown, R.id.bank_book_balamce)));
		shown.findViewById(R.id.pro_buybtn).performClick();
		Intent mine = shadowOf(shown).getNextStartedActivity();
		assertEquals(Main.class.getName(), mine.getComponent().getClassName());
		// Going back to Main carries fragIndex 3, the same tab Main was opened on at the start of
		// the test.
		assertEquals("3", mine.getStringExtra("fragIndex"));
		assertTrue(shown.isFinishing());
	}

	@Test
	public void theBalanceKeepsItsPointWhereTheLocaleWritesAComma() throws Exception {
		Payers.payer("13900007305", "100.50");
		Locale locale = Locale.getDefault();
		// The German locale writes the decimal separator as a comma, so a locale-dependent
		// formatter would print 100,5 and the wait for 100.5 would never match. The finally block
		// restores the previous default for later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			withdraw("100.5");
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void anAmountOverTheBalanceIsRefused() throws Exception {
		Payers.payer("13900007302", "100.50");
		WithdrawActivity withdraw = withdraw("100.5");
		((EditText) withdraw.findViewById(R.id.et_amount)).setText("200");
		// 200 exceeds the 100.50 balance, so the screen refuses the amount locally with a toast.
		withdraw.findViewById(R.id.submit_btn).performClick();
		assertEquals("您的钱包余额不足!", ShadowToast.getTextOfLatestToast());
		// The last dialog created is not showing, so no password prompt is left open after the
		// refusal.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void noReplyClosesTheLoadingDialog() throws Exception {
		Payers.payer("13900007303", "100.50");
		// Inside offline the backend gives no reply, so the request fails and the screen must
		// dismiss the loading dialog it showed on opening.
		Backend.offline(() -> {
			Backend.open(WithdrawActivity.class);
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading instanceof HkDialogLoading);
			Backend.waitFor(() -> "网络不给力!".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(loading.isShowing());
		});
	}

	@Test
	public void journalListsTheWithdrawals() throws Exception {
		User user = Payers.payer("13900007304", "100.50");
		// The withdrawal is posted straight to the backend, which leaves 100.50 − 30 = 70.5, the
		// balance awaited below.
		Backend.post(user.userId, "/appBankbookController.do?doWallertWithdrawal", "amount", "30", "pay_pwd", Backend.PAY_PWD,
				"dataType", "4");
		WithdrawActivity withdraw = withdraw("70.5");
		withdraw.findViewById(R.id.tv_whit_journal).performClick();
		WithdrawJournalActivity journal = Backend.open(shadowOf(withdraw).getNextStartedActivity());
		ListView list = journal.findViewById(R.id.bank_book_listViewId);
		Backend.waitFor(() -> Lists.rows(list).size() == 1);
		// The single row puts the pending-review status in front of the bank name, and shows the
		// amount with two decimals.
		assertEquals("(审核中)工商银行", Lists.rows(list).get(0).get("txt01"));
		assertEquals("30.00", Lists.rows(list).get(0).get("txt03"));
	}

	@Test
	public void journalLoadsThePageAFailedLoadMoreMissed() throws Exception {
		// 110 yuan covers exactly the eleven withdrawals of 10 posted below, so every post is
		// within the balance.
		User user = Payers.payer("13900007306", "110");
		for (int i = 0; i < 11; i++) {
			Backend.post(user.userId, "/appBankbookController.do?doWallertWithdrawal", "amount", "10", "pay_pwd", Backend.PAY_PWD);
		}
		// The shared Lists helper drives the failing load-more and the retried one on the journal
		// list for this user.
		Lists.loadMoreAfterAFailure(WithdrawJournalActivity.class, R.id.bank_book_listViewId, user.userId);
	}
}
