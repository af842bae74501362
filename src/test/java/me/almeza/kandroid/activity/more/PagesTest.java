package me.almeza.kandroid.activity.more;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.login.UserRegActivity;
import me.almeza.kandroid.activity.main.WebViewPageUtilActivity;
import me.almeza.kandroid.util.HttpRequestUtil;

/** The information pages the stand-in serves, each in its screen's WebView, and the links that open them. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	static {
		Backend.server();
	}

	private static WebViewPageUtilActivity openPage(String title, String url) {
		return Backend.open(new Intent(RuntimeEnvironment.getApplication(), WebViewPageUtilActivity.class)
				.putExtra("title", title).putExtra("url", url));
	}

	/**
	 * Checks that the screen's WebView loads SERVER_URL + path, lets the page finish (the loading
	 * dialog goes), and walks back from a followed link to the page and then out of the screen.
	 */
	private static void page(Activity screen, int webView, String path) {
		String url = HttpRequestUtil.SERVER_URL + path;
		WebView web = (WebView) screen.findViewById(webView);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(url, shadow.getLastLoadedUrl());
		// the page loads, as the WebView reports it to its client
		shadow.pushEntryToHistory(url);
		shadow.getWebViewClient().onPageStarted(web, url, null);
		shadow.getWebViewClient().onPageFinished(web, url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// a link followed inside the page, then back twice
		shadow.pushEntryToHistory(HttpRequestUtil.SERVER_URL + "/appMainController.do?agreement");
		back(screen);
		assertEquals(url, web.getUrl());
		assertFalse(screen.isFinishing());
		back(screen);
		assertTrue(screen.isFinishing());
	}

	/** Taps the link on the screen given and checks the title and the path of the page screen it opens. */
	private static void linkOpens(Class<? extends Activity> from, int link, String title, String path) {
		Activity screen = Backend.open(from);
		screen.findViewById(link).performClick();
		WebViewPageUtilActivity page = Backend.open(shadowOf(screen).getNextStartedActivity());
		assertEquals(title, text(page, R.id.webview_title));
		assertEquals(HttpRequestUtil.SERVER_URL + path,
				shadowOf((WebView) page.findViewById(R.id.wv_gold_answer)).getLastLoadedUrl());
	}

	private static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void faq() {
		page(Backend.open(AnswerActivity.class), R.id.wv_gold_answer, "/appMainController.do?askAnswer");
	}

	@Test
	public void introduction() {
		page(Backend.open(IntroduceActivity.class), R.id.wv_gold_answer, "/wxMoreCenterController.do?introduction");
	}

	@Test
	public void priceTrend() {
		page(Backend.open(GoldPriceTrendActivity.class), R.id.goldPrice_trend, "/appMainController.do?priceChart");
	}

	@Test
	public void safety() {
		WebViewPageUtilActivity screen = openPage("安全保障", "/appMainController.do?safebill");
		assertEquals("安全保障", text(screen, R.id.webview_title));
		page(screen, R.id.wv_gold_answer, "/appMainController.do?safebill");
	}

	@Test
	public void agreementOpensFromRegistrationAndAbout() {
		linkOpens(UserRegActivity.class, R.id.tv_agreement, "服务协议", "/appMainController.do?agreement");
		linkOpens(AboutUsActivity.class, R.id.tr_agrrement, "服务协议", "/appMainController.do?agreement");
	}

	@Test
	public void errorCodesOpenFromTheOlderRealNameForm() {
		linkOpens(AuthuserActivity.class, R.id.erorr_code_tv, "错误码说明", "/webpage/weixin/main/errorExplain.jsp");
	}
}
