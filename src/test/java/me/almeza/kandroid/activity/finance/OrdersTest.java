package me.almeza.kandroid.activity.finance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.util.Dateutils;
import me.almeza.kandroid.util.HttpRequestUtil;
import standin.User;

/** The fixed-term (定期) and treasure (财富金) gold orders, each listed with the grams held. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	static {
		Backend.server();
	}

	/** Sends a request as the signed-in user does, and returns the reply once it is done. */
	private static JSONObject send(User user, String... fields) throws Exception {
		Map<String, String> request = new HashMap<>();
		request.put("userId", user.userId);
		request.put("token", "t" + user.userId);
		for (int i = 0; i < fields.length; i += 2) {
			request.put(fields[i], fields[i + 1]);
		}
		JSONObject reply = HttpRequestUtil.postHandle(request);
		assertEquals(reply.toString(), "1", reply.getString("state"));
		return reply;
	}

	private static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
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
		JSONObject order = send(user, "method", "/appRegularController.do?doBuyRegular", "proId", "R30", "amountk", "2", "couponId", "")
				.getJSONObject("gjbOrderRegularEntity");
		send(user, "method", "/appRegularController.do?doPayRegular", "orderId", order.getString("id"));
		MyRegularActivity regular = Backend.open(new Intent(RuntimeEnvironment.getApplication(), MyRegularActivity.class));
		View card = firstCard(regular);
		assertEquals("2克", ((TextView) regular.findViewById(R.id.regular_total_amountk)).getText().toString());
		assertEquals("0", ((TextView) regular.findViewById(R.id.regular_end_count)).getText().toString());
		assertEquals("30天定期金", text(card, R.id.txt01));
		assertEquals("未到期", text(card, R.id.txt02));
		assertEquals("2克", text(card, R.id.txt03));
		assertEquals("30天", text(card, R.id.txt04));
		long start = System.currentTimeMillis();
		assertEquals(Dateutils.dateLongToStringYMD(start) + " 至 " + Dateutils.dateLongToStringYMD(start + 30L * 24 * 3600 * 1000),
				text(card, R.id.txt05));
	}

	@Test
	public void treasureOrdersAreListedWithTheGramsHeld() throws Exception {
		User user = Payers.payer("13900007502", "10000");
		String orderId = send(user, "method", "/webTreasureGoldController.do?doyyzbGlod", "proId", "T1", "buy_type", "2",
				"amountk", "3", "amount", "").getString("orderId");
		send(user, "method", "/webTreasureGoldController.do?doPayCaiFuJin", "type", "3", "order_id", orderId,
				"use_bankbook", "1", "dataType", "4");
		TreasureJournalActivity treasure = Backend.open(new Intent(RuntimeEnvironment.getApplication(), TreasureJournalActivity.class));
		View card = firstCard(treasure);
		assertEquals("3", ((TextView) treasure.findViewById(R.id.regular_total_amountk)).getText().toString());
		assertEquals("0", ((TextView) treasure.findViewById(R.id.regular_end_count)).getText().toString());
		assertEquals("未到期", text(card, R.id.txt02));
		assertEquals("财富金·精度", text(card, R.id.txt03));
		assertEquals("3克", text(card, R.id.txt04));
		assertEquals("12月", text(card, R.id.txt06));
	}
}
