/*
 * Covers the three pay screens and the result screen with the price at 250 yuan a gram. Each test
 * creates an order directly through Backend.post with the request a buy screen would send and
 * opens the pay screen on the reply. It then taps pay, types the pay password into the
 * PasswordDialog, and checks the started PayResultActivity and the balances on the server's User
 * record. The server's gateway decides card payments; a lambda returning null lets a charge
 * through. restore puts PayGateway.UNPAID back after each test because the server is shared across
 * tests.
 */
package me.almeza.kandroid.activity.order;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.math.BigDecimal;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.util.PasswordDialog;
import standin.PayGateway;
import standin.User;

/** Paying orders (PayCurrentActivity, PayRegularActivity, PayTreasureActivity) and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/** The live price is 250 yuan a gram while each test runs. */
	@Rule
	public final TestRule price = Backend.price("250");

	static {
		// Calls Backend.server() once when the class loads, before any test opens a screen.
		Backend.server();
	}

	@After
	public void restore() throws Exception {
		Backend.server().gateway = PayGateway.UNPAID;
	}

	/** A trader holding yuan in the wallet. */
	private static User trader(String phone, String yuan) {
		User user = Backend.payer(phone);
		// The balance is built from a string, so the value is exact, e.g. "1000" stays 1000.
		user.bankbook = new BigDecimal(yuan);
		return user;
	}

	/** The pay screen BuyCurrentActivity opens on a demand order of amount yuan. */
	private static PayCurrentActivity payCurrent(User user, String amount) throws Exception {
		// An empty amountk makes this an order by amount; the reply's order and wallet balance
		// become the two extras the pay screen reads.
		JSONObject reply = Backend.post(user.userId, "/appCurrentController.do?doBuyCurrent", "amount", amount, "amountk", "",
				"buyType", "1");
		return Backend.open(new Intent(RuntimeEnvironment.getApplication(), PayCurrentActivity.class)
				.putExtra("currentOrder", reply.getString("gjbOrderCurrent"))
				.putExtra("bankbookBalance", reply.getString("bankbookBalanceMoney")));
	}

	/** Taps pay and types the pay password into the dialog it opens. */
	private static void pay(Activity activity, String password) {
		activity.findViewById(R.id.pro_paybtn).performClick();
		PasswordDialog dialog = null;
		// Ends with the most recently shown PasswordDialog, because a test that pays twice leaves
		// the first dialog in the list.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof PasswordDialog) {
				dialog = (PasswordDialog) shown;
			}
		}
		assertTrue(dialog.isShowing());
		// Typing the digits is all the dialog needs; no confirm button is pressed.
		dialog.mPetPwd.setText(password);
	}

	private static Intent result(Activity activity) {
		// The result screen is started after the payment reply, so the test polls for it, then
		// requires the pay screen to finish.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		return result;
	}

	private static void waitForToast(String text) {
		Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void paysADemandOrderFromTheBalanceAndShowsTheResult() throws Exception {
		User user = trader("13900006040", "1000");
		PayCurrentActivity activity = payCurrent(user, "500");
		assertEquals("250.00元/克", text(activity, R.id.tv_gold_price));
		// 500 yuan at 250 is 2 grams; a 1000 yuan wallet covers it, so the button reads a plain
		// confirm.
		assertEquals("2克", text(activity, R.id.tv_buy_amountk));
		assertEquals("确认支付", text(activity, R.id.pro_paybtn));
		pay(activity, Backend.PAY_PWD);
		Intent result = result(activity);
		// compareTo is used because BigDecimal.equals also compares scale, so 500 and 500.00 would
		// differ.
		assertEquals(0, new BigDecimal("500").compareTo(user.bankbook));
		assertEquals(0, new BigDecimal("2").compareTo(user.currentGrams));

		PayResultActivity screen = Backend.open(result);
		assertEquals("买入成功！", text(screen, R.id.tv_operate_result));
		assertEquals("买入克数：2", text(screen, R.id.tv_amountk));
		assertEquals("产品：活期金", text(screen, R.id.tv_pro_name));
		screen.findViewById(R.id.pro_btn).performClick();
		Intent main = shadowOf(screen).getNextStartedActivity();
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		// The done button returns to Main with fragIndex passed as the string "3".
		assertEquals("3", main.getStringExtra("fragIndex"));
	}

	@Test
	public void paysByCardWithTheTextedCodeOnceTheGatewayPays() throws Exception {
		User user = trader("13900006041", "0");
		user.cards.put(new JSONObject().put("bankName", "工商银行").put("bankCardId", "6222020000000000001"));
		PayCurrentActivity activity = payCurrent(user, "500");
		activity.findViewById(R.id.radio_bankbook).performClick();
		// With this radio chosen, the whole 500.00 is paid online.
		assertEquals("在线支付500.00元", text(activity, R.id.pro_paybtn));
		pay(activity, Backend.PAY_PWD);
		// With the default UNPAID gateway, entering the texted code ends with the not-charged
		// toast and no grams credited.
		Backend.enterCode(user);
		waitForToast("支付未完成：支付网关未扣款");
		assertFalse(BuyCurrentTest.loading());
		assertEquals(0, BigDecimal.ZERO.compareTo(user.currentGrams));

		// From here on the gateway returns null and the card charge goes through.
		Backend.server().gateway = (payer, orderId, amount) -> null;
		// paying again texts a new code
		pay(activity, Backend.PAY_PWD);
		Backend.enterCode(user);
		assertEquals("2克", result(activity).getStringExtra("amountk"));
		assertEquals(0, new BigDecimal("2").compareTo(user.currentGrams));
		assertEquals(0, BigDecimal.ZERO.compareTo(user.bankbook));
	}

	@Test
	public void refusesAWrongPayPassword() throws Exception {
		PayCurrentActivity activity = payCurrent(trader("13900006042", "1000"), "500");
		pay(activity, "654321");
		waitForToast("交易密码错误");
		// A wrong password gets the server's error toast; the loading dialog closes and the page
		// stays open for another try.
		assertFalse(BuyCurrentTest.loading());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void cancellingThePasswordHidesTheLoadingDialog() throws Exception {
		PayCurrentActivity activity = payCurrent(trader("13900006048", "1000"), "500");
		activity.findViewById(R.id.pro_paybtn).performClick();
		ShadowDialog.getLatestDialog().cancel();
		// Idling runs what the cancel posted, after which no loading dialog may remain.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(BuyCurrentTest.loading());
	}

	@Test
	public void aBalanceShortOfTheOrderPaysTheRestByCard() throws Exception {
		User user = trader("13900006043", "100");
		user.cards.put(new JSONObject().put("bankName", "工商银行").put("bankCardId", "6222020000000000001"));
		// The one-element array lets the lambda record the card amount, since a lambda can only
		// capture effectively final locals.
		BigDecimal[] byCard = new BigDecimal[1];
		Backend.server().gateway = (payer, orderId, amount) -> {
			byCard[0] = amount;
			return null;
		};
		PayCurrentActivity activity = payCurrent(user, "500");
		// A 500 yuan order minus the 100 yuan wallet leaves 400.00 to pay online.
		assertEquals("在线支付400.00元", text(activity, R.id.pro_paybtn));
		pay(activity, Backend.PAY_PWD);
		Backend.enterCode(user);
		assertEquals("2克", result(activity).getStringExtra("amountk"));
		// The gateway was charged 400 and the wallet was emptied to cover the other 100.
		assertEquals(0, new BigDecimal("400").compareTo(byCard[0]));
		assertEquals(0, BigDecimal.ZERO.compareTo(user.bankbook));
		assertEquals(0, new BigDecimal("2").compareTo(user.currentGrams));
	}

	@Test
	public void paysAFixedOrderFromTheBalance() throws Exception {
		User user = trader("13900006044", "3000");
		// 10 grams of R30 with no coupon; at 250 a gram this comes to 2500.00 yuan.
		JSONObject reply = Backend.post(user.userId, "/appRegularController.do?doBuyRegular", "proId", "R30", "amountk", "10",
				"couponId", "");
		PayRegularActivity activity = Backend.open(new Intent(RuntimeEnvironment.getApplication(), PayRegularActivity.class)
				.putExtra("regularOrder", reply.getString("gjbOrderRegularEntity"))
				.putExtra("bankbookBalance", reply.getString("bankbookBalanceMoney")));
		assertEquals("30天定期金", text(activity, R.id.tv_pro_name));
		assertEquals("2500.00元", text(activity, R.id.tv_pay_amount));
		assertEquals("0元", text(activity, R.id.tv_coupon_amount));
		pay(activity, Backend.PAY_PWD);
		Intent result = result(activity);
		assertEquals("30天定期金", result.getStringExtra("proName"));
		assertEquals("10", result.getStringExtra("amountk"));
		// 3000 − 2500 leaves 500 in the wallet.
		assertEquals(0, new BigDecimal("500").compareTo(user.bankbook));
		assertEquals(0, new BigDecimal("10").compareTo(user.regularGrams));
		// The paid order becomes the first entry of the user's fixed orders.
		assertEquals(reply.getJSONObject("gjbOrderRegularEntity").getString("id"), user.regularOrders.getJSONObject(0).getString("id"));
	}

	@Test
	public void aFixedOrderThatCannotBeReadClosesThePage() {
		trader("13900006047", "0");
		PayRegularActivity activity = Backend.open(new Intent(RuntimeEnvironment.getApplication(), PayRegularActivity.class)
				.putExtra("regularOrder", "{}").putExtra("bankbookBalance", "0"));
		// An order object without fields cannot be shown, so the page toasts and finishes as it
		// opens.
		assertEquals("订单有误，请重新下单", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void paysATreasureOrderFromTheBalance() throws Exception {
		User user = trader("13900006045", "2000");
		String orderId = Backend.post(user.userId, "/webTreasureGoldController.do?doyyzbGlod", "proId", "T1", "amount", "1000",
				"amountk", "4", "buy_type", "1").getString("orderId");
		PayTreasureActivity activity = Backend.open(new Intent(RuntimeEnvironment.getApplication(), PayTreasureActivity.class)
				.putExtra("treasureOrderId", orderId));
		Backend.waitFor(() -> "财富金·精度".equals(text(activity, R.id.tv_pro_name)));
		assertEquals("4克", text(activity, R.id.tv_buy_amountk));
		assertEquals("1000.00元", text(activity, R.id.tv__amount));
		pay(activity, Backend.PAY_PWD);
		Intent result = result(activity);
		assertEquals("财富金·精度", result.getStringExtra("proName"));
		assertEquals("4克", result.getStringExtra("amountk"));
		// 2000 − 1000 leaves 1000 in the wallet, and the treasure holdings total the 4 grams
		// bought.
		assertEquals(0, new BigDecimal("1000").compareTo(user.bankbook));
		assertEquals("4", Backend.post(user.userId, "/webTreasureGoldController.do?caiFuJinOrderList").getString("caifujinAmount"));
	}

	@Test
	public void aTreasurePayPageWithoutAnOrderCloses() {
		trader("13900006046", "0");
		PayTreasureActivity activity = Backend.open(new Intent(RuntimeEnvironment.getApplication(), PayTreasureActivity.class)
				.putExtra("treasureOrderId", ""));
		// An empty order id makes the page finish as it opens.
		assertTrue(activity.isFinishing());
		// no order is loaded and no payment timeout follows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals("订单有误，请重新下单", ShadowToast.getTextOfLatestToast());
		// After two minutes of looper time, the toast is still the order error and no alert dialog
		// has appeared.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aTreasureOrderThatDoesNotLoadClosesThePage() {
		trader("13900006049", "0");
		Backend.offline(() -> {
			PayTreasureActivity activity = Backend.open(new Intent(RuntimeEnvironment.getApplication(), PayTreasureActivity.class)
					.putExtra("treasureOrderId", "1"));
			// Offline, the order load fails with the network toast and the page closes.
			waitForToast("网络不给力");
			assertTrue(activity.isFinishing());
		});
	}
}
