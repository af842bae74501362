/*
 * Drives Main's home tab under Robolectric against the shared backend, with the price rule fixing
 * the live price at 270 while each test runs. Most tests start from home(), which opens Main and
 * blocks until the price replaces its placeholder. They then tap views through click(), which
 * idles the main looper so posted work runs before the assertions. Tests that change shared server
 * state (the seed's notice, an extra user's holdings) restore it in a finally block, so later
 * tests see the original data.
 */
package me.almeza.kandroid.activity.main;

import static me.almeza.kandroid.Backend.next;
import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.login.UserRegActivity;
import me.almeza.kandroid.activity.more.GoldPriceTrendActivity;
import me.almeza.kandroid.activity.more.ShareActivity;
import me.almeza.kandroid.activity.pro.ProCurrentActivity;
import me.almeza.kandroid.util.HttpRequestUtil;
import standin.User;

/** The home tab (Index): price, counters, product boxes, notice and links. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {
	/** The live price is 270 yuan a gram while each test runs. */
	@Rule
	public final TestRule price = Backend.price("270");

	static {
		// Calls Backend.server() when the class loads, before any test opens an activity; the
		// tests below also read and change server state through this same call.
		Backend.server();
	}

	/** Main on its home tab, once the home data and the price have arrived. */
	static Main home() {
		Main main = Backend.open(Main.class);
		// AsyncTasks run one after another: the price task follows the update check and the
		// home-data task, so a shown price means both have answered.
		Backend.waitFor(() -> !"---.--".equals(text(main, R.id.indexPrice)));
		return main;
	}

	private static void click(Main main, int id) {
		main.findViewById(id).performClick();
		// A click often posts work to the main looper; idling it runs that work so the next
		// assertion sees its effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheLivePriceAndTheMarketPriceAndRefreshes() throws Exception {
		Main main = home();
		assertEquals("270", text(main, R.id.indexPrice));
		assertEquals("市场价：312.57元/克", text(main, R.id.index_sc_price));
		// Raising the server price before the tap lets the test tell the new answer from the old
		// one.
		Backend.server().price.set("281.5");
		click(main, R.id.priceRefresh);
		// Right after the tap, the placeholder is back and the refresh icon carries an animation
		// while the fetch is pending.
		assertEquals("---.--", text(main, R.id.indexPrice));
		assertNotNull(main.findViewById(R.id.priceRefresh).getAnimation());
		// Once 281.5 arrives, the market price follows (270 showed 312.57, 281.5 shows 325.03) and
		// the animation is cleared.
		Backend.waitFor(() -> "281.5".equals(text(main, R.id.indexPrice)));
		assertEquals("市场价：325.03元/克", text(main, R.id.index_sc_price));
		assertNull(main.findViewById(R.id.priceRefresh).getAnimation());
	}

	@Test
	public void aRefreshAnsweredAfterTheHomeIsGoneIsDropped() throws Exception {
		// Built through a controller rather than home(), so the test can drive Main through pause,
		// stop and destroy itself.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		Backend.waitFor(() -> !"---.--".equals(text(main, R.id.indexPrice)));
		click(main, R.id.priceRefresh);
		// The view is kept so its text can still be read after the activity is destroyed.
		TextView shown = (TextView) main.findViewById(R.id.indexPrice);
		controller.pause().stop().destroy();
		// the refresh waits a second, then fetches and answers on the main thread
		for (int i = 0; i < 100; i++) {
			// 100 rounds of a 20 ms sleep plus a looper idle span about two seconds, longer than
			// the one-second wait, so a late answer would have had time to land.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The placeholder left by the tap is still shown, so the answer never reached the
		// destroyed home.
		assertEquals("---.--", shown.getText().toString());
	}

	@Test
	public void showsThePlatformTonnageAndTheTensOfTonsOnceReached() throws Exception {
		Main main = home();
		JSONObject count = amountkCount();
		// With at most 9 t, the tens-of-tons digit stays hidden and the single ton digit carries
		// the whole count.
		assertTrue(count.getInt("ton") <= 9);
		assertEquals(View.GONE, main.findViewById(R.id.index_ton_01).getVisibility());
		assertEquals(count.getString("ton"), text(main, R.id.index_ton_02));
		// Kilograms and grams are each spread over three digit views; joined in order, they must
		// match the server's value string exactly.
		assertEquals(count.getString("kg"), text(main, R.id.index_kg_01) + text(main, R.id.index_kg_02) + text(main, R.id.index_kg_03));
		assertEquals(count.getString("g"), text(main, R.id.index_g_01) + text(main, R.id.index_g_02) + text(main, R.id.index_g_03));
		// a user buys 9 t: the platform passes 10 t, shown at the next 3-minute refresh
		User user = Backend.signIn("13900010001");
		try {
			// 9000000 g is 9 t; more captures the server's new count before the home has
			// refreshed.
			user.currentGrams = new BigDecimal("9000000");
			JSONObject more = amountkCount();
			// Advancing the looper clock by three minutes fires the home's scheduled refresh
			// without real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
			Backend.waitFor(() -> main.findViewById(R.id.index_ton_01).getVisibility() == View.VISIBLE);
			// Once the tens digit shows, the two ton digits read together (for example "1" and "2"
			// for 12) must equal the server's ton count.
			assertEquals(more.getInt("ton"), Integer.parseInt(text(main, R.id.index_ton_01) + text(main, R.id.index_ton_02)));
		} finally {
			// Removing the extra user under the server's lock keeps its holdings out of the counts
			// that other tests read.
			synchronized (Backend.server()) {
				Backend.server().users.remove(user.userId);
			}
		}
	}

	/** The platform's gold as the stand-in counts it now. */
	private static JSONObject amountkCount() throws Exception {
		// Asks the server's index method directly and takes its amountkCount object, giving
		// expected values that do not depend on the screen.
		return HttpRequestUtil.postHandle(Map.of("method", "/appMainController.do?index")).getJSONObject("amountkCount");
	}

	@Test
	public void productBoxesOpenTheDemandProductOrTheirProductTab() throws Exception {
		Main main = home();
		// Each of the three boxes shows one product's yield and name from the home data.
		assertEquals("2.5%", text(main, R.id.index_pro_fit1));
		assertEquals("活期金", text(main, R.id.index_proTerme1));
		assertEquals("4%", text(main, R.id.index_pro_fit2));
		assertEquals("定期金", text(main, R.id.index_proTerme2));
		assertEquals("6%", text(main, R.id.index_pro_fit3));
		assertEquals("财富金", text(main, R.id.index_proTerme3));
		// Box 1 starts ProCurrentActivity directly, passing the product as a JSON string extra
		// whose proFit is 2.5.
		click(main, R.id.index_pro_01);
		Intent current = shadowOf(main).getNextStartedActivity();
		assertEquals(ProCurrentActivity.class.getName(), current.getComponent().getClassName());
		assertEquals("2.5", new JSONObject(current.getStringExtra("currentProduct")).getString("proFit"));
		// Boxes 3 and 2 instead switch Main to its product tab, each on its own list; tapping home
		// in between returns to the home tab so box 2 can be clicked.
		click(main, R.id.index_pro_03);
		assertProductTab(main, R.id.product_treasure_listViewId);
		click(main, R.id.home);
		click(main, R.id.index_pro_02);
		assertProductTab(main, R.id.product_regular_listViewId);
	}

	private static void assertProductTab(Main main, int list) {
		// Main holds its product fragment in a static field, so the check reads it from the class.
		assertTrue(Main.productFrag.isVisible());
		assertEquals(View.VISIBLE, main.findViewById(list).getVisibility());
	}

	@Test
	public void noticeOnceClosedStaysClosedUntilANewOne() throws Exception {
		// The seed object is changed in place, so its notice is saved here and put back in finally
		// for the tests after this one.
		JSONObject params = Backend.server().seed.getJSONObject("appParams");
		String notice = params.getString("notice");
		try {
			Main main = home();
			assertEquals(notice, text(main, R.id.index_marquee_txt));
			assertEquals(View.VISIBLE, main.findViewById(R.id.index_marquee_view).getVisibility());
			// Closing hides the bar as INVISIBLE, and a freshly opened home keeps it hidden, so
			// the closed state outlives the activity.
			click(main, R.id.index_marquee_shtdown_txt);
			assertEquals(View.INVISIBLE, main.findViewById(R.id.index_marquee_view).getVisibility());
			assertEquals(View.INVISIBLE, home().findViewById(R.id.index_marquee_view).getVisibility());
			// A different notice text makes the bar show again, with the new text.
			params.put("notice", "春节期间暂停提金");
			Main again = home();
			assertEquals("春节期间暂停提金", text(again, R.id.index_marquee_txt));
			assertEquals(View.VISIBLE, again.findViewById(R.id.index_marquee_view).getVisibility());
		} finally {
			params.put("notice", notice);
		}
	}

	@Test
	public void linksWhenSignedOut() {
		Main main = home();
		click(main, R.id.index_tv_goldprice);
		assertEquals(GoldPriceTrendActivity.class.getName(), next(main));
		click(main, R.id.pro_safe_bill);
		Intent safe = shadowOf(main).getNextStartedActivity();
		// The safety link goes to the generic web-page screen, with a title and a server path as
		// extras.
		assertEquals(WebViewPageUtilActivity.class.getName(), safe.getComponent().getClassName());
		assertEquals("安全保障", safe.getStringExtra("title"));
		assertEquals("/appMainController.do?safebill", safe.getStringExtra("url"));
		// Without a session, the buy button acts as a login button and, like the share row, leads
		// to UserLoginActivity; the new-user row opens registration.
		assertEquals("登录", text(main, R.id.index_current_buyBtn));
		click(main, R.id.index_current_buyBtn);
		assertEquals(UserLoginActivity.class.getName(), next(main));
		click(main, R.id.index_pro_new_user);
		assertEquals(UserRegActivity.class.getName(), next(main));
		click(main, R.id.index_pro_share);
		assertEquals(UserLoginActivity.class.getName(), next(main));
	}

	@Test
	public void linksWhenSignedIn() {
		Backend.signIn("13900010002");
		Main main = home();
		// Signed in, the buy button switches to the product tab, the new-user row only shows a
		// toast and starts nothing, and share opens ShareActivity.
		assertEquals("买金", text(main, R.id.index_current_buyBtn));
		click(main, R.id.index_current_buyBtn);
		assertTrue(Main.productFrag.isVisible());
		click(main, R.id.home);
		click(main, R.id.index_pro_new_user);
		assertEquals("您已经注册并登录！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		click(main, R.id.index_pro_share);
		assertEquals(ShareActivity.class.getName(), next(main));
	}
}
