/*
 * Checks the three product detail screens against the test server. Each screen is opened with a
 * row of the product tab's reply as its JSON extra. Its labels are read back, and its buttons are
 * clicked to see which screen each started intent targets and what it carries. The demand detail
 * is built through an ActivityController so the test can pause and resume it around a log-in. The
 * fixed and treasure details go through Backend.open after a user signs in.
 */
package me.almeza.kandroid.activity.pro;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.order.BuyCurrentActivity;
import me.almeza.kandroid.activity.order.BuyRegularActivity;
import me.almeza.kandroid.activity.order.BuyTreasureActivity;
import me.almeza.kandroid.activity.order.BuyTreasureActivityZS;
import me.almeza.kandroid.activity.order.CurrentToRegularActivity;
import me.almeza.kandroid.util.HttpRequestUtil;

/** The product details: demand, fixed and treasure, and their buy buttons. */
@RunWith(RobolectricTestRunner.class)
public class ProDetailTest {

	static {
		// Runs once when the class loads, before any test posts to the server.
		Backend.server();
	}

	/** The product tab's reply, as Finance receives it. */
	private static JSONObject products() {
		return HttpRequestUtil.postHandle(Map.of("method", "/appMainController.do?products"));
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so two clicks in a row each read
		// their own intent.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** The treasure detail of the product tab's row i, once its detail has loaded. */
	private static ProTreasureActivity treasure(int i) throws Exception {
		// The index extra travels as a String. Row i of treasureOjbList is the product whose
		// detail the screen loads.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProTreasureActivity.class)
				.putExtra("treasureProduct", products().getJSONArray("treasureOjbList").getJSONObject(i).toString())
				.putExtra("index", String.valueOf(i));
		ProTreasureActivity activity = Backend.open(intent);
		// pro_name shows -- until the detail arrives, so any other text means the labels are
		// filled.
		Backend.waitFor(() -> !"--".equals(text(activity, R.id.pro_name)));
		return activity;
	}

	@Test
	public void demandDetailAsksALoggedOutUserToLogInFirst() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProCurrentActivity.class)
				.putExtra("currentProduct", products().getJSONObject("currentObj").toString());
		// No user is signed in yet. setup() takes the screen through create, start and resume, so
		// the buy button works before any click.
		ActivityController<ProCurrentActivity> controller = Robolectric.buildActivity(ProCurrentActivity.class, intent).setup();
		ProCurrentActivity activity = controller.get();
		assertEquals("2.5%", text(activity, R.id.tv_pro_fit));
		Intent login = click(activity, R.id.pro_buybtn);
		assertEquals(UserLoginActivity.class.getName(), screen(login));
		assertEquals("true", login.getStringExtra("loginedFinish"));
		// the login screen finishes after the log-in and the detail resumes
		Backend.signIn("13900006001");
		// Pausing and resuming take the place of the login screen closing over the detail. The
		// next click opens BuyCurrentActivity, so the detail must see the new log-in by the time
		// it resumes.
		controller.pause().resume();
		assertEquals(BuyCurrentActivity.class.getName(), screen(click(activity, R.id.pro_buybtn)));
	}

	@Test
	public void fixedDetailShowsTheProductAndOpensBuyingAndMoving() throws Exception {
		Backend.signIn("13900006002");
		// Row 1 of regularOjbList is the 6-month product. The same string has to reach both the
		// buy screen and the move screen unchanged.
		String row = products().getJSONArray("regularOjbList").getJSONObject(1).toString();
		ProRegularActivity activity = Backend.open(new Intent(RuntimeEnvironment.getApplication(), ProRegularActivity.class)
				.putExtra("regularProduct", row));
		assertEquals("6个月定期金", text(activity, R.id.pro_name));
		assertEquals("5%", text(activity, R.id.pro_profit));
		assertEquals("6月", text(activity, R.id.pro_time));
		assertEquals("定期黄金到期后将自动转为活期金", text(activity, R.id.pro_end_desc));
		assertEquals("定期到期后黄金收益和本金一起转入活期金账户", text(activity, R.id.pro_fit_desc));
		Intent buy = click(activity, R.id.pro_buybtn);
		assertEquals(BuyRegularActivity.class.getName(), screen(buy));
		assertEquals(row, buy.getStringExtra("regularProduct"));
		// The move button leads to CurrentToRegularActivity and passes the same row as the buy
		// button.
		Intent move = click(activity, R.id.pro_transfer_btn);
		assertEquals(CurrentToRegularActivity.class.getName(), screen(move));
		assertEquals(row, move.getStringExtra("regularProduct"));
	}

	@Test
	public void treasureDetailLoadsAndOpensTheBuyScreenOfItsKind() throws Exception {
		Backend.signIn("13900006003");
		// Row 0 sells by grams: its minimum is a weight, and its buy button opens
		// BuyTreasureActivity with product T1.
		ProTreasureActivity byGrams = treasure(0);
		assertEquals("财富金·精度", text(byGrams, R.id.pro_name));
		assertEquals("6%", text(byGrams, R.id.pro_profit));
		assertEquals("12月", text(byGrams, R.id.pro_time));
		assertEquals("起购克数", text(byGrams, R.id.treasure_product_minimum_dec));
		assertEquals("1克起", text(byGrams, R.id.treasure_product_minimum));
		Intent buy = click(byGrams, R.id.pro_buybtn);
		assertEquals(BuyTreasureActivity.class.getName(), screen(buy));
		assertEquals("T1", new JSONObject(buy.getStringExtra("treasureProduct")).getString("id"));

		// Row 1 sells by amount: its minimum is 10000 yuan, and its buy button opens
		// BuyTreasureActivityZS instead.
		ProTreasureActivity byStyle = treasure(1);
		assertEquals("起购金额", text(byStyle, R.id.treasure_product_minimum_dec));
		assertEquals("10000元起", text(byStyle, R.id.treasure_product_minimum));
		assertEquals(BuyTreasureActivityZS.class.getName(), screen(click(byStyle, R.id.pro_buybtn)));
	}
}
