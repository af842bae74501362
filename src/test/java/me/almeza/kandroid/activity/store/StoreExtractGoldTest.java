/*
 * Books gold bars for pick-up at the second seeded store and checks the demand grams taken and the
 * journal row left behind. openPickUp gives the payer 150 demand grams. The booking test picks the
 * 50-gram bar, asks for two, enters the pay password in the dialog and waits for the success
 * AlertDialog. It then checks the server's balance and follows the OK button into the journal.
 */
package me.almeza.kandroid.activity.store;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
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
import me.almeza.kandroid.util.PasswordDialog;

/** Booking bars to pick up at a store, paid from the demand grams, and the pick-up journal. */
@RunWith(RobolectricTestRunner.class)
public class StoreExtractGoldTest {

	static {
		Backend.server();
	}

	/** A verified user with a pay password and 150 demand grams, on the pick-up screen of the second seeded store. */
	private static StoreExtractGoldActivity openPickUp(String phone) throws Exception {
		// 150 grams covers two 50-gram bars and leaves 50.
		Backend.payer(phone).currentGrams = new BigDecimal("150");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreExtractGoldActivity.class);
		intent.putExtra("goldStore", Backend.server().seed.getJSONArray("stores").getJSONObject(1).toString());
		return Backend.open(intent);
	}

	@Test
	public void booksAPickUpAndListsIt() throws Exception {
		StoreExtractGoldActivity pickUp = openPickUp("13900008301");
		assertEquals("金店·南京路店", text(pickUp, R.id.tv_gold_name));
		assertEquals("上海市黄浦区南京东路100号", text(pickUp, R.id.gold_store_address));
		// The 50-gram size times a count of 2 books 100 grams.
		pickUp.findViewById(R.id.tb_size50).performClick();
		((EditText) pickUp.findViewById(R.id.et_amountk)).setText("2");
		pickUp.findViewById(R.id.pro_btn).performClick();
		((PasswordDialog) ShadowDialog.getLatestDialog()).mPetPwd.setText(Backend.PAY_PWD);
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("提金申请成功!请按照预约的时间到店提取您的金条吧", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
		// 150 − 2 × 50 leaves 50 demand grams on the server. compareTo ignores the scale that
		// BigDecimal.equals would check.
		assertEquals(0, new BigDecimal("50").compareTo(Backend.server().users.get("13900008301").currentGrams));

		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pickUp.isFinishing());
		StoreExtractGoldJournalActivity journal = Backend.open(shadowOf(pickUp).getNextStartedActivity());
		ListView list = journal.findViewById(R.id.bank_book_listViewId);
		Backend.waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_YEAR, 1);
		assertEquals("(未完成)金店·南京路店", text(row, R.id.txt01));
		// Pick-up bookings show tomorrow's date followed by the window 09:00-15:00.
		assertEquals("预约时间 " + new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 09:00-15:00",
				text(row, R.id.txt02));
		assertEquals("100克", text(row, R.id.txt03));
	}

	@Test
	public void refusesAPartBar() throws Exception {
		StoreExtractGoldActivity pickUp = openPickUp("13900008302");
		((EditText) pickUp.findViewById(R.id.et_amountk)).setText("1.5");
		pickUp.findViewById(R.id.pro_btn).performClick();
		assertEquals("请填写正确的存金克重!", ShadowToast.getTextOfLatestToast());
		// No password dialog opens for the refused count.
		assertFalse(ShadowDialog.getLatestDialog() instanceof PasswordDialog);
	}
}
