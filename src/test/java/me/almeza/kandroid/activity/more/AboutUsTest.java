/*
 * Covers AboutUsActivity: its version line, the badge and the manual update check against the
 * server's appUpdate entry, and the service-contact rows that copy their value to the clipboard.
 * The newer-version test edits the shared seed and restores it in finally. The contact test first
 * runs the splash so the contacts are fetched into UtilParams, then reaches About through the
 * service tab's customer-service row.
 */
package me.almeza.kandroid.activity.more;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.SplashActivity;
import me.almeza.kandroid.util.UtilParams;

/** About (AboutUsActivity): the version and the update check, and copying the service contacts. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

	static {
		Backend.server();
	}

	@Test
	public void currentVersionHasNoBadgeAndTheCheckSaysSo() {
		AboutUsActivity about = Backend.open(AboutUsActivity.class);
		assertEquals("当前版本：V1.0", text(about, R.id.version_name));
		about.findViewById(R.id.about_us_update).performClick();
		// When the versions match, the manual check answers with a toast rather than a dialog.
		Backend.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// the badge's check ran before the manual one
		assertEquals(View.GONE, about.findViewById(R.id.version_update).getVisibility());
	}

	@Test
	public void newerVersionShowsTheBadgeAndTheCheckOffersIt() throws Exception {
		JSONObject update = Backend.server().seed.getJSONObject("appUpdate");
		String version = update.getString("version");
		try {
			// With V1.1 on the server, the badge appears before the manual check is tapped, and
			// that check then offers the update dialog.
			update.put("version", "V1.1");
			AboutUsActivity about = Backend.open(AboutUsActivity.class);
			Backend.waitFor(() -> about.findViewById(R.id.version_update).getVisibility() == View.VISIBLE);
			about.findViewById(R.id.about_us_update).performClick();
			Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
			assertEquals(update.getString("content"), shadowOf(dialog).getMessage().toString());
		} finally {
			update.put("version", version);
		}
	}

	@Test
	public void customerServiceRowOpensItAndEachContactIsCopied() throws Exception {
		JSONObject params = Backend.server().seed.getJSONObject("appParams");
		// the splash fetches the contacts
		Backend.open(SplashActivity.class);
		// Waits until the splash has copied the seed's wechart value into UtilParams.
		Backend.waitFor(() -> params.optString("wechart").equals(UtilParams.wechart));
		Main main = Backend.open(new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("fragIndex", "4"));
		main.findViewById(R.id.layout_service_phone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The service-tab row starts AboutUsActivity, which is opened here from that recorded
		// intent.
		AboutUsActivity about = Backend.open(shadowOf(main).getNextStartedActivity());
		assertCopies(about, R.id.tr_servicePhone, R.id.about_us_phone, params.getString("phone"), "已复制客服热线至剪贴板");
		assertCopies(about, R.id.tr_serviceWechat, R.id.about_us_wechat, params.getString("wechart"), "已复制微信公众号至剪贴板");
		assertCopies(about, R.id.tr_serviceEmail, R.id.about_us_email, params.getString("email"), "已复制客服邮箱至剪贴板");
	}

	private static void assertCopies(AboutUsActivity about, int row, int shown, String value, String message) {
		// The contact must already be shown before its row is tapped.
		assertEquals(value, text(about, shown));
		about.findViewById(row).performClick();
		ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		// Tapping copies the value as the first item of the primary clip.
		assertEquals(value, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		// Each dialog is closed with its positive button before the next row is tapped.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
