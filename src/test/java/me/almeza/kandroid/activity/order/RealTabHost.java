package me.almeza.kandroid.activity.order;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list of its own and leaves the TabWidget
 * empty, while the buy screens style the tabs through getTabWidget().getChildAt(i). These empty
 * shadows take its place, so the platform's TabHost and TabSpec code runs, as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
