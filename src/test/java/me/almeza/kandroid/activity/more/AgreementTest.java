package me.almeza.kandroid.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.login.UserRegActivity;
import me.almeza.kandroid.activity.main.WebViewPageUtilActivity;

/** The service agreement page, opened from registration and from About. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

	static {
		Backend.server();
	}

	/** Taps the link on the screen given and checks the page the agreement screen loads. */
	private static void opensTheAgreement(Class<? extends Activity> from, int link) throws Exception {
		Activity screen = Backend.open(new Intent(RuntimeEnvironment.getApplication(), from));
		screen.findViewById(link).performClick();
		WebViewPageUtilActivity page = Backend.open(shadowOf(screen).getNextStartedActivity());
		assertEquals("服务协议", ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
		String url = shadowOf((WebView) page.findViewById(R.id.wv_gold_answer)).getLastLoadedUrl();
		assertEquals(Backend.server().url() + "/appMainController.do?agreement", url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		assertTrue(conn.getContentType().startsWith("text/html"));
		assertTrue(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>服务协议</title>"));
	}

	@Test
	public void agreementOpensFromRegistrationAndAbout() throws Exception {
		opensTheAgreement(UserRegActivity.class, R.id.tv_agreement);
		opensTheAgreement(AboutUsActivity.class, R.id.tr_agrrement);
	}
}
