/*
 * Drives the fixed-term gold screens against the test server that Backend.server() returns, with
 * the live price held at 250 by the rule. Each test makes a payer with its own phone number. It
 * then opens the screen with the product tab's first fixed row as its extra and waits for the
 * screen's load to show before clicking. Buying is checked through the intent it starts for
 * PayRegularActivity. Moving is checked against the user's gram balances held on the server.
 */
package me.almeza.kandroid.activity.order;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.util.HttpRequestUtil;
import standin.User;

/** Fixed-term gold: buying it with a coupon (BuyRegularActivity) and moving demand gold into it (CurrentToRegularActivity). */
@RunWith(RobolectricTestRunner.class)
public class RegularTest {
	/** The live price is 250 yuan a gram while each test runs. */
	@Rule
	public final TestRule price = Backend.price("250");

	static {
		// Runs once when the class loads, before any test opens a screen that posts to the server.
		Backend.server();
	}

	/** Opens a screen on the product tab's 30-day fixed product, as ProRegularActivity does. */
	private static <T extends Activity> T open(Class<T> screen) throws Exception {
		// Fetches the product list directly through HttpRequestUtil and passes row 0 of
		// regularOjbList, the 30-day product, as the JSON string the screen reads from its
		// regularProduct extra.
		String row = HttpRequestUtil.postHandle(Map.of("method", "/appMainController.do?products"))
				.getJSONArray("regularOjbList").getJSONObject(0).toString();
		return Backend.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("regularProduct", row));
	}

	private static BuyRegularActivity buyScreen() throws Exception {
		BuyRegularActivity activity = open(BuyRegularActivity.class);
		Spinner coupons = (Spinner) activity.findViewById(R.id.coupon_spinner);
		// The price and the coupon list arrive separately, so the test waits for both: a non-empty
		// price label and a spinner holding three entries, index 2 of which the buying test then
		// picks.
		Backend.waitFor(() -> !"".equals(text(activity, R.id.tv_gold_price)) && coupons.getCount() == 3);
		return activity;
	}

	@Test
	public void buysWithAnOfferedCoupon() throws Exception {
		Backend.payer("13900006020");
		BuyRegularActivity activity = buyScreen();
		assertEquals("30天定期金", text(activity, R.id.pro_name));
		assertEquals("250.00元/克", text(activity, R.id.tv_gold_price));
		Spinner coupons = (Spinner) activity.findViewById(R.id.coupon_spinner);
		assertEquals("20元（满2000元可用）", coupons.getItemAtPosition(2));
		// 10 grams at 250 yuan is 2500 yuan, above the 2000 that the 20-yuan coupon needs, so the
		// order should carry payAmount 2500 − 20 = 2480.00.
		coupons.setSelection(2);
		((EditText) activity.findViewById(R.id.et_buy_amountk)).setText("10");
		activity.findViewById(R.id.pro_buybtn).performClick();
		// The pay screen is started only after the order goes to the server, so the test waits for
		// a started intent; getNextStartedActivity then takes it off the queue.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayRegularActivity.class.getName(), pay.getComponent().getClassName());
		JSONObject order = new JSONObject(pay.getStringExtra("regularOrder"));
		assertEquals("10", order.getString("amountk"));
		assertEquals("20.00", order.getString("couponsAmount"));
		assertEquals("2480.00", order.getString("payAmount"));
		assertEquals("0", pay.getStringExtra("bankbookBalance"));
	}

	@Test
	public void refusesAnEmptyWeight() throws Exception {
		Backend.payer("13900006021");
		BuyRegularActivity activity = buyScreen();
		activity.findViewById(R.id.pro_buybtn).performClick();
		// The empty weight is refused inside the click, so the toast is read at once without
		// waiting.
		assertEquals("请填写购买克重!", ShadowToast.getTextOfLatestToast());
	}

	private static CurrentToRegularActivity moveScreen(User user) throws Exception {
		// Ten demand grams are set on the server's user before the screen opens, so the balance it
		// loads reads 10克.
		user.currentGrams = new BigDecimal("10");
		CurrentToRegularActivity activity = open(CurrentToRegularActivity.class);
		Backend.waitFor(() -> "10克".equals(text(activity, R.id.tv_current_balance)));
		return activity;
	}

	@Test
	public void movesDemandGoldIntoTheFixedProduct() throws Exception {
		User user = Backend.payer("13900006022");
		CurrentToRegularActivity activity = moveScreen(user);
		((EditText) activity.findViewById(R.id.et_amountk)).setText("4");
		activity.findViewById(R.id.submit_btn).performClick();
		// The screen finishing marks that the server's reply to the move has been handled.
		Backend.waitFor(activity::isFinishing);
		assertEquals("转入成功!", ShadowToast.getTextOfLatestToast());
		// compareTo is used because BigDecimal.equals also compares scale, so 6 would not equal
		// 6.0. Moving 4 out of 10 leaves 6 demand grams and puts 4 into the fixed product.
		assertEquals(0, new BigDecimal("6").compareTo(user.currentGrams));
		assertEquals(0, new BigDecimal("4").compareTo(user.regularGrams));
		assertEquals("30天定期金", user.regularOrders.getJSONObject(0).getString("proName"));
	}

	@Test
	public void refusesMovingMoreThanTheDemandBalance() throws Exception {
		User user = Backend.payer("13900006023");
		CurrentToRegularActivity activity = moveScreen(user);
		((EditText) activity.findViewById(R.id.et_amountk)).setText("12");
		activity.findViewById(R.id.submit_btn).performClick();
		// 12 grams is more than the 10 on hand. The refusal comes within the click, and the screen
		// stays open.
		assertEquals("您的活期金余额不足!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
