/*
 * Tests shipping gold bars to a delivery address. They cover the order flow (size, count, submit,
 * pay password), the grams taken from User.currentGrams, the shipment journal, choosing another
 * address through the address screens, and the refusal of bad counts. user seeds a payer with 100
 * grams and addresses, openShipping waits for the default address, and order drives the form up to
 * the reply dialog.
 */
package me.almeza.kandroid.activity.finance;

import static me.almeza.kandroid.Backend.cell;
import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.more.DeliverAddressActivity;
import me.almeza.kandroid.activity.more.DeliverAddressEditActivity;
import me.almeza.kandroid.util.HkDialogLoading;
import me.almeza.kandroid.util.PasswordDialog;
import standin.User;

/** Shipping bars to a delivery address: the order, the demand grams it takes, and its journal. */
@RunWith(RobolectricTestRunner.class)
public class LineExtractGoldTest {

	static {
		Backend.server();
	}

	/** A verified user with a pay password, 100 demand grams and the given addresses (the first is the default). */
	private static User user(String phone, String... streets) throws Exception {
		User u = Backend.payer(phone);
		// 100 grams covers both orders below: 3 × 20 = 60 and 2 × 10 = 20.
		u.currentGrams = new BigDecimal("100");
		for (int i = 0; i < streets.length; i++) {
			// Each address id is the phone plus its index; for example, the second street of
			// 13900008102 gets 13900008102-1, which a later test reads back from the shipment.
			// Only index 0 is marked default.
			u.addresses.put(new JSONObject().put("id", phone + "-" + i).put("deliveryName", "张三")
					.put("deliveryPhone", phone).put("province", "北京市").put("city", "北京市")
					.put("district", "朝阳区").put("address", streets[i]).put("isDefault", i == 0 ? "Y" : "N"));
		}
		return u;
	}

	private static LineExtractGoldActivity openShipping() {
		LineExtractGoldActivity line = Backend.open(LineExtractGoldActivity.class);
		TextView address = line.findViewById(R.id.tv_default_address);
		// The default address arrives asynchronously. Waiting here keeps callers from acting
		// before it is filled in.
		Backend.waitFor(() -> address.length() > 0);
		return line;
	}

	/** Picks the bar size and count, submits, and types the pay password; returns the reply's dialog. */
	private static AlertDialog order(LineExtractGoldActivity line, int size, String count) {
		// size is the id of a bar-size toggle, such as R.id.tb_size20.
		line.findViewById(size).performClick();
		((EditText) line.findViewById(R.id.et_extract_num)).setText(count);
		line.findViewById(R.id.submit_btn).performClick();
		((PasswordDialog) ShadowDialog.getLatestDialog()).mPetPwd.setText(Backend.PAY_PWD);
		// The wait ends once an AlertDialog replaces the PasswordDialog as the latest dialog.
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void shipsBarsToTheDefaultAddressAndListsTheShipment() throws Exception {
		User u = user("13900008101", "建国路1号");
		LineExtractGoldActivity line = openShipping();
		assertEquals("北京市北京市朝阳区建国路1号", text(line, R.id.tv_default_address));

		// Three 20-gram bars take 60 grams, leaving 40 of the 100.
		AlertDialog done = order(line, R.id.tb_size20, "3");
		assertEquals("线上提金成功，请耐心等待黄金速递!", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
		// No loading dialog may still be showing once the reply is up.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof HkDialogLoading && d.isShowing());
		}
		assertEquals(0, new BigDecimal("40").compareTo(u.currentGrams));

		// Confirming the reply finishes the screen and starts the shipment journal, which is then
		// opened from its intent.
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(line.isFinishing());
		LineExtractGoldJournalActivity journal = Backend.open(shadowOf(line).getNextStartedActivity());
		ListView list = journal.findViewById(R.id.bank_book_listViewId);
		Backend.waitFor(() -> list.getAdapter() != null);
		// The shipment shows the 60-gram total and a not-yet-shipped state.
		assertEquals("60克", cell(list, 0, R.id.txt03));
		assertEquals("未发货", cell(list, 0, R.id.txt02));
	}

	@Test
	public void shipsToAnAddressChosenFromTheAddressListOnComingBack() throws Exception {
		User u = user("13900008102", "建国路1号", "长安街2号");
		// Built with a controller so the screen can be paused, stopped and later restarted, as
		// when a user leaves and comes back.
		ActivityController<LineExtractGoldActivity> shipping = Robolectric.buildActivity(LineExtractGoldActivity.class).setup();
		LineExtractGoldActivity line = shipping.get();
		line.findViewById(R.id.layout_address).performClick();
		shipping.pause().stop();
		DeliverAddressActivity addresses = Backend.open(shadowOf(line).getNextStartedActivity());
		ListView list = addresses.findViewById(R.id.address_journal_listViewId);
		Backend.waitFor(() -> list.getAdapter() != null);
		// Position 1 is the second address, id 13900008102-1.
		list.performItemClick(null, 1, 1);
		DeliverAddressEditActivity edit = Backend.open(shadowOf(addresses).getNextStartedActivity());
		// Ticking default and saving makes the second address the default that the shipping screen
		// shows on return.
		edit.findViewById(R.id.cb_default).performClick();
		edit.findViewById(R.id.submit_btn).performClick();
		Backend.waitFor(() -> "保存成功!".equals(ShadowToast.getTextOfLatestToast()));

		// Restarting and resuming must make the screen reload the default address.
		shipping.restart().resume();
		Backend.waitFor(() -> "北京市北京市朝阳区长安街2号".equals(text(line, R.id.tv_default_address)));
		order(line, R.id.tb_size10, "2");
		// Two 10-gram bars: 100 − 20 = 80.
		assertEquals(0, new BigDecimal("80").compareTo(u.currentGrams));
		// The journal is read straight from the server to check which address id the order
		// carried.
		JSONArray shipped = Backend.post(u.userId, "/appExtractGoldController.do?getLineExtractGoldJournal")
				.getJSONArray("lineExtractGoldList");
		assertEquals("13900008102-1", shipped.getJSONObject(0).getString("addressId"));
	}

	@Test
	public void refusesACountAboveTwenty() throws Exception {
		user("13900008103", "建国路1号");
		LineExtractGoldActivity line = openShipping();
		((EditText) line.findViewById(R.id.et_extract_num)).setText("21");
		// 21 is one more than the twenty bars allowed.
		line.findViewById(R.id.submit_btn).performClick();
		assertEquals("请填写正确的提金数量!", ShadowToast.getTextOfLatestToast());
		// A refused count must not open the password dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof PasswordDialog);
		// a count too long for a number is refused the same way
		((EditText) line.findViewById(R.id.et_extract_num)).setText("99999999999");
		line.findViewById(R.id.submit_btn).performClick();
		assertEquals("请填写正确的提金数量!", ShadowToast.getTextOfLatestToast());
	}
}
