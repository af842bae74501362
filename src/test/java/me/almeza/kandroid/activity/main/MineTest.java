/*
 * Drives Main opened straight on its Mine tab through the fragIndex extra, with the live price
 * fixed at 280. holder() signs a user in and fills the server-side account (holdings, one
 * demand-gold purchase at 250, wallet and profits), so the tab's figures can be checked by plain
 * arithmetic. mine() returns the controller rather than the activity, so tests can pause, resume
 * or destroy Main and see how the tab reacts.
 */
package me.almeza.kandroid.activity.main;

import static me.almeza.kandroid.Backend.next;
import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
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

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.finance.ExtractGoldActivity;
import me.almeza.kandroid.activity.finance.MyBankbookActivity;
import me.almeza.kandroid.activity.finance.MyCurrentActivity;
import me.almeza.kandroid.activity.finance.MyRegularActivity;
import me.almeza.kandroid.activity.finance.ProfitActivity;
import me.almeza.kandroid.activity.finance.SellGoldActivity;
import me.almeza.kandroid.activity.finance.TreasureJournalActivity;
import me.almeza.kandroid.activity.finance.agent.GoldAgentActivity;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.store.GoldStoreListActivity;
import standin.User;

/** The Mine tab: the user's holdings, wallet and profits, and the rows that open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
	/** The live price is 280 yuan a gram while each test runs. */
	@Rule
	public final TestRule price = Backend.price("280");

	static {
		Backend.server();
	}

	/** Main opened on the Mine tab, as the result screens open it. */
	private static ActivityController<Main> mine() {
		// fragIndex "3", passed as a string extra, selects the Mine tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("fragIndex", "3");
		ActivityController<Main> main = Robolectric.buildActivity(Main.class, intent).setup();
		// Idles once so the tab's first posted work runs before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** A user holding 2 g of demand gold bought at 250 and 1.5 g of fixed gold, with 100.5 yuan. */
	private static User holder(String phone) throws Exception {
		User user = Backend.signIn(phone);
		user.currentGrams = new BigDecimal("2");
		// One journal entry, a buy of 2 g of demand gold at 250.00; the +60 asserted below is
		// checked against it.
		user.currentJournal.put(new JSONObject().put("notes", "买入活期金").put("goldprice", "250.00")
				.put("dealDate", String.valueOf(System.currentTimeMillis())).put("dealType", "C").put("money", "2"));
		user.regularGrams = new BigDecimal("1.5");
		user.bankbook = new BigDecimal("100.50");
		user.yesterdayProfit = new BigDecimal("0.456");
		user.totalProfit = new BigDecimal("12.5");
		return user;
	}

	@Test
	public void showsTheHoldingsWalletAndProfitsAndTheAgentRow() throws Exception {
		// activityType "3" goes with a visible agent row; the next test's user has none, and there
		// the row is GONE.
		holder("13900007001").activityType = "3";
		Main main = mine().get();
		// The tab shows 0 until the data arrives, so the test waits for another value.
		Backend.waitFor(() -> !"0".equals(text(main, R.id.tv_total_gold)));
		// Holdings show four decimals: 2 g + 1.5 g = 3.5000.
		assertEquals("3.5000", text(main, R.id.tv_total_gold));
		assertEquals("2.0000", text(main, R.id.tv_current_gold));
		assertEquals("1.5000", text(main, R.id.tv_regular_gold));
		// 980.00 is 3.5 g × 280, and +60 is (280 − 250) × 2 g.
		assertEquals("980.00", text(main, R.id.tv_total_gold_value));
		assertEquals("+60", text(main, R.id.tv_fit_or_loss));
		// The wallet drops trailing zeros (100.50 → 100.5), while yesterday's profit rounds to two
		// places (0.456 → 0.46).
		assertEquals("100.5", text(main, R.id.tv_bankbook_balance));
		assertEquals("0.46", text(main, R.id.tv_yesterday_fit));
		assertEquals("12.5", text(main, R.id.tv_total_fit));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tr_agent).getVisibility());
	}

	@Test
	public void loggedOutShowsZerosAndRowsAskForLogin() throws Exception {
		holder("13900007002");
		ActivityController<Main> controller = mine();
		Main main = controller.get();
		Backend.waitFor(() -> !"0".equals(text(main, R.id.tv_total_gold)));
		assertEquals(View.GONE, main.findViewById(R.id.tr_agent).getVisibility());
		// log out, then come back to the tab
		Backend.session().edit().putString("userId", "").putString("token", "").commit();
		// Pausing and resuming makes the tab reload, and it then finds no user.
		controller.pause().resume();
		for (int id : new int[] { R.id.tv_total_gold, R.id.tv_current_gold, R.id.tv_regular_gold, R.id.tv_total_gold_value,
				R.id.tv_fit_or_loss, R.id.tv_bankbook_balance, R.id.tv_yesterday_fit, R.id.tv_total_fit }) {
			assertEquals("0", text(main, id));
		}
		// Signed out, a row leads to the login screen instead of its own screen.
		main.findViewById(R.id.layout_my_bankbook).performClick();
		assertEquals(UserLoginActivity.class.getName(), next(main));
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		holder("13900007003").activityType = "3";
		Main main = mine().get();
		Backend.waitFor(() -> main.findViewById(R.id.tr_agent).getVisibility() == View.VISIBLE);
		// Each pair is a row id and the screen it must start; the loop taps them in order and
		// reads the next started activity after each tap.
		Object[][] rows = { { R.id.layout_total_fit, ProfitActivity.class }, { R.id.layout_my_bankbook, MyBankbookActivity.class },
				{ R.id.tr_current_gold, MyCurrentActivity.class }, { R.id.tr_regular_gold, MyRegularActivity.class },
				{ R.id.tr_treasure_gold, TreasureJournalActivity.class }, { R.id.tr_agent, GoldAgentActivity.class },
				{ R.id.layout_sell_current, SellGoldActivity.class }, { R.id.layout_extract_current, ExtractGoldActivity.class },
				{ R.id.layout_deposit_current, GoldStoreListActivity.class } };
		for (Object[] row : rows) {
			main.findViewById((Integer) row[0]).performClick();
			assertEquals(((Class<?>) row[1]).getName(), next(main));
		}
	}

	@Test
	public void thePriceStopsRefreshingOnceTheTabIsGone() throws Exception {
		ActivityController<Main> controller = mine();
		// Reached through Main's static mineFrag, so the view can still be inspected after the
		// activity is destroyed.
		TextView price = (TextView) Main.mineFrag.getView().findViewById(R.id.index_tv_goldprice);
		Backend.waitFor(() -> "280 元/克".equals(price.getText().toString()));
		controller.pause().stop().destroy();
		// The new price would show only if a refresh ran after destroy.
		Backend.server().price.set("300");
		// three minutes on, a refresh still running would fetch and show the new price
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		// 50 rounds of 20 ms give any in-flight fetch about a second of real time to answer.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("280 元/克", price.getText().toString());
	}
}
