/*
 * Robolectric tests of the start flow. The splash, after its 2 s delay, opens the guide on a first
 * run and Main once the guide has been passed. Back on the splash opens Main at once, and the
 * delayed message starts nothing more afterwards. Main's four tab buttons each show one fragment
 * and colour their own label.
 */
package me.almeza.kandroid.activity;

import static me.almeza.kandroid.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.main.Finance;
import me.almeza.kandroid.activity.main.Index;
import me.almeza.kandroid.activity.main.Mine;
import me.almeza.kandroid.activity.main.Service;

/** The start: Splash, the first-run guide, Main and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Label colours checked by assertShown: the chosen tab's label must have SELECTED, the other
	 * three UNSELECTED.
	 */
	private static final int SELECTED = Color.rgb(253, 189, 64);
	private static final int UNSELECTED = Color.rgb(161, 161, 161);

	static {
		Backend.server();
	}

	/**
	 * Builds a new splash, advances the main looper past the 2 s delay, requires the splash to be
	 * finishing, and returns the intent it started.
	 */
	private static Intent afterSplash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunGoesThroughTheGuideToMain() {
		Intent guide = afterSplash();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		activity.findViewById(R.id.guide_start_btn).performClick();
		assertEquals(Main.class.getName(), next(activity));
		// The guide's button has stored isFirstIn false in first_pref, which is why the second
		// afterSplash lands on Main.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.getBoolean("isFirstIn", true));
		// the next launch skips the guide
		assertEquals(Main.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void backOnTheSplashOpensMainOnce() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.onBackPressed();
		assertEquals(Main.class.getName(), next(splash));
		// the delayed message of the 2 s splash no longer opens a second screen
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// Null here means nothing was started after the Main intent that next() already took.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void mainOpensOnTheHomeTabAndSwitchesTabs() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertShown(main, Index.class, R.id.tv_home);
		main.findViewById(R.id.product).performClick();
		assertShown(main, Finance.class, R.id.tv_product);
		main.findViewById(R.id.gold).performClick();
		assertShown(main, Mine.class, R.id.tv_gold);
		main.findViewById(R.id.more).performClick();
		assertShown(main, Service.class, R.id.tv_more);
		main.findViewById(R.id.home).performClick();
		assertShown(main, Index.class, R.id.tv_home);
	}

	private static void assertShown(Main main, Class<? extends Fragment> shown, int label) {
		// Runs pending fragment transactions so that visibility reflects the last click.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			// Each added fragment must be visible exactly when it has the expected class, so a
			// switch that leaves the old tab showing fails.
			assertEquals(shown == fragment.getClass(), fragment.isVisible());
		}
		for (int id : new int[] { R.id.tv_home, R.id.tv_product, R.id.tv_gold, R.id.tv_more }) {
			assertEquals(id == label ? SELECTED : UNSELECTED, ((TextView) main.findViewById(id)).getCurrentTextColor());
		}
	}
}
