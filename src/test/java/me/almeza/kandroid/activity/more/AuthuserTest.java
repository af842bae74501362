package me.almeza.kandroid.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.finance.YeePayBandingActivity;
import me.almeza.kandroid.activity.login.UserRegActivity;
import me.almeza.kandroid.util.HttpRequestUtil;
import standin.User;

/** Real name and card binding: the hosted page with its JavaScript bridge, and the older native form. */
@RunWith(RobolectricTestRunner.class)
public class AuthuserTest {

	static {
		Backend.server();
	}

	/** Opens the hosted page's screen and waits until the WebView loads the page toBanding named. */
	private static AuthuserActivity2016_10 openPage() {
		AuthuserActivity2016_10 page = Backend.open(new Intent(RuntimeEnvironment.getApplication(), AuthuserActivity2016_10.class));
		Backend.waitFor(() -> webView(page).getLastLoadedUrl() != null);
		return page;
	}

	private static ShadowWebView webView(AuthuserActivity2016_10 page) {
		return shadowOf((WebView) page.findViewById(R.id.pay_webview));
	}

	private static AuthuserActivity2016_10.MyJavaScriptInterface bridge(AuthuserActivity2016_10 page) {
		return (AuthuserActivity2016_10.MyJavaScriptInterface) webView(page).getJavascriptInterface("javaInterface");
	}

	/** What the page's browser does: GET the page, or POST its form when fields are given. */
	private static String browse(String url, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream page = new ByteArrayOutputStream();
			in.transferTo(page);
			return page.toString(StandardCharsets.UTF_8);
		}
	}

	private static String started(AuthuserActivity2016_10 page) {
		return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
	}

	private static void fillOldForm(AuthuserActivity form, String phone) {
		((EditText) form.findViewById(R.id.name_editText)).setText("李四");
		((EditText) form.findViewById(R.id.card_id_editText)).setText("11010519491231002X");
		((EditText) form.findViewById(R.id.bank_card_editText)).setText("6222020000005601");
		((EditText) form.findViewById(R.id.mobile_editText)).setText(phone);
	}

	@Test
	public void hostedPageRecordsTheFormAndBandSuOpensTheMemberCentre() throws Exception {
		User user = Backend.signIn("13900005501");
		AuthuserActivity2016_10 page = openPage();
		String url = webView(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Backend.server().url() + "/appAuthuserController.do?bandingPage"));
		assertTrue(browse(url, null).contains("<form"));

		String done = browse(url, "authName=" + URLEncoder.encode("张三", "UTF-8")
				+ "&authNumber=110105194912310021&bankCardId=6222020000001234&mobile=13900005501");
		assertTrue(done.contains("javaInterface.bandSu()"));
		assertEquals("张三", user.realName);
		assertEquals("6222020000001234", user.cards.getJSONObject(0).getString("bankCardId"));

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
		assertEquals(Main.class.getName(), started(page));
		String[] tabs = {"1", "2", "3", "4"};
		Runnable[] calls = {bridge::toIndex, bridge::toProduct, bridge::toMine, bridge::toService};
		for (int i = 0; i < tabs.length; i++) {
			calls[i].run();
			Intent main = shadowOf(page).getNextStartedActivity();
			assertEquals(Main.class.getName(), main.getComponent().getClassName());
			assertEquals(tabs[i], main.getStringExtra("fragIndex"));
		}
		bridge.toRegister();
		assertEquals(UserRegActivity.class.getName(), started(page));
		bridge.toShare();
		assertEquals(ShareActivity.class.getName(), started(page));
	}

	@Test
	public void olderFormVerifiesAndOpensCardBinding() {
		User user = Backend.signIn("13900005503");
		AuthuserActivity form = Backend.open(new Intent(RuntimeEnvironment.getApplication(), AuthuserActivity.class));
		fillOldForm(form, "13900005503");
		form.findViewById(R.id.op_btn).performClick();
		Backend.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(YeePayBandingActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertEquals("李四", user.realName);
		assertEquals(1, user.cards.length());
	}

	@Test
	public void olderFormCanBeSentAgainAfterAFailedRequest() {
		Backend.signIn("13900005504");
		AuthuserActivity form = Backend.open(new Intent(RuntimeEnvironment.getApplication(), AuthuserActivity.class));
		fillOldForm(form, "13900005504");
		String server = HttpRequestUtil.SERVER_URL;
		HttpRequestUtil.SERVER_URL = "http://127.0.0.1:1";
		try {
			form.findViewById(R.id.op_btn).performClick();
			Backend.waitFor(() -> "网络不给力!".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			HttpRequestUtil.SERVER_URL = server;
		}
		assertTrue(form.findViewById(R.id.op_btn).isEnabled());
	}
}
