package me.almeza.kandroid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The widgets' rules the screens rest on: the send-code countdown, the pay password box and the
 * load-more list.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Activity activity = touchModeActivity();

	/**
	 * A screen used by finger is in touch mode, where a list keeps no selection that a new layout
	 * would jump back to.
	 */
	private static Activity touchModeActivity() {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void countdownBlocksTheSendCodeViewAndThenRestoresIt() {
		TextView sendCode = new TextView(activity);
		sendCode.setText("获取验证码");
		ColorStateList colors = sendCode.getTextColors();
		// as UserRegActivity and ResetLoginPwdActivity do
		new TimerCount(120000L, 1000L, sendCode).start();
		sendCode.setTextColor(Color.rgb(204, 204, 204));
		idleFor(0);
		assertEquals("120秒后重新获取", sendCode.getText().toString());
		idleFor(1000);
		assertEquals("119秒后重新获取", sendCode.getText().toString());
		assertFalse(sendCode.isEnabled());
		idleFor(119000);
		assertEquals("获取验证码", sendCode.getText().toString());
		assertEquals(colors, sendCode.getTextColors());
		assertTrue(sendCode.isEnabled());
	}

	@Test
	public void passwordBoxFiresOnceWithTheSixDigits() {
		PwdEditText pwd = new PwdEditText(activity);
		List<String> entered = new ArrayList<>();
		pwd.setOnInputFinishListener(entered::add);
		type(pwd, "12345");
		assertTrue(entered.isEmpty());
		// the seventh digit is refused and fires nothing more
		type(pwd, "67");
		assertEquals(List.of("123456"), entered);
		assertEquals("123456", pwd.getText().toString());
		// the screens clear it before showing the dialog again
		pwd.setText("");
		type(pwd, "654321");
		assertEquals(List.of("123456", "654321"), entered);
	}

	private static void type(PwdEditText pwd, String digits) {
		for (char c : digits.toCharArray()) {
			int code = KeyEvent.KEYCODE_0 + (c - '0');
			pwd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			pwd.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
	}

	@Test
	public void listAsksForMoreOnlyWhenScrolledToTheEnd() {
		RefreshListView list = new RefreshListView(activity, null);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < 50; i++) {
			rows.add("row " + i);
		}
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
		int[] asked = { 0 };
		list.setOnRefreshListener(() -> asked[0]++);
		activity.setContentView(list);
		idleFor(100);
		// a scroll that stops halfway
		list.smoothScrollBy(200, 100);
		idleFor(1000);
		assertTrue(list.getLastVisiblePosition() < rows.size() - 1);
		assertEquals(0, asked[0]);
		// a fling to the end
		list.smoothScrollBy(100000, 100);
		idleFor(1000);
		assertTrue(list.getLastVisiblePosition() >= rows.size() - 1);
		assertEquals(1, asked[0]);
	}
}
