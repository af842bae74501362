/*
 * Tests of the demand-gold screens: the balance screen with its three navigation buttons, the
 * demand journal's row formatting, the paged gold journal, and recovery of both journals after a
 * failed load-more. Each test seeds User.currentGrams or User.currentJournal for its own phone,
 * opens the screen with Backend.open, and waits for the rows before asserting.
 */
package me.almeza.kandroid.activity.finance;

import static me.almeza.kandroid.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.order.BuyCurrentActivity;
import me.almeza.kandroid.util.Dateutils;
import standin.User;

/** Demand (活期) gold: the balance, its journal and the buy and sell entries; the gold journal. */
@RunWith(RobolectricTestRunner.class)
public class CurrentGoldTest {

	static {
		Backend.server();
	}

	@Test
	public void showsTheDemandBalanceAndOpensJournalBuyAndSell() {
		// 12.50000 grams is expected to show as "12.5", with trailing zeros dropped.
		Backend.signIn("13900007401").currentGrams = new BigDecimal("12.50000");
		MyCurrentActivity current = Backend.open(MyCurrentActivity.class);
		TextView balance = current.findViewById(R.id.tv_current_balance);
		Backend.waitFor(() -> "12.5".equals(balance.getText().toString()));
		current.findViewById(R.id.currntDetail).performClick();
		assertEquals(MyCurrentJournalActivity.class.getName(), next(current));
		current.findViewById(R.id.currentBy_btn).performClick();
		assertEquals(BuyCurrentActivity.class.getName(), next(current));
		current.findViewById(R.id.currentSell_btn).performClick();
		assertEquals(SellGoldActivity.class.getName(), next(current));
	}

	@Test
	public void journalListsTheDemandGoldBoughtAndSold() throws Exception {
		User user = Backend.signIn("13900007402");
		long date = 1700000000000L;
		// The sale is put first and carries the later date, so it becomes row 0. The purchase
		// becomes row 1.
		user.currentJournal.put(new JSONObject().put("notes", "卖出活期金").put("goldprice", "280.00")
				.put("dealDate", String.valueOf(date + 1)).put("dealType", "D").put("money", "0.5"));
		user.currentJournal.put(new JSONObject().put("notes", "买入活期金").put("goldprice", "250.00")
				.put("dealDate", String.valueOf(date)).put("dealType", "C").put("money", "2.12345"));
		MyCurrentJournalActivity journal = Backend.open(MyCurrentJournalActivity.class);
		ListView list = journal.findViewById(R.id.gold_journal_listViewId);
		Backend.waitFor(() -> Lists.rows(list).size() == 2);
		Map<String, Object> sold = Lists.rows(list).get(0);
		assertEquals("卖出活期金", sold.get("txt01"));
		// The gold price is shown inside the second text together with its unit.
		assertEquals("金价280.00(元/克)", sold.get("txt02"));
		assertEquals(Dateutils.dateLongToString(date + 1), sold.get("txt03"));
		// A debit ("D") gets a leading minus and a credit ("C") a plus. The row below expects
		// 2.12345 grams to show at four decimals, as 2.1235.
		assertEquals("-0.5", sold.get("txt04"));
		assertEquals("+2.1235", Lists.rows(list).get(1).get("txt04"));
	}

	@Test
	public void goldJournalListsTheGoldEntriesPageByPageWhenStarted() throws Exception {
		User user = Backend.signIn("13900007403");
		long date = 1700000000000L;
		for (int i = 11; i >= 1; i--) {
			// Entries are put from 11 down to 1. Entry 11 is the first row and the only debit. The
			// money "0." + i gives 0.11 for i = 11 and 0.1 for i = 1.
			user.currentJournal.put(new JSONObject().put("notes", "买入活期金" + i).put("goldprice", "250.00")
					.put("dealDate", String.valueOf(date + i)).put("dealType", i == 11 ? "D" : "C").put("money", "0." + i));
		}
		MyGoldJournalActivity journal = Backend.open(MyGoldJournalActivity.class);
		ListView list = journal.findViewById(R.id.gold_journal_listViewId);
		Backend.waitFor(() -> Lists.rows(list).size() == 10);
		// The loading dialog must be closed once the first page is in.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Map<String, Object> first = Lists.rows(list).get(0);
		assertEquals("买入活期金11", first.get("txt01"));
		assertEquals(Dateutils.dateLongToString(date + 11), first.get("txt02"));
		assertEquals("-0.11", first.get("txt03"));
		// The second page brings the last entry, 0.1, which is expected as "+0.1".
		Lists.loadMore(journal, list);
		Backend.waitFor(() -> Lists.rows(list).size() == 11);
		assertEquals("+0.1", Lists.rows(list).get(10).get("txt03"));
		// The back control must finish the screen.
		journal.findViewById(R.id.backL).performClick();
		assertTrue(journal.isFinishing());
	}

	@Test
	public void bothJournalsLoadThePageAFailedLoadMoreMissed() throws Exception {
		User user = Backend.signIn("13900007404");
		for (int i = 11; i >= 1; i--) {
			user.currentJournal.put(new JSONObject().put("notes", "买入活期金").put("goldprice", "250.00")
					.put("dealDate", "1700000000000").put("dealType", "C").put("money", "0." + i));
		}
		// Both screens read the same currentJournal and use the same list id, so one seeded user
		// serves both. Each pass opens a new screen.
		for (Class<? extends Activity> screen : List.of(MyCurrentJournalActivity.class, MyGoldJournalActivity.class)) {
			Lists.loadMoreAfterAFailure(screen, R.id.gold_journal_listViewId, user.userId);
		}
	}
}
