/*
 * Tests the delivery address screens: the list, the editor reached by the add button or by tapping
 * a row, and deletion through a long-press dialog. Addresses are seeded as JSON objects on the
 * user's addresses array. They are checked there after each save or delete, and the list is
 * reopened to see what it shows. The editor's six text fields are filled in the order of FORM. A
 * successful save finishes the editor, shows 保存成功! and reopens the list.
 */
package me.almeza.kandroid.activity.more;

import static me.almeza.kandroid.Backend.cell;
import static me.almeza.kandroid.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import standin.User;

/** Delivery addresses: the list, adding and editing one, and deleting one by a long press. */
@RunWith(RobolectricTestRunner.class)
public class DeliverAddressTest {

	static {
		Backend.server();
	}

	/**
	 * Field ids in the order saveForm takes its texts: name, phone, province, city, district,
	 * street address.
	 */
	private static final int[] FORM = {R.id.et_delivery_name, R.id.et_delivery_phone, R.id.et_province, R.id.et_city,
			R.id.et_district, R.id.et_address};

	/**
	 * Builds an address record in the shape the list reads; isDefault is Y or N, and the phone is
	 * always 13800001111.
	 */
	private static JSONObject address(String id, String name, String street, String isDefault) throws Exception {
		return new JSONObject().put("id", id).put("deliveryName", name).put("deliveryPhone", "13800001111")
				.put("province", "广东省").put("city", "深圳市").put("district", "南山区").put("address", street)
				.put("isDefault", isDefault);
	}

	/** Opens the address list and waits until it shows the number of rows given. */
	private static DeliverAddressActivity openList(int rows) {
		DeliverAddressActivity screen = Backend.open(DeliverAddressActivity.class);
		ListView list = screen.findViewById(R.id.address_journal_listViewId);
		// The list is fetched behind a loading dialog, so its closing marks the data as in. A null
		// adapter is read as zero rows.
		Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(rows, list.getAdapter() == null ? 0 : list.getAdapter().getCount());
		return screen;
	}

	private static String rowText(DeliverAddressActivity screen, int position, int id) {
		return cell(screen.findViewById(R.id.address_journal_listViewId), position, id);
	}

	/**
	 * texts must have at least as many entries as FORM, six, or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void saveForm(Activity edit, String... texts) {
		for (int i = 0; i < FORM.length; i++) {
			((EditText) edit.findViewById(FORM[i])).setText(texts[i]);
		}
		edit.findViewById(R.id.submit_btn).performClick();
	}

	/** Saves and waits for the editor to open the list again. */
	private static void waitForSaved(Activity edit) {
		Backend.waitFor(edit::isFinishing);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(DeliverAddressActivity.class.getName(), next(edit));
	}

	@Test
	public void listsTheAddresses() throws Exception {
		User user = Backend.signIn("13900005701");
		user.addresses.put(address("1", "王五", "科技园1号", "N")).put(address("2", "赵六", "海岸城2栋", "Y"));
		DeliverAddressActivity screen = openList(2);
		// A row joins province, city, district and street with no separator; txt03 reads 默认 only
		// for the record with isDefault Y, and is empty otherwise.
		assertEquals("广东省深圳市南山区科技园1号", rowText(screen, 0, R.id.txt01));
		assertEquals("王五 13800001111", rowText(screen, 0, R.id.txt02));
		assertEquals("", rowText(screen, 0, R.id.txt03));
		assertEquals("默认", rowText(screen, 1, R.id.txt03));
	}

	@Test
	public void addsAnAddress() throws Exception {
		User user = Backend.signIn("13900005702");
		DeliverAddressActivity screen = openList(0);
		screen.findViewById(R.id.add_btn).performClick();
		Activity edit = Backend.open(shadowOf(screen).getNextStartedActivity());
		saveForm(edit, "王五", "13800001111", "广东省", "深圳市", "南山区", "科技园1号");
		waitForSaved(edit);
		JSONObject saved = user.addresses.getJSONObject(0);
		assertEquals("科技园1号", saved.getString("address"));
		// The first address saved becomes the default even though the test never touched the
		// checkbox.
		assertEquals("Y", saved.getString("isDefault"));
		assertEquals("默认", rowText(openList(1), 0, R.id.txt03));
	}

	@Test
	public void editsAnAddress() throws Exception {
		User user = Backend.signIn("13900005703");
		user.addresses.put(address("1", "王五", "科技园1号", "Y"));
		DeliverAddressActivity screen = openList(1);
		ListView list = screen.findViewById(R.id.address_journal_listViewId);
		// performItemClick needs a view, so one is built from the adapter for position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity edit = Backend.open(shadowOf(screen).getNextStartedActivity());
		assertEquals("王五", ((EditText) edit.findViewById(R.id.et_delivery_name)).getText().toString());
		// The checkbox comes pre-checked from the record's isDefault Y.
		assertTrue(((CheckBox) edit.findViewById(R.id.cb_default)).isChecked());
		saveForm(edit, "王五", "13800001111", "广东省", "深圳市", "福田区", "中心区8号");
		waitForSaved(edit);
		// Editing replaces the record rather than adding a second one.
		assertEquals(1, user.addresses.length());
		assertEquals("广东省深圳市福田区中心区8号", rowText(openList(1), 0, R.id.txt01));
	}

	@Test
	public void emptyNameIsAskedFor() {
		Backend.signIn("13900005704");
		Activity edit = Backend.open(DeliverAddressEditActivity.class);
		saveForm(edit, "", "13800001111", "广东省", "深圳市", "南山区", "科技园1号");
		assertEquals("请填写收货人!", ShadowToast.getTextOfLatestToast());
		// After the empty-name toast the editor stays open.
		assertFalse(edit.isFinishing());
	}

	@Test
	public void deletesAnAddressByLongPress() throws Exception {
		User user = Backend.signIn("13900005705");
		user.addresses.put(address("1", "王五", "科技园1号", "N")).put(address("2", "赵六", "海岸城2栋", "Y"));
		DeliverAddressActivity screen = openList(2);
		ListView list = screen.findViewById(R.id.address_journal_listViewId);
		View row = list.getChildAt(0);
		// The long-click listener is invoked directly with the first visible row, rather than by a
		// touch gesture.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.adress_delete).performClick();
		// Advances the main looper by 300 ms after the delete tap, before waiting for the result
		// toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Backend.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The record with id 1 is gone on the server, and the adapter shrinks to the other address
		// without the screen being reopened.
		assertEquals(1, user.addresses.length());
		assertEquals("2", user.addresses.getJSONObject(0).getString("id"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("广东省深圳市南山区海岸城2栋", rowText(screen, 0, R.id.txt01));
	}
}
