/*
 * Exercises the real-name verification screens under Robolectric, against the server that Backend
 * provides. Each test signs in its own phone number first. The hosted-page tests get the page's
 * JavaScript bridge from the WebView shadow and call its methods directly, the way page script
 * would. They then read which activity the screen started. The older-form tests fill the native
 * fields, click submit, and wait for either the next screen or a failure toast.
 */
package me.almeza.kandroid.activity.more;

import static me.almeza.kandroid.Backend.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.finance.YeePayBandingActivity;
import me.almeza.kandroid.activity.login.UserRegActivity;
import standin.User;

/** Real name and card binding: the hosted page with its JavaScript bridge, and the older native form. */
@RunWith(RobolectricTestRunner.class)
public class AuthuserTest {

	static {
		// Calls Backend.server() once when the class loads, before any test runs; later code
		// reaches the same server through the same call.
		Backend.server();
	}

	/** Opens the hosted page's screen and waits until the WebView loads the page toBanding named. */
	private static AuthuserActivity2016_10 openPage() {
		AuthuserActivity2016_10 page = Backend.open(AuthuserActivity2016_10.class);
		// Until the WebView shadow records a load, getLastLoadedUrl returns null, and neither the
		// URL check nor the bridge lookup would have anything to read.
		Backend.waitFor(() -> webView(page).getLastLoadedUrl() != null);
		return page;
	}

	private static ShadowWebView webView(AuthuserActivity2016_10 page) {
		// The cast to WebView lets Robolectric return its ShadowWebView, which records loaded URLs
		// and registered JavaScript interfaces.
		return shadowOf((WebView) page.findViewById(R.id.pay_webview));
	}

	private static AuthuserActivity2016_10.MyJavaScriptInterface bridge(AuthuserActivity2016_10 page) {
		// Fetches the object registered under the name javaInterface and casts it to the screen's
		// bridge type, so tests invoke what page script would.
		return (AuthuserActivity2016_10.MyJavaScriptInterface) webView(page).getJavascriptInterface("javaInterface");
	}

	/**
	 * Name, identity number and bank card are fixed values; only the phone varies, and both
	 * callers pass the signed-in number.
	 */
	private static void fillOldForm(AuthuserActivity form, String phone) {
		((EditText) form.findViewById(R.id.name_editText)).setText("李四");
		((EditText) form.findViewById(R.id.card_id_editText)).setText("11010519491231002X");
		((EditText) form.findViewById(R.id.bank_card_editText)).setText("6222020000005601");
		((EditText) form.findViewById(R.id.mobile_editText)).setText(phone);
	}

	@Test
	public void hostedPageLoadsAndBandSuOpensTheMemberCentre() {
		Backend.signIn("13900005501");
		AuthuserActivity2016_10 page = openPage();
		String url = webView(page).getLastLoadedUrl();
		// The actual URL is the assertion message, so a failure shows what loaded; the prefix
		// check allows anything after bandingPage.
		assertTrue(url, url.startsWith(Backend.server().url() + "/appAuthuserController.do?bandingPage"));
		// bandSu must start the member centre with FLAG_ACTIVITY_CLEAR_TOP and finish this screen;
		// masking the flags isolates that one bit from any others set.
		bridge(page).bandSu();
		Intent center = shadowOf(page).getNextStartedActivity();
		assertEquals(MemberCenterActivity.class.getName(), center.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, center.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertTrue(page.isFinishing());
	}

	@Test
	public void bridgeOpensTheScreensThePageNames() {
		Backend.signIn("13900005502");
		AuthuserActivity2016_10 page = openPage();
		AuthuserActivity2016_10.MyJavaScriptInterface bridge = bridge(page);
		bridge.toShow("请填写姓名");
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		bridge.toLogin();
		assertEquals(Main.class.getName(), next(page));
		// Parallel arrays: index i pairs a bridge method with the fragIndex it must put on the
		// Main intent, e.g. toMine at index 2 expects "3".
		String[] tabs = {"1", "2", "3", "4"};
		Runnable[] calls = {bridge::toIndex, bridge::toProduct, bridge::toMine, bridge::toService};
		for (int i = 0; i < tabs.length; i++) {
			calls[i].run();
			// getNextStartedActivity removes the intent from the queue, so each pass reads only
			// the one its own call started.
			Intent main = shadowOf(page).getNextStartedActivity();
			assertEquals(Main.class.getName(), main.getComponent().getClassName());
			assertEquals(tabs[i], main.getStringExtra("fragIndex"));
		}
		bridge.toRegister();
		assertEquals(UserRegActivity.class.getName(), next(page));
		bridge.toShare();
		assertEquals(ShareActivity.class.getName(), next(page));
	}

	@Test
	public void olderFormVerifiesAndOpensCardBinding() {
		User user = Backend.signIn("13900005503");
		AuthuserActivity form = Backend.open(AuthuserActivity.class);
		fillOldForm(form, "13900005503");
		form.findViewById(R.id.op_btn).performClick();
		// The next screen starts only after the server answers, so the test polls
		// peekNextStartedActivity, which leaves the intent queued for next(form).
		Backend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(YeePayBandingActivity.class.getName(), next(form));
		// Besides opening card binding, the user record now holds the entered name and exactly one
		// card.
		assertEquals("李四", user.realName);
		assertEquals(1, user.cards.length());
	}

	@Test
	public void olderFormCanBeSentAgainAfterAFailedRequest() {
		Backend.signIn("13900005504");
		AuthuserActivity form = Backend.open(AuthuserActivity.class);
		fillOldForm(form, "13900005504");
		// The click and the wait for the network toast both run inside Backend.offline, so the
		// request fails.
		Backend.offline(() -> {
			form.findViewById(R.id.op_btn).performClick();
			Backend.waitFor(() -> "网络不给力!".equals(ShadowToast.getTextOfLatestToast()));
		});
		// After the failure the submit button must be usable again; if it stayed disabled the user
		// could not resend.
		assertTrue(form.findViewById(R.id.op_btn).isEnabled());
	}
}
