/*
 * Tests the profit screens: the total-profit journal, which labels each row by its moneyType; the
 * experience-gold screen reached from the Service tab; and recovery of both journals after a
 * failed load-more. earner seeds five entries with falling dates and a total of 5.15. The
 * experience screen lists and totals only the two type-56 entries.
 */
package me.almeza.kandroid.activity.finance;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.util.Dateutils;
import standin.User;

/** The total profit and its journal of every type; the experience-gold (体验金) profit of the Service tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfitTest {

	static {
		Backend.server();
	}

	/**
	 * Entry i is dated DATE − i, so the seeding order is also newest-first order.
	 */
	private static final long DATE = 1700000000000L;

	/** A user with one profit entry of each type: fixed, demand, experience gold and another. */
	private static User earner(String phone) throws Exception {
		User user = Backend.signIn(phone);
		// Types 16, 18 and 56 each get their own label, and 99 gets the plain "收益(元)" label. All
		// five sum to 1.20 + 0.35 + 2.00 + 0.10 + 1.50 = 5.15. The two type-56 entries sum to
		// 3.50.
		String[][] entries = { { "16", "1.20" }, { "18", "0.35" }, { "56", "2.00" }, { "99", "0.10" }, { "56", "1.50" } };
		for (int i = 0; i < entries.length; i++) {
			user.profitJournal.put(new JSONObject().put("dealDate", String.valueOf(DATE - i)).put("moneyType", entries[i][0])
					.put("money", entries[i][1]));
		}
		user.totalProfit = new BigDecimal("5.15");
		return user;
	}

	@Test
	public void totalProfitListsEveryProfitType() throws Exception {
		earner("13900007601");
		ProfitActivity profit = Backend.open(ProfitActivity.class);
		ListView list = profit.findViewById(R.id.profit_listViewId);
		// The total shown is user.totalProfit, and both it and the five rows must arrive before
		// the asserts.
		Backend.waitFor(() -> Lists.rows(list).size() == 5 && "5.15".equals(text(profit, R.id.tv_total_fit)));
		List<Map<String, Object>> rows = Lists.rows(list);
		assertEquals("定期金收益(元)", rows.get(0).get("txt01"));
		assertEquals(Dateutils.dateLongToStringYMD(DATE), rows.get(0).get("txt02"));
		assertEquals("+1.20", rows.get(0).get("txt03"));
		assertEquals("活期金收益(元)", rows.get(1).get("txt01"));
		assertEquals("特权黄金收益(元)", rows.get(2).get("txt01"));
		assertEquals("收益(元)", rows.get(3).get("txt01"));
	}

	@Test
	public void experienceGoldProfitOpensFromTheServiceTab() throws Exception {
		earner("13900007602");
		// fragIndex "4" opens Main on the Service tab, where layout_exper starts the experience
		// screen.
		Main main = Backend.open(new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("fragIndex", "4"));
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.layout_exper).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(ExperProfitActivity.class.getName(), opened.getComponent().getClassName());
		ExperProfitActivity exper = Backend.open(opened);
		assertEquals("特权金收益", text(exper, R.id.pro_price));
		ListView list = exper.findViewById(R.id.profit_listViewId);
		// Only the type-56 entries are listed and totalled: 2.00 + 1.50 is expected as "3.5".
		Backend.waitFor(() -> Lists.rows(list).size() == 2 && "3.5".equals(text(exper, R.id.tv_total_fit)));
		for (Map<String, Object> row : Lists.rows(list)) {
			assertEquals("特权黄金收益(元)", row.get("txt01"));
		}
		// Row 1 is the second type-56 entry, 1.50.
		assertEquals("+1.50", Lists.rows(list).get(1).get("txt03"));
	}

	@Test
	public void bothProfitJournalsLoadThePageAFailedLoadMoreMissed() throws Exception {
		User user = Backend.signIn("13900007603");
		for (int i = 0; i < 11; i++) {
			// Eleven type-56 entries give both screens a ten-row first page and one more row after
			// loading.
			user.profitJournal.put(new JSONObject().put("dealDate", String.valueOf(DATE)).put("moneyType", "56").put("money", "1.00"));
		}
		for (Class<? extends Activity> screen : List.of(ProfitActivity.class, ExperProfitActivity.class)) {
			Lists.loadMoreAfterAFailure(screen, R.id.profit_listViewId, user.userId);
		}
	}
}
