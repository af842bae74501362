package me.almeza.kandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.almeza.kandroid.activity.GuideActivity;
import me.almeza.kandroid.activity.SplashActivity;

/**
 * The app's start, as README tells: `mvn -B test -Dtest=StartApp`. Starts the backend stand-in on a
 * loopback port, launches SplashActivity as the launcher would, lets the 2 s splash pass, follows
 * the screens it opens and prints the screen reached and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		System.out.println("backend stand-in: " + Backend.server().url());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Activity screen = Backend.open(shadowOf(splash).getNextStartedActivity());
		print(screen);
		if (screen instanceof GuideActivity) {
			// first run: the guide's "立即体验" opens Main
			screen.findViewById(R.id.guide_start_btn).performClick();
			print(Backend.open(shadowOf(screen).getNextStartedActivity()));
		}
	}

	/** Lets the screen's requests answer for 3 s, then prints what it shows. */
	private static void print(Activity screen) {
		long end = System.currentTimeMillis() + 3000;
		Backend.waitFor(() -> System.currentTimeMillis() > end);
		StringBuilder out = new StringBuilder("screen reached: " + screen.getClass().getName() + "\n");
		texts(screen.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
