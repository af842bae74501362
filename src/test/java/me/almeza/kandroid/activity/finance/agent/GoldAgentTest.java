/*
 * Tests the agent area against the test backend. agent signs a user in and gives them activityType
 * 3, and orders creates a subordinate whose referrer is the agent and who posts 30-day orders of
 * 10 g. The tests cover the agent page's figures and the screen each of its rows opens, and the
 * monthly and per-order rewards derived from an order's amount. They also cover paging of the
 * reward, subordinate and order lists, including a load-more that fails once, and promoting a
 * subordinate. Expected values are read back from the server's users and tokens maps, so they
 * follow the server's own records.
 */
package me.almeza.kandroid.activity.finance.agent;

import static me.almeza.kandroid.Backend.next;
import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.main.MarketingCampaignActivity;
import me.almeza.kandroid.activity.more.GoldBackActivity;
import me.almeza.kandroid.activity.more.GoldCoinDetailActivity;
import me.almeza.kandroid.activity.more.GoldCoinExchangeActivity;
import me.almeza.kandroid.activity.more.Referrals;
import me.almeza.kandroid.util.Dateutils;
import standin.User;

/** The agent (代理) area: its page, its rewards, its subordinates and their fixed-term orders. */
@RunWith(RobolectricTestRunner.class)
public class GoldAgentTest {

	static {
		Backend.server();
	}

	/** The signed-in agent. */
	private static User agent(String phone) {
		User agent = Backend.signIn(phone);
		// 3 is also the activityType a subordinate ends with once promoted in the last test but
		// one.
		agent.activityType = "3";
		return agent;
	}

	/** A subordinate of the agent who turns 10 g of demand gold into 30-day gold, count times. */
	private static User orders(String phone, String agentId, int count) {
		User child = Backend.payer(phone);
		child.referrer = agentId;
		// Each order moves 10 g, so count × 10 g covers every order exactly; 11 orders need 110 g.
		child.currentGrams = new BigDecimal(10 * count);
		for (int i = 0; i < count; i++) {
			// The orders are posted for the subordinate by phone rather than through the UI, so
			// they exist before the agent opens any screen.
			Backend.post(phone, "/appRegularController.do?doCurrentToRegular", "proId", "R30", "amountk", "10");
		}
		return child;
	}

