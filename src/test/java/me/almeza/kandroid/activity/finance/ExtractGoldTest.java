/*
 * Follows the extract path from the Main screen: the gold tab, its extract row, then the two
 * choices of the extract menu. Main is built with Robolectric directly. The looper is idled after
 * the tab click so that work posted by the tab switch runs before the next click.
 */
package me.almeza.kandroid.activity.finance;

import static me.almeza.kandroid.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.store.GoldStoreListActivity;

/** The extract menu, reached from Mine: shipping or the store list. */
@RunWith(RobolectricTestRunner.class)
public class ExtractGoldTest {

	static {
		Backend.server();
	}

	@Test
	public void mineOpensTheExtractMenuWhichOpensShippingAndTheStoreList() {
		Backend.signIn("13900008001");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.gold).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.layout_extract_current).performClick();
		// The menu is then opened from this intent, so it receives exactly what Main sent.
		Intent menu = shadowOf(main).getNextStartedActivity();
		assertEquals(ExtractGoldActivity.class.getName(), menu.getComponent().getClassName());

		ExtractGoldActivity extract = Backend.open(menu);
		extract.findViewById(R.id.layout_line_extract).performClick();
		assertEquals(LineExtractGoldActivity.class.getName(), next(extract));
		extract.findViewById(R.id.layout_store_extract).performClick();
		assertEquals(GoldStoreListActivity.class.getName(), next(extract));
	}
}
