/*
 * Checks the referral share screen: the recommend code, the QR image it saves and what that image
 * decodes to, the share intent, and the paged reward list with its load-more button. qrText finds
 * the saved image by choosing the storage directory the same way the screen does, then decodes it
 * with ZXing from the image's RGB pixels. The reward test uses Referrals.register to create 16
 * referred users, so the list needs two pages. It then removes and restores the user's token on
 * the server to make one page request fail.
 */
package me.almeza.kandroid.activity.more;

import static me.almeza.kandroid.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.almeza.kandroid.Backend;
import me.almeza.kandroid.R;

/** Sharing: the share sheet, the referral QR image and the reward list. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	static {
		// Calls Backend.server() once when the class loads, before any test opens a screen.
		Backend.server();
	}

	/** Reads the QR code back from the image file the screen drew (qr_<millis>.jpg in its files dir). */
	private static String qrText(ShareActivity share) throws Exception {
		// Uses the external files directory when storage is mounted and that directory exists,
		// otherwise the internal files directory; looking in the other place would find no image.
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& share.getExternalFilesDir(null) != null ? share.getExternalFilesDir(null) : share.getFilesDir();
		File[] images = dir.listFiles((d, name) -> name.startsWith("qr_") && name.endsWith(".jpg"));
		// Exactly one qr_ image must exist, so a single screen is expected to have drawn it once.
		assertEquals(1, images.length);
		BufferedImage image = ImageIO.read(images[0]);
		// getRGB with a scan size equal to the width fills a row-major ARGB array, which is the
		// layout RGBLuminanceSource reads.
		int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
	}

	@Test
	public void shareSheetCarriesTheCampaignCardAndTheQrImageIsDrawn() throws Exception {
		Backend.signIn("13900009100");
		ShareActivity share = Backend.open(ShareActivity.class);
		// The code shown is 009100, the last six digits of the signed-in number 13900009100.
		assertEquals("009100", text(share, R.id.recommendCode));
		ImageView qr = (ImageView) share.findViewById(R.id.share_qr_img);
		// the three requests run one after another: the list's end comes last
		Backend.waitFor(() -> text(share, R.id.loadMore).equals("已显示全部") && qr.getDrawable() instanceof BitmapDrawable);
		// The QR encodes the registration link with the recommend code as its recommended
		// parameter, the same link the share text ends with.
		assertEquals("http://app-host.example/webpage/weixin/reg.jsp?recommended=009100", qrText(share));
		share.findViewById(R.id.share_btn).performClick();
		// The share button starts a chooser, so the actual send intent is carried in the chooser's
		// EXTRA_INTENT.
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("超级大掌柜", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("邀请好友一起买金，赚取金币奖励\nhttp://app-host.example/webpage/weixin/reg.jsp?recommended=009100",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rewardListLoadsMoreByFifteen() {
		Backend.signIn("13900009110");
		// Sixteen referrals are one more than the 15 rows a page shows, so a second page holding a
		// single row exists.
		Referrals.register("13900009110", 13900009111L, 16);
		ShareActivity share = Backend.open(ShareActivity.class);
		LinearLayout rewards = (LinearLayout) share.findViewById(R.id.gold_journal_listViewId);
		Backend.waitFor(() -> rewards.getChildCount() == 15);
		assertEquals("加载更多", text(share, R.id.loadMore));
		// The first reward row shows the amount earned for one referral, 1.00元.
		assertEquals("1.00元", ((TextView) rewards.getChildAt(0).findViewById(R.id.txt01)).getText().toString());
		// a page that fails to load is asked for again by the next tap
		Backend.server().tokens.remove("t13900009110");
		share.findViewById(R.id.loadMore).performClick();
		Backend.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// The failed page leaves the button reading 加载更多, so the next tap asks for the same page
		// again.
		assertEquals("加载更多", text(share, R.id.loadMore));
		Backend.server().tokens.put("t13900009110", "13900009110");
		share.findViewById(R.id.loadMore).performClick();
		Backend.waitFor(() -> rewards.getChildCount() == 16);
		// After the retry loads the sixteenth row, every row is shown, so the button changes its
		// text and is disabled.
		assertEquals("已显示全部", text(share, R.id.loadMore));
		assertFalse(share.findViewById(R.id.loadMore).isEnabled());
	}
}
