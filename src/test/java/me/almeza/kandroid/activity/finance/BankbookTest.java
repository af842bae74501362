/*
 * Robolectric tests of the wallet screens. Each test signs in its own phone number, seeds that
 * user's balance, profit or journal entries directly on the returned User, opens the screen and
 * waits for the asynchronous reply before asserting. The journal tests depend on a first page of
 * ten rows, so twelve or eleven seeded entries force a second page through Lists.
 */
package me.almeza.kandroid.activity.finance;

import static me.almeza.kandroid.Backend.next;
import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.util.Dateutils;
import standin.User;

/** The wallet (bankbook): its balance and total profit, and its journal. */
@RunWith(RobolectricTestRunner.class)
public class BankbookTest {

	static {
		// Calls Backend.server() once when the class loads, before any test method runs.
		Backend.server();
	}

	@Test
	public void showsBalanceAndTotalProfitAndOpensRechargeWithdrawAndJournal() {
		User user = Backend.signIn("13900007101");
		user.bankbook = new BigDecimal("100.50");
		user.totalProfit = new BigDecimal("3.00");
		MyBankbookActivity bankbook = Backend.open(MyBankbookActivity.class);
		// The balance 100.50 is expected as "100.5" and the profit 3.00 as "3", so the screen
		// drops trailing zeros. The wait is needed because both values arrive after the screen
		// opens.
		Backend.waitFor(() -> "100.5".equals(text(bankbook, R.id.tv_bankbook_balance)));
		assertEquals("3", text(bankbook, R.id.tv_total_fit));
		// Each started intent is read with next before the following click, so the three targets
		// are checked one by one in order.
		bankbook.findViewById(R.id.pro_recharge_btn).performClick();
		assertEquals(RechargeActivity.class.getName(), next(bankbook));
		bankbook.findViewById(R.id.pro_withdraw_btn).performClick();
		assertEquals(WithdrawActivity.class.getName(), next(bankbook));
		bankbook.findViewById(R.id.ly_bankbook_journal).performClick();
		assertEquals(MyBankbookJournalActivity.class.getName(), next(bankbook));
	}

	@Test
	public void journalListsTheWalletEntriesPageByPage() throws Exception {
		User user = Backend.signIn("13900007102");
		long date = 1700000000000L;
		// Entries are put from 12 down to 1, so entry 12 comes first in the journal. Only entry 12
		// is a debit ("D"); the rest are credits ("C").
		for (int i = 12; i >= 1; i--) {
			user.bankbookJournal.put(new JSONObject().put("notes", "充值" + i).put("dealDate", String.valueOf(date + i))
					.put("dealType", i == 12 ? "D" : "C").put("money", i + ".00"));
		}
		MyBankbookJournalActivity journal = Backend.open(MyBankbookJournalActivity.class);
		ListView list = journal.findViewById(R.id.bank_book_listViewId);
		// Ten rows means the first page holds ten of the twelve entries.
		Backend.waitFor(() -> Lists.rows(list).size() == 10);
		Map<String, Object> first = Lists.rows(list).get(0);
		assertEquals("充值12", first.get("txt01"));
		assertEquals(Dateutils.dateLongToString(date + 12), first.get("txt02"));
		// The sign comes from dealType: "D" gives "-12.00" and "C" gives "+11.00". The money
		// string keeps its two decimals.
		assertEquals("-12.00", first.get("txt03"));
		assertEquals("+11.00", Lists.rows(list).get(1).get("txt03"));
		// Load more fetches the last two entries, giving 12 rows. Row index 11 is entry 1.
		Lists.loadMore(journal, list);
		Backend.waitFor(() -> Lists.rows(list).size() == 12);
		assertEquals("+1.00", Lists.rows(list).get(11).get("txt03"));
		assertFalse(journal.findViewById(R.id.bank_book_blank_icon).isShown());
	}

	@Test
	public void journalLoadsThePageAFailedLoadMoreMissed() throws Exception {
		User user = Backend.signIn("13900007103");
		for (int i = 11; i >= 1; i--) {
			user.bankbookJournal.put(new JSONObject().put("notes", "充值" + i).put("dealDate", "1700000000000")
					.put("dealType", "C").put("money", i + ".00"));
		}
		// The first page shows ten of the eleven entries. The eleventh only arrives after a failed
		// load-more is followed by a successful one, and it sits at row index 10 as entry 1.
		ListView list = Lists.loadMoreAfterAFailure(MyBankbookJournalActivity.class, R.id.bank_book_listViewId, user.userId);
		assertEquals("+1.00", Lists.rows(list).get(10).get("txt03"));
	}
}
