/*
 * Checks Main's service tab, opened with fragIndex "4", both signed in and signed out. Rows are
 * held as parallel arrays of view ids and of the screens they must start, paired by index.
 * assertRowsOpen taps each row and compares the next started activity. Open rows are checked only
 * when signed in; gated rows must reach their screens when signed in and the login screen when
 * signed out.
 */
package me.almeza.kandroid.activity.main;

import static me.almeza.kandroid.Backend.next;
import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.finance.CouponActivity;
import me.almeza.kandroid.activity.finance.ExperProfitActivity;
import me.almeza.kandroid.activity.finance.WithdrawActivity;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.more.AboutUsActivity;
import me.almeza.kandroid.activity.more.AnswerActivity;
import me.almeza.kandroid.activity.more.GoldPriceTrendActivity;
import me.almeza.kandroid.activity.more.IntroduceActivity;
import me.almeza.kandroid.activity.more.MemberCenterActivity;
import me.almeza.kandroid.activity.more.ShareActivity;

/** The service tab: its header and the screen each row opens (the customer-service row: AboutUsTest). */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	/** Rows open to anyone. */
	private static final int[] OPEN = { R.id.layout_introduce_gjb, R.id.layout_answer, R.id.layout_gold_price_trend,
			R.id.ly_about_us };
	/**
	 * Index-aligned with OPEN, so the two arrays must keep the same length and order.
	 */
	private static final Class<?>[] OPEN_SCREENS = { IntroduceActivity.class, AnswerActivity.class,
			GoldPriceTrendActivity.class, AboutUsActivity.class };
	/** Rows that need a signed-in user. */
	private static final int[] GATED = { R.id.iv_user, R.id.layout_remind, R.id.layout_bankbook_draw, R.id.layout_coupon,
			R.id.layout_exper, R.id.layout_safe };
	/**
	 * Index-aligned with GATED; the avatar and the safety row both open MemberCenterActivity.
	 */
	private static final Class<?>[] GATED_SCREENS = { MemberCenterActivity.class, ShareActivity.class,
			WithdrawActivity.class, CouponActivity.class, ExperProfitActivity.class, MemberCenterActivity.class };

	static {
		Backend.server();
	}

	private static Main serviceTab() {
		return Backend.open(new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("fragIndex", "4"));
	}

	private static void assertRowsOpen(Main main, int[] rows, Class<?>... screens) {
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// Idling after each tap lets a posted start happen before next() reads it, so each
			// screen is read in turn.
			shadowOf(Looper.getMainLooper()).idle();
			// screens must be at least as long as rows, or the index runs past its end.
			assertEquals(screens[i].getName(), next(main));
		}
	}

	@Test
	public void signedInShowsTheMaskedNameAndOpensEachRow() {
		Backend.signIn("13900010301");
		Main main = serviceTab();
		// The phone number is shown with its middle four digits masked.
		assertEquals("139****0301", text(main, R.id.tv_login_user));
		assertRowsOpen(main, OPEN, OPEN_SCREENS);
		assertRowsOpen(main, GATED, GATED_SCREENS);
	}

	@Test
	public void signedOutGatedRowsOpenTheLogin() {
		Main main = serviceTab();
		// Signed out, the header shows a fixed label instead of a name.
		assertEquals("更多", text(main, R.id.tv_login_user));
		Class<?>[] login = new Class<?>[GATED.length];
		// Every gated row is expected to open the same login screen.
		Arrays.fill(login, UserLoginActivity.class);
		assertRowsOpen(main, GATED, login);
	}
}
