/*
 * Tests the fixed-term and treasure gold order lists. Each test makes a paying user with a wallet
 * of 10000 through Payers, places and pays an order by posting directly to the server, then opens
 * the list screen and checks the totals and the first order card. The cards are children of a
 * LinearLayout that carries the list id, and firstCard waits until one exists.
 */
package me.almeza.kandroid.activity.finance;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.util.Dateutils;
import standin.User;

/** The fixed-term (定期) and treasure (财富金) gold orders, each listed with the grams held. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	static {
		Backend.server();
	}

	/** The first order card, once the list has arrived. */
	private static View firstCard(Activity activity) {
		LinearLayout cards = activity.findViewById(R.id.gold_journal_listViewId);
		Backend.waitFor(() -> cards.getChildCount() > 0);
		return cards.getChildAt(0);
	}

	@Test
	public void fixedGoldOrdersAreListedWithTheGramsHeld() throws Exception {
		User user = Payers.payer("13900007501", "10000");
		// Buying 2 grams of product R30 returns the order entity, whose id the pay call then
		// needs.
		JSONObject order = Backend.post(user.userId, "/appRegularController.do?doBuyRegular", "proId", "R30", "amountk", "2",
				"couponId", "").getJSONObject("gjbOrderRegularEntity");
		Backend.post(user.userId, "/appRegularController.do?doPayRegular", "orderId", order.getString("id"));
		MyRegularActivity regular = Backend.open(MyRegularActivity.class);
		View card = firstCard(regular);
		assertEquals("2克", text(regular, R.id.regular_total_amountk));
		assertEquals("0", text(regular, R.id.regular_end_count));
		assertEquals("30天定期金", text(card, R.id.txt01));
		assertEquals("未到期", text(card, R.id.txt02));
		assertEquals("2克", text(card, R.id.txt03));
		assertEquals("30天", text(card, R.id.txt04));
		// Today's date is taken as the start. The 30L keeps 30 × 24 × 3600 × 1000 = 2,592,000,000
		// in long arithmetic, above the int maximum of 2,147,483,647.
		long start = System.currentTimeMillis();
		assertEquals(Dateutils.dateLongToStringYMD(start) + " 至 " + Dateutils.dateLongToStringYMD(start + 30L * 24 * 3600 * 1000),
				text(card, R.id.txt05));
	}

	@Test
	public void treasureOrdersAreListedWithTheGramsHeld() throws Exception {
		User user = Payers.payer("13900007502", "10000");
		// The order is placed by grams (amountk 3) with amount left empty. Its orderId is then
		// paid with use_bankbook set to 1.
		String orderId = Backend.post(user.userId, "/webTreasureGoldController.do?doyyzbGlod", "proId", "T1", "buy_type", "2",
				"amountk", "3", "amount", "").getString("orderId");
		Backend.post(user.userId, "/webTreasureGoldController.do?doPayCaiFuJin", "type", "3", "order_id", orderId,
				"use_bankbook", "1", "dataType", "4");
		TreasureJournalActivity treasure = Backend.open(TreasureJournalActivity.class);
		View card = firstCard(treasure);
		// The treasure total is expected as a bare "3", while the fixed list shows "2克".
		assertEquals("3", text(treasure, R.id.regular_total_amountk));
		assertEquals("0", text(treasure, R.id.regular_end_count));
		assertEquals("未到期", text(card, R.id.txt02));
		assertEquals("财富金·精度", text(card, R.id.txt03));
		assertEquals("3克", text(card, R.id.txt04));
		assertEquals("12月", text(card, R.id.txt06));
	}
}
