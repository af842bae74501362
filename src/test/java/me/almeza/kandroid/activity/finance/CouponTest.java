/*
 * Checks that a freshly signed-in user's coupon screen lists two coupons in order, each with its
 * amount, minimum spend and expiry line. Nothing is seeded here, so the coupons are whatever the
 * Backend gives this user.
 */
package me.almeza.kandroid.activity.finance;

import static me.almeza.kandroid.Backend.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;

/** The user's coupons (CouponActivity, from the Service tab's 优惠券 row). */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	static {
		Backend.server();
	}

	@Test
	public void listsTheUsersCoupons() {
		Backend.signIn("13900006050");
		CouponActivity activity = Backend.open(CouponActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.coupon_listViewId);
		Backend.waitFor(() -> list.getAdapter() != null);
		assertEquals("5元", cell(list, 0, R.id.txt01));
		assertEquals("满500元可用", cell(list, 0, R.id.txt02));
		// Only the expiry format (yyyy-MM-dd) is checked, since the test does not fix the date
		// itself.
		assertTrue(cell(list, 0, R.id.txt03).matches("有效期至 \\d{4}-\\d{2}-\\d{2}"));
		assertEquals("20元", cell(list, 1, R.id.txt01));
		assertEquals("满2000元可用", cell(list, 1, R.id.txt02));
	}
}
