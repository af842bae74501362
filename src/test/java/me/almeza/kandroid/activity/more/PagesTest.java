package me.almeza.kandroid.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.main.WebViewPageUtilActivity;
import me.almeza.kandroid.util.HttpRequestUtil;

/** The information pages the stand-in serves as HTML, each in its screen's WebView. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	static {
		Backend.server();
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Backend.open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static WebViewPageUtilActivity openPage(String title, String url) {
		return Backend.open(new Intent(RuntimeEnvironment.getApplication(), WebViewPageUtilActivity.class)
				.putExtra("title", title).putExtra("url", url));
	}

	/**
	 * Checks that the screen's WebView loads SERVER_URL + path, lets the page finish (the loading
	 * dialog goes), walks back from a followed link to the page and then out of the screen, and
	 * returns the HTML the stand-in serves there.
	 */
	private static String page(Activity screen, int webView, String path) throws Exception {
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
		return get(url);
	}

	private static void back(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = conn.getInputStream()) {
			assertTrue(conn.getContentType().startsWith("text/html"));
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}

	@Test
	public void faq() throws Exception {
		String html = page(open(AnswerActivity.class), R.id.wv_gold_answer, "/appMainController.do?askAnswer");
		assertTrue(html.contains("<title>常见问题</title>"));
		assertTrue(html.contains(Backend.server().seed.getJSONObject("pages").getString("askAnswer")));
	}

	@Test
	public void introduction() throws Exception {
		String html = page(open(IntroduceActivity.class), R.id.wv_gold_answer, "/wxMoreCenterController.do?introduction");
		assertTrue(html.contains(Backend.server().seed.getJSONObject("pages").getString("introduction")));
	}

	@Test
	public void priceTrendIsDrawnFromThePriceHistory() throws Exception {
		String html = page(open(GoldPriceTrendActivity.class), R.id.goldPrice_trend, "/appMainController.do?priceChart");
		JSONArray history = Backend.server().price.history;
		assertTrue(html.contains("最新金价：" + Backend.server().price.today().getString("price")));
		assertTrue(html.contains("<polyline"));
		for (int i = 0; i < history.length(); i++) {
			assertTrue(html.contains("<td>" + history.getJSONObject(i).getString("date") + "</td><td>"
					+ history.getJSONObject(i).getString("price") + "</td>"));
		}
	}

	@Test
	public void safety() throws Exception {
		WebViewPageUtilActivity screen = openPage("安全保障", "/appMainController.do?safebill");
		assertEquals("安全保障", ((TextView) screen.findViewById(R.id.webview_title)).getText().toString());
		String html = page(screen, R.id.wv_gold_answer, "/appMainController.do?safebill");
		assertTrue(html.contains(Backend.server().seed.getJSONObject("pages").getString("safebill")));
	}

	@Test
	public void errorCodes() throws Exception {
		WebViewPageUtilActivity screen = openPage("错误码说明", "/webpage/weixin/main/errorExplain.jsp");
		assertEquals("错误码说明", ((TextView) screen.findViewById(R.id.webview_title)).getText().toString());
		String html = page(screen, R.id.wv_gold_answer, "/webpage/weixin/main/errorExplain.jsp");
		assertTrue(html.contains(Backend.server().seed.getJSONObject("pages").getString("errorExplain")));
	}
}
