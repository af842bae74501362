/*
 * Tests the campaign web pages against the test backend: the home banner carousel, the page a
 * banner opens, and the page a scanned QR opens. A banner page (MarketingCampaignActivity) is
 * given the banner JSON, and a scanned page (MarketingCampaignActivity2) is given the scanned URL.
 * Helpers call the page's JavaScript bridge by reflection, tap share until the share card is
 * ready, and run one table of bridge calls against either page. The tests check loaded URLs, share
 * subject and text, what each bridge call starts, and how clickBigOwnerUrl differs by page and by
 * sign-in state.
 */
package me.almeza.kandroid.activity.main;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.finance.agent.GoldAgentActivity;
import me.almeza.kandroid.activity.login.UserLoginActivity;
import me.almeza.kandroid.activity.login.UserRegActivity;
import me.almeza.kandroid.activity.more.BigOwnerActivity;
import me.almeza.kandroid.activity.more.ShareActivity;
import me.almeza.kandroid.util.HttpRequestUtil;

/** Campaign pages: the home banners, the page a banner opens, the page a scanned QR opens, and their JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

	static {
		Backend.server();
	}

	private static WebView web(Activity page) {
		return (WebView) page.findViewById(R.id.pay_webview);
	}

	/** Runs a bridge method as the page's JavaScript calls it (window.javaInterface.name(args)). */
	private static void js(Activity page, String name, String... args) throws Exception {
		// Robolectric's WebView shadow keeps the object registered under javaInterface, the name
		// the page's script uses.
		Object bridge = shadowOf(web(page)).getJavascriptInterface("javaInterface");
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		// Each bridge method is looked up with one String parameter per argument, so a call must
		// match both the name and the argument count.
		bridge.getClass().getMethod(name, types).invoke(bridge, (Object[]) args);
	}

	private static Intent next(Activity page) {
		return shadowOf(page).getNextStartedActivity();
	}

	/** Taps share until the card has arrived; returns what the share chooser was given. */
	private static Intent shared(Activity page) {
		Intent[] send = new Intent[1];
		// The lambda retries. Each round taps share and reads the intent wrapped in the chooser's
		// EXTRA_INTENT, until that intent has a non-empty subject, meaning the card data has
		// arrived.
		Backend.waitFor(() -> {
			page.findViewById(R.id.iv_share).performClick();
			send[0] = next(page).getParcelableExtra(Intent.EXTRA_INTENT);
			return !send[0].getStringExtra(Intent.EXTRA_SUBJECT).isEmpty();
		});
		return send[0];
	}

	/** The bridge methods both campaign pages share, for a signed-in user. */
	private static void assertBridgeOpensWhatItNames(Activity page) throws Exception {
		// Each row gives a bridge method, the activity it must start, and the fragIndex extra
		// expected on it; null means the extra is absent.
		String[][] calls = { { "toRegister", UserRegActivity.class.getName(), null }, { "toShare", ShareActivity.class.getName(), null },
				{ "toProduct", Main.class.getName(), "2" }, { "toLogin", Main.class.getName(), null },
				{ "toLoginToIndex", Main.class.getName(), "1" }, { "toLoginToProduct", Main.class.getName(), "2" },
				{ "toLoginToMine", Main.class.getName(), "3" }, { "toLoginToService", Main.class.getName(), "4" } };
		for (String[] call : calls) {
			js(page, call[0]);
			Intent opened = next(page);
			assertEquals(call[0], call[1], opened.getComponent().getClassName());
			assertEquals(call[0], call[2], opened.getStringExtra("fragIndex"));
		}
		// agent takes one argument, here invite, and starts the agent page.
		js(page, "agent", "invite");
		assertEquals(GoldAgentActivity.class.getName(), next(page).getComponent().getClassName());
		js(page, "call");
		// Idling the main looper runs what call posted, so its toast and the script it loads into
		// the WebView exist before they are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("安卓客户端再调用JavaScript接口", ShadowToast.getTextOfLatestToast());
		assertEquals("javascript:showTitle('bb')", shadowOf(web(page)).getLastLoadedUrl());
		// After the whole table has run, the page has finished itself.
		assertTrue(page.isFinishing());
	}

	@Test
	public void homeBannersComeFromTheServerAndATapOpensItsCampaignPage() {
		Main main = Backend.open(Main.class);
		ViewGroup slides = (ViewGroup) main.findViewById(R.id.slideshowView);
		// The carousel holds one ViewPager, and its two children are the banners from the server.
		Backend.waitFor(() -> slides.getChildCount() == 1 && ((ViewPager) slides.getChildAt(0)).getChildCount() == 2);
		((ViewPager) slides.getChildAt(0)).getChildAt(0).performClick();
		MarketingCampaignActivity page = Backend.open(next(main));
		assertEquals("超级大掌柜", text(page, R.id.title));
		// The first banner opens the campaign path with activityType 1 on the app's server URL,
		// and the page shows its share button.
		assertEquals(HttpRequestUtil.SERVER_URL + "/webpage/campaign.jsp?activityType=1", shadowOf(web(page)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_share).getVisibility());
	}

	@Test
	public void bannerCampaignPageSharesItsCardAndItsBridgeOpensWhatItNames() throws Exception {
		Backend.signIn("13900009300");
		Map<String, String> p = new HashMap<String, String>();
		p.put("method", "/appHelpController.do?getImgs");
		p.put("type", "2");
		// The banners are fetched straight from the server with getImgs type 2, and the first one
		// is handed to the page as its jsonObject extra.
		JSONObject banner = HttpRequestUtil.postHandle(p).getJSONArray("list").getJSONObject(0);
		MarketingCampaignActivity page = Backend.open(new Intent(RuntimeEnvironment.getApplication(),
				MarketingCampaignActivity.class).putExtra("jsonObject", banner.toString()));
		// The banner page loads the banner's jumpPath as given.
		assertEquals(banner.getString("jumpPath"), shadowOf(web(page)).getLastLoadedUrl());
		Intent send = shared(page);
		assertEquals("超级大掌柜", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text ends with a registration link whose recommended code is 009300, matching
		// the signed-in user 13900009300.
		assertEquals("邀请好友一起买金，赚取金币奖励\nhttp://app-host.example/webpage/weixin/reg.jsp?recommended=009300", send.getStringExtra(Intent.EXTRA_TEXT));

		js(page, "clickBigOwnerUrl");
		// The start is awaited because it does not happen inside the bridge call itself.
		Backend.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(BigOwnerActivity.class.getName(), next(page).getComponent().getClassName());
		assertBridgeOpensWhatItNames(page);
	}

	@Test
	public void scannedCampaignPageAsksAboutTheTeamAndItsBridgeJoinsTheCampaign() throws Exception {
		Backend.signIn("13900009310");
		String scanned = "http://app-host.example/webpage/campaign.jsp?activityType=1";
		MarketingCampaignActivity2 page = Backend.open(new Intent(RuntimeEnvironment.getApplication(),
				MarketingCampaignActivity2.class).putExtra("result", scanned));
		assertEquals(scanned, shadowOf(web(page)).getLastLoadedUrl());
		Intent send = shared(page);
		assertEquals("超级大掌柜", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Sharing on the scanned page shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());

		js(page, "clickBigOwnerUrl");
		// On the scanned page the same call answers with a toast saying the user already has a
		// team, and the server reports the user as a big owner.
		Backend.waitFor(() -> "您已经有团队了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("true", Backend.post("13900009310", "/appGoldCoinController.do?isBigOwner").getString("isBigOwn"));
		assertBridgeOpensWhatItNames(page);
	}

	@Test
	public void signedOutBridgeAsksToLogInFirst() throws Exception {
		MarketingCampaignActivity page = Backend.open(new Intent(RuntimeEnvironment.getApplication(),
				MarketingCampaignActivity.class).putExtra("jsonObject", "{\"title\":\"超级大掌柜\",\"jumpPath\":\"\",\"isShare\":\"false\",\"activityType\":\"1\"}"));
		js(page, "clickBigOwnerUrl");
		Intent login = next(page);
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		// The bigOwner extra is what makes the login screen open the big-owner page after logging
		// in, as UserLoginTest checks.
		assertEquals("true", login.getStringExtra("bigOwner"));
		js(page, "toShare");
		// toShare also needs a signed-in user, so it starts login as well.
		assertEquals(UserLoginActivity.class.getName(), next(page).getComponent().getClassName());
	}
}
