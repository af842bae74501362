/*
 * Books a gold deposit at a seeded store through the deposit screen and follows it into the
 * journal. openDeposit makes a payer and waits for the form to be filled from the server. The
 * tests then pick from the spinners, submit, and read the success dialog, whose OK button finishes
 * the screen and starts the journal. Expected dates are computed from the device clock at run
 * time.
 */
package me.almeza.kandroid.activity.store;

import static me.almeza.kandroid.Backend.cell;
import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;

/** Booking a deposit of gold at a store, and the deposit journal. */
@RunWith(RobolectricTestRunner.class)
public class DepositGoldTest {

	static {
		// Runs once when the class loads, before any test reads the server's seed.
		Backend.server();
	}

	/** A verified user with a pay password, on the deposit screen of the first seeded store, its form filled in. */
	private static DepositGoldActivity openDeposit(String phone) throws Exception {
		Backend.payer(phone);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositGoldActivity.class);
		// The first store in the server's seed is passed whole, as a JSON string.
		intent.putExtra("goldStore", Backend.server().seed.getJSONArray("stores").getJSONObject(0).toString());
		DepositGoldActivity deposit = Backend.open(intent);
		EditText mobile = deposit.findViewById(R.id.et_mobile);
		// The mobile field is filled once the user's details load, so a non-empty field marks the
		// form as ready.
		Backend.waitFor(() -> mobile.length() > 0);
		return deposit;
	}

	@Test
	public void booksADepositAndListsIt() throws Exception {
		DepositGoldActivity deposit = openDeposit("13900008401");
		assertEquals("金店·国贸店", text(deposit, R.id.tv_gold_name));
		assertEquals("张*", text(deposit, R.id.et_realname));
		Spinner dates = deposit.findViewById(R.id.et_deposit_date);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// The first three date entries are today and the next two days. Adding to DAY_OF_YEAR
		// rolls over month and year ends, so 31 December plus 1 gives 1 January.
		for (int i = 0; i < 3; i++) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, i);
			assertEquals(day.format(calendar.getTime()), cell(dates, i, R.id.txt01));
		}
		((Spinner) deposit.findViewById(R.id.et_amountk)).setSelection(2);
		((Spinner) deposit.findViewById(R.id.et_source)).setSelection(1);
		// Spinner selections reach their listeners through the main looper. Idling runs them, so
		// the screen holds the picked amount and source before the click.
		shadowOf(Looper.getMainLooper()).idle();
		deposit.findViewById(R.id.pro_btn).performClick();
		// The booking goes to the server and back, so the test waits until the latest dialog is
		// the success AlertDialog.
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("存金预约成功!请按照预约的时间到店办理存金业务吧", ((TextView) done.findViewById(android.R.id.message)).getText().toString());

		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the button's handler run, which finishes the screen and starts the journal.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(deposit.isFinishing());
		DepositGoldJournalActivity journal = Backend.open(shadowOf(deposit).getNextStartedActivity());
		ListView list = journal.findViewById(R.id.bank_book_listViewId);
		Backend.waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals("(未完成)金店·国贸店", text(row, R.id.txt01));
		// The journal row shows the booking for tomorrow, and index 2 of the amount spinner shows
		// up as 50~100克.
		assertEquals("预约时间 " + day.format(tomorrow.getTime()), text(row, R.id.txt02));
		assertEquals("50~100克", text(row, R.id.txt03));
	}

	@Test
	public void anEmptyRealNameShowsEmpty() throws Exception {
		// An empty real name from the server must show as empty rather than in masked form.
		Backend.payer("13900008403").realName = "";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositGoldActivity.class);
		intent.putExtra("goldStore", Backend.server().seed.getJSONArray("stores").getJSONObject(0).toString());
		DepositGoldActivity deposit = Backend.open(intent);
		EditText mobile = deposit.findViewById(R.id.et_mobile);
		Backend.waitFor(() -> mobile.length() > 0);
		assertEquals("", text(deposit, R.id.et_realname));
	}

	@Test
	public void refusesAShortMobileNumber() throws Exception {
		DepositGoldActivity deposit = openDeposit("13900008402");
		((EditText) deposit.findViewById(R.id.et_mobile)).setText("1390000840");
		deposit.findViewById(R.id.pro_btn).performClick();
		assertEquals("请填写正确的手机号码!", ShadowToast.getTextOfLatestToast());
	}
}