	@Test
	public void agentPageShowsItsFiguresAndOpensItsRows() {
		User agent = agent("13900009200");
		// The page's recommender field shows this referrer, as checked below.
		agent.referrer = "13900009201";
		Referrals.register("13900009200", 13900009202L, 2);
		GoldAgentActivity page = Backend.open(GoldAgentActivity.class);
		Backend.waitFor(() -> text(page, R.id.tv_my_sub_count).equals("2人"));
		assertEquals("200", text(page, R.id.tv_total_coin));
		assertEquals("13900009201", text(page, R.id.tv_recomend));

		// rows and screens are parallel arrays: clicking the row at index i must start the
		// activity at index i, which is checked with next(page).
		int[] rows = { R.id.tr_my_sub, R.id.tr_sub_order, R.id.tr_agent_profit, R.id.tr_agent_profit_detail,
				R.id.tr_gold_coin_exchange, R.id.tr_gold_coin_exchange_detail, R.id.tr_rule, R.id.gold_coin_detail_btn };
		Class<?>[] screens = { MySubActivity.class, SubOrderActivity.class, AgentProfitActivity.class,
				AgentProfitDetailActivity.class, GoldCoinExchangeActivity.class, GoldBackActivity.class,
				AgentRuleActivity.class, GoldCoinDetailActivity.class };
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), next(page));
		}
		// The invite row starts the campaign page. That intent is opened for real to check the
		// title the page shows.
		page.findViewById(R.id.tr_invite_agent).performClick();
		Intent invite = shadowOf(page).getNextStartedActivity();
		assertEquals(MarketingCampaignActivity.class.getName(), invite.getComponent().getClassName());
		MarketingCampaignActivity campaign = Backend.open(invite);
		assertEquals("超级大掌柜", text(campaign, R.id.title));
	}

	@Test
	public void agentRewardsByMonthAndPerOrder() throws Exception {
		orders("13900009210", "13900009211", 1);
		agent("13900009211");
		// Order 0 is read back from the server, so its amount, id and start time drive the
		// expected values.
		JSONObject order = Backend.server().users.get("13900009210").regularOrders.getJSONObject(0);
		// 0.5 % of the order's yuan, as coins (100 to the yuan)
		BigDecimal coins = new BigDecimal(order.getString("amount")).multiply(new BigDecimal("0.5"))
				.setScale(0, RoundingMode.DOWN);
		// The reward rows are labelled with the month in yyyy-MM form, and the order was just
		// placed, so the current month is expected.
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());

		LinearLayout rewards = (LinearLayout) Backend.open(AgentProfitActivity.class)
				.findViewById(R.id.gold_journal_listViewId);
		Backend.waitFor(() -> rewards.getChildCount() == 1);
		View row = rewards.getChildAt(0);
		assertEquals(month, text(row, R.id.txt01));
		// The monthly row shows coins / 100, rounded half-even to a whole number. An amount of
		// 2500 gives 1250 coins, then 12.5, which is printed as 12.
		assertEquals(coins.divide(new BigDecimal(100)).setScale(0, RoundingMode.HALF_EVEN).toPlainString(), text(row, R.id.txt03));
		assertEquals("发放中", text(row, R.id.txt04));

		LinearLayout details = (LinearLayout) Backend.open(AgentProfitDetailActivity.class)
				.findViewById(R.id.gold_journal_listViewId);
		Backend.waitFor(() -> details.getChildCount() == 1);
		row = details.getChildAt(0);
		assertEquals(order.getString("id"), text(row, R.id.txt01));
		assertEquals(month, text(row, R.id.txt02));
		// The per-order row shows the unrounded coin count, for example 1250, next to the order id
		// and the order's start time as formatted by Dateutils.
		assertEquals(coins.toPlainString(), text(row, R.id.txt03));
		assertEquals(Dateutils.dateLongToStringYMDHm(Long.parseLong(order.getString("startTime"))), text(row, R.id.txt04));
	}

	@Test
	public void aPageThatFailsToLoadIsAskedForAgain() throws Exception {
		// The orders' subordinate plus the ten registered below make 11 subordinates, and there
		// are 11 orders. Once the start times are spread, there are also 11 reward months, so each
		// of the four screens has one row more than its first page of 10.
		orders("13900009250", "13900009251", 11);
		agent("13900009251");
		Referrals.register("13900009251", 13900009252L, 10);
		JSONArray all = Backend.server().users.get("13900009250").regularOrders;
		for (int i = 0; i < 11; i++) {
			// one order a month, so the rewards come in 11 months
			Calendar month = Calendar.getInstance();
			month.add(Calendar.MONTH, -i);
			// startTime is stored as a millisecond string, the form the detail rows parse with
			// Long.parseLong in the previous test.
			all.getJSONObject(i).put("startTime", String.valueOf(month.getTimeInMillis()));
		}
		Class<?>[] screens = { AgentProfitActivity.class, AgentProfitDetailActivity.class, SubOrderActivity.class, MySubActivity.class };
		for (Class<?> type : screens) {
			Activity screen = Backend.open(type.asSubclass(Activity.class));
			LinearLayout rows = (LinearLayout) screen.findViewById(R.id.gold_journal_listViewId);
			Backend.waitFor(() -> rows.getChildCount() == 10);
			// With the agent's token entry removed, the server cannot map that token to the agent,
			// so the first load-more fails.
			Backend.server().tokens.remove("t13900009251");
			screen.findViewById(R.id.loadMore).performClick();
			// The dialog closing marks the end of the failed request.
			Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			// Putting the entry back before the second tap lets the retry succeed.
			Backend.server().tokens.put("t13900009251", "13900009251");
			screen.findViewById(R.id.loadMore).performClick();
			Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			// Eleven rows means the retry requested the page the failure missed instead of
			// skipping past it. The message names the screen that failed.
			assertEquals(type.getName(), 11, rows.getChildCount());
		}
	}

	@Test
	public void subordinatesPageByPageNumberAndOneBecomesASalesperson() {
		agent("13900009220");
		// This registers 11 subordinates numbered from 13900009221. The first row shows
		// 13900009231, the eleventh, so the most recently registered subordinate comes first.
		Referrals.register("13900009220", 13900009221L, 11);
		MySubActivity screen = Backend.open(MySubActivity.class);
		LinearLayout subs = (LinearLayout) screen.findViewById(R.id.gold_journal_listViewId);
		Backend.waitFor(() -> subs.getChildCount() == 10);
		screen.findViewById(R.id.loadMore).performClick();
		Backend.waitFor(() -> subs.getChildCount() == 11);
		// Once all 11 of 11 are displayed, the load-more control switches to its all-shown text.
		assertEquals("已显示全部", text(screen, R.id.loadMore));
		assertEquals("13900009231", text(subs.getChildAt(0), R.id.txt01));

		TextView examine = (TextView) subs.getChildAt(0).findViewById(R.id.txt03);
		assertEquals("审核", examine.getText().toString());
		// Promoting changes the button's text, disables it, and sets the subordinate's
		// activityType to 3 on the server, as the last three checks confirm.
		examine.performClick();
		Backend.waitFor(() -> examine.getText().toString().equals("业务员"));
		assertEquals("该账号已成为业务员", ShadowToast.getTextOfLatestToast());
		assertFalse(examine.isEnabled());
		assertEquals("3", Backend.server().users.get("13900009231").activityType);
	}

	@Test
	public void subordinateOrdersPageByPageNumber() throws Exception {
		orders("13900009240", "13900009241", 11);
		agent("13900009241");
		SubOrderActivity screen = Backend.open(SubOrderActivity.class);
		LinearLayout orders = (LinearLayout) screen.findViewById(R.id.gold_journal_listViewId);
		Backend.waitFor(() -> orders.getChildCount() == 10);
		screen.findViewById(R.id.loadMore).performClick();
		Backend.waitFor(() -> orders.getChildCount() == 11);
		assertEquals("已显示全部", text(screen, R.id.loadMore));
		// Order 0, the subordinate's first posted order, appears as the first row.
		JSONObject order = Backend.server().users.get("13900009240").regularOrders.getJSONObject(0);
		View row = orders.getChildAt(0);
		assertEquals("30天产品", text(row, R.id.txt01));
		// The amount is shown without trailing zeros, so 2500.00 on the server appears as 2500.
		assertEquals(new BigDecimal(order.getString("amount")).stripTrailingZeros().toPlainString(), text(row, R.id.txt02));
		assertEquals("13900009240", text(row, R.id.txt04));
	}
}
