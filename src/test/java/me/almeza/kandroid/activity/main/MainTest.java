/*
 * Checks two paths of Main: leaving after back presses, and the update check that runs when the
 * home opens. System.exit is intercepted by a temporary SecurityManager that turns the exit into
 * an Exit exception carrying its status; the previous manager is put back in finally. The update
 * test edits the shared seed's version and restores it afterwards.
 */
package me.almeza.kandroid.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Process;
import android.provider.OpenableColumns;

import java.security.Permission;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.activity.Main;

/** Main: leaving with two back presses, and the update check at start. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	static {
		Backend.server();
	}

	/** Thrown instead of ending the JVM when the app calls System.exit. */
	private static class Exit extends SecurityException {
		/**
		 * Extends SecurityException so checkExit can throw it, unchecked, out of System.exit,
		 * carrying the requested status for the assertion.
		 */
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	@Test
	public void secondBackWithinASecondExits() throws Exception {
		Main main = IndexTest.home();
		// The first press only warns with a toast.
		main.onBackPressed();
		assertEquals("再按返回键将退出应用", ShadowToast.getTextOfLatestToast());
		// Main times the presses by the wall clock: a press more than a second later only warns again
		Thread.sleep(1100);
		main.onBackPressed();
		// Two toasts now: the late press counted as a new first press.
		assertEquals(2, ShadowToast.shownToastCount());
		SecurityManager before = System.getSecurityManager();
		// checkPermission is left empty, so installing this manager and every other permission
		// check pass; only checkExit throws.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			// This press comes within a second of the previous one, so Main exits; reaching fail
			// means it did not.
			main.onBackPressed();
			fail("no exit");
		} catch (Exit e) {
			assertEquals(0, e.status);
		} finally {
			System.setSecurityManager(before);
		}
		// Besides calling System.exit(0), Main also killed its own process, as Robolectric's
		// process shadow records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void startWithTheCurrentVersionShowsNoUpdateDialog() {
		IndexTest.home();
		// The seed's version matches the app's, so no dialog was created.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void startOffersANewerVersionAndDownloadsIt() throws Exception {
		JSONObject update = Backend.server().seed.getJSONObject("appUpdate");
		String version = update.getString("version");
		try {
			// V1.1 is newer than the app's V1.0, so the start check must offer it.
			update.put("version", "V1.1");
			Main main = IndexTest.home();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
			assertEquals(update.getString("content"), shadowOf(dialog).getMessage().toString());
			assertEquals("以后再说", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
			// Accepting downloads the package and then starts the installer's view intent, which
			// waitFor polls for.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Intent[] install = new Intent[1];
			Backend.waitFor(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The package is handed over as a content URI with read permission granted, not as a
			// file path.
			assertEquals("content", install[0].getData().getScheme());
			assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			// the installer finds the downloaded package through the app's FileProvider
			try (Cursor apk = main.getContentResolver().query(install[0].getData(), null, null, null, null)) {
				assertTrue(apk.moveToFirst());
				assertEquals("kandroid.apk", apk.getString(apk.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
				// The expected size is 19, the length of the string "update package V1.1".
				assertEquals("update package V1.1".length(), apk.getLong(apk.getColumnIndex(OpenableColumns.SIZE)));
			}
		} finally {
			// Restores the shared seed so later tests see the current version again.
			update.put("version", version);
		}
	}
}
