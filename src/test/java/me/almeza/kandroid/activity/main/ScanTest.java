/*
 * Exercises the QR scanner end to end. scan() opens the scanner from the Mine tab's icon, draws a
 * generated QR code into one camera preview frame, and passes the scanner's result back to Main.
 * The tests then check which activity Main starts, or which toast it shows, for a referral code, a
 * campaign code and a code from another host. A separate test covers a refused camera permission.
 */
package me.almeza.kandroid.activity.main;

import static me.almeza.kandroid.Backend.next;
import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.Main;
import me.almeza.kandroid.activity.login.UserRegActivity;

/** Scanning a QR code from Mine's scan icon, and where Main sends each kind of code. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	static {
		Backend.server();
	}

	/**
	 * Taps Mine's scan icon, shows the code to the camera (one NV21 preview frame whose luminance
	 * plane holds it), and hands the scanner's result back to Main; returns Main.
	 */
	private static Main scan(String code) throws Exception {
		Main main = Backend.open(Main.class);
		// R.id.gold is tapped first to move Main to the tab that holds the scan icon.
		main.findViewById(R.id.gold).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.mine_scan_icon).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		// Main starts the scanner for a result with request code 1; the same intent is used later
		// to return the result.
		assertEquals(1, scan.requestCode);
		assertEquals(MipcaActivityCapture.class.getName(), next(main));
		// Granting the camera permission before building the scanner lets it open the camera
		// instead of asking for it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();

		// The scanner's private camera field gives the preview size that the frame must match.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.width, size.height);
		// An NV21 frame holds width×height luminance bytes followed by half as many chroma bytes;
		// a 640×480 preview, for example, needs 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// 128 is neutral chroma, so only the luminance plane carries the code.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Dark modules become 0 and light ones 255 in the luminance plane.
				frame[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		// Feeding the frame through the preview callback makes the scanner decode it and finish,
		// with the text in its result extra.
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals(code, shadowOf(capture).getResultIntent().getStringExtra("result"));
		// Delivers the result to Main as if the scanner had returned, which triggers Main's
		// routing of the code.
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		return main;
	}

	@Test
	public void aRefusedCameraClosesTheScanner() {
		// Built without the permission granted, the scanner has no camera and asks for CAMERA.
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		assertNull(ReflectionHelpers.getField(capture, "camera"));
		assertEquals(Manifest.permission.CAMERA, shadowOf(capture).getLastRequestedPermission().requestedPermissions[0]);
		// Answering with a denial makes the scanner finish.
		capture.onRequestPermissionsResult(0, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(capture.isFinishing());
	}

	@Test
	public void referralCodeOpensRegistrationWithTheReferrer() throws Exception {
		Backend.signIn("13900009400");
		// The link is the jumpPath of the first entry in the server's type-4 image list for this
		// user.
		String link = Backend.post("13900009400", "/appHelpController.do?getImgs", "type", "4").getJSONArray("list")
				.getJSONObject(0).getString("jumpPath");
		Intent reg = shadowOf(scan(link)).getNextStartedActivity();
		assertEquals(UserRegActivity.class.getName(), reg.getComponent().getClassName());
		// The referrer 009400 is the last six digits of the signed-in phone, and the registration
		// screen shows it prefilled.
		assertEquals("009400", reg.getStringExtra("recommended"));
		UserRegActivity screen = Backend.open(reg);
		assertEquals("009400", text(screen, R.id.re_et_user_recommended));
	}

	@Test
	public void campaignCodeOpensTheScannedCampaignPage() throws Exception {
		String code = "http://app-host.example/webpage/campaign.jsp?activityType=1";
		// A code on the app's host goes to the campaign page, with the whole scanned text passed
		// as result.
		Intent page = shadowOf(scan(code)).getNextStartedActivity();
		assertEquals(MarketingCampaignActivity2.class.getName(), page.getComponent().getClassName());
		assertEquals(code, page.getStringExtra("result"));
	}

	@Test
	public void codeOfAnotherHostIsRefused() throws Exception {
		// Another host makes Main show a refusal toast and start nothing.
		Main main = scan("https://example.org/reg?recommended=009400");
		assertEquals("此二维码不属于购金宝！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
