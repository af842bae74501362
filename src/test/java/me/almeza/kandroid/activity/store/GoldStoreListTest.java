/*
 * Walks from Main through a tab click and the deposit entry to the store list. It checks that the
 * three seeded stores are listed and that a store's pick-up and deposit buttons each start their
 * screen with that store's JSON.
 */
package me.almeza.kandroid.activity.store;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;

/** The store list, reached from Mine: each store opens pick-up or deposit with its JSON. */
@RunWith(RobolectricTestRunner.class)
public class GoldStoreListTest {

	static {
		Backend.server();
	}

	@Test
	public void eachStoreOpensPickUpOrDepositWithThatStore() throws Exception {
		Backend.signIn("13900008201");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.gold).performClick();
		// Idling lets the tab switch finish before the deposit entry is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.layout_deposit_current).performClick();
		GoldStoreListActivity stores = Backend.open(shadowOf(main).getNextStartedActivity());
		LinearLayout list = stores.findViewById(R.id.gold_store_listViewId);
		// Each store adds one child to a plain LinearLayout once the list loads, so three seeded
		// stores give three children.
		Backend.waitFor(() -> list.getChildCount() > 0);
		assertEquals(3, list.getChildCount());

		View second = list.getChildAt(1);
		assertEquals("金店·南京路店", text(second, R.id.txt01));
		assertEquals("上海市黄浦区南京东路100号", text(second, R.id.txt02));
		second.findViewById(R.id.store_extract_btn).performClick();
		Intent pickUp = shadowOf(stores).getNextStartedActivity();
		assertEquals(StoreExtractGoldActivity.class.getName(), pickUp.getComponent().getClassName());
		// Both buttons pass the whole store JSON. For the second store it carries gsNo GS002 and
		// id S2.
		assertEquals("GS002", new JSONObject(pickUp.getStringExtra("goldStore")).getString("gsNo"));
		second.findViewById(R.id.store_deposit_btn).performClick();
		Intent deposit = shadowOf(stores).getNextStartedActivity();
		assertEquals(DepositGoldActivity.class.getName(), deposit.getComponent().getClassName());
		assertEquals("S2", new JSONObject(deposit.getStringExtra("goldStore")).getString("id"));
	}
}
