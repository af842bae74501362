/*
 * Tests the two treasure-gold buy screens with the price fixed at 250 yuan a gram. open fetches a
 * product's detail from the server and hands it on as the treasureProduct extra. order taps buy,
 * waits for PayTreasureActivity to be started, then loads the created order back from the server
 * by the id in the intent, so assertions check what was stored rather than what the screen shows.
 * Product T2 offers denomination, style and colour options and T1 offers none, which the last test
 * uses for the empty case.
 */
package me.almeza.kandroid.activity.order;

import static me.almeza.kandroid.Backend.text;
import static me.almeza.kandroid.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.util.HttpRequestUtil;

/** Buying treasure gold: by amount or grams (BuyTreasureActivity), or by denomination, style and colour (BuyTreasureActivityZS). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
public class BuyTreasureTest {
	/** The live price is 250 yuan a gram while each test runs. */
	@Rule
	public final TestRule price = Backend.price("250");

	static {
		// Calls Backend.server() once when the class loads, before any test opens a screen.
		Backend.server();
	}

	/** Opens a buy screen with the product detail ProTreasureActivity hands on. */
	private static <T extends Activity> T open(Class<T> screen, String proId) throws Exception {
		// Map.of rejects null keys and values; the reply's treasuregold string is passed on
		// unparsed.
		String product = HttpRequestUtil.postHandle(Map.of("method", "/webTreasureGoldController.do?toAjaxyyzbGlod",
				"proId", proId, "dataType", "4")).getString("treasuregold");
		return Backend.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("treasureProduct", product));
	}

	private static BuyTreasureActivity byAmountOrGrams() throws Exception {
		BuyTreasureActivity activity = open(BuyTreasureActivity.class, "T1");
		// Waits for the first price so that yuan-to-gram conversion uses 250.
		Backend.waitFor(() -> !"".equals(text(activity, R.id.tv_gold_price)));
		return activity;
	}

	/** Taps buy and returns the order PayTreasureActivity is opened on, as the pay screen loads it. */
	private static JSONObject order(Activity activity) throws Exception {
		activity.findViewById(R.id.pro_buybtn).performClick();
		// The pay screen is started only after the order-creating request answers, so the test
		// polls for it.
		Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayTreasureActivity.class.getName(), pay.getComponent().getClassName());
		// The userId comes from the session stored at sign-in; the order id is the one the buy
		// screen put into the pay intent.
		return Backend.post(Backend.session().getString("userId", ""), "/webTreasureGoldController.do?toAjaxyyzbGlodPay",
				"orderId", pay.getStringExtra("treasureOrderId"), "dataType", "4").getJSONObject("treasuregoldorder");
	}

	@Test
	public void buysByAmountOrByGrams() throws Exception {
		Backend.payer("13900006030");
		BuyTreasureActivity activity = byAmountOrGrams();
		assertEquals("财富金·精度买入", text(activity, R.id.pro_product_name));
		assertEquals("1克起购", text(activity, R.id.treasure_product_minimum));
		type(activity, R.id.m_buy_amount, "1000");
		JSONObject order = order(activity);
		// 1000 yuan / 250 = 4 grams ordered.
		assertEquals("4", order.getString("quantityOrdered"));
		assertEquals("1000.00", order.getString("orderMoney"));

		TabHost tabs = (TabHost) activity.findViewById(R.id.tabHost);
		tabs.getTabWidget().getChildAt(1).findViewById(R.id.tab_label).performClick();
		type(activity, R.id.k_buy_amount_k, "2");
		order = order(activity);
		assertEquals("2", order.getString("quantityOrdered"));
		// 2 grams × 250 = 500.00 yuan.
		assertEquals("500.00", order.getString("orderMoney"));
	}

	@Test
	public void refusesGramsBelowTheMinimum() throws Exception {
		Backend.payer("13900006031");
		BuyTreasureActivity activity = byAmountOrGrams();
		TabHost tabs = (TabHost) activity.findViewById(R.id.tabHost);
		tabs.getTabWidget().getChildAt(1).findViewById(R.id.tab_label).performClick();
		type(activity, R.id.k_buy_amount_k, "0.5");
		activity.findViewById(R.id.pro_buybtn).performClick();
		// 0.5 gram is below the product's 1 gram minimum, so the screen refuses before sending any
		// request.
		assertEquals("购买克重不能小于1克!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesAnAmountTypedBeforeThePriceThatBuysTooFewGrams() throws Exception {
		Backend.payer("13900006033");
		// Main lies below, as in the app; the screen's toasts use it
		Robolectric.buildActivity(Main.class).setup();
		BuyTreasureActivity activity;
		// the stand-in answers no request while its lock is held; the screen reads only the id here
		synchronized (Backend.server()) {
			activity = Backend.open(new Intent(RuntimeEnvironment.getApplication(), BuyTreasureActivity.class)
					.putExtra("treasureProduct", "{\"id\":\"T1\"}"));
			// At 250 a gram, 100 yuan buys 0.4 gram, below the 1 gram minimum; the tap made after
			// the price arrives must still catch it.
			type(activity, R.id.m_buy_amount, "100");
		}
		Backend.waitFor(() -> !"".equals(text(activity, R.id.tv_gold_price)));
		activity.findViewById(R.id.pro_buybtn).performClick();
		assertEquals("购买克重不能小于1克!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGuestWhoSignsInOnTheWayBuys() throws Exception {
		BuyTreasureActivity activity = byAmountOrGrams();
		activity.findViewById(R.id.pro_buybtn).performClick();
		assertEquals(UserLoginActivity.class.getName(), Backend.next(activity));
		Backend.payer("13900006035");
		type(activity, R.id.m_buy_amount, "1000");
		assertEquals("4", order(activity).getString("quantityOrdered"));
	}

	@Test
	public void buysADenominationInAStyleAndColour() throws Exception {
		Backend.payer("13900006032");
		BuyTreasureActivityZS activity = open(BuyTreasureActivityZS.class, "T2");
		ViewGroup money = (ViewGroup) activity.findViewById(R.id.treasure_buy_zs_money_layout);
		ViewGroup style = (ViewGroup) activity.findViewById(R.id.treasure_buy_zs_style_layout);
		ViewGroup colour = (ViewGroup) activity.findViewById(R.id.treasure_buy_zs_color_layout);
		// Two denomination rows appear once the product detail loads; the tests below use the
		// second row of each group.
		Backend.waitFor(() -> money.getChildCount() == 2);
		assertEquals("5万", ((TextView) money.getChildAt(1).findViewById(R.id.money_item)).getText().toString());
		assertEquals("福字", ((TextView) style.getChildAt(1).findViewById(R.id.money_item)).getText().toString());
		style.getChildAt(1).performClick();
		// The denomination is left untapped, yet the order carries 10000.00, so the screen
		// supplies one without a tap.
		colour.getChildAt(1).performClick();
		JSONObject order = order(activity);
		assertEquals("10000.00", order.getString("orderMoney"));
		assertEquals("福字", order.getString("productType"));
		assertEquals("红色", order.getString("productColor"));
	}

	@Test
	public void anEmptyOptionListLeavesNothingToPick() throws Exception {
		Backend.payer("13900006034");
		BuyTreasureActivityZS activity = open(BuyTreasureActivityZS.class, "T1");
		Backend.waitFor(() -> !"".equals(text(activity, R.id.pro_product_name)));
		// T1 offers no denominations on this screen, so no rows are built and buying is refused
		// with a prompt to choose an amount.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.treasure_buy_zs_money_layout)).getChildCount());
		activity.findViewById(R.id.pro_buybtn).performClick();
		assertEquals("请选择购买金额", ShadowToast.getTextOfLatestToast());
	}
}
