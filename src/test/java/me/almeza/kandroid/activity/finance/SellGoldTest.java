/*
 * Drives the sell-gold screen against the test backend. sellScreen gives the payer 10 g of demand
 * gold and returns the screen only once that balance is on display, and sell types a gram amount
 * and presses submit. At the live price of 250 set by the rule, one test confirms a sale through
 * the password dialog and checks the grams and the wallet afterwards. The other asks for more than
 * the balance and expects a refusal, with no password prompt.
 */
package me.almeza.kandroid.activity.finance;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;

import java.math.BigDecimal;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.util.PasswordDialog;
import standin.User;

/** Selling demand gold into the wallet at the live price (SellGoldActivity). */
@RunWith(RobolectricTestRunner.class)
public class SellGoldTest {
	/** The live price is 250 yuan a gram while each test runs. */
	@Rule
	public final TestRule price = Backend.price("250");

	static {
		// A static initializer runs once when the class loads, so Backend.server() is called
		// before any test.
		Backend.server();
	}

	/** The sell screen of a trader holding 10 g of demand gold, once loaded. */
	private static SellGoldActivity sellScreen(User user) {
		// This is set before the screen opens, so the screen's first balance load reads 10 and the
		// wait below can match it.
		user.currentGrams = new BigDecimal("10");
		SellGoldActivity activity = Backend.open(SellGoldActivity.class);
		Backend.waitFor(() -> "10克".equals(text(activity, R.id.tv_current_balance)));
		return activity;
	}

	private static void sell(SellGoldActivity activity, String grams) {
		((EditText) activity.findViewById(R.id.et_sell_amountk)).setText(grams);
		activity.findViewById(R.id.submit_btn).performClick();
	}

	@Test
	public void sellsGramsIntoTheWallet() {
		User user = Backend.payer("13900006060");
		SellGoldActivity activity = sellScreen(user);
		assertEquals("250.00元/克", text(activity, R.id.tv_gold_price));
		// 2 g fits inside the 10 g balance, so submitting leads to the password dialog rather than
		// a refusal.
		sell(activity, "2");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((PasswordDialog) dialog).mPetPwd.setText(Backend.PAY_PWD);
		// Entering the password completes the sale, and the activity finishes only after the
		// backend has answered.
		Backend.waitFor(activity::isFinishing);
		assertEquals("卖出成功!", ShadowToast.getTextOfLatestToast());
		// Selling 2 g out of 10 leaves 8 g, and the wallet ends at 500, which is 2 × 250.
		// compareTo ignores scale, so 8.00 or 500.00 would pass as well.
		assertEquals(0, new BigDecimal("8").compareTo(user.currentGrams));
		assertEquals(0, new BigDecimal("500").compareTo(user.bankbook));
	}

	@Test
	public void refusesMoreThanTheDemandBalance() {
		SellGoldActivity activity = sellScreen(Backend.payer("13900006061"));
		// 12 g is more than the 10 g that sellScreen seeded, so the balance check refuses the sale
		// before any password dialog is created.
		sell(activity, "12");
		assertEquals("您的活期金余额不足!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof PasswordDialog);
	}
}
