/*
 * Covers the bank card list, the prompt shown to users without real-name verification, and Yeepay
 * card binding through to the gateway page. Some tests reach a screen the way a user would: from a
 * member centre row, once its status reads 已认证. Others open the screen directly after signIn.
 * Verified users are made with Backend.payer, and unverified ones with Backend.signIn.
 */
package me.almeza.kandroid.activity.more;

import static me.almeza.kandroid.Backend.next;
import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.finance.YeePayBandingActivity;
import me.almeza.kandroid.activity.order.OrderPayActivity;

/** Bank cards: the bound cards, the real-name prompt, and Yeepay card binding. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

	static {
		Backend.server();
	}

	/** Opens the member centre of the signed-in user and taps the row given once the status shows. */
	private static Intent fromMemberCentre(int row) {
		MemberCenterActivity center = Backend.open(MemberCenterActivity.class);
		// Where the row leads depends on the loaded status, so clicking before 已认证 shows could
		// start a different screen.
		Backend.waitFor(() -> "已认证".equals(text(center, R.id.tv_is_authuser)));
		center.findViewById(row).performClick();
		return shadowOf(center).getNextStartedActivity();
	}

	@Test
	public void listsTheBoundCardsMasked() throws Exception {
		// The card is put straight on the user record; the list must show the bank name and only
		// the last four digits.
		Backend.payer("13900005601").cards.put(new JSONObject().put("id", "7").put("bankName", "招商银行").put("bankCardId", "6225880000004321"));
		MyBankCardActivity cards = Backend.open(fromMemberCentre(R.id.tr_bankcard));
		ListView list = cards.findViewById(R.id.bankcard_journal_listViewId);
		Backend.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("招商银行", text(row, R.id.txt01));
		// The mask text is compared exactly, spaces included.
		assertEquals("****   ****    ****   4321", text(row, R.id.txt02));
		// With a card bound, the add button is hidden.
		assertEquals(View.INVISIBLE, cards.findViewById(R.id.add_btn).getVisibility());
	}

	@Test
	public void unverifiedUserIsAskedToVerify() {
		Backend.signIn("13900005602");
		MyBankCardActivity cards = Backend.open(MyBankCardActivity.class);
		// The prompt appears only after the account data arrives, hence the wait.
		Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未实名认证，前往认证？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button finishes the list screen and opens the hosted real-name page.
		Backend.waitFor(cards::isFinishing);
		assertEquals(AuthuserActivity2016_10.class.getName(), next(cards));
	}

	@Test
	public void leavingBeforeTheCardsArriveAsksNothing() {
		Backend.signIn("13900005604");
		Dialog loading;
		// the stand-in answers once the user has left
		synchronized (Backend.server()) {
			MyBankCardActivity cards = Backend.open(MyBankCardActivity.class);
			// The loading dialog is captured while it is still the latest dialog, before the back
			// click.
			loading = ShadowDialog.getLatestDialog();
			cards.findViewById(R.id.backL).performClick();
		}
		// Once the lock is released the loading dialog must close, and no real-name prompt may
		// appear even though this user is unverified.
		Backend.waitFor(() -> !loading.isShowing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void yeepayBindingOpensTheGatewayPage() throws Exception {
		Backend.payer("13900005603");
		// For a payer, the bank card row leads straight to Yeepay binding.
		YeePayBandingActivity banding = Backend.open(fromMemberCentre(R.id.tr_bankcard));
		((EditText) banding.findViewById(R.id.recharge_amount)).setText("100");
		banding.findViewById(R.id.pro_btn).performClick();
		Backend.waitFor(banding::isFinishing);
		Intent pay = shadowOf(banding).getNextStartedActivity();
		// The binding screen finishes and passes the gateway address to the next screen in the url
		// extra.
		String url = pay.getStringExtra("url");
		assertTrue(url, url.startsWith(Backend.server().url() + "/yeepayAppBandingReceive.do?payPage"));
		OrderPayActivity page = Backend.open(pay);
		// The pay screen loads exactly the URL it was given.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.pay_webview)).getLastLoadedUrl());
		// Fetches the gateway page over HTTP and checks that the amount typed, 100, comes back
		// with two decimals; try-with-resources closes the stream.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("易宝支付 100.00元"));
		}
	}
}
