/*
 * Tests the big-owner area: the summary page and where each row leads, the three paged lists,
 * exchanging coins for bankbook yuan, and the two rules pages. Data is seeded in two ways: on the
 * User returned by signIn, or through the server. Referrals.register adds referred users numbered
 * consecutively from a start number. exchange posts the exchange request for a phone. The paged
 * helper depends on each list fetching ten rows per page and adding the next page after
 * Lists.loadMore. The failure test reuses it to show that a page rejected for a missing token can
 * be fetched again.
 */
package me.almeza.kandroid.activity.more;

import static me.almeza.kandroid.Backend.cell;
import static me.almeza.kandroid.Backend.next;
import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.finance.Lists;
import me.almeza.kandroid.activity.finance.agent.AgentRuleActivity;
import me.almeza.kandroid.util.HttpRequestUtil;
import standin.User;

/** The big-owner (大掌柜) area: the page, its three coin lists, the coin exchange and the rules page. */
@RunWith(RobolectricTestRunner.class)
public class BigOwnerTest {

	static {
		Backend.server();
	}

	/** A list screen showing its first page of ten, then all rows after one "加载更多". */
	private static ListView paged(Activity screen, int total) {
		// All three list screens use this ListView id.
		ListView list = (ListView) screen.findViewById(R.id.bank_book_listViewId);
		// Exactly ten rows means only the first page is in; with total 11 the second page adds one
		// row, with 12 it adds two.
		Backend.waitFor(() -> Lists.rows(list).size() == 10);
		Lists.loadMore(screen, list);
		Backend.waitFor(() -> Lists.rows(list).size() == total);
		return list;
	}

	private static void exchange(String phone, String coins) {
		// Posts for that phone, with goldAmount as the coin count and dataType 4; each call shows
		// up in the coin journal and in the rebate list.
		Backend.post(phone, "/appGoldCoinController.do?goldExchangeMoney", "goldAmount", coins, "dataType", "4");
	}

	@Test
	public void pageShowsCoinsReferrerAndReferredCountAndOpensItsRows() {
		User owner = Backend.signIn("13900009000");
		// The owner gets a referrer and two referred users, 13900009002 and 13900009003, so the
		// page must show 2人 and 200 coins, 100 per referral.
		owner.referrer = "13900009001";
		Referrals.register("13900009000", 13900009002L, 2);
		BigOwnerActivity page = Backend.open(BigOwnerActivity.class);
		Backend.waitFor(() -> text(page, R.id.tv_firstOwner).equals("2人"));
		assertEquals("200", text(page, R.id.tv_total_coin));
		assertEquals("13900009001", text(page, R.id.tv_recomend));

		// Each click is followed by next, which consumes that intent before the following row is
		// tried.
		page.findViewById(R.id.tr_firstOwner).performClick();
		assertEquals(FirstGoldOwnerActivity.class.getName(), next(page));
		page.findViewById(R.id.tr_backNow).performClick();
		assertEquals(GoldCoinExchangeActivity.class.getName(), next(page));
		page.findViewById(R.id.tr_detail).performClick();
		assertEquals(GoldBackActivity.class.getName(), next(page));
		page.findViewById(R.id.tr_rule).performClick();
		assertEquals(GoldOwnerRuleActivity.class.getName(), next(page));
		page.findViewById(R.id.gold_coin_detail_btn).performClick();
		assertEquals(GoldCoinDetailActivity.class.getName(), next(page));
	}

	@Test
	public void referredOwnersArePagedByTen() {
		Backend.signIn("13900009010");
		// Eleven referred users, 13900009011 to 13900009021; the list is newest first, so row 0 is
		// 9021 and row 10 is 9011.
		Referrals.register("13900009010", 13900009011L, 11);
		ListView list = paged(Backend.open(FirstGoldOwnerActivity.class), 11);
		// newest first, each with the coins its sign-up earned
		assertEquals("13900009021", cell(list, 0, R.id.txt01));
		assertEquals("+100", cell(list, 0, R.id.txt03));
		assertEquals("13900009011", cell(list, 10, R.id.txt01));
	}

	@Test
	public void coinJournalIsPagedByTen() {
		Backend.signIn("13900009030");
		Referrals.register("13900009030", 13900009031L, 11);
		// Eleven referrals earn 1100 coins, and 300 of them become 3.00元, giving 12 entries. The
		// exchange is newest, so it is row 0. The first referral, 9031, is row 11 with its number
		// masked.
		exchange("13900009030", "300");
		ListView list = paged(Backend.open(GoldCoinDetailActivity.class), 12);
		assertEquals("金币兑换现金3.00元", cell(list, 0, R.id.txt01));
		assertEquals("-300", cell(list, 0, R.id.txt03));
		assertEquals("推荐好友注册 139****9031", cell(list, 11, R.id.txt01));
		assertEquals("+100", cell(list, 11, R.id.txt03));
	}

	@Test
	public void rebatesListOnlyTheExchangesPagedByTen() {
		User owner = Backend.signIn("13900009050");
		Referrals.register("13900009050", 13900009051L, 1);
		// One referral gives 100 coins; adding 1100 makes 1200, enough for eleven exchanges of 100
		// each.
		owner.coins = owner.coins.add(new BigDecimal(1100));
		for (int i = 0; i < 11; i++) {
			exchange("13900009050", "100");
		}
		ListView list = paged(Backend.open(GoldBackActivity.class), 11);
		assertEquals("金币兑换现金1.00元", cell(list, 0, R.id.txt01));
		assertEquals("-100", cell(list, 0, R.id.txt03));
		// 100 coins become 1.00元, and the rebate column shows ￥1.
		assertEquals("返佣金额￥1", cell(list, 0, R.id.txt04));
	}

