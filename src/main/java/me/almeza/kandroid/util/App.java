package me.almeza.kandroid.util;

import android.app.Application;

/**
 * The Application (manifest android:name). appInstance is set in onCreate, so screens reach the
 * flags below through it.
 */
public class App extends Application {

	public static App appInstance;

	/**
	 * Set once the "price above" (L) or "price below" (H) reminder has been sent, so each is sent
	 * only once per process.
	 */
	public boolean pirceRemindFlagL = false;
	public boolean pirceRemindFlagH = false;

	@Override
	public void onCreate() {
		super.onCreate();
		appInstance = this;
	}
}
