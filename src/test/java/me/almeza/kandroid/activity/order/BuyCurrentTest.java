/*
 * Exercises BuyCurrentActivity with the live price fixed at 250 yuan a gram by the price rule. It
 * covers converting between yuan and grams on both tabs, the order passed to PayCurrentActivity,
 * the checks made before buying, and the prompts that send a user to set a pay password or real
 * name first. buyScreen builds the screen and waits for the first price. buy taps the button,
 * waits until no HkDialogLoading is showing, and returns the started activity, or null when the
 * reply opened a dialog instead. The Config installs RealTabHost and its Spec as shadows for the
 * tab host.
 */
package me.almeza.kandroid.activity.order;

import static me.almeza.kandroid.Backend.cell;
import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.finance.MyCurrentJournalActivity;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.more.AuthuserActivity2016_10;
import me.almeza.kandroid.activity.more.SetPayPwdActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import standin.User;

/** Buying demand gold (BuyCurrentActivity) by amount or by grams at the live price. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class BuyCurrentTest {
	/** The live price is 250 yuan a gram while each test runs. */
	@Rule
	public final TestRule price = Backend.price("250");

	static {
		// Calls Backend.server() once when the class loads, before any test builds a screen.
		Backend.server();
	}

	private static ActivityController<BuyCurrentActivity> buyScreen() {
		// setup() runs the activity through create, start and resume and makes it visible; the
		// intent is passed explicitly.
		ActivityController<BuyCurrentActivity> controller = Robolectric.buildActivity(BuyCurrentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BuyCurrentActivity.class)).setup();
		BuyCurrentActivity activity = controller.get();
		// Returns only once the first price is on screen, so every conversion in the tests uses
		// 250.
		Backend.waitFor(() -> !"".equals(text(activity, R.id.tv_gold_price)));
		return controller;
	}

	/** Taps buy and waits for the reply: the next screen or a dialog. */
	private static Intent buy(BuyCurrentActivity activity) {
		activity.findViewById(R.id.pro_buybtn).performClick();
		// Once the loading dialog is gone the reply has been handled; if it opened a dialog rather
		// than a screen, getNextStartedActivity returns null.
		Backend.waitFor(() -> !loading());
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Whether a loading dialog is up. */
	static boolean loading() {
		// getShownDialogs also lists dialogs shown earlier, so each one is also checked for still
		// showing.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof HkDialogLoading && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void buysByAmountOrByGrams() throws Exception {
		Backend.payer("13900006010");
		BuyCurrentActivity activity = buyScreen().get();
		assertEquals("250", text(activity, R.id.tv_gold_price));
		((EditText) activity.findViewById(R.id.m_buy_amount)).setText("1000");
		// 1000 yuan at 250 yuan a gram is 4 grams, shown to four decimals.
		assertEquals("4.0000克", text(activity, R.id.m_pre_amount_k));
		Intent pay = buy(activity);
		assertEquals(PayCurrentActivity.class.getName(), pay.getComponent().getClassName());
		JSONObject order = new JSONObject(pay.getStringExtra("currentOrder"));
		// The order keeps grams without trailing zeros and yuan to two decimals; this payer's
		// wallet balance is "0".
		assertEquals("4", order.getString("amountk"));
		assertEquals("1000.00", order.getString("amount"));
		assertEquals("0", pay.getStringExtra("bankbookBalance"));

		TabHost tabs = (TabHost) activity.findViewById(R.id.tabHost);
		// Tapping the second tab's label switches to buying by grams.
		tabs.getTabWidget().getChildAt(1).findViewById(R.id.tab_label).performClick();
		((EditText) activity.findViewById(R.id.k_buy_amount_k)).setText("2.5");
		// 2.5 grams × 250 = 625 yuan, shown to two decimals.
		assertEquals("625.00元", text(activity, R.id.k_pre_buy_amount));
		order = new JSONObject(buy(activity).getStringExtra("currentOrder"));
		assertEquals("2.5", order.getString("amountk"));
		assertEquals("625.00", order.getString("amount"));
	}

	@Test
	public void refusesAnAmountBelowOneYuan() {
		Backend.payer("13900006011");
		BuyCurrentActivity activity = buyScreen().get();
		((EditText) activity.findViewById(R.id.m_buy_amount)).setText("0.5");
		activity.findViewById(R.id.pro_buybtn).performClick();
		// The check runs before any request, so the toast is already there and no loading dialog
		// ever opens.
		assertEquals("购买金额不能小于1元!", ShadowToast.getTextOfLatestToast());
		assertFalse(loading());
	}

	/** The prompt the buy reply opens; its 确定 leads on and closes the buy screen. */
	private static Intent prompt(BuyCurrentActivity activity, String message) {
		((EditText) activity.findViewById(R.id.m_buy_amount)).setText("100");
		// A null started activity means the reply opened the prompt instead of the pay screen.
		assertEquals(null, buy(activity));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the positive button posted before the test checks that
		// the screen is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aGuestWhoSignsInOnTheWayBuys() {
		BuyCurrentActivity activity = buyScreen().get();
		activity.findViewById(R.id.pro_buybtn).performClick();
		// A guest's tap leads to the login screen first; after signing in, the same screen buys
		// without being reopened.
		assertEquals(UserLoginActivity.class.getName(), Backend.next(activity));
		Backend.payer("13900006016");
		((EditText) activity.findViewById(R.id.m_buy_amount)).setText("100");
		assertEquals(PayCurrentActivity.class.getName(), buy(activity).getComponent().getClassName());
	}

	@Test
	public void sendsAUserWithoutPayPasswordOrRealNameToSetThemFirst() {
		User user = Backend.signIn("13900006012");
		// With neither a pay password nor real name, the pay-password prompt comes first.
		Intent next = prompt(buyScreen().get(), "您还没有设置交易密码，请立即前往!");
		assertEquals(SetPayPwdActivity.class.getName(), next.getComponent().getClassName());
		// Setting the pay password on the record lets the second buy pass that check and reach the
		// real-name prompt.
		user.payPwd = Backend.PAY_PWD;
		next = prompt(buyScreen().get(), "您还没有完成实名认证，请立即前往!");
		assertEquals(AuthuserActivity2016_10.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void stopsPollingThePriceOnceClosed() {
		Backend.payer("13900006013");
		ActivityController<BuyCurrentActivity> controller = buyScreen();
		// Baseline count of dialogs shown so far, taken before the screen is torn down.
		int shown = ShadowDialog.getShownDialogs().size();
		controller.pause().stop().destroy();
		// a poll shows the loading dialog again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aFailedPriceFetchHidesTheLoadingDialog() {
		Backend.payer("13900006015");
		// Main lies below, as in the app; the screen's toasts use it
		Robolectric.buildActivity(Main.class).setup();
		// Inside offline the price request fails; the screen must still close its loading dialog
		// and show the network-error toast.
		Backend.offline(() -> {
			Backend.open(BuyCurrentActivity.class);
			Backend.waitFor(() -> !loading());
			assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		});
	}

	@Test
	public void pointsLinkOpensTheDemandGoldJournal() throws Exception {
		User user = Backend.payer("13900006014");
		// A journal entry dated now with money "2"; the journal screen should show it as +2 in the
		// fourth column.
		user.currentJournal.put(new JSONObject().put("notes", "买入活期金").put("goldprice", "250.00")
				.put("dealDate", String.valueOf(System.currentTimeMillis())).put("dealType", "C").put("money", "2"));
		BuyCurrentActivity activity = buyScreen().get();
		activity.findViewById(R.id.tv_point).performClick();
		Intent journal = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyCurrentJournalActivity.class.getName(), journal.getComponent().getClassName());
		MyCurrentJournalActivity screen = Backend.open(journal);
		ListView list = (ListView) screen.findViewById(R.id.gold_journal_listViewId);
		// The adapter is set only after the journal request answers.
		Backend.waitFor(() -> list.getAdapter() != null);
		assertEquals("+2", cell(list, 0, R.id.txt04));
	}
}