	@Test
	public void aPageThatFailsToLoadIsAskedForAgain() {
		Backend.signIn("13900009070");
		Referrals.register("13900009070", 13900009071L, 11);
		for (int i = 0; i < 11; i++) {
			exchange("13900009070", "100");
		}
		Class<?>[] screens = { FirstGoldOwnerActivity.class, GoldCoinDetailActivity.class, GoldBackActivity.class };
		// Parallel arrays of screen and expected rows. The journal holds 22 entries (11 referrals
		// and 11 exchanges), but paged loads only two pages of ten, so 20 is expected.
		int[] totals = { 11, 20, 11 };
		for (int i = 0; i < screens.length; i++) {
			Activity screen = Backend.open(screens[i].asSubclass(Activity.class));
			ListView list = (ListView) screen.findViewById(R.id.bank_book_listViewId);
			Backend.waitFor(() -> Lists.rows(list).size() == 10);
			// Dropping the token makes the next page request fail; the entry put back below maps
			// this token to the phone again.
			Backend.server().tokens.remove("t13900009070");
			Lists.loadMore(screen, list);
			// the "加载更多" footer comes back when the page failed
			Backend.waitFor(() -> list.getFooterViewsCount() == 2);
			Backend.server().tokens.put("t13900009070", "13900009070");
			// The failed page added no rows, so paged still sees ten, then loads more
			// successfully.
			paged(screen, totals[i]);
		}
	}

	@Test
	public void exchangeTurnsCoinsIntoBankbookYuan() {
		User owner = Backend.signIn("13900009060");
		owner.coins = new BigDecimal(250);
		GoldCoinExchangeActivity screen = Backend.open(GoldCoinExchangeActivity.class);
		// Submitting before the balance shows would be refused, as the last exchange test checks.
		Backend.waitFor(() -> text(screen, R.id.gold_coin_exchange_num).equals("250"));
		EditText coins = (EditText) screen.findViewById(R.id.gold_coin_exchange_edt);
		coins.setText(".");
		// A lone decimal point is rewritten to 0. by the field.
		assertEquals("0.", coins.getText().toString());
		coins.setText("150");
		// 150 coins at 100 per yuan show as 1.5元 as soon as the text changes.
		assertEquals("1.5元", text(screen, R.id.gold_coin_exchange_money_edt));
		screen.findViewById(R.id.btn_submit).performClick();
		Backend.waitFor(screen::isFinishing);
		assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(GoldBackActivity.class.getName(), next(screen));
		// 250 minus 150 leaves 100 coins, and the bankbook gains 1.5; compareTo is used because
		// BigDecimal.equals also compares scale.
		assertEquals(0, new BigDecimal(100).compareTo(owner.coins));
		assertEquals(0, new BigDecimal("1.5").compareTo(owner.bankbook));
	}

	@Test
	public void exchangeOfMoreThanTheBalanceIsRefused() {
		User owner = Backend.signIn("13900009061");
		owner.coins = new BigDecimal(250);
		GoldCoinExchangeActivity screen = Backend.open(GoldCoinExchangeActivity.class);
		Backend.waitFor(() -> text(screen, R.id.gold_coin_exchange_num).equals("250"));
		((EditText) screen.findViewById(R.id.gold_coin_exchange_edt)).setText("300");
		screen.findViewById(R.id.btn_submit).performClick();
		// The toast is read straight after the click, with no wait, and the coin balance is
		// unchanged.
		assertEquals("您的金币不足", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new BigDecimal(250).compareTo(owner.coins));
	}

	@Test
	public void exchangeBeforeTheBalanceHasLoadedIsRefused() {
		User owner = Backend.signIn("13900009062");
		owner.coins = new BigDecimal(250);
		// a session the server no longer knows: the balance never arrives
		Backend.session().edit().putString("token", "expired").commit();
		GoldCoinExchangeActivity screen = Backend.open(GoldCoinExchangeActivity.class);
		// The screen answers the rejected token with 请重新登录, and the balance field is never filled.
		Backend.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) screen.findViewById(R.id.gold_coin_exchange_edt)).setText("100");
		screen.findViewById(R.id.btn_submit).performClick();
		// Even 100 of the 250 coins is refused, so the refusal does not depend on the balance held
		// on the server.
		assertEquals("您的金币不足", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bothRulesPagesLoadTheCoinRules() {
		// AgentRuleActivity uses the same WebView id and the same URL as GoldOwnerRuleActivity.
		String rules = HttpRequestUtil.SERVER_URL + "/appGoldCoinController.do?goldExchangeRude";
		assertEquals(rules, shadowOf((WebView) Backend.open(GoldOwnerRuleActivity.class)
				.findViewById(R.id.gold_owner_rule_webview)).getLastLoadedUrl());
		assertEquals(rules, shadowOf((WebView) Backend.open(AgentRuleActivity.class)
				.findViewById(R.id.gold_owner_rule_webview)).getLastLoadedUrl());
	}
}
