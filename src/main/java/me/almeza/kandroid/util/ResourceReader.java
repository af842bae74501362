/*
 * Loads drawables resolved against the context's own theme, so themed attributes inside them take
 * that theme's values.
 */
package me.almeza.kandroid.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Reads resources in the context's theme.
 */
public class ResourceReader {

	public static Drawable readDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId, context.getTheme());
	}
}
