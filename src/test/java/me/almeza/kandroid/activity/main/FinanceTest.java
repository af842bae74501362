/*
 * Tests Main's product tab against the test backend's seeded products. productTab builds Main,
 * switches to the tab and waits for the lists, while row reads a cell of a list row and clickRow
 * clicks a row and returns the started intent. The tests check the figures and rows shown and the
 * JSON each detail screen receives. They also check that pausing and resuming Main reloads the
 * lists from the server, and that the buy button starts nothing when no product has loaded.
 */
package me.almeza.kandroid.activity.main;

import static me.almeza.kandroid.Backend.cell;
import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.pro.ProCurrentActivity;
import me.almeza.kandroid.activity.pro.ProRegularActivity;
import me.almeza.kandroid.activity.pro.ProTreasureActivity;

/** The product tab (Finance, Main tab 2): the product lists and the detail screens they open. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

	static {
		Backend.server();
	}

	/** Main switched to the product tab, once both lists have arrived. */
	private static ActivityController<Main> productTab() {
		// The controller is returned rather than only the activity, so a test can drive pause and
		// resume.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		main.findViewById(R.id.product).performClick();
		// The treasure list having an adapter is taken as the sign that the lists have loaded.
		Backend.waitFor(() -> list(main, R.id.product_treasure_listViewId).getAdapter() != null);
		return controller;
	}

	private static ListView list(Main main, int id) {
		return (ListView) main.findViewById(id);
	}

	/** The text row "row" of a list shows in its view "id". */
	private static String row(Main main, int list, int row, int id) {
		return cell(list(main, list), row, id);
	}

	private static Intent clickRow(Main main, int list, int row) {
		// performItemClick goes through the list's item listener, and the intent Main starts in
		// response is returned.
		shadowOf(list(main, list)).performItemClick(row);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void listsTheProductsAndOpensEachDetail() throws Exception {
		Main main = productTab().get();
		assertEquals("2.5%", text(main, R.id.frag_product_current_profit));
		assertEquals(3, list(main, R.id.product_regular_listViewId).getAdapter().getCount());
		assertEquals("6个月定期金", row(main, R.id.product_regular_listViewId, 1, R.id.product_itemProName));
		assertEquals("5%", row(main, R.id.product_regular_listViewId, 1, R.id.product_itemProFit));
		assertEquals(2, list(main, R.id.product_treasure_listViewId).getAdapter().getCount());
		assertEquals("财富金·风采", row(main, R.id.product_treasure_listViewId, 1, R.id.product_itemProName));

		main.findViewById(R.id.product_currentBuy_tv).performClick();
		Intent current = shadowOf(main).getNextStartedActivity();
		assertEquals(ProCurrentActivity.class.getName(), current.getComponent().getClassName());
		// The current product is passed as a JSON string extra; its proFit 2.5 is the figure shown
		// above with a % sign.
		assertEquals("2.5", new JSONObject(current.getStringExtra("currentProduct")).getString("proFit"));

		Intent regular = clickRow(main, R.id.product_regular_listViewId, 1);
		assertEquals(ProRegularActivity.class.getName(), regular.getComponent().getClassName());
		// Row 1 of the regular list is the six-month product, whose id is R6M.
		assertEquals("R6M", new JSONObject(regular.getStringExtra("regularProduct")).getString("id"));

		main.findViewById(R.id.product_tab_treasure).performClick();
		// Switching tabs hides the regular list and shows the treasure list.
		assertEquals(View.GONE, main.findViewById(R.id.product_regular_listViewId).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.product_treasure_listViewId).getVisibility());
		Intent treasure = clickRow(main, R.id.product_treasure_listViewId, 1);
		assertEquals(ProTreasureActivity.class.getName(), treasure.getComponent().getClassName());
		assertEquals("T2", new JSONObject(treasure.getStringExtra("treasureProduct")).getString("id"));
		// index carries the clicked position as a string, 1 for the second row.
		assertEquals("1", treasure.getStringExtra("index"));
	}

	@Test
	public void reloadsOnResume() throws Exception {
		// The seed JSON is changed in place, and the finally block puts the original proFit back
		// so other tests see the seeded value.
		JSONObject product = Backend.server().seed.getJSONObject("products").getJSONArray("regular").getJSONObject(0);
		String fit = product.getString("proFit");
		try {
			ActivityController<Main> controller = productTab();
			Main main = controller.get();
			assertEquals(fit + "%", row(main, R.id.product_regular_listViewId, 0, R.id.product_itemProFit));
			// The seed is changed after the first load, so 4.2% can only appear if the lists are
			// requested again.
			product.put("proFit", "4.2");
			// Main's onResume runs Finance.runAllTask while the tab is added.
			controller.pause().resume();
			Backend.waitFor(() -> "4.2%".equals(row(main, R.id.product_regular_listViewId, 0, R.id.product_itemProFit)));
		} finally {
			product.put("proFit", fit);
		}
	}

	@Test
	public void buyBeforeAnyProductHasArrivedOpensNothing() {
		// With no server reply, no product arrives, so the buy view exists but has nothing to
		// open.
		Backend.offline(() -> {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			main.findViewById(R.id.product).performClick();
			// The view is awaited so the tab has been built before the click.
			Backend.waitFor(() -> main.findViewById(R.id.product_currentBuy_tv) != null);
			main.findViewById(R.id.product_currentBuy_tv).performClick();
			assertNull(shadowOf(main).getNextStartedActivity());
		});
	}
}
